/*
 * Shows the user center: a name and avatar read from the "user" preferences, a fixed set of entry
 * rows, and extra rows built from JSON stored under "appExtra". The click handler sends each row
 * to another activity. Rows that need a stored userId open LoginActivity with request code 1
 * instead while none is stored. The activity reports back to its caller with result codes:
 * RESULT_OK after a successful login or on back while logged in, 99 when a returned activity
 * leaves no userId, and 98 from the shop row. onActivityResult re-reads the user info after any
 * launched activity returns.
 */
package com.privinia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privinia.utils.LogUtils;
import com.privinia.utils.PropertiesUtil;
import com.privinia.utils.UseUtil;
import com.google.gson.Gson;
import com.gznsnews.privinia.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import model.VersionInfoBo;

/**
 * 个人中心页面Activity
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener{
    ImageButton backImg;
    ImageButton qrcodeImg;
    ImageView headImg;
    TextView nameText;
    LinearLayout readrecordLayout;
    LinearLayout favoritesLayout;
    LinearLayout bbsLayout;
    LinearLayout scoreLayout;
    RelativeLayout shopLayout;
    RelativeLayout myCommentLayout;
    RelativeLayout downloadLayout;
    RelativeLayout rssLayout;
    RelativeLayout settingLayout;
    LinearLayout foodLayout;
    LinearLayout movieLayout;
    LinearLayout carLayout;
    LinearLayout phoneBillLayout;
    LinearLayout itemList;
    /**
     * Assigned in refreshUserInfo, which onCreate reaches through initData before any click
     * listener is bound, so onClick can read it.
     */
    private SharedPreferences userPrefs;
    private SharedPreferences.Editor userPrefsEditor;

    /**
     * Replaced by the parsed config list, which can be null if the JSON has no such field. The
     * check in initData guards against that.
     */
    private List<Map<String, String>> extraItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter);
        initData();
        bindClickListeners();
    }

    private void bindClickListeners() {
        backImg.setOnClickListener(this);
        qrcodeImg.setOnClickListener(this);
        headImg.setOnClickListener(this);
        nameText.setOnClickListener(this);
        readrecordLayout.setOnClickListener(this);
        favoritesLayout.setOnClickListener(this);
        bbsLayout.setOnClickListener(this);
        scoreLayout.setOnClickListener(this);
        shopLayout.setOnClickListener(this);
        myCommentLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        rssLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        foodLayout.setOnClickListener(this);
        movieLayout.setOnClickListener(this);
        carLayout.setOnClickListener(this);
        phoneBillLayout.setOnClickListener(this);



    }

    private void initData() {
        // Runs first so userPrefs is assigned before the click handlers use it.
        refreshUserInfo();
        // When nothing is stored, the empty default skips parsing and extraItems stays an empty
        // list.
        String extraJson = getSharedPreferences("appExtra", Context.MODE_PRIVATE).getString("appExtra", "");
        if (!TextUtils.isEmpty(extraJson)){
            VersionInfoBo appExtraObj = new Gson().fromJson(extraJson, VersionInfoBo.class);
            // The parsed list replaces the empty default, so extraItems can become null here.
            extraItems = appExtraObj.app_usercenter_extra;
        }
        if (extraItems != null && extraItems.size() > 0){
            addExtraItems();
        }
        // The download row is always hidden, whatever the config holds.
        downloadLayout.setVisibility(View.GONE);
    }

    private void addExtraItems() {
        for (Map<String, String> item : extraItems) {
            // A row is added only when its "open" value is exactly "1". A missing key yields null,
            // which does not equal "1", so that item is skipped.
            if ("1".equals(item.get("open"))) {
                addExtraItem(item);
            }
        }
    }

    /**
     * 添加一条动态内容
     */
    private void addExtraItem(Map<String, String> itemAttr) {
        String imageUrl = itemAttr.get("imageurl");
        String nameStr = itemAttr.get("name");
        final String url = itemAttr.get("url");
        // Defaults to "0" when the key is missing or empty, so the web page always receives a
        // canShare value.
        final String canShare = !TextUtils.isEmpty(itemAttr.get("canShare")) ? itemAttr.get("canShare") : "0";
        View view = View.inflate(this, R.layout.view_usercentenerextra_item, null);
        ImageView iconImg = (ImageView) view.findViewById(R.id.ic_icon);
        TextView nameTxt = (TextView) view.findViewById(R.id.tv_text);
        if (!TextUtils.isEmpty(imageUrl)) {
            imageLoader.displayImage(imageUrl, iconImg);
        }
        if (!TextUtils.isEmpty(nameStr)) {
            nameTxt.setText(nameStr);
        }
        // Each extra row is added at full width and 50dp tall, converted to pixels, in the order
        // the config lists them.
        itemList.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, UseUtil.dpToPx(this, 50.0F));
        // A row without a url shows its icon and name but does nothing when tapped.
        if (!TextUtils.isEmpty(url)) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), SZBWebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("canShare", canShare);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * The name falls back in order: userName, then phone, then the not-logged-in text. The avatar
     * uses the default image when the stored photo is empty or is the literal "未设置".
     */
    private void refreshUserInfo() {
        userPrefs = getSharedPreferences("user", Context.MODE_PRIVATE);
        userPrefsEditor = userPrefs.edit();
        String userName = userPrefs.getString("userName", null);
        String phoneNum = userPrefs.getString("phone", null);
        String userPhoto = userPrefs.getString("userPhoto", null);
        if (!TextUtils.isEmpty(userName)) {
            nameText.setText(userName);
        } else if (!TextUtils.isEmpty(phoneNum)) {
            nameText.setText(phoneNum);
        } else {
            nameText.setText(R.string.text_main_nologin);
        }
        if (!TextUtils.isEmpty(userPhoto) && ! userPhoto.equals("未设置")) {
            LogUtils.logInfo("userPhoto3",userPhoto);
            imageLoader.displayImage(userPhoto, headImg);
        } else {
            headImg.setImageResource(R.mipmap.ic_default_header_pic);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                // RESULT_OK is sent only while a userId is stored. Otherwise any result set
                // earlier, such as 99, is kept.
                if (!TextUtils.isEmpty(userPrefs.getString("userId", null))) setResult(RESULT_OK);
                finish();
                break;
            case R.id.layout_shop:
                // The shop row closes the page with result code 98 instead of opening a screen of
                // its own.
                setResult(98);
                finish();
                break;
            // Both branches use request code 1, so onActivityResult treats a return from either
            // login or profile editing the same way.
            case R.id.img_head:
                //登录
                String userId= userPrefs.getString("userId",null);
                if (TextUtils.isEmpty(userId)){
                    Intent intent = new Intent(UserCenterActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 1);
                }else {
                    Intent intent = new Intent(UserCenterActivity.this, UserInfoActivity.class);
                    startActivityForResult(intent, 1);
                }
                break;
            // Scanning needs a stored userId. Without one the user is sent to login, and the
            // scanner is started without waiting for a result.
            case R.id.ibtn_qrcode:

                String scanUserId= userPrefs.getString("userId",null);
                if (TextUtils.isEmpty(scanUserId)){
                    Intent intent = new Intent(UserCenterActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 1);
                }else {
                    Intent intent = new Intent(UserCenterActivity.this, QRCodeScanActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.layout_readrecord:
            	 // This intent variable is declared in this case and reused by the later cases,
            	 // because all cases share one switch scope.
            	 Intent intent = new Intent(UserCenterActivity.this, ReadRecordActivity.class);
                 startActivity(intent);
                break;
            case R.id.layout_favorites:
            	 intent = new Intent(UserCenterActivity.this, FavoritesActivity.class);
                 startActivity(intent);
                break;
            case R.id.layout_bbs:
            	 // The login intent is prepared first and replaced only when a userId is stored.
            	 // Once logged in, this row opens the same MyCommentActivity as the comment row.
            	 intent = new Intent(UserCenterActivity.this, LoginActivity.class);
            	 String bbsUserId = userPrefs.getString("userId", null);
                 if(TextUtils.isEmpty(bbsUserId)){
                	 startActivityForResult(intent, 1);
                 }else{
	                  intent = new Intent(UserCenterActivity.this, MyCommentActivity.class);
	                  startActivity(intent);
                 }
                break;
            case R.id.layout_score:
                String scoreUserId = userPrefs.getString("userId", null);
                // The title is always "敬请期待". When logged in, the userId is appended as a query
                // parameter, so userId 42 gives the API server URL followed by
                // "/style/qidai.html?userId=42".
                Intent scoreIntent = new Intent(UserCenterActivity.this, IntegralActivity.class);
                scoreIntent.putExtra("title", "敬请期待");
                if ( TextUtils.isEmpty(scoreUserId)){
                    scoreIntent.putExtra("url", PropertiesUtil.getApiServerUrl()+"/style/qidai.html");
                }else {

                    scoreIntent.putExtra("url", PropertiesUtil.getApiServerUrl() + "/style/qidai.html?userId=" + scoreUserId);
                }
                startActivity(scoreIntent);
                break;
            case R.id.layout_mycomment:
                String commentUserId = userPrefs.getString("userId", null);
                if(TextUtils.isEmpty(commentUserId)){
                    intent = new Intent(UserCenterActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 1);
                }else{
                    intent = new Intent(UserCenterActivity.this, MyCommentActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.layout_rss:
                Intent rssIntent = new Intent(UserCenterActivity.this,ChannelActivity.class);
                startActivity(rssIntent);
                break;
            case R.id.layout_setting:
                intent = new Intent(UserCenterActivity.this,SettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Re-reads the name and avatar after any launched activity returns, whatever its request
        // or result code.
        refreshUserInfo();
        SharedPreferences pref = getSharedPreferences("user", Context.MODE_PRIVATE);
        String userId = pref.getString("userId", null);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
        // This check runs after the RESULT_OK check, so when no userId is stored, 99 overrides an
        // earlier RESULT_OK.
        if (TextUtils.isEmpty(userId)){
            setResult(99);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The back button's click handler sets RESULT_OK (while a user is stored) and finishes
        // before super runs, so a 99 set in onActivityResult after a logout is kept.
        backImg.performClick();
        super.onBackPressed();
    }
}
