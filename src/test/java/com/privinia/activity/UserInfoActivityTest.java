package com.privinia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gznsnews.privinia.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import testsupport.ServerTestCase;

public class UserInfoActivityTest extends ServerTestCase {

    private static UserInfoActivity openProfile() {
        return Robolectric.buildActivity(UserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)).setup().get();
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** A value of the last profile the server was sent. */
    private static String savedProfile(String key) {
        // This returns null when no profile has been posted yet, so awaits on it keep polling
        // instead of throwing.
        Map<String, String> saved = server().lastRequest("todoPostUserInfo.do");
        return saved == null ? null : saved.get(key);
    }

    private static SharedPreferences user() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", 0);
    }

    @Test
    public void editedProfileIsSavedToTheServer() throws Exception {
        signIn("10001", "13800000001", "张小南");
        UserInfoActivity info = openProfile();
        // The test waits for the region list the screen loads before touching any row.
        await(() -> info.regionList != null);

        info.findViewById(R.id.layout_name).performClick();
        ((EditText) popup().findViewById(R.id.edit_name)).setText("南沙小张");
        popup().findViewById(R.id.text_sure).performClick();
        info.findViewById(R.id.layout_sex).performClick();
        popup().findViewById(R.id.tv_woman).performClick();

        info.findViewById(R.id.layout_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based in updateDate, so (1990, 0, 5) is the fifth of January, the same
        // date parsed below.
        picker.getDatePicker().updateDate(1990, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The other choice lists load separately, and all must be present before their rows are
        // clicked.
        await(() -> info.eduList != null && info.professionList != null && info.dialectList != null);
        int[] rows = {R.id.layout_region, R.id.layout_edu, R.id.layout_vocation, R.id.layout_dialect};
        for (int row : rows) {
            info.findViewById(row).performClick();
            // Each row starts a list screen for result. The test builds that screen from the same
            // intent, picks position 2, and hands its result code and intent back to the profile,
            // as a return from that screen would.
            Intent toList = shadowOf(info).getNextStartedActivityForResult().intent;
            ConstantListActivity list = Robolectric.buildActivity(ConstantListActivity.class, toList).setup().get();
            ((ListView) list.findViewById(R.id.constantlist)).performItemClick(null, 2, 2);
            shadowOf(info).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        }
        // Position 2 of each list gives the region shown here and the education, profession and
        // dialect values checked below.
        assertEquals("南沙街", ((TextView) info.findViewById(R.id.text_region)).getText().toString());

        info.findViewById(R.id.ib_back).performClick();
        await(() -> "南沙小张".equals(savedProfile("userName")));
        Map<String, String> saved = server().lastRequest("todoPostUserInfo.do");
        assertEquals("10001", saved.get("userId"));
        assertEquals("南沙小张", saved.get("userName"));
        // Choosing tv_woman sends sex as "1".
        assertEquals("1", saved.get("sex"));
        // The birthday goes to the server as epoch milliseconds in text, taken from that date at
        // midnight in the default time zone.
        assertEquals(String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse("1990-01-05").getTime()), saved.get("birthDay"));
        assertEquals("南沙街", saved.get("region"));
        assertEquals("高中", saved.get("education"));
        assertEquals("教师", saved.get("profession"));
        assertEquals("客家话", saved.get("dialect"));
    }

    @Test
    public void logoutClearsTheUserAndItsResultReachesTheMainScreen() {
        signIn("10001", "13800000001", "张小南");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.circle_header_pic).performClick();
        Intent toCentre = shadowOf(main).getNextStartedActivity();
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class, toCentre).setup().get();
        centre.findViewById(R.id.img_head).performClick();
        // The info intent is peeked rather than taken, so it stays queued for follow while a
        // reference is kept for passing the result back.
        Intent toInfo = shadowOf(centre).peekNextStartedActivityForResult().intent;
        UserInfoActivity info = follow(centre);

        info.findViewById(R.id.btn_exit).performClick();
        // Logging out clears the stored user id at once.
        assertNull(user().getString("userId", null));
        // Results are passed back by hand up the chain, from profile to centre and then from
        // centre to main. The centre answers with code 99, after which the main screen's drawer
        // shows the signed-out label.
        shadowOf(centre).receiveResult(toInfo, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        centre.onBackPressed();
        assertEquals(99, shadowOf(centre).getResultCode());
        shadowOf(main).receiveResult(toCentre, shadowOf(centre).getResultCode(), shadowOf(centre).getResultIntent());
        View drawerHead = (View) main.findViewById(R.id.circle_header_pic).getParent();
        assertEquals("点击登录", ((TextView) drawerHead.findViewById(R.id.text_name)).getText().toString());
    }

    @Test
    public void galleryPhotoIsCroppedUploadedAndItsAddressSaved() {
        signIn("10001", "13800000001", "张小南");
        UserInfoActivity info = openProfile();
        info.findViewById(R.id.layout_head).performClick();
        popup().findViewById(R.id.tv_fromphoto).performClick();
        Intent gallery = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The picked address only needs to reach the crop intent unchanged.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));

        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // The crop result returns the bitmap under "data", and that same bitmap object must end up
        // in the head image.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        assertSame(cropped, ((BitmapDrawable) ((ImageView) info.findViewById(R.id.img_head)).getDrawable()).getBitmap());
        // The upload must finish before the stored photo address points into the server's uploads
        // folder. The upload's upfile value starts with the prefix checked below.
        await(() -> user().getString("userPhoto", "").startsWith(server().baseUrl() + "uploads/"));
        assertTrue(server().lastRequest("doIconUpload.do").get("upfile").startsWith("ensUserHeader"));
        String address = user().getString("userPhoto", null);
        info.findViewById(R.id.ib_back).performClick();
        // Going back posts the profile, which must carry the newly uploaded address.
        await(() -> address.equals(savedProfile("userPhoto")));
    }

    /** The media store's part in a camera capture (a file:// output becomes its content address). */
    public static class MediaStoreStandIn extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        /**
         * Creation succeeds, and the data operations do nothing, returning null or zero.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void cameraPhotoGoesToCropFromTheSharedStorageFile() throws Exception {
        // Storage must be mounted for the camera path. The provider is registered before the
        // screen opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildContentProvider(MediaStoreStandIn.class).create(MediaStore.AUTHORITY);
        signIn("10001", "13800000001", "张小南");
        UserInfoActivity info = openProfile();
        info.findViewById(R.id.layout_head).performClick();
        popup().findViewById(R.id.tv_fromcamera).performClick();
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The test writes the capture itself, a 400 by 300 JPEG, before the result arrives with no
        // data intent. This is the file the crop is then expected to point at.
        File photo = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);

        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop reads the shared storage file by its file URI, not by the content address the
        // provider returns.
        assertEquals(Uri.fromFile(photo), crop.getData());
    }

    @Test
    public void bindingQqPostsThePlatformIdAndReloadsTheProfile() {
        signIn("10002", "13800000002", "李沙沙");
        UserInfoActivity info = openProfile();
        info.findViewById(R.id.layout_bindother).performClick();
        popup().findViewById(R.id.layout_bindqq).performClick();

        // The test waits until binding has stored the QQ id. The platform post must carry the user
        // id, platform "qq" and the same mark that was stored.
        await(() -> user().getString("userQqId", null) != null);
        Map<String, String> bound = server().lastRequest("todoPostUserPlatform.do");
        assertEquals("10002", bound.get("userId"));
        assertEquals("qq", bound.get("logPlatform"));
        assertEquals(bound.get("logMark"), user().getString("userQqId", null));
        // userWxOpenId is filled by the profile reload after binding, which for this user gives
        // "WX-10002".
        assertEquals("WX-10002", user().getString("userWxOpenId", null));
    }

    @Test
    public void birthdayPickerStartsTodayWhenOnlyThePlaceholderIsStored() {
        signIn("10001", "13800000001", "张小南");
        // A stored "0" is treated as no birthday, so the picker opens on the current year.
        user().edit().putString("birthday", "0").commit();
        UserInfoActivity info = openProfile();
        info.findViewById(R.id.layout_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Only the year is compared, so the check holds on any day.
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR), picker.getDatePicker().getYear());
    }
}
