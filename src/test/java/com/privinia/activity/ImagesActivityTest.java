/*
 * Tests the image viewer with an intent built by the real GovernmentZhiboAdapter, so the extras it
 * reads are the ones the adapter actually puts. The page indicator follows the pager. Saving
 * writes a single .jpg into the Xiaoyou folder on external storage with a success toast, and a
 * picture that cannot be fetched gives only the failure toast.
 */
package com.privinia.activity;

import static com.privinia.activity.NewsScreens.awaitToast;
import static com.privinia.activity.NewsScreens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gznsnews.privinia.R;
import com.privinia.adapter.GovernmentZhiboAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import model.GovernmentZhiboBo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.ServerTestCase;

public class ImagesActivityTest extends ServerTestCase {

    /** The intent a government live row builds when its second photo is tapped. */
    private Intent tapSecondPhoto() {
        // A bare Activity hosts the adapter so that the intent the photo click starts is recorded
        // on it and can be read back.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // An item with two photos; pubTime is in milliseconds.
        GovernmentZhiboBo item = new Gson().fromJson("{\"id\":\"2\",\"writer\":\"政务直播间\",\"comment\":\"自助服务区\","
                + "\"photo\":[\"images/gf2a.png\",\"images/gf2b.png\"],\"pubTime\":1700000000000}", GovernmentZhiboBo.class);
        GovernmentZhiboAdapter adapter = new GovernmentZhiboAdapter(host);
        adapter.setItems(Collections.singletonList(item));
        View row = adapter.getView(0, null, new FrameLayout(host));
        // The view tagged 1 opens the viewer at item 1, as the test asserts, which is the second
        // photo.
        findTagged(row, 1).performClick();
        return nextStarted(host);
    }

    private static View findTagged(View view, Object tag) {
        // Depth-first search that returns the first match. equals compares the boxed Integer with
        // the view's tag, so a tag stored as the String "1" would not match.
        if (tag.equals(view.getTag())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findTagged(((ViewGroup) view).getChildAt(i), tag);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void pagesFollowTheIndicatorAndSaveTheShownPicture() {
        ImagesActivity images = Robolectric.buildActivity(ImagesActivity.class, tapSecondPhoto()).setup().get();
        TextView indicator = (TextView) images.findViewById(R.id.txt_indicator);
        assertEquals(2, images.mPager.getAdapter().getCount());
        assertEquals(1, images.mPager.getCurrentItem());
        // The indicator shows the one-based page over the count: item 1 of 2 reads "2/2".
        assertEquals("2/2", indicator.getText().toString());

        images.mPager.setCurrentItem(0);
        assertEquals("1/2", indicator.getText().toString());

        images.findViewById(R.id.txt_save).performClick();
        awaitToast("图片已经保存到手机");
        File folder = new File(Environment.getExternalStorageDirectory(), "Xiaoyou");
        // list() returns null until the folder exists, and the test waits for exactly one file in
        // it.
        await(() -> folder.list() != null && folder.list().length == 1);
        assertTrue(folder.list()[0].endsWith(".jpg"));
    }

    @Test
    public void savingAPictureThatCannotBeFetchedSaysSo() {
        // A path the server does not serve. The list is an ArrayList because
        // putStringArrayListExtra only takes one.
        ArrayList<String> missing = new ArrayList<>(Collections.singletonList("images/gone.png"));
        ImagesActivity images = Robolectric.buildActivity(ImagesActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ImagesActivity.class).putStringArrayListExtra("param_image_urls", missing)).setup().get();
        images.findViewById(R.id.txt_save).performClick();
        await(() -> ShadowToast.showedToast("图片保存失败"));
        // The success toast must not have appeared alongside the failure toast.
        assertTrue(!ShadowToast.showedToast("图片已经保存到手机"));
    }
}
