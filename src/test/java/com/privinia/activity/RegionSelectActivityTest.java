package com.privinia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.gznsnews.privinia.R;
import com.privinia.DayooApplication;
import com.privinia.fragment.RegionPagerFragmentTest;
import com.privinia.view.WheelView;

import java.util.Arrays;

import model.RegionBo;
import model.StreetBo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testsupport.ServerTestCase;

public class RegionSelectActivityTest extends ServerTestCase {

    /** The region and street list, stored as the start screen stores it. */
    static void storeRegionList() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        await(() -> !RuntimeEnvironment.getApplication().getSharedPreferences("myRegionStreet", 0).getString("myRegionStreet", "").isEmpty());
    }

    @Test
    public void pickedStreetIsFavouredReturnedAndShownFirstOnTheRegionTab() {
        storeRegionList();
        MainActivity main = RegionPagerFragmentTest.openAreaTab();
        RegionPagerFragmentTest.regionView(main, R.id.img_location).performClick();
        RegionSelectActivity select = follow(main);
        idleFor(100);

        assertEquals("南沙区", ((RegionBo) ((WheelView) select.findViewById(R.id.wv_region)).getCenterItem()).getName());
        assertEquals("龙穴街", ((StreetBo) ((WheelView) select.findViewById(R.id.wv_street)).getCenterItem()).getName());
        assertEquals("南沙区,南沙街", ((TextView) select.findViewById(R.id.tv_location)).getText().toString());

        select.findViewById(R.id.cb_collect).performClick();
        assertEquals("[{\"name\":\"龙穴街\"}]", select.getSharedPreferences("myCollectStreet", 0).getString("myCollectStreet", ""));
        select.findViewById(R.id.bt_confirm).performClick();

        RegionPagerFragmentTest.returnResult(main, select);
        assertEquals(Arrays.asList("龙穴街"), RegionPagerFragmentTest.tabs(main));
    }

    @Test
    public void myLocationReturnsTheLocatedStreet_andReopeningPassesThePickBack() {
        storeRegionList();
        MainActivity main = RegionPagerFragmentTest.openAreaTab();
        RegionPagerFragmentTest.regionView(main, R.id.img_location).performClick();
        RegionSelectActivity select = follow(main);
        select.findViewById(R.id.layout_location).performClick();
        assertEquals("南沙街", ((StreetBo) shadowOf(select).getResultIntent().getBundleExtra("bundle").getSerializable("mStreet")).getName());
        RegionPagerFragmentTest.returnResult(main, select);

        RegionPagerFragmentTest.regionView(main, R.id.img_location).performClick();
        select = follow(main);
        assertEquals("南沙区·南沙街", ((TextView) select.findViewById(R.id.tv_region_street)).getText().toString());
        assertEquals("南沙街", ((StreetBo) ((WheelView) select.findViewById(R.id.wv_street)).getCenterItem()).getName());
        select.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(select).getResultCode());
    }

    @Test
    public void regionWithoutStreetsOpensBesideFavouritesAndMyLocationReturnsIt() {
        Context app = RuntimeEnvironment.getApplication();
        await(() -> "南沙区".equals(DayooApplication.getLocationDistrict()));
        app.getSharedPreferences("myRegionStreet", 0).edit().putString("myRegionStreet", "[{\"name\":\"南沙区\"}]").commit();
        app.getSharedPreferences("myCollectStreet", 0).edit().putString("myCollectStreet", "[{\"name\":\"龙穴街\"}]").commit();
        RegionSelectActivity select = Robolectric.buildActivity(RegionSelectActivity.class).setup().get();
        select.findViewById(R.id.layout_location).performClick();
        Bundle picked = shadowOf(select).getResultIntent().getBundleExtra("bundle");
        assertEquals("南沙区", ((RegionBo) picked.getSerializable("mRegion")).getName());
        assertNull(picked.getSerializable("mStreet"));
    }

    @Test
    public void favouritesKeepTheSixNewest() {
        storeRegionList();
        RuntimeEnvironment.getApplication().getSharedPreferences("myCollectStreet", 0).edit().putString("myCollectStreet",
                "[{\"name\":\"珠江街\"},{\"name\":\"南沙街\"},{\"name\":\"榄核镇\"},{\"name\":\"大岗镇\"},{\"name\":\"东涌镇\"},{\"name\":\"横沥镇\"}]").commit();
        RegionSelectActivity select = Robolectric.buildActivity(RegionSelectActivity.class).setup().get();
        select.findViewById(R.id.cb_collect).performClick();
        assertEquals("[{\"name\":\"龙穴街\"},{\"name\":\"珠江街\"},{\"name\":\"南沙街\"},{\"name\":\"榄核镇\"},{\"name\":\"大岗镇\"},{\"name\":\"东涌镇\"}]",
                select.getSharedPreferences("myCollectStreet", 0).getString("myCollectStreet", ""));
        assertEquals(6, ((GridView) select.findViewById(R.id.gv_collect)).getAdapter().getCount());
    }
}
