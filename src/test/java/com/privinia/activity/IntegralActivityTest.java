/*
 * Reaches the points screen from the signed-in user centre's score entry. It checks the five-row
 * points table: the first row is login worth 15, and the fourth row's points area is invisible.
 * The help link must open a popup whose rules list gives comments a limit of 50.
 */
package com.privinia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gznsnews.privinia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testsupport.ServerTestCase;

public class IntegralActivityTest extends ServerTestCase {

    @Test
    public void userCentrePointsEntryShowsTheTableAndTheHelpPopup() {
        signIn("10001", "13800000001", "张小南");
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class)).setup().get();
        centre.findViewById(R.id.layout_score).performClick();
        IntegralActivity points = follow(centre);

        ListView table = (ListView) points.findViewById(R.id.list_integral);
        assertEquals(5, table.getAdapter().getCount());
        // Rows are built from the adapter directly, so the values are checked without the ListView
        // having laid them out.
        View login = table.getAdapter().getView(0, null, table);
        assertEquals("登录", ((TextView) login.findViewById(R.id.item_text)).getText().toString());
        assertEquals("15", ((TextView) login.findViewById(R.id.text_integral)).getText().toString());
        // INVISIBLE rather than GONE, so the row keeps the space of its points area.
        assertEquals(View.INVISIBLE, table.getAdapter().getView(3, null, table).findViewById(R.id.layout_integral).getVisibility());

        points.findViewById(R.id.text_integralHelp).performClick();
        // The popup is found through the application's shadow as the latest one shown, since the
        // activity holds no public reference to it.
        PopupWindow help = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(help.isShowing());
        ListView rules = (ListView) help.getContentView().findViewById(R.id.list_integral_detail);
        // Row 1 of the rules list is the one for comments.
        View comment = rules.getAdapter().getView(1, null, rules);
        assertEquals("评论", ((TextView) comment.findViewById(R.id.text_name)).getText().toString());
        assertEquals("50", ((TextView) comment.findViewById(R.id.text_limit)).getText().toString());
    }
}
