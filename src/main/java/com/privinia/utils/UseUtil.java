/*
 * Static helpers for a news app: date formatting, local read-history, favorite and keyword tables
 * reached through DBHelper, an app update flow, third-party sharing, saving the user profile, and
 * opening a news item by its type. The update flow runs in steps: showUpdateDialog replaces the
 * shared progressDialog and asks the user; UpdateNowListener starts DownloadThread, which writes
 * the package to external storage and posts InstallTask or a failure toast to the given handler;
 * InstallTask closes the dialog, and installApk starts the installer only if the signatures match.
 * The "user" SharedPreferences link the parts: saveUserInfo writes userId there, and insertRecord
 * reads it back for each stored row. openNewsContent combines the storage helpers: it marks the
 * item read, counts its keywords, then starts a screen.
 */
package com.privinia.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.privinia.activity.BaseActivity;
import com.privinia.activity.NewsContentActivity;
import com.privinia.activity.PicsContentActivity;
import com.privinia.activity.SZBWebViewActivity;
import com.privinia.activity.SpecialContentActivity;
import com.mylibrary.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import model.NewsBo;
import model.ReadingLogBo;
import model.UserBo;

public class UseUtil {


	/**
	 * Shared with UpdateNowListener, which reads it when the update button is clicked, so each
	 * showUpdateDialog call replaces the dialog that button will use.
	 */
	static ProgressDialog progressDialog;

	/**
	 * 格式化时间 yyyy-MM-dd
	 */
	public static String formatDate(long time){
		// A new formatter is built on each call, so no SimpleDateFormat instance is shared between
		// threads; the device's default time zone applies.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(new Date(time));
	}
	/**
	 * 格式化时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String formatDateTime(long time){
		// Same pattern as formatDate, with seconds precision and the default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(new Date(time));
	}

	/**
	 * Adding 0.5 before the int cast rounds positive values to the nearest pixel; e.g. 3 dp at
	 * density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
	 */
	public static int dpToPx(Context c, float dp){
		float scale = c.getResources().getDisplayMetrics().density;
		return (int) ((dp * scale) + 0.5F);
	}

	public static String getVersionName(Context context){
		// Stays empty when the package lookup throws or versionName is null or empty, so callers
		// always receive a non-null string.
		String version = "";
		try{
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			if((version == null) || (version.length() <= 0)){
				version = "";
			}

		}
		catch(Exception e){
			Log.e("VersionInfo", "Exception", e);
		}
		return version;
	}
	public static void markNewsRead(NewsBo newsBo, Context context){
		// The int id is turned into a string because hasRecord and the update clause compare
		// against a string argument.
		if(hasRecord("readRecord", new Integer(newsBo.getId()).toString(), context)){
			DBHelper helper = new DBHelper(context);
			ContentValues values = new ContentValues();
			// For a row that already exists, only readtime is refreshed to today's date at day
			// precision; title, url and the other columns keep their first stored values.
			values.put("readtime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())));
			helper.update("readRecord", values, "id = ?", new String[]{new Integer(newsBo.getId()).toString()});
		}else{
			// A first read writes the full row through insertRecord, which also fills in userId.
			insertRecord("readRecord", newsBo , context);
		}
	}

	/**
	 * If the keyword row exists, its number goes up by one; otherwise it is inserted with number 1.
	 * The read and the update are separate statements.
	 */
	public static void saveKeyword(Context context , String keyword){

		DBHelper helper = new DBHelper(context);
		if(hasKeyword("keyword", keyword , context)){
			ContentValues values = new ContentValues();
			// The new count is the stored count plus one; e.g. a keyword stored with number 3
			// becomes 4.
			values.put("number",helper.getKeywordNumber("keyword" , keyword) +1);
			helper.update("keyword", values, "keyword = ?", new String[]{keyword});

			LogUtils.logInfo("keyWord1" , keyword);

		}else{
			LogUtils.logInfo("keyWord2" , keyword);
			ContentValues values = new ContentValues();
			values.put("number", 1);
			values.put("keyword", keyword);
			helper.insert("keyword", values);
		}
	}
	/**
	 * Goes through insertRecord, so the row gets minute-precision readtime and a collectTime in
	 * milliseconds; this method checks nothing before inserting.
	 */
	public static void addFavorite(NewsBo newsBo, Context context){
		insertRecord("favorite", newsBo , context);

	}
	/**
	 * Copies an existing log entry into the favorite table with its own userId and collectTime,
	 * unlike addFavorite, which takes the user from preferences and stamps the current time.
	 */
	public static void insertFavoriteLog(ReadingLogBo logBo, Context context){
		DBHelper helper = new DBHelper(context);
		ContentValues values = new ContentValues();
		// replace removes every ".0" substring, so a value like "12:30:05.0" is stored as
		// "12:30:05".
		String readTime = logBo.getReadingTime().replace(".0" , "");

		values.put("id", logBo.getId());
		values.put("subTitle",logBo.getSubTitle());
		values.put("brief",logBo.getBrief());
		values.put("title", logBo.getTitle());
		values.put("keyword", logBo.getKeyword());
		values.put("readtime", readTime);
		values.put("collectTime", logBo.getCollectTime());
		values.put("url",logBo.getUrl());
		values.put("type", logBo.getType());
		values.put("userId", logBo.getUserId());

		helper.insert("favorite", values);
	}

	/**
	 * Shared insert path for readRecord and favorite rows; the table chosen decides the time
	 * precision and whether collectTime is written.
	 */
	private static void insertRecord(String table, NewsBo newsBo , Context context){
		DBHelper helper = new DBHelper(context);
		SharedPreferences preferences = context.getSharedPreferences("user", 0);
		String userId = preferences.getString("userId", null);
		ContentValues values = new ContentValues();


		java.util.Date date = new java.util.Date(System.currentTimeMillis());
		SimpleDateFormat df_day = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat df_min = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String day = df_day.format(date);
		String readTime = "";
		// Favorites keep readtime to the minute; read records keep only the day, which matches
		// what markNewsRead writes on later updates.
		if(table.equals("favorite")){
			readTime = df_min.format(date);
		}else{
			readTime = day;
		}
		// The id is stored as an Integer here, while hasRecord and the update in markNewsRead pass
		// it as a string.
		values.put("id", Integer.valueOf(newsBo.getId()));
		values.put("subTitle",newsBo.getSubTitle());
		values.put("brief",newsBo.getBrief());
		values.put("title", newsBo.getTitle());
		values.put("readtime", readTime);
		values.put("keyword", newsBo.getKeyword());
		if(table.equals("favorite")){
			values.put("collectTime", Long.valueOf(date.getTime()));
		}
		values.put("url",newsBo.getUrl());
		values.put("type", Integer.valueOf(newsBo.getType()));

		// Rows written while no user is saved get userId "-1".
		if (!TextUtils.isEmpty(userId)){
			values.put("userId", userId);
		}else {
			values.put("userId", "-1");
		}
		helper.insert(table, values);
	}

	/**
	 * Each call builds a new DBHelper and leaves the lookup to DBHelper.existsById.
	 */
	public static boolean hasRecord(String table, String id, Context context){
		DBHelper helper = new DBHelper(context);
		return helper.existsById(table, id);
	}
	/**
	 * Whether the table has a row with this keyword.
	 */
	public static boolean hasKeyword(String table, String keyword , Context context){
		DBHelper helper = new DBHelper(context);
		return helper.existsKeyword(table, keyword);
	}
	public static List<ReadingLogBo> getReadRecords(Context context){
		return queryLogs("readRecord" , context);
	}
	/**
	 * Counts every row in the keyword table, one per distinct keyword saved by saveKeyword.
	 */
	public static int getKeywordCount(Context context){
		DBHelper helper = new DBHelper(context);
		return helper.queryAll("keyword").getCount();
	}

	public static List<ReadingLogBo> getFavorites(Context context){
		return queryLogs("favorite" , context);
	}
	public static void removeFavorite(Context context, String id){
		DBHelper helper = new DBHelper(context);
		// The id must be numeric; Integer.parseInt throws NumberFormatException for anything else,
		// including null.
		helper.deleteById("favorite", Integer.parseInt(id));
	}

	public static void clearFavorites(Context context){
		DBHelper helper = new DBHelper(context);
		helper.clearTable("favorite");
	}


	/**
	 * Reads every row of the table into ReadingLogBo objects with all fields as strings; userId is
	 * not read back. The cursor and helper are closed once the loop ends.
	 */
	private static List<ReadingLogBo> queryLogs(String tablename,Context context){
		List<ReadingLogBo> newsBos = new ArrayList<ReadingLogBo>();
		DBHelper helper = new DBHelper(context);
		Cursor cursor = helper.queryAll(tablename);
		// The cursor starts before the first row, so moveToNext visits each row once, and an empty
		// table yields an empty list.
		while (cursor.moveToNext()) {
			ReadingLogBo mBo = new ReadingLogBo();
			String id = cursor.getString(cursor.getColumnIndex("id"));
			String subTitle = cursor.getString(cursor.getColumnIndex("subTitle"));
			String brief = cursor.getString(cursor.getColumnIndex("brief"));
			String title = cursor.getString(cursor .getColumnIndex("title"));
			String readTime = cursor.getString(cursor .getColumnIndex("readtime"));
			String keyword = cursor.getString(cursor.getColumnIndex("keyword"));
			// collectTime is read only for favorites, since insertRecord writes that column only
			// for the favorite table.
			if(tablename.equals("favorite")){
				mBo.setCollectTime(cursor.getString(cursor.getColumnIndex("collectTime")));
			}
			String url = cursor.getString(cursor.getColumnIndex("url"));
			String type = cursor.getString(cursor.getColumnIndex("type"));
			
			mBo.setBrief(brief);
			mBo.setId(id);
			mBo.setKeyword(keyword);
			mBo.setReadingTime(readTime);
			mBo.setSubTitle(subTitle);
			mBo.setType(type);
			mBo.setTitle(title);
			mBo.setUrl(url);


			newsBos.add(mBo);

		}
		cursor.close();
		helper.close();
		return newsBos;
	}
	

	/**
	 * Builds an image-capture intent that asks the camera to write to the named file in external
	 * storage.
	 */
	public static Intent createCameraIntent(String fileName) {
		Intent cameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		File photoPath = new File(
				Environment.getExternalStorageDirectory(), fileName);
		// Without mounted external storage no EXTRA_OUTPUT is set, so the camera app decides where
		// the result goes.
		if (isExternalStorageMounted()) {
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(photoPath));
		}
		// An old file with the same name is deleted first, so an existing file at that path after
		// capture comes from the new shot.
		if (photoPath.exists()) {
			photoPath.delete();
		}

		return cameraIntent;
	}

	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Keeps the first occurrence of each element in its original order, using equals and hashCode;
	 * e.g. [a, b, a, c] gives [a, b, c].
	 */
	public static <T> List<T> removeDuplicates(List<T> inputList) {

		Set<T> s = new HashSet<T>();
		List<T> outputList = new ArrayList<T>();
		for (T t : inputList) {
			if (s.add(t)) {
				outputList.add(t);
			}
		}
		return outputList;
	}

	public static int getVersionCode(Context context) {
		// -1 is returned when the package lookup throws NameNotFoundException.
		int versionCode = -1;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.logError("msg",e.getMessage());
		}
		return versionCode;
	}

	/*
	 *  获取手机的唯一ID
	 */

	public static String getDeviceId(Context context){
		// Calls TelephonyManager.getDeviceId, which needs the phone-state permission.
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}
	/**
	 * 更新版本，如果不是最新版本弹出下载对话框
	 */
	public static void showUpdateDialog(Context context, String message, final String downloadUrl,
	                                    final Handler handler) {
		// Replaces the shared static dialog, which UpdateNowListener reads when the button is
		// pressed; determinate horizontal style lets DownloadThread show byte progress.
		progressDialog = new ProgressDialog(context); // 进度条，在下载的时候实时更新进度
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		// The positive button starts the download through UpdateNowListener; the negative one only
		// dismisses.
		new AlertDialog.Builder(context).setTitle("发现新版本").setMessage(message)
				.setPositiveButton("立即更新", new UpdateNowListener(downloadUrl, handler, context))
				.setNegativeButton("下次再说", new LaterListener()).create().show();
	}

	/**
	 * 当前为最新版本，提示用户
	 */
	public static void showLatestVersionDialog(Context context) {
		new AlertDialog.Builder(context).setTitle("版本更新").setMessage("当前为最新版本")
				.setPositiveButton("确定", new LatestVersionOkListener()).create().show();
	}

	/**
	 * 下载安装包
	 */
	public static void downloadApk(final File file, final String downloadUrl, final Handler handler,
	                               final Context context, final ProgressDialog progressDialog) {
		// The dialog is shown on the calling thread before the download thread starts, so the
		// thread only updates progress on a dialog already visible.
		progressDialog.show();
		new DownloadThread(downloadUrl, file, progressDialog, context, handler).start();
	}

	public static void postInstall(final Context context, Handler handler,
	                               final ProgressDialog progressDialog) {
		// InstallTask runs on the handler's looper thread, where the dialog is cancelled and the
		// installer activity started.
		handler.post(new InstallTask(progressDialog, context));
	}

	/**
	 * Closes the progress dialog and tells the user that the download failed, on the handler's
	 * thread.
	 */
	public static void postDownloadFailed(final Context context, Handler handler,
	                                      final ProgressDialog progressDialog) {
		handler.post(() -> {
			progressDialog.cancel();
			ToastUtil.showToast(context, "下载失败，请稍后重试");
		});
	}

	/**
	 * 安装apk
	 */
	public static void installApk(Context context) {
		// Uses the same fixed file name that UpdateNowListener downloads to. If the signature does not
		// match, the file is deleted and no installer is started.
		File apkFile = new File(Environment.getExternalStorageDirectory(), "dayoo.apk");
		if (!hasSameSignature(context, apkFile)) {
			apkFile.delete();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Returns false when the archive cannot be parsed, carries no signatures, has another package
	 * name, or this app's own package info is missing. Arrays.equals needs the same signatures in
	 * the same order.
	 */
	private static boolean hasSameSignature(Context context, File apkFile) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(),
					PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return own.signatures != null && Arrays.equals(own.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Dismisses the update prompt; nothing is downloaded.
	 */
	private static final class LaterListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog,
		                    int which) {
			dialog.dismiss();
		}
	}

	/**
	 * Holds the url, handler and context given to showUpdateDialog; the progress dialog comes from
	 * the static field at click time.
	 */
	private static final class UpdateNowListener implements DialogInterface.OnClickListener {

		final String downloadUrl;
		final Handler handler;
		final Context context;

		UpdateNowListener(String downloadUrl, Handler handler, Context context) {
			super();
			this.downloadUrl = downloadUrl;
			this.handler = handler;
			this.context = context;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Title and message are set at click time, just before the dialog is shown in
			// downloadApk.
			UseUtil.progressDialog.setTitle("正在下载");
			UseUtil.progressDialog.setMessage("请稍候...");
			// Fixed file name in the external storage root; installApk reads the same path, so
			// both must match.
			File file = new File(Environment.getExternalStorageDirectory(),
					"dayoo.apk");
					// 下载安装包
			UseUtil.downloadApk(file, downloadUrl, handler, context,
					UseUtil.progressDialog);

		}
	}

	private static final class LatestVersionOkListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog,
		                    int which) {
			dialog.dismiss();

		}
	}

	/**
	 * Downloads the update on a background thread, then posts the install, or the failure, to the
	 * handler.
	 */
	private static final class DownloadThread extends Thread {
		final String downloadUrl;
		final File apkFile;
		final ProgressDialog dialog;
		final Context context;
		final Handler handler;

		DownloadThread(String downloadUrl, File apkFile, ProgressDialog dialog,
		               Context context, Handler handler) {
			super();
			this.downloadUrl = downloadUrl;
			this.apkFile = apkFile;
			this.dialog = dialog;
			this.context = context;
			this.handler = handler;
		}

		@Override
		public void run() {
			try {
				// Running byte count written so far, fed to the progress bar.
				int progressLength = 0; // 已下载完成的文件长度
				URL url = new URL(downloadUrl);
				HttpURLConnection con = (HttpURLConnection) url
						.openConnection();
				con.setRequestMethod("GET");
				con.connect();
				// Only HTTP 200 continues; any other code, like an I/O error, posts the failure instead.
				if (con.getResponseCode() == 200) {
					InputStream is = con.getInputStream();
					FileOutputStream fos = new FileOutputStream(apkFile);
					// getContentLength returns -1 when the server sends no length; then the bar
					// gets no progress updates, because of the total > 0 check below.
					long total = con.getContentLength(); // 文件的总长度
					dialog.setMax((int) total); // 进度条的最大值

					int len = 0;
					byte[] buff = new byte[2 * 1024];
					// read returns -1 at end of stream; progress is cumulative, e.g. reads of 2048
					// and then 952 bytes set progress to 3000.
					while ((len = is.read(buff)) != -1) {
						fos.write(buff, 0, len);
						progressLength += len;
						if (total > 0) {
							dialog.setProgress(progressLength); // 更新进度条
						}
					}
					// The file is flushed and closed before the install is posted, so the
					// installer reads the whole package.
					fos.flush();
					if (fos != null) {
						fos.close();
					}
					if (is != null) {
						is.close();
					}
					if (con != null) {
						con.disconnect();
					}

					// 通过主线程来执行更新UI的任务
					UseUtil.postInstall(context, handler, dialog);
				} else {
					UseUtil.postDownloadFailed(context, handler, dialog);
				}


			} catch (IOException e) {
				// IOExceptions from URL parsing, connecting, reading or writing all end here and
				// post the failure toast.
				e.printStackTrace();
				UseUtil.postDownloadFailed(context, handler, dialog);
			}
		}
	}

	/**
	 * Posted by postInstall once the file is fully written.
	 */
	private static final class InstallTask implements Runnable {
		final ProgressDialog dialog;
		final Context context;

		InstallTask(ProgressDialog dialog, Context context) {
			super();
			this.dialog = dialog;
			this.context = context;
		}

		@Override
		public void run() {
			// The dialog is cancelled first, so it closes even when installApk deletes the file
			// after a signature mismatch.
			dialog.cancel();
			UseUtil.installApk(context);
		}
	}

	/**
	 * 用于第三方分享
	 */
	public static void shareContent(Context context , String content, String text , String path , String url, int type){
		// Same as the full overload with no result callback.
		shareContent( context, content, text, path, url, type, null);
	}
	/**
	 * 用于第三方分享
	 */
	public static void shareContent(Context context , String content, String text , String path , String url ,int type, PlatformActionListener listener) {

		// The SDK is initialised on every share call before the share panel is built.
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		//分享标题
		oks.setTitle(content);
		LogUtils.logInfo("share",content);
		//分享文字
		oks.setText(text);
		LogUtils.logInfo("share",text);

		//分享参数不为默认分享
		if (type != 1){
			//没有设置分享图片的话，默认用一个图标
			if ( TextUtils.isEmpty(path)){
				// Reached only when type is not 1; type 1 sets no image at all. An empty path
				// falls back to a fixed logo URL.
				oks.setImageUrl("http://app.portal.example/style/images/app_logo.png");
			}else{
				//如果没有http则默认是图片地址，自动添加网站域名
				LogUtils.logInfo("share",path);
				// A path not starting with "http" is appended as is to the image server base, so
				// "pic/a.jpg" becomes base + "pic/a.jpg" with no separator added.
				if (path.startsWith("http")){
					oks.setImageUrl(path);
				}else{
					oks.setImageUrl(PropertiesUtil.getImageServerUrl() +path);
				}
			}
		}


		// One url fills the content, site and title links; an empty url sets none of them.
		if (!TextUtils.isEmpty(url)){
			oks.setUrl(url);
			oks.setSiteUrl(url);
			oks.setTitleUrl(url);
		}


		// site是分享此内容的网站名称
		oks.setSite(context.getString(R.string.app_name));
		// The callback is set only when a listener is given, as with the short overload's null.
		if (listener!=null){
			oks.setCallback(listener);
			Log.e("shareCallback", "setCallback " );
		}

		// 启动分享GUI
		oks.show(context);
	}


	public static void saveUserInfo(Activity activity, UserBo userBo){
		LogUtils.logInfo("userPhoto2",userBo.getUserPhoto());

		// The activity must be a BaseActivity, or the cast throws ClassCastException.
		BaseActivity context = (BaseActivity) activity;
		SharedPreferences settings;
		settings = context.getSharedPreferences("user", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("userName", userBo.getUserName());
		//用户导入了自己的手机号码
		if (TextUtils.isEmpty(userBo.getUserPhone())){
			// Phone, the WeChat and QQ ids and the Weibo id are stored as null when empty, so old
			// values are not kept.
			editor.putString("phone", null);
		}else {
			editor.putString("phone", userBo.getUserPhone());
		}

		//添加微信openid，支持微信登录
		if (TextUtils.isEmpty(userBo.getWxOpenid())){
			editor.putString("userWxOpenId",null);
		}else{
			editor.putString("userWxOpenId",userBo.getWxOpenid());
		}
		//添加QQ id
		if (TextUtils.isEmpty(userBo.getQqId())){
			editor.putString("userQqId",null);
		}else{
			editor.putString("userQqId",userBo.getQqId());
		}


		if (TextUtils.isEmpty(userBo.getUserPhoto())){
			// Empty photo, dialect, profession, education and region get a fixed placeholder
			// string; empty birthday and sex get "0".
			editor.putString("userPhoto", "未设置");
		}else {

			editor.putString("userPhoto", userBo.getUserPhoto());
		}
		//修改出生日期
		if (TextUtils.isEmpty(userBo.getBirthDay())){
			editor.putString("birthday", "0");
		}else {
			editor.putString("birthday", userBo.getBirthDay());
		}

		//修改方言
		if (TextUtils.isEmpty(userBo.getDialect())){
			editor.putString("dialect", "未设置");
		}else {
			editor.putString("dialect", userBo.getDialect());
		}

		//修改职业
		if (TextUtils.isEmpty(userBo.getProfession())){
			editor.putString("profession", "未设置");
		}else {
			editor.putString("profession", userBo.getProfession());
		}
		//修改学历
		if (TextUtils.isEmpty(userBo.getEducation())){
			editor.putString("education", "未设置");
		}else {
			editor.putString("education", userBo.getEducation());
		}
		//修改所在地区
		if (TextUtils.isEmpty(userBo.getRegion())){
			editor.putString("region", "未设置");
		}else {
			editor.putString("region", userBo.getRegion());
		}
		//修改性别
		if (TextUtils.isEmpty(userBo.getSex())){
			editor.putString("sex", "0");
		}else {
			editor.putString("sex", userBo.getSex());
		}


		//新浪微博
		if (TextUtils.isEmpty(userBo.getWeiboId())){
			editor.putString("weiboId", null);
		}else {
			editor.putString("weiboId", userBo.getWeiboId());
		}



		//在最后保存用户ID
		editor.putString("userId", userBo.getUserid());
		// commit writes synchronously; userId is the value insertRecord later reads from these
		// same preferences.
		editor.commit();
	}
	public static int getYear(long dateLong) {
		String date = formatDateString(dateLong);
		// Relies on the fixed "yyyy-MM-dd" layout: chars 0–4 are the year, 5–7 the month, 8–10 the
		// day, so a four-digit year is assumed.
		String yearStr = date.substring(0, 4);
		return Integer.parseInt(yearStr);
	}

	public static int getMonth(long dateLong) {
		String date = formatDateString(dateLong);
		// Leading zeros parse away, so a month field "07" gives 7.
		String monthStr = date.substring(5, 7);
		return Integer.parseInt(monthStr);
	}

	public static int getDay(long dateLong) {
		String date = formatDateString(dateLong);
		String dayStr = date.substring(8, 10);
		return Integer.parseInt(dayStr);
	}
	public static String getDateString(long dateLong) {
		return formatDateString(dateLong);
	}

	public static String formatDateString(long date) {
		Date d = new Date(date);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(d);
	}
	public static String formatFullDateTime(long datetime) {
		Date d = new Date(datetime);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(d);
	}
	//判断APP是否在后台运行
	public static boolean isAppInBackground(Context me) {
		// Returns true only when this app's process has importance exactly IMPORTANCE_BACKGROUND;
		// any other importance, or no process with the package name, gives false.
		boolean ret = false;
		ActivityManager am = (ActivityManager) me.getSystemService(Activity.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> taskList = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo info : taskList) { // finding process of this app
			if (info.processName.equals(me.getPackageName())) {
				if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) { // the process of this app became invisible
					Log.i("Background App:", info.processName);
					ret = true;
				} else {
					Log.i("Foreground App:", info.processName);
					ret = false;
				}
				// Stops at the first process whose name equals the package name.
				break;
			}
		}
		return ret;
	}

	/**
	 * Writes the bitmap as a JPEG at quality 70 into a tempPic folder, on external storage when
	 * mounted and in the cache directory otherwise.
	 */
	public static File saveBitmapToFile(Bitmap bitmap, String fileName, Context context) throws IOException{
		String pathName = null;
		if(isExternalStorageMounted()){
			pathName = Environment.getExternalStorageDirectory() + "/tempPic/";
		}else{
			pathName = context.getCacheDir() + "/tempPic/";
		}
		File imageDir = new File(pathName);
		if(!imageDir.exists()){
			// mkdir creates only the last folder; the parent must already exist.
			imageDir.mkdir();
		}
		File file = new File(pathName + fileName);

		// An existing file with the same name is overwritten; IOExceptions reach the caller.
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
		bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
		bos.flush();
		bos.close();

		return file;
	}

	/**
	 * The item is marked read and its keywords are counted before the screen opens. Keywords are
	 * split on spaces and commas, e.g. "a b,c" or "a, b, c" gives a, b, c.
	 */
	public static void openNewsContent(Context context, NewsBo newsBo){
		Bundle bundle = new Bundle();
		UseUtil.markNewsRead(newsBo, context);
		if(!TextUtils.isEmpty(newsBo.getKeyword())){
			String[] keywordArra =newsBo.getKeyword().replace(" ", ",").split(",");
			for(int i=0;i<keywordArra.length;i++){
				if(!TextUtils.isEmpty(keywordArra[i]))
					UseUtil.saveKeyword(context, keywordArra[i]);
			}
		}
		// Type 0 opens the article screen, 1 the picture screen, 2 the special screen and 3 a web
		// view; any other type opens nothing, though the read mark and keyword counts are already
		// saved. Each screen gets the item under "news" inside the "bundle" extra.
		switch (newsBo.getType()) {
			case 0 :
				Intent detail = new Intent(context, NewsContentActivity.class);
				bundle.putSerializable("news", newsBo);
				detail.putExtra("bundle", bundle);
				context.startActivity(detail);
				break;
			case 1 :
				Intent detailIntent = new Intent(context, PicsContentActivity.class);
				bundle.putSerializable("news", newsBo);
				detailIntent.putExtra("bundle", bundle);
				context.startActivity(detailIntent);
				break;
			case 2 :

				Intent specialIntent = new Intent(context, SpecialContentActivity.class);
				specialIntent.putExtra("title", context.getResources().getString(com.gznsnews.privinia.R.string.text_zhuanti));
				specialIntent.putExtra("url", newsBo.getUrl());
				bundle.putSerializable("news", newsBo);
				specialIntent.putExtra("bundle", bundle);
				context.startActivity(specialIntent);
				break;
			case 3 :
				// A type 3 item with an empty url opens no screen.
				if(!TextUtils.isEmpty(newsBo.getUrl())){
					Intent i = new Intent(context, SZBWebViewActivity.class);
					i.putExtra("title", context.getResources().getString(com.gznsnews.privinia.R.string.text_ad));
					i.putExtra("url", newsBo.getUrl());
					bundle.putSerializable("news", newsBo);
					i.putExtra("bundle", bundle);
					context.startActivity(i);
				}
				break;
		}
	}
}
