/*
 * Opens the government screen without a signed-in user and checks its three fragments in pager
 * order. The first page's list must fill from the server. Tapping the live tab switches the pager
 * to item 1 and marks that tab's label with the pressed colour, and back finishes the activity.
 */
package com.privinia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.gznsnews.privinia.R;
import com.privinia.fragment.GovernmentMesCountFragment;
import com.privinia.fragment.GovernmentMesFragment;
import com.privinia.fragment.GovernmentMesZhiboFragment;

import java.util.List;

import model.NewsBo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testsupport.ServerTestCase;

public class GovernmentActivityTest extends ServerTestCase {

    @Test
    public void showsTheThreeGovernmentPagesAndGoesBack() {
        GovernmentActivity activity = Robolectric.buildActivity(GovernmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GovernmentActivity.class)).setup().get();
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        assertEquals(3, pages.size());
        GovernmentMesFragment news = (GovernmentMesFragment) pages.get(0);
        assertTrue(pages.get(1) instanceof GovernmentMesZhiboFragment);
        assertTrue(pages.get(2) instanceof GovernmentMesCountFragment);
        ListView list = (ListView) news.getView().findViewById(R.id.list_data);
        // The adapter count includes header and footer views, so the wait only ends once at least
        // one real item has arrived.
        await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // The first real item sits at index getHeaderViewsCount, just after the headers.
        assertEquals("图解：区政府工作报告", ((NewsBo) list.getItemAtPosition(list.getHeaderViewsCount())).getTitle());

        activity.findViewById(R.id.layout_government_message_zhibo).performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());
        // The selected tab is shown only by its text colour, text_index_menu_press.
        assertEquals(activity.getResources().getColor(R.color.text_index_menu_press), activity.governmentMesZhiboText.getCurrentTextColor());

        activity.findViewById(R.id.ibtn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
