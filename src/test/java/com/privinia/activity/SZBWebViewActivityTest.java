/*
 * Exercises the web page screen in three ways: opened from the drawer, opened from an intent that
 * allows sharing, and long-pressed on a picture. Each test builds or follows the activity and then
 * drives the page through Robolectric's WebView shadow, which exposes its last loaded URL, its
 * WebViewClient, its back-history flag and its hit-test result. The long-press helper sets an
 * image hit-test result first. That makes the long-click listener treat the press as a picture and
 * show the "longClickPopup" menu, which menuItem reads back by field name.
 */
package com.privinia.activity;

import static com.privinia.activity.NewsScreens.nextStarted;
import static com.privinia.activity.NewsScreens.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gznsnews.privinia.R;

import android.os.Environment;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.privinia.utils.UseUtil;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import testsupport.ServerTestCase;

public class SZBWebViewActivityTest extends ServerTestCase {

    @Test
    public void drawerLinkShowsItsTitleAndPageAndBackCloses() {
        MainActivity main = startMain();
        main.findViewById(R.id.layout_guangzhou).performClick();
        SZBWebViewActivity web = follow(main);
        assertEquals(((TextView) main.findViewById(R.id.text_guangzhou)).getText().toString(),
                ((TextView) web.findViewById(R.id.text_title)).getText().toString());
        // The page loaded is the URL from the string resource for that drawer row, and sharing
        // stays hidden on this path.
        assertEquals(main.getString(R.string.text_guangzhou_news_url), shadowOf(web.dataWeb).getLastLoadedUrl());
        assertEquals(View.GONE, web.findViewById(R.id.ibtn_share).getVisibility());

        // a link inside the page stays in it; back walks the page history first
        shadowOf(web.dataWeb).getWebViewClient().shouldOverrideUrlLoading(web.dataWeb, server().baseUrl() + "style/about.html");
        shadowOf(web.dataWeb).setCanGoBack(true);
        web.findViewById(R.id.ibtn_back).performClick();
        assertEquals(1, shadowOf(web.dataWeb).getGoBackInvocations());
        assertFalse(web.isFinishing());
        shadowOf(web.dataWeb).setCanGoBack(false);
        web.findViewById(R.id.ibtn_back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void shareIsOfferedWhenTheIntentAllowsIt() {
        // as the settings screen opens a page that may be shared
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SZBWebViewActivity.class)
                .putExtra("canShare", "1").putExtra("url", server().baseUrl() + "style/about.html").putExtra("title", "关于我们");
        SZBWebViewActivity web = Robolectric.buildActivity(SZBWebViewActivity.class, intent).setup().get();
        View share = web.findViewById(R.id.ibtn_share);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        Intent send = nextStarted(web).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("关于我们", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(server().baseUrl() + "style/about.html"));
    }

    /** The about page, long-pressed on the picture at this path. */
    private static SZBWebViewActivity longPressPicture(String image) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SZBWebViewActivity.class)
                .putExtra("url", server().baseUrl() + "style/about.html").putExtra("title", "关于我们");
        SZBWebViewActivity web = Robolectric.buildActivity(SZBWebViewActivity.class, intent).setup().get();
        // The hit test must be set before the long click, because the listener reads it to know a
        // picture was pressed. Returning true means the listener took the press.
        shadowOf(web.dataWeb).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, server().baseUrl() + image));
        assertTrue(shadowOf(web.dataWeb).getOnLongClickListener().onLongClick(web.dataWeb));
        return web;
    }

    private static View menuItem(SZBWebViewActivity web, int id) {
        // The popup comes from the activity's "longClickPopup" field and must already be showing.
        // Its items are looked up in its content view.
        PopupWindow menu = NewsScreens.field(web, "longClickPopup");
        assertTrue(menu.isShowing());
        return menu.getContentView().findViewById(id);
    }

    @Test
    public void longPressOnAPictureSavesIt() {
        SZBWebViewActivity web = longPressPicture("images/n103.png");
        menuItem(web, R.id.item_longclicked_saveImage).performClick();
        NewsScreens.awaitToast("图片保存成功");
        // The picture lands in a "tempPic" folder on external storage when storage is mounted, and
        // under the cache directory otherwise. Exactly one file is expected there, so the folder
        // must start empty.
        File folder = UseUtil.isExternalStorageMounted() ? new File(Environment.getExternalStorageDirectory(), "tempPic")
                : new File(web.getCacheDir(), "tempPic");
        assertEquals(1, folder.list().length);
    }

    @Test
    public void aPictureWithoutAQrCodeIsNotOpened() {
        SZBWebViewActivity web = longPressPicture("images/n103.png");
        menuItem(web, R.id.item_longclicked_QRcode).performClick();
        // The picture holds no QR code, so the scan item ends in the toast from this error string
        // resource.
        NewsScreens.awaitToast(web.getString(R.string.error_qrcode_not_correct));
    }
}
