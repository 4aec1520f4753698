/*
 * Drives the settings screen: the push switch, text size, cache cleaning, the about and feedback
 * links, extra rows built from a stored app extra, and the update check. storeAppExtra fetches
 * version info from the test server and writes it as JSON to the "appExtra" preferences. The
 * screen builds its extra rows from those preferences, so storeAppExtra must run before
 * openSettings. The update tests share downloadNewRelease, which publishes a newer version,
 * accepts the offer and waits for the download dialog to close. What happens next depends on
 * whether the archive's signatures match the app's, and those tests reset the server in finally.
 */
package com.privinia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.TextView;

import action.CallbackListener;
import action.impl.AppActionImpl;

import com.google.gson.Gson;
import com.gznsnews.privinia.R;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.FileOutputStream;

import model.VersionInfoBo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import testsupport.ServerTestCase;

public class SettingActivityTest extends ServerTestCase {

    /** Stores the server's app extra as the main screen does when it checks the version. */
    private static void storeAppExtra() {
        Context app = RuntimeEnvironment.getApplication();
        // A one-slot array lets the anonymous callback hand its result back, and await polls until
        // the slot is filled. A failure is ignored and leaves the slot empty.
        VersionInfoBo[] answer = new VersionInfoBo[1];
        AppActionImpl.getInstance(app, server().baseUrl()).getVersionInfo(new CallbackListener<VersionInfoBo>() {
            @Override
            public void onSuccess(VersionInfoBo data) {
                answer[0] = data;
            }

            @Override
            public void onFailure(String code, String message) {
            }
        });
        await(() -> answer[0] != null);
        // The JSON is stored under the same key name as the preferences file. It is committed
        // synchronously so the screen opened next can read it.
        app.getSharedPreferences("appExtra", 0).edit().putString("appExtra", new Gson().toJson(answer[0])).commit();
    }

    private static SettingActivity openSettings() {
        return Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
    }

    private static String text(SettingActivity settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    @Test
    public void pushFontSizeCacheAboutFeedbackAndExtraRows() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        storeAppExtra();
        // A 4096-byte file in the cache directory makes the shown cache size non-zero. The clean
        // step below then has something to bring back to "0K".
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "page.cache"))) {
            out.write(new byte[4096]);
        }
        SettingActivity settings = openSettings();
        assertNotEquals("0K", text(settings, R.id.text_cachesize));

        settings.findViewById(R.id.push_item).performClick();
        // The flag is read with a default of true, so false can only come from the click writing
        // it. The push agent is turned off as well.
        assertFalse(app.getSharedPreferences("pushIsEnable", 0).getBoolean("pushIsEnable", true));
        assertFalse(PushAgent.getInstance(app).isEnabled());

        settings.findViewById(R.id.textsize_item).performClick();
        // The size choices sit in the popup window the application shadow tracks. Choosing the big
        // size stores "4" as a string, and the row label switches to the matching string resource.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.big).performClick();
        assertEquals("4", app.getSharedPreferences("textSize", 0).getString("textSize", null));
        assertEquals(app.getString(R.string.text_size_big), text(settings, R.id.text_textsize));

        settings.findViewById(R.id.clean_item).performClick();
        // The test idles 1000 before reading the label, giving the cleaning time to finish.
        idleFor(1000);
        assertEquals("0K", text(settings, R.id.text_cachesize));

        settings.findViewById(R.id.about_item).performClick();
        // Each getNextStartedActivity call takes the next queued intent, so the clicks and reads
        // must stay in this order.
        assertEquals(server().baseUrl() + "/style/about.html", shadowOf(settings).getNextStartedActivity().getStringExtra("url"));
        settings.findViewById(R.id.opinion_item).performClick();
        assertEquals(OpinionActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        LinearLayout extra = (LinearLayout) settings.findViewById(R.id.layout_itemlist);
        // The stored app extra yields exactly one row. Clicking it passes its URL and "canShare"
        // set to "1" on to the started screen.
        assertEquals(1, extra.getChildCount());
        extra.getChildAt(0).performClick();
        Intent row = shadowOf(settings).getNextStartedActivity();
        assertEquals(server().baseUrl() + "style/about.html", row.getStringExtra("url"));
        assertEquals("1", row.getStringExtra("canShare"));
    }

    @Test
    public void extraEntryWithoutAnOpenKeyIsLeftOut() {
        // Of the two entries, only the one with an "open" key becomes a row. An entry without that
        // key is dropped, and the screen still opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("appExtra", 0).edit().putString("appExtra",
                "{\"app_setting_extra\":[{\"name\":\"活动\"},{\"open\":\"1\",\"name\":\"关于我们\"}]}").commit();
        LinearLayout extra = (LinearLayout) openSettings().findViewById(R.id.layout_itemlist);
        assertEquals(1, extra.getChildCount());
    }

    /** Offers the release the server publishes, accepts it and waits for the download to end. */
    private static SettingActivity downloadNewRelease() {
        // Storage is marked mounted so the download has somewhere to go. Publishing 14 makes the
        // server offer a release that the screen treats as newer, as the offer dialog's title
        // checked below shows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server().publishVersion(14);
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.update_item).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", shadowOf(offer).getTitle().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the APK request shows the download has begun, the latest dialog is the progress
        // one. Its closing marks the end of the download.
        await(() -> server().lastRequest("apk/app-release.apk") != null);
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing());
        return settings;
    }

    @Test
    public void newReleaseIsDownloadedAndDeletedWhenItsSignatureDoesNotMatch() {
        try {
            SettingActivity settings = downloadNewRelease();
            // No signatures are set in this test, so the downloaded file does not match the app.
            // The file is gone and no installer is started.
            assertFalse(new File(Environment.getExternalStorageDirectory(), "dayoo.apk").exists());
            assertNull(shadowOf(settings).getNextStartedActivity());
        } finally {
            // Resetting in finally withdraws the published version even when an assertion fails,
            // so later tests see the original release.
            server().reset();
        }
    }

    @Test
    public void releaseSignedLikeTheAppIsHandedToTheInstaller() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The installed package and the archive info registered for the download path share one
        // signature, so the check passes. The archive path must be the place where the screen
        // saves the file.
        Signature[] ours = {new Signature("0a0b0c")};
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.getInternalMutablePackageInfo(app.getPackageName()).signatures = ours;
        File apk = new File(Environment.getExternalStorageDirectory(), "dayoo.apk");
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = ours;
        packages.setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        try {
            SettingActivity settings = downloadNewRelease();
            Intent install = shadowOf(settings).getNextStartedActivity();
            // The installer is reached through a view intent with the package-archive MIME type
            // and the file's URI, and the file is kept.
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals(Uri.fromFile(apk), install.getData());
            assertTrue(apk.exists());
        } finally {
            server().reset();
        }
    }

    @Test
    public void sameVersionCodeIsReportedAsLatest() {
        // With nothing published, the server's version matches the app's. The dialog shows the
        // other title and the update row stays enabled.
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.update_item).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("版本更新", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        assertTrue(settings.findViewById(R.id.update_item).isEnabled());
    }
}
