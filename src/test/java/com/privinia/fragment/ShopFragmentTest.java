/*
 * Checks that the user centre's shop entry and the shop tab both open main pager page 3, where the
 * goods grid loads five items from the stub server.
 */
package com.privinia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.gznsnews.privinia.R;
import com.privinia.activity.MainActivity;
import com.privinia.activity.UserCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.ServerTestCase;

public class ShopFragmentTest extends ServerTestCase {

    @Test
    public void userCentreShopEntryShowsTheShopPageWithTheShopsGoods() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The header picture opens the user centre; the intent it started is used to build that
        // screen.
        main.findViewById(R.id.circle_header_pic).performClick();
        Intent toCentre = shadowOf(main).getNextStartedActivity();
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class, toCentre).setup().get();
        // Tapping the shop entry finishes the centre with a result, which is handed back to the
        // main screen by hand.
        centre.findViewById(R.id.layout_shop).performClick();
        assertTrue(centre.isFinishing());
        shadowOf(main).receiveResult(toCentre, shadowOf(centre).getResultCode(), shadowOf(centre).getResultIntent());

        assertEquals(3, main.mViewPager.getCurrentItem());
        GridView goods = (GridView) main.findViewById(R.id.grid_goods);
        await(() -> goods.getAdapter().getCount() == 5);
        // The goods request carries no "room" value, or an empty one.
        assertEquals("", server().lastRequest("shop/goods.do").getOrDefault("room", ""));
        // The grid creates its child views only after it is measured and laid out, here at a
        // 1080×1920 size.
        goods.measure(0, 0);
        goods.layout(0, 0, 1080, 1920);
        assertEquals("南沙糯米糍荔枝 5斤装", ((TextView) goods.getChildAt(0).findViewById(cn.smssdk.gui.R.id.tv_title)).getText().toString());

        // The shop tab goes to the same page.
        main.findViewById(R.id.rb_news).performClick();
        main.findViewById(R.id.rb_shop).performClick();
        assertEquals(3, main.mViewPager.getCurrentItem());
    }
}
