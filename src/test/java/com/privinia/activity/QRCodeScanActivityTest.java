/*
 * Feeds decoded text straight to the scan screen's handler as a successful QR decode, so the
 * camera is never used. An address under the test server's base URL opens SZBWebViewActivity, with
 * the user's id, phone and a non-empty sign added to its query. Any other address shows the error
 * text, finishes the screen and starts nothing. openScanner must run first so the preview surface
 * exists before a decode is posted.
 */
package com.privinia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.gznsnews.privinia.R;
import com.rockcent.kcupon.zxing.decoding.CaptureActivityHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.ServerTestCase;

public class QRCodeScanActivityTest extends ServerTestCase {

    /** The scan screen from the user centre's scan button, its preview surface ready. */
    private static QRCodeScanActivity openScanner() {
        // The phone is on vibrate, so the scan only vibrates (no beep).
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        // The user centre's scan button is the entry point, so follow can pick up the scan screen
        // it starts.
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class)).setup().get();
        centre.findViewById(R.id.ibtn_qrcode).performClick();
        QRCodeScanActivity scan = follow(centre);
        SurfaceView preview = (SurfaceView) scan.findViewById(R.id.preview_view);
        // Robolectric's fake surface holder never creates a surface by itself. Each registered
        // callback is therefore called with surfaceCreated here, as the system would do once the
        // preview shows.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        return scan;
    }

    private static void decode(QRCodeScanActivity scan, String text) {
        // The Result carries only the text and the QR_CODE format; its raw bytes and result points
        // are null.
        scan.getHandler().obtainMessage(CaptureActivityHandler.DECODE_SUCCEEDED,
                new Result(text, null, null, BarcodeFormat.QR_CODE)).sendToTarget();
        // Lets the main looper process the posted message and whatever it starts before the test
        // inspects the outcome.
        idleFor(100);
    }

    @Test
    public void addressOnTheAppsDomainOpensSigned() {
        signIn("10001", "13800000001", "张小南");
        QRCodeScanActivity scan = openScanner();
        decode(scan, server().baseUrl() + "article/document.do?shId=103");

        Intent page = shadowOf(scan).getNextStartedActivity();
        assertEquals(SZBWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("扫码阅读", page.getStringExtra("title"));
        // The query is parsed back with Uri, so the order in which parameters were added does not
        // matter.
        Uri url = Uri.parse(page.getStringExtra("url"));
        assertEquals("103", url.getQueryParameter("shId"));
        assertEquals("10001", url.getQueryParameter("userId"));
        assertEquals("13800000001", url.getQueryParameter("phone"));
        // Only the presence of sign is checked, not its value.
        assertTrue(url.getQueryParameter("sign").length() > 0);
    }

    @Test
    public void addressOnAnotherDomainShowsTheErrorText() {
        signIn("10001", "13800000001", "张小南");
        QRCodeScanActivity scan = openScanner();
        decode(scan, "http://other.example/article/103");

        assertEquals(scan.getString(R.string.error_qrcode_not_correct), ShadowToast.getTextOfLatestToast());
        // The error path ends the screen, and the next line checks that no activity was started.
        assertTrue(scan.isFinishing());
        assertEquals(null, shadowOf(scan).getNextStartedActivity());
    }
}
