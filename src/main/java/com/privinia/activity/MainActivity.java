/*
 * Main screen: a left drawer of shortcuts and paper links, plus a four-page ViewPager kept in step
 * with a bottom RadioGroup. onCreate binds the layout, creates the fragments, wires listeners,
 * picks the starting page and starts a version check. The paper list is drawn first from a
 * SharedPreferences cache and then refreshed from the network, and each refresh rebuilds the
 * drawer rows. A news player view sits inside the bottom tab layout; it is shown only on page 0,
 * toggled by the voice button and reports back to newsFragment. Results from child activities are
 * routed to fragments by request code and result code.
 */
package com.privinia.activity;

import action.CallbackListener;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.privinia.DayooApplication;
import com.privinia.fragment.GovPagerFragment;
import com.privinia.fragment.NewsPagerFragment;
import com.privinia.fragment.RegionPagerFragment;
import com.privinia.fragment.ShopFragment;
import com.privinia.utils.LogUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.privinia.utils.UseUtil;
import com.privinia.view.CircleImageView;
import com.privinia.view.NewsPlayerListener;
import com.privinia.view.NewsPlayerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gznsnews.privinia.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.AdvBo;
import model.NewsBo;
import model.NewsPaperBo;
import model.VersionInfoBo;

public class MainActivity extends BaseActivity implements		
		ViewPager.OnPageChangeListener, DrawerLayout.DrawerListener, SwipeRefreshLayout.OnRefreshListener,
		View.OnClickListener {

	public static int sectionCount = 0;
	@InjectView(R.id.layout_drawer)
	DrawerLayout drawerLayout;
	@InjectView(R.id.ibtn_voice)
	ImageButton voiceIbtn;
	@InjectView(R.id.layout_service)
	LinearLayout serviceLayout;
	@InjectView(R.id.circle_header_pic)
	CircleImageView headerPicCircle;
	@InjectView(R.id.text_name)
	TextView nameText;
	@InjectView(R.id.layout_newsRss)
	LinearLayout newsRssLayout;
	@InjectView(R.id.layout_shop)
	LinearLayout shopLayout;

	@InjectView(R.id.layout_guangzhou)
	LinearLayout guangzhouLayout;
	@InjectView(R.id.layout_xinxi)
	LinearLayout xinxiLayout;
	@InjectView(R.id.layout_panyu)
	LinearLayout panyuLayout;
	@InjectView(R.id.layout_ditie)
	LinearLayout ditieLayout;
	@InjectView(R.id.layout_laoren)
	LinearLayout laorenLayout;

	@InjectView(R.id.text_guangzhou)
	TextView guangzhouText;
	@InjectView(R.id.text_xinxi)
	TextView xinxiText;
	@InjectView(R.id.text_panyu)
	TextView panyuText;
	@InjectView(R.id.text_ditie)
	TextView ditieText;
	@InjectView(R.id.text_laoren)
	TextView laorenText;

	@InjectView(R.id.layout_areaRss)
	LinearLayout areaRssLayout;

	@InjectView(R.id.rb_tabGroup)
	RadioGroup mRadioGroup;
	@InjectView(R.id.vp_content)
	public ViewPager mViewPager;
	@InjectView(R.id.layout_bottom)
	public RelativeLayout bottomTabLayout;
	@InjectView(R.id.layout_paper)
	LinearLayout paperLayout;
	
	
	/**
	 * Public because the player listener and other classes call into this page, such as
	 * playPrevious, playNext and setVoiceState.
	 */
	public NewsPagerFragment newsFragment;
	private GovPagerFragment govFragment;
	private RegionPagerFragment regionFragment;
	private RadioButton newsTabButton;
	private RadioButton areaTabButton;
	private RadioButton govTabButton;
	private RadioButton shopTabButton;

	/**
	 * These indices must agree with both the order of the fragments list and the child order of
	 * mRadioGroup; pages 2 and 3 are written as plain literals elsewhere.
	 */
	public final int newsTabIndex = 0;
	public final int govTabIndex = 1;

	private DayooApplication app;
	/**
	 * Starts at 0, so the first back press always falls in the toast branch, since the current
	 * time minus 0 is far above 2000.
	 */
	private long lastBackPressTime;
	/**
	 * Set by the radio listener. restoreSection falls back to it when startSection is out of
	 * range; it is 0 at that point because initTabs has just set it.
	 */
	private int selectedTab;
	/**
	 * Order is fixed by initViews: 0 news, 1 gov, 2 region, 3 shop. The adapter and
	 * onActivityResult index it directly.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();

	private int startSection = 0;

	/**
	 * Replaced wholesale, either by the cached JSON or by a non-empty network result, and never
	 * merged.
	 */
	List<NewsPaperBo> papers = new ArrayList<NewsPaperBo>();
	
	// app update
	String newVersionDesc;
	String newVersionUrl;
	/**
	 * The version callback posts message 0 here rather than building the dialog itself; the same
	 * handler is also passed on to UseUtil.downloadApk.
	 */
	Handler updateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				showUpdateDialog(MainActivity.this, newVersionDesc,
						newVersionUrl, updateHandler);
			}
		};
	};

	// player
	private View playerView;
	private NewsPlayerView newsPlayer;
	private NewsBo currentNews;
	
	/**
	 * The visibility the user chose, kept apart from the view's actual visibility: onPageSelected
	 * hides the player on pages 1 to 3 and uses this flag to show it again on page 0.
	 */
	public boolean playerShowing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On API 19 and above the status bar is made translucent and then tinted with bg_top_tab,
		// so the top colour still shows.
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.bg_top_tab);
		}

		// This must come before initViews, which uses the injected view fields.
		setContentView(R.layout.activity_main);

		app = (DayooApplication) getApplication();
		app.addActivity(this);
		// The fragments are created before initViews because initViews puts them into the
		// fragments list in this order.
		newsFragment = new NewsPagerFragment();
		govFragment = new GovPagerFragment();
		regionFragment = new RegionPagerFragment();
		initViews();
		// -1 is the default when the extra is missing; restoreSection treats anything outside 0..3
		// as "no request".
		startSection = getIntent().getIntExtra("sectionTag", -1);
		// Runs after initViews so the adapter is already set when setCurrentItem is called.
		restoreSection();
		checkAppVersion();
	}

	/*
	 * 初始化视图组件
	 */
	private void initViews() {
		voiceIbtn.setOnClickListener(this);
		drawerLayout.setDrawerListener(this);
		guangzhouLayout.setOnClickListener(this);
		xinxiLayout.setOnClickListener(this);
		panyuLayout.setOnClickListener(this);
		ditieLayout.setOnClickListener(this);
		laorenLayout.setOnClickListener(this);
		newsRssLayout.setOnClickListener(this);
		areaRssLayout.setOnClickListener(this);
		serviceLayout.setOnClickListener(this);
		headerPicCircle.setOnClickListener(this);
		shopLayout.setOnClickListener(this);

		refreshUserInfo();

		fragments.add(newsFragment);
		fragments.add(govFragment);
		fragments.add(regionFragment);
		fragments.add(new ShopFragment());
		mViewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
		mViewPager.setOnPageChangeListener(this);
		// The current page plus 3 offscreen pages covers all four, so none of them is destroyed
		// while switching.
		mViewPager.setOffscreenPageLimit(3);

		// initTabs checks the news button before the checked-change listener is attached, so that
		// first check does not switch pages.
		initTabs();
		loadPapers();
		reportWelcome();
		mRadioGroup.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
	}
	
	/**
	 * Shows the cached list at once when there is one, then always asks the network for a fresh
	 * one.
	 */
	private void loadPapers(){
		Gson gson = new Gson();
		SharedPreferences pre = getSharedPreferences("paper", Activity.MODE_PRIVATE);
		String json = pre.getString("paper", null);
		// isEmpty also covers the null default, so a first run skips straight to the fetch.
		if(!TextUtils.isEmpty(json)){
			papers = gson.fromJson(json, new TypeToken<List<NewsPaperBo>>(){}.getType());
			buildPaperButtons();
		}
		fetchPaperList();
		
		int offset = (int) (getResources().getDisplayMetrics().density * 97.0f + 0.5f);
	}

	private void fetchPaperList(){
		appAction.listNewsPapers(new CallbackListener<List<NewsPaperBo>>() {
			
			@Override
			public void onSuccess(List<NewsPaperBo> data) {
				// A null or empty reply keeps the current list and cache unchanged, and onFailure
				// does nothing, so the drawer keeps showing cached papers.
				if(data != null && data.size() > 0){
					papers = data;
					buildPaperButtons();
					Gson gson = new Gson();
					String json = gson.toJson(papers);
					SharedPreferences pre = getSharedPreferences("paper", Activity.MODE_PRIVATE);
					// commit writes synchronously, so the next loadPapers sees this list.
					pre.edit().putString("paper", json).commit();
				}
			}
			
			@Override
			public void onFailure(String errorNo, String strMsg) {
			}
		});
	}
	
	/**
	 * Clears the drawer's paper area and adds one horizontal row per paper: a 60dp round icon with
	 * 5dp margins, then the name 10dp to its right. Every paper must have a non-null icon and url,
	 * since both are trimmed.
	 */
	final void buildPaperButtons(){
		if(paperLayout.getChildCount() > 0){
			paperLayout.removeAllViews();
		}
		for(int i=0; i<papers.size(); i++){
			LinearLayout layout = new LinearLayout(this);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.leftMargin = UseUtil.dpToPx(this,10.0f);
			layout.setLayoutParams(lp);
			CircleImageView imageView = new CircleImageView(this);
			imageLoader.displayImage(papers.get(i).getIcon().trim(), imageView);
			LayoutParams plp = new LayoutParams(UseUtil.dpToPx(this,60.0f), UseUtil.dpToPx(this,60.0f));
			plp.setMargins(UseUtil.dpToPx(this,5.0f), UseUtil.dpToPx(this,5.0f), UseUtil.dpToPx(this,5.0f), UseUtil.dpToPx(this,5.0f));
			plp.gravity = Gravity.CENTER_VERTICAL;
			imageView.setLayoutParams(plp);
			TextView textView = new TextView(this);
			LayoutParams tlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tlp.setMargins(UseUtil.dpToPx(this, 10.0f), 0, 0, 0);
			tlp.gravity = Gravity.CENTER_VERTICAL;
			textView.setLayoutParams(tlp);
			textView.setText(papers.get(i).getName());
			textView.setTextColor(getResources().getColor(R.color.text_content_normal));
			layout.addView(imageView);
			layout.addView(textView);
			paperLayout.addView(layout);
			// Copied into a final local in each pass, so each row's listener opens its own paper
			// rather than the last one.
			final String url = papers.get(i).getUrl().trim();
			View.OnClickListener onClickListener = new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(MainActivity.this, SZBWebViewActivity.class);
					mIntent.putExtra("url", url);
					startActivity(mIntent);
					// The row sits inside the open drawer, so toggling here closes it.
					toggleDrawer();
				}
			};
            layout.setOnClickListener(onClickListener);  
		}
	}
	
	/**
	 * Assumes mRadioGroup's children are RadioButtons in the order news, gov, area, shop.
	 */
	private void initTabs() {
		newsTabButton = (RadioButton) mRadioGroup.getChildAt(newsTabIndex);
		govTabButton = (RadioButton) mRadioGroup.getChildAt(govTabIndex);
		areaTabButton = (RadioButton) mRadioGroup.getChildAt(2);
		shopTabButton = (RadioButton) mRadioGroup.getChildAt(3);
		

		// The shop icon is set first, but each call only touches its own button, so the order has
		// no effect.
		setTabIcon(shopTabButton, getResources().getDrawable(R.drawable.selector_tab_shop_btn));

		setTabIcon(newsTabButton, getResources().getDrawable(R.drawable.selector_tab_news_btn));
		setTabIcon(govTabButton, getResources().getDrawable(R.drawable.selector_tab_gov_btn));
		setTabIcon(areaTabButton, getResources().getDrawable(R.drawable.selector_tab_area_btn));

		// Runs before the checked-change listener exists, so no page switch happens.
		newsTabButton.setChecked(true);
		selectedTab = newsTabIndex;
		
		initPlayer();
	}
	
	private void initPlayer(){		
		newsPlayer = new NewsPlayerView(this);
		playerView = newsPlayer.getView();
		playerView.setVisibility(View.GONE);
		newsPlayer.setListener(new MyNewsPlayLinstener());
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The player sits above the first child of bottomTabLayout, so that child needs an id.
		// Inserting at index 2 needs at least two existing children.
		layoutParams.addRule(RelativeLayout.ABOVE, bottomTabLayout.getChildAt(0).getId());
		
		bottomTabLayout.addView(playerView, 2, layoutParams);
	}
	
	/**
	 * A null argument clears currentNews but leaves the player in its current state.
	 */
	public void playNews(NewsBo news ){
		currentNews = news;
		if(currentNews != null)
		newsPlayer.playNews(news);
	}
	
	public void stopPlayer(){
		newsPlayer.release();
	}

	   /**
     * 设置Tab的图片Drawable，去除Tab的待定值
     */
    private void setTabIcon(RadioButton tabView, Drawable tabDrawable) {
        // setCompoundDrawables uses the drawable's own bounds, so these must be set first: a 20dp
        // square.
        tabDrawable.setBounds(0, 0, UseUtil.dpToPx(this,20f), UseUtil.dpToPx(this, 20f));
        tabView.setCompoundDrawables(null, tabDrawable, null, null);

    }

	/**
	 * 刷新抽屉用户信息
	 * 
	 */
	public void refreshUserInfo() {
		// Name falls back from userName to phone to the no-login string. The photo falls back to
		// the default header image when empty.
		SharedPreferences userSp = getSharedPreferences("user", Context.MODE_PRIVATE);
		String userName = userSp.getString("userName", null);
		String userPhoto = userSp.getString("userPhoto", null);
		String phone = userSp.getString("phone", null);

		if (!TextUtils.isEmpty(userPhoto)) {
			imageLoader.displayImage(userPhoto, headerPicCircle);
		} else {
			headerPicCircle.setImageResource(R.mipmap.ic_default_header_pic);
		}

		if (!TextUtils.isEmpty(userName)) {
			nameText.setText(userName);
		} else {
			if (!TextUtils.isEmpty(phone)) {
				nameText.setText(phone);
			} else {
				nameText.setText(R.string.text_main_nologin);
			}
		}
	}

	/**
	 * Example: startSection 2 opens the region page, while -1 or 5 falls back to selectedTab. In
	 * both cases the stored "sectionTag" preference is then reset to -1.
	 */
	private void restoreSection() {
		if (startSection >= 0 && startSection < fragments.size())
			mViewPager.setCurrentItem(startSection);
		else
			mViewPager.setCurrentItem(selectedTab);
		getSharedPreferences("sectionTag", Context.MODE_PRIVATE).edit()
				.putInt("sectionTag", -1).commit();

	}
	
	private void checkAppVersion() {
		// Read once, before the request, and captured by the callback.
		final int currentVersionCode = UseUtil.getVersionCode(this);  // 当前版本号
		
		appAction.getVersionInfo(new CallbackListener<VersionInfoBo>() {
			@Override
			public void onSuccess(VersionInfoBo data) {
				newVersionDesc = data.app_des;
				int newVersionCode = data.app_android_version; // 最新版本号
				newVersionUrl = data.app_android_url; // 最新版本下载地址
				// Example: installed code 12 and server code 13 posts the dialog message; 13
				// against 13 does not. The version info is stored under "appExtra" either way.
				if (currentVersionCode < newVersionCode) {
					updateHandler.sendEmptyMessage(0);
				}
				SharedPreferences appSp = getSharedPreferences("appExtra", Context.MODE_PRIVATE);
				appSp.edit().putString("appExtra", new Gson().toJson(data)).commit();
			}

			@Override
			public void onFailure(String code, String message) {
				LogUtils.logError("Error", message);
			}
		});
	}

	/**
	 * The ProgressDialog is only set up here and handed to UseUtil.downloadApk when the user
	 * agrees. The file goes to dayoo.apk in the root of external storage.
	 */
	private void showUpdateDialog(Context context, String versionMessage,
			final String versionUri, final Handler handler) {
		final Context fContext = context;
		final ProgressDialog dialog = new ProgressDialog(fContext);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setIndeterminate(false);
		AlertDialog updateDialog = new AlertDialog.Builder(fContext)
				.setTitle("发现新版本")
				.setMessage(versionMessage)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
				
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialog.setTitle("正在下载");
						dialog.setMessage("请稍候...");
						// 下载文件
						File apkFile = new File(Environment
								.getExternalStorageDirectory(), "dayoo.apk");
						UseUtil.downloadApk(apkFile, versionUri, handler,fContext, dialog);
					}
				})
				.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		updateDialog.show();
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onClick(View v) {
		// Built up front and used only by the five drawer link cases, which each add a title and
		// url.
		Intent mIntent = new Intent(MainActivity.this, SZBWebViewActivity.class);
		switch (v.getId()) {
		case R.id.ibtn_voice:
			// Outside page 0 a tap only jumps to page 0 without animation. The player is toggled
			// on a later tap.
			if (mViewPager.getCurrentItem() == 0) {
				//切换播放器，刷新播放器状态
				if(playerView.isShown()){
					playerView.setVisibility(View.GONE);
					// Hiding the player also releases it, unlike onExit, which only hides it.
					newsPlayer.release();
					playerShowing = false;
				} else{
					playerView.setVisibility(View.VISIBLE);
					playerShowing = true;
				}
				// Tells the news page the new flag so its voice state matches.
				newsFragment.setVoiceState(playerShowing);
			} else
				mViewPager.setCurrentItem(0, false);
			break;
		case R.id.circle_header_pic:
			SharedPreferences userSp = getSharedPreferences("user", Context.MODE_PRIVATE);
			String userId = userSp.getString("userId", null);
				Intent loginIntent = new Intent(MainActivity.this,
						UserCenterActivity.class);
				// Request code 1; onActivityResult refreshes the drawer and routes the result
				// onward.
				startActivityForResult(loginIntent, 1);
				toggleDrawer();
			break;
		case R.id.layout_newsRss:
			Intent rssIntent = new Intent(MainActivity.this,
					ChannelActivity.class);
			startActivityForResult(rssIntent, 0);
			toggleDrawer();
			break;
		case R.id.layout_areaRss:
			Intent areaIntent = new Intent(MainActivity.this,
					RegionRssActivity.class);
			// Request code 18: the result is forwarded to the region fragment.
			startActivityForResult(areaIntent, 18);
			toggleDrawer();
			break;
		case R.id.layout_shop:
			mViewPager.setCurrentItem(3);
			toggleDrawer();
			break;
		case R.id.layout_service:
			Intent serviceIntent = new Intent(MainActivity.this,
					ServiceActivity.class);
			startActivity(serviceIntent);
			toggleDrawer();
			break;
		case R.id.layout_guangzhou:
			// The title comes from the drawer label's current text, and the address from a string
			// resource.
			mIntent.putExtra("title", guangzhouText.getText().toString());
			mIntent.putExtra("url", getResources().getString(
					R.string.text_guangzhou_news_url));
			startActivity(mIntent);
			toggleDrawer();
			break;
		case R.id.layout_xinxi:
			mIntent.putExtra("title", xinxiText.getText().toString());
			mIntent.putExtra("url",
					getResources().getString(R.string.text_xinxi_news_url));
			startActivity(mIntent);
			toggleDrawer();
			break;
		case R.id.layout_panyu:
			mIntent.putExtra("title", panyuText.getText().toString());
			mIntent.putExtra("url",
					getResources().getString(R.string.text_panyu_news_url));
			startActivity(mIntent);
			toggleDrawer();
			break;
		case R.id.layout_ditie:
			mIntent.putExtra("title", ditieText.getText().toString());
			mIntent.putExtra("url",
					getResources().getString(R.string.text_ditie_news_url));
			startActivity(mIntent);
			toggleDrawer();
			break;
		case R.id.layout_laoren:
			mIntent.putExtra("title", laorenText.getText().toString());
			mIntent.putExtra("url",
					getResources().getString(R.string.text_laoren_news_url));
			startActivity(mIntent);
			toggleDrawer();
			break;
		}
	}

	public void toggleDrawer() {
		if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			drawerLayout.closeDrawer(Gravity.LEFT);
		} else {
			drawerLayout.openDrawer(Gravity.LEFT);
		}
	}

	/**
	 * Request 1, the user center: the drawer is refreshed, then the result goes on by page and
	 * resultCode. News gets code 1 with the userId, gov gets 2, and shop gets 1011. resultCode 99
	 * goes to shop; 98 switches to shop first. A 98 result is not RESULT_OK, so the page-3 branch
	 * below does not also fire for it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			refreshUserInfo();
			drawerLayout.invalidate();
			Intent intent = new Intent();
			SharedPreferences userSp = getSharedPreferences("user", Context.MODE_PRIVATE);
			intent.putExtra("userId", userSp.getString("userId", null));

			if (mViewPager.getCurrentItem() == 0
					&& resultCode == Activity.RESULT_OK) {
				fragments.get(0).onActivityResult(1, Activity.RESULT_OK, intent);

			} else if (mViewPager.getCurrentItem() == 1
					&& resultCode == Activity.RESULT_OK) {
				fragments.get(1).onActivityResult(2, Activity.RESULT_OK, null);
			}
			if (resultCode == 99) {
				fragments.get(3).onActivityResult(99, 99, null);
			}
			if (resultCode == 98) {
				mViewPager.setCurrentItem(3);
				fragments.get(3).onActivityResult(98, 98, null);
			}
			if (mViewPager.getCurrentItem() == 3
					&& resultCode == Activity.RESULT_OK) {
				fragments.get(3).onActivityResult(1011, Activity.RESULT_OK,
						null);
			}

		}

		// Always switches to the region page. A missing data Intent is passed on as result 0 with
		// null data.
		if (requestCode == 18) {
			mViewPager.setCurrentItem(2);
			if (data != null) {
				fragments.get(2)
						.onActivityResult(18, Activity.RESULT_OK, data);
			} else {
				fragments.get(2).onActivityResult(18, 0, null);
			}
		}
		
		// Request 0, the channel screen: back to the news page, which is told to reload whatever
		// the result.
		if (requestCode == 0) {
			mViewPager.setCurrentItem(0);
			fragments.get(0).onActivityResult(0, Activity.RESULT_OK, null);
		}
	}

	/**
	 * Required by DrawerListener and left empty; the drawer is only opened and closed through
	 * toggleDrawer.
	 */
	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
	}

	@Override
	public void onDrawerOpened(View drawerView) {

	}

	@Override
	public void onDrawerClosed(View drawerView) {

	}

	@Override
	public void onDrawerStateChanged(int newState) {

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Keeps the radio buttons in step with swipes. The isChecked test skips redundant checks; when
	 * a check does happen, the radio listener asks for this same page, so it does not loop. Only
	 * page 0 may show the player, and only if playerShowing is set.
	 */
	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			if (!newsTabButton.isChecked())
				newsTabButton.setChecked(true);
			if(playerShowing)
			playerView.setVisibility(View.VISIBLE);
			break;
		case 1:
			if (!govTabButton.isChecked())
				govTabButton.setChecked(true);
			playerView.setVisibility(View.GONE);
			break;
		case 2:
			if (!areaTabButton.isChecked())
				areaTabButton.setChecked(true);
			playerView.setVisibility(View.GONE);
			break;
		case 3:
			if(!shopTabButton.isChecked()){
				shopTabButton.setChecked(true);
			}
			playerView.setVisibility(View.GONE);
			break;
		}
	}

	public void reportWelcome() {
		// Requests the welcome advertisement with the device id, model and the fixed value "3",
		// and stores the reply as JSON under "advInfo" with apply, which writes in the background.
		appAction.getAdvertisement("wellcome", UseUtil.getDeviceId(this), android.os.Build.MODEL, "3",
				new CallbackListener<AdvBo>() {
					@Override
					public void onSuccess(AdvBo advBo) {
						SharedPreferences adv = getSharedPreferences("advInfo",
								Activity.MODE_PRIVATE);
						adv.edit().clear();
						adv.edit().putString("advInfo", new Gson().toJson(advBo))
								.apply();
						LogUtils.logInfo("advinfo", advBo.getLink());
						LogUtils.logInfo("advinfo", advBo.getCover());
					}

					@Override
					public void onFailure(String code, String message) {
						LogUtils.logInfo("advError", message);
					}
				});
	}

	@Override
	public void onBackPressed() {
		// Example: a press at t=10000 shows the toast; a second at 11500 is 1500 ms later, at most
		// 2000, so the app exits. A press at 12500 would instead show the toast again and restart
		// the window.
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			app.finishAllAndExit();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so login changes made in other activities show in
		// the drawer.
		refreshUserInfo();
	}
	
	@Override
	protected void onDestroy() {
		// Released before super.onDestroy, while the activity is still intact.
		newsPlayer.release();
		super.onDestroy();
	}

	/**
	 * ViewPager Adapter
	 * 
	 */
	class TabPagerAdapter extends FragmentPagerAdapter {

		public TabPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		/**
		 * Hands out the shared list's instances, so the adapter and onActivityResult act on the
		 * same fragment objects.
		 */
		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		/**
		 * Empty and never calls super, so a page that leaves the offscreen range is never
		 * detached.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
	}

	// 监听RadioGroup的变化
	class MyOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.rb_news:
				// false means no scroll animation. onPageSelected then finds this button already
				// checked and only updates the player's visibility.
				mViewPager.setCurrentItem(0, false);
				selectedTab = newsTabIndex;
				break;

			case R.id.rb_gov:
				mViewPager.setCurrentItem(1, false);
				selectedTab = govTabIndex;
				break;

			case R.id.rb_area:
				mViewPager.setCurrentItem(2, false);
				selectedTab = 2;
				break;
			case R.id.rb_shop:
				mViewPager.setCurrentItem(3, false);
				selectedTab = 3;
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// isBackground is cleared straight away, so the location request runs once per return to
		// the foreground, and only when the flag was set.
		if (isBackground) {
			DayooApplication.requestLocation(null);
			isBackground = false;
		}
	}
	
	class MyNewsPlayLinstener implements NewsPlayerListener{

		@Override
		public void onTitleClicked() {
		}

		@Override
		public void onLast() {
			// Prev and next are handled by the news page, which owns the list being read.
			newsFragment.playPrevious();
		}

		@Override
		public void onNext() {
			newsFragment.playNext();
		}

		@Override
		public void onExit() {
			// Hides the player without releasing it and clears playerShowing, so a later swipe
			// back to page 0 keeps it hidden.
			playerView.setVisibility(View.GONE);
			playerShowing = false;
			newsFragment.setVoiceState(playerShowing);
		}

		@Override
		public void onPaused() {
			// Pause and play events go to the news page so it can mark the current item.
			newsFragment.setCurrentPlaying(false);
		}

		@Override
		public void onPlaying() {
			newsFragment.setCurrentPlaying(true);
		}
		
	}

}
