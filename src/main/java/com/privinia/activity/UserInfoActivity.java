/*
 * Shows the user profile stored in the "user" shared preferences, lets the user edit it, and links
 * QQ or WeChat accounts. onCreate opens the preferences and initialises ShareSDK. initViews then
 * fills the screen through loadUserInfo, builds four popups and starts loading the option lists,
 * and bindListeners routes every click to onClick. Each edit is committed to the preferences at
 * once, either in onClick or, for pickers, cropping and list choices, in onActivityResult.
 * saveUserInfo later rebuilds the whole profile from the preferences and posts it through
 * appAction on back and on destroy; all network work reports back through CallbackListener
 * callbacks.
 */
package com.privinia.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import action.CallbackListener;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.privinia.utils.PicUtil;
import com.privinia.utils.ToastUtil;
import com.privinia.utils.UseUtil;
import com.privinia.utils.LogUtils;
import com.privinia.view.MyDatePickerDialog;
import com.gznsnews.privinia.R;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import model.ConstantMapBo;
import model.UserBo;

/**
 * Handles every click itself. Fields without private are assigned from outside by
 * UserInfoActivity$$ViewInjector.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener{

    ImageButton backButton;
    ImageButton qrcodeButton;

    RelativeLayout headLayout;
    ImageView headImage;
    RelativeLayout nameLayout;
    TextView nameText;
    RelativeLayout sexLayout;
    TextView sexText;

    RelativeLayout birthdayLayout;
    TextView birthdayText;

    RelativeLayout regionLayout;
    TextView regionText;
    RelativeLayout eduLayout;
    TextView eduTextView;

    RelativeLayout vocationLayout;
    TextView professionText;

    RelativeLayout dialectLayout;
    TextView dialectTextView;

    RelativeLayout bindDayooLayout;
    RelativeLayout bindPhoneLayout;
    RelativeLayout bindOtherLayout;
    TextView phoneText;
    ImageView qqIcon;
    ImageView weixinIcon;
    ImageView weiboIcon;

    Button exitButton;

    /**
     * The four popups are head photo source, nickname, sex and third-party binding. They share one
     * setup in setupPopup and one dimming pattern in onClick.
     */
    private PopupWindow headPopup;
    private PopupWindow namePopup;
    private PopupWindow sexPopup;
    PopupWindow bindPopup;
    private TextView cameraText;
    private TextView photoText;
    private TextView manText;
    private TextView womanText;
    private TextView sureText;
    private EditText nameEdit;
    /**
     * Opened once in onCreate; every profile value is read from and written to this file.
     */
    private SharedPreferences sharedPreferences;
    DatePickerDialog birthdayDialog;
    SharedPreferences.Editor prefsEditor;
    /**
     * Holds the last cropped image, received as request 3.
     */
    private Bitmap headBitmap;
    /**
     * Points at temp_photo.jpg in the external storage root, the same name passed to the camera
     * intent.
     */
    private File tempPhotoFile;

    /**
     * Option lists for the four list pickers. Each stays null until its loadConstantLists request
     * succeeds.
     */
    List<ConstantMapBo> regionList;
    List<ConstantMapBo> dialectList;
    List<ConstantMapBo> eduList;
    List<ConstantMapBo> professionList;
    ImageView bindQqImage;
    ImageView bindWechatImage;

    /**
     * Snapshot of the preferences built by loadUserInfo. The bind checks in onClick and
     * updateBindIcons read it, so it only reflects new preference values after loadUserInfo runs
     * again.
     */
    private UserBo user;
    /**
     * Reused for each of the four ConstantListActivity launches.
     */
    private Intent intent;
    private LinearLayout bindQqLayout;
    private LinearLayout bindWechatLayout;
    private LinearLayout bindWeiboLayout;
    private ImageView bindWeiboImage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        // Must run before initViews, whose loadUserInfo reads these preferences.
        sharedPreferences=getSharedPreferences("user", MODE_PRIVATE);
        prefsEditor=sharedPreferences.edit();
        // Runs before any binding click can reach ShareSDK.getPlatform.
        ShareSDK.initSDK(this);
        // initViews creates the popup views that bindListeners attaches to, so these two calls
        // cannot be swapped.
        initViews();
        bindListeners();
    }

    private void initViews(){
        // Runs first for two reasons: nameText must be filled before its text is copied into
        // nameEdit below, and user must exist for updateBindIcons.
        loadUserInfo();

        View headView=View.inflate(this, R.layout.ppw_head_photo,null);
        View sexView=View.inflate(this, R.layout.ppw_sex_changed,null);
        View nameView=View.inflate(this, R.layout.ppw_name_changed,null);
        View bindView=View.inflate(this, R.layout.ppw_bindohter,null);
        cameraText=(TextView) headView.findViewById(R.id.tv_fromcamera);
        photoText=(TextView) headView.findViewById(R.id.tv_fromphoto);
        manText=(TextView) sexView.findViewById(R.id.tv_man);
        womanText=(TextView) sexView.findViewById(R.id.tv_woman);
        sureText=(TextView) nameView.findViewById(R.id.text_sure);
        nameEdit=(EditText) nameView.findViewById(R.id.edit_name);
        nameEdit.setText(nameText.getText().toString());
        bindQqLayout=(LinearLayout) bindView.findViewById(R.id.layout_bindqq);
        bindWechatLayout=(LinearLayout) bindView.findViewById(R.id.layout_bindwechat);
        bindWeiboLayout=(LinearLayout) bindView.findViewById(R.id.layout_bindweibo);

        // Each platform has two icons, one on the screen and one in the bind popup.
        // updateBindIcons and bindAccount change both together.
        bindQqImage=(ImageView) bindView.findViewById(R.id.img_bind_qq);
        bindWechatImage=(ImageView) bindView.findViewById(R.id.img_bind_wechat);
        bindWeiboImage=(ImageView) bindView.findViewById(R.id.img_bind_weibo);

        TextView titleText=(TextView) nameView.findViewById(R.id.text_title);
        titleText.setText("修改昵称");
        nameEdit.setHint("请输入新的昵称");

        headPopup=new PopupWindow(this);
        sexPopup=new PopupWindow(this);
        namePopup=new PopupWindow(this);
        bindPopup=new PopupWindow(this);

        setupPopup(headPopup, headView);
        setupPopup(sexPopup, sexView);
        setupPopup(namePopup, nameView);
        setupPopup(bindPopup, bindView);
        // Lets the window resize for the keyboard while the nickname popup is shown.
        namePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The requests are asynchronous, so the lists are still null when this returns.
        loadConstantLists();
        updateBindIcons();

    }

    private void bindListeners(){
        backButton.setOnClickListener(this);
        qrcodeButton.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        regionLayout.setOnClickListener(this);
        eduLayout.setOnClickListener(this);
        vocationLayout.setOnClickListener(this);
        dialectLayout.setOnClickListener(this);
        bindDayooLayout.setOnClickListener(this);
        bindPhoneLayout.setOnClickListener(this);
        bindOtherLayout.setOnClickListener(this);
        exitButton.setOnClickListener(this);

        cameraText.setOnClickListener(this);
        photoText.setOnClickListener(this);
        manText.setOnClickListener(this);
        womanText.setOnClickListener(this);
        sureText.setOnClickListener(this);
        bindQqLayout.setOnClickListener(this);
        bindWechatLayout.setOnClickListener(this);
        bindWeiboLayout.setOnClickListener(this);
    }

    private void setupPopup(final PopupWindow window, View contentView){
        // A touch that reaches the content view itself dismisses the popup. Returning false leaves
        // the event unconsumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                window.dismiss();
                return false;
            }
        });
        window.setContentView(contentView);
        window.setWidth(LayoutParams.MATCH_PARENT);
        window.setHeight(LayoutParams.WRAP_CONTENT);
        // A transparent background, together with outside-touchable, lets a tap outside the popup
        // dismiss it.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        window.update();
        // Undoes the dimming that onClick applies before each showAtLocation, however the popup
        // closes.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                final WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            }
        });
    }

    /**
     * Rebuilds user from the preferences and copies it into the screen fields. "未设置" marks an
     * unset text value and "0" an unset birthday; in both cases the field keeps its current text.
     */
    final void loadUserInfo(){
        user=new UserBo();
        user.setBirthDay(sharedPreferences.getString("birthday", "0"));
        user.setDialect(sharedPreferences.getString("dialect", "未设置"));
        user.setEducation(sharedPreferences.getString("education", "未设置"));
        user.setProfession(sharedPreferences.getString("profession", "未设置"));
        user.setQqId(sharedPreferences.getString("userQqId",null));
        user.setWxOpenid(sharedPreferences.getString("userWxOpenId", null));
        user.setRegion(sharedPreferences.getString("region", "未设置"));
        user.setUserid(sharedPreferences.getString("userId", null));
        user.setUserName(sharedPreferences.getString("userName", null));
        user.setUserPhone(sharedPreferences.getString("phone", null));
        user.setUserPhoto(sharedPreferences.getString("userPhoto", "未设置"));
        // A missing sex defaults to "0", which is shown as 男 below.
        user.setSex(sharedPreferences.getString("sex", String.valueOf(0)));
        user.setWeiboId(sharedPreferences.getString("weiboId", null));
        if(!TextUtils.isEmpty(user.getUserPhoto()) && !user.getUserPhoto().equals("未设置")){
            imageLoader.displayImage(user.getUserPhoto(), headImage);
        }
        // Falls back to the phone number when no name is stored. With neither stored, nameText
        // keeps its current text.
        if(!TextUtils.isEmpty(user.getUserName())){
            nameText.setText(user.getUserName());
        }
        else if(TextUtils.isEmpty(user.getUserName()) && !TextUtils.isEmpty(user.getUserPhone())){
            nameText.setText(user.getUserPhone());
        }
        if(!TextUtils.isEmpty(user.getSex())){
            if(user.getSex().equals("0")){
                sexText.setText("男");
            }
            else{
                sexText.setText("女");
            }
        }
        // The birthday is kept as epoch milliseconds in a string, in the form showBirthdayPicker
        // writes.
        if(!TextUtils.isEmpty(user.getBirthDay()) && !user.getBirthDay().equals("0")){
            String birthdayDate= UseUtil.getDateString(Long.parseLong(user.getBirthDay()));
            birthdayText.setText(birthdayDate);
        }

        if(!TextUtils.isEmpty(user.getDialect()) && !user.getDialect().equals("未设置")){
            dialectTextView.setText(user.getDialect());
        }
        if(!TextUtils.isEmpty(user.getRegion()) && !user.getRegion().equals("未设置")){
            regionText.setText(user.getRegion());
        }
        if(!TextUtils.isEmpty(user.getProfession()) && !user.getProfession().equals("未设置")){
            professionText.setText(user.getProfession());
        }
        if(!TextUtils.isEmpty(user.getEducation()) && !user.getEducation().equals("未设置")){
            eduTextView.setText(user.getEducation());
        }
        // With no phone stored, the row shows a notice in a different colour instead of a number.
        if(!TextUtils.isEmpty(user.getUserPhone())){
            phoneText.setText(user.getUserPhone());
            phoneText.setTextColor(getResources().getColor(R.color.userinfo_text_color));
        }
        else{
            phoneText.setText("暂时不能绑定手机号哦!");
            phoneText.setTextColor(getResources().getColor(R.color.calendar_date_bg));
        }
    }

    /**
     * Picks the bound or unbound icon for each platform from the id stored on user. An empty or
     * null id counts as unbound.
     */
    private void updateBindIcons(){
        if(!TextUtils.isEmpty(user.getQqId())){
            qqIcon.setImageResource(R.mipmap.ic_setting_qq);
            bindQqImage.setImageResource(R.mipmap.ic_setting_qq);
        }
        else{
            qqIcon.setImageResource(R.mipmap.ic_setting_qq_unbind);
            bindQqImage.setImageResource(R.mipmap.ic_setting_qq_unbind);
        }
        if(!TextUtils.isEmpty(user.getWxOpenid())){
            weixinIcon.setImageResource(R.mipmap.ic_setting_wechat);
            bindWechatImage.setImageResource(R.mipmap.ic_setting_wechat);
        }
        else{
            weixinIcon.setImageResource(R.mipmap.ic_setting_wechat_unbind);
            bindWechatImage.setImageResource(R.mipmap.ic_setting_wechat_unbind);
        }
        if(!TextUtils.isEmpty(user.getWeiboId())){
            weiboIcon.setImageResource(R.mipmap.ic_setting_weibo);
            bindWeiboImage.setImageResource(R.mipmap.ic_setting_weibo);
        }else{
            weiboIcon.setImageResource(R.mipmap.ic_setting_weibo_unbind);
            bindWeiboImage.setImageResource(R.mipmap.ic_setting_weibo_unbind);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // finish() only schedules teardown, so saveUserInfo below still runs. onDestroy posts
            // the profile again if a userId is stored.
            case R.id.ib_back:
                setResult(RESULT_OK);
                this.finish();
                saveUserInfo();
                break;
            case R.id.layout_head:
                if(!headPopup.isShowing()){
                    // Dims the activity window behind the popup; setupPopup's dismiss listener
                    // restores alpha 1 and clears the flag. The isShowing check stops a second tap
                    // from showing the popup again.
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    WindowManager.LayoutParams layoutParams=getWindow().getAttributes();
                    layoutParams.alpha = 0.4f;
                    getWindow().setAttributes(layoutParams);
                    headPopup.showAtLocation((View) this.findViewById(R.id.layout_root), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.ibtn_qrcode:
                // A stored userId is the only login test used here.
                if(!TextUtils.isEmpty(sharedPreferences.getString("userId", null))){
                    startActivity(new Intent(UserInfoActivity.this, QRCodeScanActivity.class));
                }
                else{
                    startActivity(new Intent(UserInfoActivity.this, LoginActivity.class));
                }
                break;
            case R.id.layout_name:
                if(!namePopup.isShowing()){
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    WindowManager.LayoutParams layoutParams=getWindow().getAttributes();
                    layoutParams.alpha = 0.4f;
                    getWindow().setAttributes(layoutParams);
                    namePopup.showAtLocation((View) this.findViewById(R.id.layout_root), Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.layout_sex:
                if(!sexPopup.isShowing()){
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    WindowManager.LayoutParams layoutParams=getWindow().getAttributes();
                    layoutParams.alpha = 0.4f;
                    getWindow().setAttributes(layoutParams);
                    sexPopup.showAtLocation((View) this.findViewById(R.id.layout_root), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.layout_birthday:
                showBirthdayPicker();
                break;
            case R.id.layout_region:
                // Request codes 4 to 7 tell onActivityResult which field and preference key the
                // chosen item belongs to. The list passed is whatever loadConstantLists has stored
                // so far, and it is null until that request succeeds.
                intent = new Intent(this ,ConstantListActivity.class);
                intent.putExtra("constantlist", (Serializable)regionList);
                startActivityForResult(intent, 4);
                break;
            case R.id.layout_edu:
                intent = new Intent(this ,ConstantListActivity.class);
                intent.putExtra("constantlist", (Serializable)eduList);
                startActivityForResult(intent, 5);
                break;
            case R.id.layout_vocation:
                intent = new Intent(this ,ConstantListActivity.class);
                intent.putExtra("constantlist", (Serializable)professionList);
                startActivityForResult(intent, 6);
                break;
            case R.id.layout_dialect:
                intent = new Intent(this ,ConstantListActivity.class);
                intent.putExtra("constantlist", (Serializable)dialectList);
                startActivityForResult(intent, 7);
                break;
            case R.id.layout_binddayoo:
                ToastUtil.showToast(UserInfoActivity.this, "大洋网通行证暂未开通,敬请期待!");
                break;
            case R.id.layout_bindother:
                if(!bindPopup.isShowing()){
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    WindowManager.LayoutParams layoutParams=getWindow().getAttributes();
                    layoutParams.alpha = 0.4f;
                    getWindow().setAttributes(layoutParams);
                    bindPopup.showAtLocation((View) this.findViewById(R.id.layout_root), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.btn_exit:
                // Clears every preference, not only the profile keys. With userId gone, onDestroy
                // then skips saveUserInfo. Result code 99 sets this apart from the back button's
                // RESULT_OK.
                sharedPreferences.edit().clear().commit();
                setResult(99);
                this.finish();
                break;
            case R.id.layout_bindqq:
                // Starts authorisation only while no QQ id is stored on user. On success, control
                // continues in myPlatformActionListener.onComplete and then bindAccount.
                if(TextUtils.isEmpty(user.getQqId())){
                    Platform qq = ShareSDK.getPlatform(QQ.NAME);
                    qq.setPlatformActionListener(new myPlatformActionListener());
                    qq.authorize();
                }
                else
                    ToastUtil.showToast(UserInfoActivity.this, "此账号已经绑定QQ");
                break;
            case R.id.layout_bindwechat:
                if(TextUtils.isEmpty(user.getWxOpenid())){
                    Platform weixin=ShareSDK.getPlatform(Wechat.NAME);
                    weixin.setPlatformActionListener(new myPlatformActionListener());
                    weixin.authorize();
                }
                else ToastUtil.showToast(UserInfoActivity.this, "此账号已经绑定微信");
                break;
            case R.id.layout_bindweibo:
                ToastUtil.showToast(UserInfoActivity.this, "绑定微博暂未开通,敬请期待!");
                break;
            case R.id.tv_fromcamera:
                takePhotoFromCamera();
                break;
            case R.id.tv_fromphoto:
                pickPhotoFromGallery();
                break;
            case R.id.text_sure:
                // An empty nickname is rejected and the popup stays open.
                if(!TextUtils.isEmpty(nameEdit.getText().toString())){
                    nameText.setText(nameEdit.getText().toString());
                    prefsEditor.putString("userName", nameEdit.getText().toString()).commit();
                    namePopup.dismiss();

                }else{
                    ToastUtil.showToast(this, "请输入新昵称");
                }
                break;
            case R.id.tv_man:
                sexPopup.dismiss();
                sexText.setText("男");
                // Sex is stored as "0" for 男 and "1" for 女, the codes loadUserInfo decodes.
                prefsEditor.putString("sex", "0").commit();
                break;
            case R.id.tv_woman:
                sexPopup.dismiss();
                sexText.setText("女");
                prefsEditor.putString("sex", "1").commit();
                break;
        }
    }

    /**
     * Opens a date dialog set to the stored birthday, or to today when none is stored. The chosen
     * date is committed as midnight epoch milliseconds in the default time zone.
     */
    private void showBirthdayPicker(){
        Calendar calendar = Calendar.getInstance();
        int year;
        int month;
        int dayOfmonth;
        String birthday=sharedPreferences.getString("birthday", null);
        if(!TextUtils.isEmpty(birthday) && !birthday.equals("0")){
            year = UseUtil.getYear(Long.parseLong(birthday));
            // DatePickerDialog takes months 0 to 11, so UseUtil.getMonth's value is lowered by one
            // here. The picker's month is raised by one when it is read back.
            month =  UseUtil.getMonth(Long.parseLong(birthday))-1;
            dayOfmonth =  UseUtil.getDay(Long.parseLong(birthday));
        }else{
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            dayOfmonth = calendar.get(Calendar.DAY_OF_MONTH);
        }
        // No date-set listener is passed; the positive button set below does the saving.
        birthdayDialog=new MyDatePickerDialog(this, null,year, month, dayOfmonth);
        birthdayDialog.setTitle("选择生日");
        DatePicker picker = birthdayDialog.getDatePicker();
        // Future dates cannot be picked.
        picker.setMaxDate(System.currentTimeMillis());
        birthdayDialog.setButton(DialogInterface.BUTTON_POSITIVE,"完成",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DatePicker datePicker = birthdayDialog.getDatePicker();
                // Example: 5 March 1990 gives getMonth() 2 and the text "1990-3-5". yyyy-MM-dd
                // still parses the single digits because dashes separate the fields.
                String date = datePicker.getYear() + "-"
                        + (datePicker.getMonth() + 1) + "-"
                        + datePicker.getDayOfMonth();
                birthdayText.setText(date);
                SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date birthdayDate = simple.parse(date);
                    long birthdayMillis = birthdayDate.getTime();
                    // Stored in the same string-of-millis form that loadUserInfo and
                    // showBirthdayPicker parse.
                    prefsEditor.putString("birthday", "" + birthdayMillis).commit();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        });
        birthdayDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        birthdayDialog.show();

    }

    /**
     * partner is the ShareSDK platform name. platformUserId is that platform's own user id, while
     * the app's user id is read from preferences below.
     */
    private void bindAccount(final String partner,  String platformUserId){
        // Only QQ and WeChat map to an account type.
        final String accountType;
        if(partner.equals(QQ.NAME)){
            accountType="qq";
        }
        else if(partner.equals(Wechat.NAME)){
            accountType="wx";
        }
        else{
            accountType=null;
        }
        String userId=sharedPreferences.getString("userId",null);
        // Sends the app user id, the account type and the platform's own user id. The icons change
        // only when the server reports success.
        appAction.bindUserPlatform(userId,accountType,platformUserId, new CallbackListener<Boolean>() {
            @Override
            public void onSuccess(Boolean obj) {
                if(accountType.equals("qq")){
                    qqIcon.setImageResource(R.mipmap.ic_setting_qq);
                    bindQqImage.setImageResource(R.mipmap.ic_setting_qq);
                }
                if(accountType.equals("wx")){
                    weixinIcon.setImageResource(R.mipmap.ic_setting_wechat);
                    bindWechatImage.setImageResource(R.mipmap.ic_setting_wechat);
                }
                ToastUtil.showToast(UserInfoActivity.this, "绑定成功");
                // fetchUserInfo writes fresh data to the preferences only when its own callback
                // runs, while loadUserInfo below re-reads them at once.
                fetchUserInfo();
                bindPopup.dismiss();
                loadUserInfo();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                ToastUtil.showToast(UserInfoActivity.this, "绑定失败");

            }
        });
    }

    /**
     * Asks the server for the stored user's profile and copies it into the preferences through
     * UseUtil.saveUserInfo. Failures are ignored, and nothing on screen is refreshed here.
     */
    final void fetchUserInfo(){
        String userId = sharedPreferences.getString("userId",null);
        appAction.getUserInfo(userId, new CallbackListener<UserBo>() {
            @Override
            public void onSuccess(UserBo obj) {
                UseUtil.saveUserInfo(UserInfoActivity.this,obj);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests 1 to 3 ignore resultCode. Requests 1 and 2 both forward the image to a crop
        // activity as request 3, and request 3 receives the cropped bitmap.
        if (requestCode == 2) {// 如果是直接从相册获取
            if (data != null) {
                startActivityForResult(PicUtil.getCropIntent(data.getData()), 3);
            }
        } else if (requestCode == 1) {// 如果是调用相机拍照时
            if (UseUtil.isExternalStorageMounted()) {
                // Uses the same file name that takePhotoFromCamera passes to
                // UseUtil.createCameraIntent. If the file does not exist, nothing happens.
                tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
                if (tempPhotoFile.exists()) {
                    startActivityForResult(PicUtil.getCropIntent(Uri.fromFile(tempPhotoFile)), 3);
                }

            } else {
                Toast.makeText(UserInfoActivity.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 3) {// 取得裁剪后的照片
            // When cropping is cancelled, data can be null. The resulting exception is caught and
            // printed, and the old head image stays.
            try {
                headBitmap = (Bitmap) data.getParcelableExtra("data");
                // The upload starts before the bitmap is shown. The new photo address reaches the
                // preferences only when uploadHeadPhoto's callback succeeds.
                uploadHeadPhoto(headBitmap);
                headImage.setImageBitmap(headBitmap);
                headPopup.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else if(requestCode == 4 && resultCode == RESULT_OK){
            // The picker returns its choice under "item". It is shown and committed under the
            // matching key, in the same "user" file that sharedPreferences reads.
            String item = data.getExtras().getString("item");
            regionText.setText(item);
            UserInfoActivity.this.getSharedPreferences("user", MODE_PRIVATE).edit().putString("region", item).commit();
        }
        else if(requestCode == 5 && resultCode == RESULT_OK){
            String item = data.getExtras().getString("item");
            eduTextView.setText(item);
            UserInfoActivity.this.getSharedPreferences("user", MODE_PRIVATE).edit().putString("education", item).commit();

        }
        else if(requestCode == 6 && resultCode == RESULT_OK){
            String item = data.getExtras().getString("item");
            professionText.setText(item);
            UserInfoActivity.this.getSharedPreferences("user", MODE_PRIVATE).edit().putString("profession", item).commit();

        }
        else if(requestCode == 7 && resultCode == RESULT_OK){
            String item = data.getExtras().getString("item");
            dialectTextView.setText(item);
            UserInfoActivity.this.getSharedPreferences("user", MODE_PRIVATE).edit().putString("dialect", item).commit();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    /**
     * Writes the bitmap to a file named from the current time and the user id, then uploads it. On
     * a non-empty reply, the reply is committed as userPhoto, which saveUserInfo later sends.
     */
    private void uploadHeadPhoto(Bitmap bmp) {
        File f = null;
        try {
            f = UseUtil.saveBitmapToFile(bmp, "ensUserHeader" + System.currentTimeMillis() + user.getUserid() + ".jpg",this);
        } catch (IOException e) {
            e.printStackTrace();
        }

        appAction.uploadFile(f, new CallbackListener<String>() {
            @Override
            public void onSuccess(String obj) {
                if (!TextUtils.isEmpty(obj)) {
                    LogUtils.logInfo("uploadmsg", obj);

                    prefsEditor.putString("userPhoto", obj).commit();

                } else {
                    ToastUtil.showToast(UserInfoActivity.this, "头像上传失败,请稍后再试");

                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                LogUtils.logInfo("uploadmsg",errorMessage);
                ToastUtil.showToast(UserInfoActivity.this, "头像上传失败,请检查网络连接");

            }

        });
    }

    /**
     * The result arrives as request 2, with the picked image's Uri in data.
     */
    private void pickPhotoFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 2);
    }

    /**
     * The result arrives as request 1. The photo is read back from temp_photo.jpg, not from the
     * result Intent.
     */
    private void takePhotoFromCamera() {
        Intent intent = UseUtil.createCameraIntent("temp_photo.jpg");
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onDestroy() {
        // Skipped when no userId is stored, for example after the exit button has cleared the
        // preferences.
        if(!TextUtils.isEmpty(sharedPreferences.getString("userId", null))){
            saveUserInfo();
        }
        super.onDestroy();
    }

    /**
     * Builds the profile only from committed preferences, not from the screen, so every edit must
     * be committed before this runs. QQ, WeChat and phone values are read but not passed to
     * postUserInfo, and the outcome is only logged.
     */
    private void saveUserInfo(){

        UserBo saveUser=new UserBo();

        saveUser.setBirthDay(sharedPreferences.getString("birthday", "0"));
        saveUser.setDialect(sharedPreferences.getString("dialect", "未设置"));
        saveUser.setEducation(sharedPreferences.getString("education", "未设置"));
        saveUser.setProfession(sharedPreferences.getString("profession", "未设置"));
        saveUser.setQqId(sharedPreferences.getString("userQqId",null));
        saveUser.setWxOpenid(sharedPreferences.getString("userWxOpenId", null));
        saveUser.setRegion(sharedPreferences.getString("region", "未设置"));
        saveUser.setUserid(sharedPreferences.getString("userId", null));
        saveUser.setUserName(sharedPreferences.getString("userName", null));
        saveUser.setUserPhone(sharedPreferences.getString("phone", null));
        saveUser.setUserPhoto(sharedPreferences.getString("userPhoto", "未设置"));
        saveUser.setSex(sharedPreferences.getString("sex", "0"));
        appAction.postUserInfo(saveUser.getUserid(),saveUser.getUserName(),saveUser.getUserPhoto(),saveUser.getSex(),saveUser.getBirthDay(),saveUser.getRegion(),saveUser.getEducation(),saveUser.getProfession(),saveUser.getDialect(), new CallbackListener<Boolean>() {
            @Override
            public void onSuccess(Boolean obj) {
                if (obj) {
                    LogUtils.logInfo("saveUserInfo", ""+obj);
                }
            }

            @Override
            public void onFailure(String errorCode,
                                  String errorMessage) {
                LogUtils.logInfo("saveUserInfo", ""+errorMessage);
            }

        });
    }

    /**
     * Fires four independent requests with the codes Lan, Rgn, Edu and Pro. Each success stores
     * its list for the matching picker in onClick, and a failure leaves that list null.
     */
    public void loadConstantLists() {
        appAction.listConstants("Lan", new CallbackListener<List<ConstantMapBo>>() {
            @Override
            public void onSuccess(List<ConstantMapBo> obj) {
                dialectList=obj;
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
            }

        });
        appAction.listConstants("Rgn", new CallbackListener<List<ConstantMapBo>>() {
            @Override
            public void onSuccess(List<ConstantMapBo> obj) {
                regionList=obj;
            }
            @Override
            public void onFailure(String errorCode, String errorMessage) {
            }

        });
        appAction.listConstants("Edu", new CallbackListener<List<ConstantMapBo>>() {
            @Override
            public void onSuccess(List<ConstantMapBo> obj) {
                eduList=obj;
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
            }

        });
        appAction.listConstants("Pro", new CallbackListener<List<ConstantMapBo>>() {
            @Override
            public void onSuccess(List<ConstantMapBo> obj) {
                professionList=obj;
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
            }

        });
    }

    /**
     * Receives the result of the QQ or WeChat authorisation started in onClick.
     */
    class myPlatformActionListener implements PlatformActionListener{

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            // The platform's own user id, taken from ShareSDK's stored data, becomes
            // platformUserId in bindAccount.
            String userId = platform.getDb().getUserId();
            bindAccount(platform.getName(), userId);
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            ToastUtil.showToast(UserInfoActivity.this, "绑定失败");
        }

        @Override
        public void onCancel(Platform platform, int action) {
            ToastUtil.showToast(UserInfoActivity.this, "操作已取消");
        }

    }

}
