/*
 * Runs the settings screen. It reads preference files for login state, the push on/off flag and
 * the text-size level, restores each control from them, and sends every click, switch toggle,
 * radio choice and seek-bar release to this activity's listener methods. Text size is chosen in a
 * popup where a five-step radio group and a seek bar are kept in step, and each change saves a
 * level from 1 to 5. Extra rows come from JSON cached in another preference file. Cache cleaning
 * goes through a delayed Handler message, and update checking through an async callback that
 * re-enables its row.
 */
package com.privinia.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import action.CallbackListener;

import com.privinia.utils.CacheCleanUtils;
import com.privinia.utils.LogUtils;
import com.privinia.utils.PropertiesUtil;
import com.privinia.utils.ToastUtil;
import com.privinia.utils.UseUtil;
import com.google.gson.Gson;
import com.gznsnews.privinia.R;
import com.umeng.message.PushAgent;

import java.util.List;
import java.util.Map;

import model.VersionInfoBo;

/**
 * 设置Activity
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,RadioGroup.OnCheckedChangeListener,SeekBar.OnSeekBarChangeListener{

	
	RelativeLayout userInfoLayout;
    RelativeLayout pushLayout;
    Switch switchBtn;
    RelativeLayout cleanLayout;
    TextView cacheSizeText;
    RelativeLayout textSizeLayout;
    TextView textSizeText;
    RelativeLayout updateLayout;
    TextView versionText;
    RelativeLayout opinionLayout;
    RelativeLayout aboutLayout;
    LinearLayout gzckLayout;
    LinearLayout gzrbLayout;
    ImageButton backImgBtn;
    ImageButton qrCodeImgBtn;
    LinearLayout extraListLayout;
    
    
    private PushAgent pushAgent;
    private PopupWindow textSizePopup;
    private SeekBar textSizeSeekBar;
    private RadioGroup textSizeGroup;
    /**
     * The stored text-size level as a string. This class only ever writes "1" to "5", and the
     * default is "3". It is parsed with Integer.parseInt, so any non-numeric text would throw.
     */
    private String textSizeValue;
    private SharedPreferences textSizePrefs;
    private Editor textSizeEditor;
    private SharedPreferences pushPrefs;
    private Editor pushEditor;
    /**
     * Rows parsed from the cached JSON. This stays null when nothing is cached.
     */
    private List<Map<String, String>> extraSettings;
    private SharedPreferences userPrefs;
	private Editor userEditor;
	/**
	 * Created by clearCache. The handler only clears the cache while this dialog is showing.
	 */
	ProgressDialog cleanProgressDialog;
    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
		        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_setting);
        // Order matters here. loadSettings writes into the view fields, so it comes after
        // setContentView. The switch is restored before setListeners registers its checked
        // listener, so restoring it neither calls the push agent nor rewrites the preference.
        loadSettings();
        setListeners();
	}

	/**
	 * 载入配置
	 */
	private void loadSettings() {
	    userPrefs = this.getSharedPreferences(
	            "user", Context.MODE_PRIVATE);
	    userEditor = userPrefs.edit();
		textSizePrefs = this.getSharedPreferences(
				"textSize", Context.MODE_PRIVATE);
		pushPrefs = this.getSharedPreferences(
		        "pushIsEnable", Context.MODE_PRIVATE);
		textSizeEditor = textSizePrefs.edit();
		pushEditor = pushPrefs.edit();
		textSizeValue = textSizePrefs.getString("textSize", "3");
		boolean isEnable = pushPrefs.getBoolean("pushIsEnable", true);
		loadExtraSettings();
		pushAgent = PushAgent.getInstance(this);
		setTextSizeLabel(textSizeValue);
		String version = UseUtil.getVersionName(this);
		if(!TextUtils.isEmpty(version)){
			versionText.setText(version);
		}
		String label;
		// A failure while reading the cache size only prints a stack trace and leaves the label as
		// laid out.
		try {
			label = CacheCleanUtils.getCacheSize(this);
			cacheSizeText.setText(label);
		} catch (Exception e) {
			e.printStackTrace();
		}
		switchBtn.setChecked(isEnable);
		// This runs after textSizeValue has been read, because the popup uses it to preselect a
		// level.
		initTextSizePopup();
	}

	/**
	 * 载入额外配置列表项
	 */
	private void loadExtraSettings() {
		SharedPreferences appExtraPrefs = this.getSharedPreferences(
                "appExtra", Context.MODE_PRIVATE);
        String json = appExtraPrefs.getString("appExtra", "");
        // An empty string means nothing is cached. Gson is then skipped, extraSettings stays null,
        // and the size check below adds no rows.
        if(!TextUtils.isEmpty(json)){
	        Gson gson = new Gson(); 
	        VersionInfoBo info = gson.fromJson(json,VersionInfoBo.class);
	        this.extraSettings=info.app_setting_extra;
        }
        if(extraSettings != null && extraSettings.size() > 0){
        	addExtraItems();
        }
	}

	/**
	 * 添加配置列表项
	 */
	private void addExtraItems() {
		for (Map<String, String> item : extraSettings) {
			// Only items whose open value is exactly "1" are shown. A missing key yields null and
			// the item is skipped.
			if("1".equals(item.get("open"))){
				addExtraItem(item);
			}
		}
		
	}
	
	private void addExtraItem(Map<String,String> item) {
		final String imgUrl = item.get("imageurl");
		final String title = item.get("name");
		// canShare falls back to "0" when it is absent or empty, and is passed on unchanged to the
		// web view activity.
		final String canShare = !TextUtils.isEmpty(item.get("canShare")) ? item.get("canShare") : "0";
		final String url = item.get("url");
		View layoutItem = View.inflate(this, R.layout.view_settingextra_item, null);
		TextView text = (TextView) layoutItem.findViewById(R.id.tv_text);
		if(!TextUtils.isEmpty(title)){
			text.setText(title);
		}
		// Each row is full width and 40dp tall, converted to pixels for this screen.
		extraListLayout.addView(layoutItem, LayoutParams.MATCH_PARENT, UseUtil.dpToPx(this, 40f));
		// Rows without a url get no click listener.
		if(!TextUtils.isEmpty(url)){
			layoutItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), SZBWebViewActivity.class);
					intent.putExtra("canShare", canShare);
					intent.putExtra("url",url);
					startActivity(intent);
				}
			});
		}
		
	}

	/**
	 * 初始化字体大小Popup
	 */
	private void initTextSizePopup() {
		View contentView = View.inflate(this, R.layout.change_text_size_pop, null);
		textSizeGroup = (RadioGroup) contentView.findViewById(R.id.rg_group);
		textSizePopup = new PopupWindow(this);
		textSizePopup.setContentView(contentView);
		textSizePopup.setWidth(LayoutParams.MATCH_PARENT);
		textSizePopup.setHeight(UseUtil.dpToPx(this, 120f));
		// A transparent background, together with outside touches and focus enabled, lets a touch
		// outside the popup or the back key dismiss it. Dismissing fires the listener below.
		ColorDrawable bd = new ColorDrawable(0);
		textSizePopup.setBackgroundDrawable(bd);
		textSizePopup.setOutsideTouchable(true);
		textSizePopup.setFocusable(true);
		textSizePopup.update();
		textSizeSeekBar = (SeekBar) contentView.findViewById(R.id.sb_changesize);
		textSizeSeekBar.setOnSeekBarChangeListener(this);
		textSizePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = SettingActivity.this
                        .getWindow().getAttributes();
                // This undoes the dimming that onClick applies when the popup opens.
                lp.alpha = 1f;
                SettingActivity.this.getWindow().setAttributes(lp);
                SettingActivity.this.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });
		// Registered before the radio button is checked below, so that the check already runs
		// onCheckedChanged(RadioGroup).
		textSizeGroup.setOnCheckedChangeListener(this);
		// The radio button checked next is at index level minus one, so level 3 checks child 2.
		// Through the listener above, that check moves the seek bar to the level's position and
		// saves the level again.
		int progress = Integer.parseInt(textSizeValue) * 25;
		textSizeSeekBar.setProgress(progress);
		((RadioButton)textSizeGroup.getChildAt(Integer.parseInt(textSizeValue)-1)).setChecked(true);
	}

	/**
	 * 设置字体大小标签
	 */
	private void setTextSizeLabel(String size) {
		// Levels 1 to 5 each pick a label. Any other number leaves the label unchanged.
		switch (Integer.parseInt(size)) {
		case 1:
			textSizeText.setText(R.string.text_size_supersmall);
			break;
		case 2:
			textSizeText.setText(R.string.text_size_small);
			break;
		case 3:
			textSizeText.setText(R.string.text_size_standard);
			break;
		case 4:
			textSizeText.setText(R.string.text_size_big);
            break;
		case 5:
			textSizeText.setText(R.string.text_size_superbig);
            break;
		default:
			break;
		}
	}

	/**
	 * 设置监听器
	 */
	private void setListeners() {
		pushLayout.setOnClickListener(this);
		cleanLayout.setOnClickListener(this);
		textSizeLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		gzckLayout.setOnClickListener(this);
		gzrbLayout.setOnClickListener(this);
		switchBtn.setOnCheckedChangeListener(this);
		backImgBtn.setOnClickListener(this);
		qrCodeImgBtn.setOnClickListener(this);
		userInfoLayout.setOnClickListener(this);
		opinionLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.ibtn_qrcode:
			// A non-empty userId in the user preferences counts as logged in. Without one, the
			// login screen opens instead of the scanner.
			String qrUserId = userPrefs.getString("userId", null);
			if(!TextUtils.isEmpty(qrUserId)){
				startActivity(new Intent(this,QRCodeScanActivity.class));
			}else{
				startActivity(new Intent(this,LoginActivity.class));
			}
			break;
		case R.id.userinfo_item:
			String infoUserId = userPrefs.getString("userId", null);
			if(!TextUtils.isEmpty(infoUserId)){
				startActivity(new Intent(this,UserInfoActivity.class));
			}else{
				startActivity(new Intent(this,LoginActivity.class));
			}
			break;
		case R.id.push_item:
			// Clicking the row toggles the switch, so the push change runs through
			// onCheckedChanged(CompoundButton), just as tapping the switch does.
			switchBtn.performClick();
			break;
		case R.id.clean_item:
			clearCache();
			break;
		case R.id.textsize_item:
			
			// The window is dimmed to 0.4 alpha only when the popup is being opened. The dismiss
			// listener restores it.
			if (!textSizePopup.isShowing()) {
				getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				WindowManager.LayoutParams lp = getWindow()
						.getAttributes();
				lp.alpha = 0.4f;
				getWindow().setAttributes(lp);
				textSizePopup.showAtLocation(
						(View) findViewById(R.id.layout_root),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
			break;
		case R.id.update_item:
			checkUpdate();
			// The row stays disabled until one of the callbacks in checkUpdate re-enables it,
			// which blocks repeated taps meanwhile.
			updateLayout.setEnabled(false);
			break;
		case R.id.opinion_item:
			startActivity(new Intent(this,OpinionActivity.class));
			break;
		case R.id.about_item:
			Intent intent = new Intent(this,SZBWebViewActivity.class);
			intent.putExtra("title","关于我们");
			intent.putExtra("url", PropertiesUtil.getBaseUrl()+"/style/about.html");
			startActivity(intent);
			break;
		case R.id.layout_gzrb:
			openUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.gmedia.dayooapp");
			break;
		case R.id.layout_gzck:
			openUrl("http://app.qq.com/#id=detail&appid=1104711811");
			break;
		default:
			break;
		}

	}
	
	/**
	 * Hands the address to whichever app handles ACTION_VIEW for it.
	 */
	private void openUrl(String url) {
		Intent intent = new Intent();        
        intent.setAction("android.intent.action.VIEW");    
        Uri uri = Uri.parse(url);   
        intent.setData(uri);  
        startActivity(intent);
	}

	/**
	 * 检查新版本
	 */
	private void checkUpdate() {
		// Compares this install's version code with the server's. For example, server 12 against
		// installed 10 shows the download dialog with the handler, while any equal or lower server
		// code shows the latest-version dialog.
		final int versionCode = UseUtil.getVersionCode(this);
		appAction.getVersionInfo(new CallbackListener<VersionInfoBo>() {
            @Override
            public void onSuccess(VersionInfoBo versionInfo) {
                final String description = versionInfo.app_des;
                final int newVersionCode = versionInfo.app_android_version;
                final String apkUrl = versionInfo.app_android_url;
                if (versionCode < newVersionCode) {
                	UseUtil.showUpdateDialog(SettingActivity.this, description, apkUrl, handler);
                }else if (versionCode >= newVersionCode) {
                	UseUtil.showLatestVersionDialog(SettingActivity.this);
				}
            	updateLayout.setEnabled(true);
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                ToastUtil.showToast(SettingActivity.this, "网络连接失败,请检查网络!");
                updateLayout.setEnabled(true);
                LogUtils.logError("Error", strMsg);
            }
        });
		
	}

	/**
	 * Receives the delayed message from clearCache, and is also handed to the update dialog. It
	 * acts only while cleanProgressDialog is showing: it dismisses the dialog, clears the cache on
	 * the main thread, then refreshes the size label. A message arriving with no dialog open does
	 * nothing.
	 */
	Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (cleanProgressDialog != null && cleanProgressDialog.isShowing()) {
                cleanProgressDialog.dismiss();
                try {
					CacheCleanUtils.clearAllCache(SettingActivity.this);
					String cacheSize = CacheCleanUtils.getCacheSize(SettingActivity.this);
					cacheSizeText.setText(cacheSize);	
					LogUtils.logInfo("cacheSize", CacheCleanUtils.getCacheSize(SettingActivity.this));
				} catch (Exception e) {
					e.printStackTrace();
				}    
            }
        }
    };
	
	private void clearCache() {
		cleanProgressDialog = new ProgressDialog(this,R.style.dialog);
		cleanProgressDialog.setCanceledOnTouchOutside(false);
		cleanProgressDialog.setMessage("正在清理,请稍等!");
		cleanProgressDialog.show();
		// The one-second delay keeps the progress dialog on screen before the handler dismisses it
		// and clears the cache.
		handler.sendEmptyMessageDelayed(0, 1000);
		
	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		// Only switchBtn uses this listener. Each toggle turns the push agent on or off and
		// commits the matching flag, which loadSettings reads back on the next start.
		if(isChecked){
			pushAgent.enable();
			pushEditor.putBoolean("pushIsEnable", true).commit();
		}else{
			pushAgent.disable();
			pushEditor.putBoolean("pushIsEnable", false).commit();
		}
		
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		int rgId = 0;
		int progress = seekBar.getProgress();
		// Snaps the released position to the nearest of 0, 25, 50, 75 and 100. For example, 40
		// falls in the 37.5 to 62.5 band, so it checks standard and lands on 50, and anything
		// above 87.5 becomes superbig. Checking the radio also runs onCheckedChanged(RadioGroup),
		// which saves the level.
		if(progress>=0 && progress<=12.5){
			rgId = R.id.supersmall;
			textSizeGroup.check(rgId);
			seekBar.setProgress(0);
		}else if(progress>12.5 && progress<=37.5){
			rgId=R.id.small;
			textSizeGroup.check(rgId);
			seekBar.setProgress(25);
		}else if(progress>37.5 && progress<=62.5){
			rgId=R.id.standard;
			textSizeGroup.check(rgId);
			seekBar.setProgress(50);
		}else if(progress>62.5 && progress<=87.5){
			rgId=R.id.big;
			textSizeGroup.check(rgId);
			seekBar.setProgress(75);
		}else{
			rgId = R.id.superbig;
			textSizeGroup.check(rgId);
			seekBar.setProgress(100);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int rgId) {
		// Standard, or any id not listed, keeps level 3. The standard case therefore only moves
		// the seek bar.
		int textSizeLevel = 3;
		switch (rgId) {
		case R.id.supersmall:
			textSizeSeekBar.setProgress(0);
			textSizeLevel = 1;
			break;
		case R.id.small:
			textSizeSeekBar.setProgress(25);
			textSizeLevel = 2;
			break;
		case R.id.standard:
			textSizeSeekBar.setProgress(50);
			break;
		case R.id.big:
			textSizeSeekBar.setProgress(75);
			textSizeLevel = 4;
			break;
		case R.id.superbig:
			textSizeSeekBar.setProgress(100);
			textSizeLevel = 5;
			break;			
		default:
			break;
		}
		setTextSizeLabel(""+textSizeLevel);
		// Commits through a fresh editor, so the level survives restarts and is read into
		// textSizeValue on the next load.
		textSizePrefs.edit().putString("textSize", ""+textSizeLevel).commit();
	}

	
	
	
}
