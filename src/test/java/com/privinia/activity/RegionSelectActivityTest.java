/*
 * Tests the region and street picker and the WheelView it is built on. The first tests seed the
 * region list the way the welcome screen does and open the picker from the region tab's location
 * button. They check the centred region and street, the located street shown, favourites saved as
 * JSON in "myCollectStreet", and what is handed back in the "bundle" extra. The later tests build
 * a WheelView directly, lay it out at a fixed size and drive it with synthetic touch events. These
 * check row counting, data changing length, springing back past the first row, and settling after
 * a cancelled drag.
 */
package com.privinia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gznsnews.privinia.R;
import com.privinia.DayooApplication;
import com.privinia.fragment.RegionPagerFragmentTest;
import com.privinia.view.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.RegionBo;
import model.StreetBo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testsupport.ServerTestCase;

public class RegionSelectActivityTest extends ServerTestCase {

    /** The region and street list, stored as the start screen stores it. */
    static void storeRegionList() {
        // Starting WelcomeActivity is how these tests fill "myRegionStreet", and the wait ends
        // once the stored string is non-empty.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        await(() -> !RuntimeEnvironment.getApplication().getSharedPreferences("myRegionStreet", 0).getString("myRegionStreet", "").isEmpty());
    }

    @Test
    public void pickedStreetIsFavouredReturnedAndShownFirstOnTheRegionTab() {
        storeRegionList();
        MainActivity main = RegionPagerFragmentTest.openAreaTab();
        RegionPagerFragmentTest.regionView(main, R.id.img_location).performClick();
        RegionSelectActivity select = follow(main);
        // A short idle lets the wheels centre before they are read.
        idleFor(100);

        // The street wheel centres on a different street from the one in the location text, so
        // centring and the located street are checked separately.
        assertEquals("南沙区", ((RegionBo) ((WheelView) select.findViewById(R.id.wv_region)).getCenterItem()).getName());
        assertEquals("龙穴街", ((StreetBo) ((WheelView) select.findViewById(R.id.wv_street)).getCenterItem()).getName());
        assertEquals("南沙区,南沙街", ((TextView) select.findViewById(R.id.tv_location)).getText().toString());

        select.findViewById(R.id.cb_collect).performClick();
        // Collecting the centred street stores it as a one-element JSON array holding only its
        // name.
        assertEquals("[{\"name\":\"龙穴街\"}]", select.getSharedPreferences("myCollectStreet", 0).getString("myCollectStreet", ""));
        select.findViewById(R.id.bt_confirm).performClick();

        RegionPagerFragmentTest.returnResult(main, select);
        // After the result returns, the region tab shows only the picked street.
        assertEquals(Arrays.asList("龙穴街"), RegionPagerFragmentTest.tabs(main));
    }

    @Test
    public void myLocationReturnsTheLocatedStreet_andReopeningPassesThePickBack() {
        storeRegionList();
        MainActivity main = RegionPagerFragmentTest.openAreaTab();
        RegionPagerFragmentTest.regionView(main, R.id.img_location).performClick();
        RegionSelectActivity select = follow(main);
        select.findViewById(R.id.layout_location).performClick();
        // Tapping the location row sets the result at once, with the located street under
        // "mStreet".
        assertEquals("南沙街", ((StreetBo) shadowOf(select).getResultIntent().getBundleExtra("bundle").getSerializable("mStreet")).getName());
        RegionPagerFragmentTest.returnResult(main, select);

        RegionPagerFragmentTest.regionView(main, R.id.img_location).performClick();
        select = follow(main);
        // Reopening shows the earlier pick as region·street and centres the street wheel on it.
        assertEquals("南沙区·南沙街", ((TextView) select.findViewById(R.id.tv_region_street)).getText().toString());
        assertEquals("南沙街", ((StreetBo) ((WheelView) select.findViewById(R.id.wv_street)).getCenterItem()).getName());
        select.onBackPressed();
        // Backing out of the reopened picker sets RESULT_CANCELED as the result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(select).getResultCode());
    }

    @Test
    public void regionWithoutStreetsOpensBesideFavouritesAndMyLocationReturnsIt() {
        Context app = RuntimeEnvironment.getApplication();
        // Waits until the application reports the located district before the picker opens.
        await(() -> "南沙区".equals(DayooApplication.getLocationDistrict()));
        // The stored list names a region with no streets, so the location row can hand back only
        // the region, and "mStreet" stays null.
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
        // Six favourites are already stored, so adding the centred street puts it first and drops
        // the last entry, 横沥镇, keeping six.
        select.findViewById(R.id.cb_collect).performClick();
        assertEquals("[{\"name\":\"龙穴街\"},{\"name\":\"珠江街\"},{\"name\":\"南沙街\"},{\"name\":\"榄核镇\"},{\"name\":\"大岗镇\"},{\"name\":\"东涌镇\"}]",
                select.getSharedPreferences("myCollectStreet", 0).getString("myCollectStreet", ""));
        assertEquals(6, ((GridView) select.findViewById(R.id.gv_collect)).getAdapter().getCount());
    }

    /** Rows named "0" to "n-1", as JSON. */
    private static String rows(int n) {
        // For example, rows(3) gives [{"name":"0"},{"name":"1"},{"name":"2"}].
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < n; i++) {
            // Only the first object is written without a leading comma.
            json.append(i == 0 ? "{" : ",{").append("\"name\":\"").append(i).append("\"}");
        }
        return json.append("]").toString();
    }

    private static WheelView streetWheel(int n) {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        // Gson fills in only each StreetBo's name.
        wheel.setStreetData(Arrays.asList(new Gson().fromJson(rows(n), StreetBo[].class)));
        return drawn(wheel);
    }

    /** Lays the wheel out 250 px high (five rows of 50 px, row 2 in the centre) and draws it. */
    private static WheelView drawn(WheelView wheel) {
        // EXACTLY specs impose the 100 by 250 size, whatever the wheel would measure for itself.
        wheel.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(250, MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 100, 250);
        // A bitmap-backed canvas lets the wheel draw without a window.
        wheel.draw(new Canvas(Bitmap.createBitmap(100, 250, Bitmap.Config.ARGB_8888)));
        return wheel;
    }

    /** A finger moving dy px over the wheel slowly (so not flinging it), the gesture ending with the given action. */
    private static void drag(WheelView wheel, int dy, int end) throws InterruptedException {
        // The finger goes down at y 100, and the move and the end event both land at y 100 + dy.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 100, 0));
        // The move is stamped 300 ms after the down, and the test also sleeps that long. Both the
        // event time and the wall-clock time therefore describe a slow move rather than a fling.
        Thread.sleep(300);
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_MOVE, 50, 100 + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 300, end, 50, 100 + dy, 0));
    }

    private static String centre(WheelView wheel) {
        Object item = wheel.getCenterItem();
        // Any centre item that is not a RegionBo is cast to StreetBo, so this helper fits only
        // region or street wheels.
        return item instanceof RegionBo ? ((RegionBo) item).getName() : ((StreetBo) item).getName();
    }

    @Test
    public void wheelCountsEveryRow_andNewRegionsOfAnotherLength() {
        WheelView added = new WheelView(RuntimeEnvironment.getApplication());
        // addItem takes two strings per row. Centring index 1 then gives the second added row,
        // which shows both rows were counted.
        added.addItem("龙穴街", "龙穴街");
        added.addItem("珠江街", "珠江街");
        added.setCenterItem(1);
        assertEquals("珠江街", added.getCenterItem());

        WheelView regions = new WheelView(RuntimeEnvironment.getApplication());
        regions.setRegionData(Arrays.asList(new Gson().fromJson(rows(5), RegionBo[].class)));
        drawn(regions);
        // The data shrinks from five rows to two between draws, and the centre is then row "0".
        regions.setRegionData(Arrays.asList(new Gson().fromJson(rows(2), RegionBo[].class)));
        drawn(regions);
        assertEquals("0", centre(regions));
    }

    @Test
    public void wheelPulledPastItsFirstRowSpringsBack_andACancelledDragSettlesToo() throws InterruptedException {
        WheelView pulled = streetWheel(10);
        // With circular mode off, the first row is an end that can be pulled past.
        pulled.setCircle(false);
        // Dragging down 150 px, three rows of 50 px, tries to move above row 0. On release the
        // wheel springs back and row 0 stays centred.
        drag(pulled, 150, MotionEvent.ACTION_UP);
        assertEquals("0", centre(pulled));
        // Dragging up 100 px is two rows of 50 px, so the centre moves from row 0 to row 2.
        drag(pulled, -100, MotionEvent.ACTION_UP);
        assertEquals("2", centre(pulled));

        WheelView cancelled = streetWheel(10);
        // Collects every item the wheel reports as newly centred.
        List<Object> centred = new ArrayList<>();
        cancelled.setOnScrollListener(new WheelView.OnScrollListener() {
            public void onScrollStart() {
            }

            public void onCenterItemChanged(Object item) {
                centred.add(item);
            }
        });
        // A 50 px upward drag is one row. Ending it with a cancel instead of a lift still settles
        // the wheel, which must report exactly one centre change, to row "3".
        drag(cancelled, -50, MotionEvent.ACTION_CANCEL);
        assertEquals(1, centred.size());
        assertEquals("3", ((StreetBo) centred.get(0)).getName());
    }
}
