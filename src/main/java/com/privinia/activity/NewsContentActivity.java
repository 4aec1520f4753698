/*
 * Shows one news article in a WebView and adds native actions around it: comments, sharing,
 * favorites, text size and read-aloud. initView wires the views, reads the user and font-size
 * preferences, and loads the article, either from the NewsBo passed in the intent or after
 * fetching its summary by id. Once the page loads, injectJsListener runs a script that pushes
 * fields from the page into the JavaInterFace bridge. The bridge fills the shared news,
 * spiderParams and favorite state that the click handlers later read. The article can change in
 * place, through in-page links and back navigation, so news, newsId and both favorite flags are
 * reset and refilled as the page changes.
 */
package com.privinia.activity;

import action.AppAction;
import action.CallbackListener;
import action.impl.AppActionImpl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyyun.sdk.spider.entity.SpiderParams;
import com.privinia.utils.LogUtils;
import com.privinia.utils.NetUtils;
import com.privinia.utils.PropertiesUtil;
import com.privinia.utils.ToastUtil;
import com.privinia.utils.UseUtil;
import com.privinia.view.NewsPlayerView;
import com.gznsnews.privinia.R;
import com.jude.swipbackhelper.SwipeBackHelper;

import model.NewsBo;
import model.NewsContentBo;

/**
 * 图文新闻内容Activity
 * 
 */
public class NewsContentActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener,
		SeekBar.OnSeekBarChangeListener {

	/**
	 * These fields are package-private so that the generated injector in the same package can
	 * assign them. They are null until the injector runs.
	 */
	TextView commentText;
	LinearLayout commentHiddenLayout;
	RelativeLayout commentShowLayout;
	TextView cancelText;
	TextView sendText;
	ImageView backImage;
	WebView webView;
	LinearLayout loadingLayout;
	LinearLayout reloadingLayout;
	ImageView shareImage;
	EditText commentEditText;
	FrameLayout commentScrollView;
	ImageView sizeButton;
	ImageView favoriteButton;
	RelativeLayout topBarLayout;
	TextView voiceText;

	private InputMethodManager inputMethodManager;
	private PopupWindow textSizePopup;
	private SeekBar textSizeSeekBar;
	private RadioGroup textSizeGroup;
	private SharedPreferences preferences;
	/**
	 * The current article. The bridge setters write into it, and in-page navigation and back
	 * replace it with a blank NewsBo that the next injected script fills again.
	 */
	NewsBo news;
	private String author;
	private String source;
	private String crtTime;
	private String channelId;
	private String phone;
	private String userId;
	private String textSize;
	private SpiderParams spiderParams;
	private String contentUrl;
	private boolean pendingLoad = true;
	private boolean skipAnimation = false;
	private int textSizeLevel = 0;
	/**
	 * Set from the page's collectStaus value or from a server favorite call. It is separate from
	 * isFavorite, which mirrors the local "favorite" record. The favorite button treats the
	 * article as favorited when either flag is true.
	 */
	boolean isCollected = false;
	NewsPlayerView playerView;
	/**
	 * Written only by the player's state listener. The voice button's click handler combines it
	 * with the button's label to choose play, pause or resume.
	 */
	boolean isPlaying;
	/**
	 * Taken from the article, or from an in-page link's shId. playNewsContent does nothing unless
	 * this value is positive.
	 */
	int newsId;
	String newsTitle;
	private boolean isFavorite = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pan mode moves the window up when the comment keyboard opens, instead of resizing the
		// layout under the web view.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_news_content);
		initView();
		// spiderParams is created after initView has started the page load. Only the bridge
		// setters write to it, and they run after the page has executed the injected script.
		spiderParams = new SpiderParams();

		// The swipe-back helper's lifecycle is completed in onPostCreate and onDestroy.
		SwipeBackHelper.onCreate(this);
	}

	/**
	 * 初始化页面
	 */
	private void initView() {
		// Every clickable view here is routed to this activity's onClick, which dispatches on the
		// view id.
		reloadingLayout.setOnClickListener(this);
		commentText.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		sendText.setOnClickListener(this);
		backImage.setOnClickListener(this);
		shareImage.setOnClickListener(this);
		webView.setOnClickListener(this);
		sizeButton.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		voiceText.setOnClickListener(this);
		voiceText.setClickable(true);
		SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		// Both values default to an empty string when no user is stored. An empty userId builds
		// the article URL without a user parameter, and cancelFavorite then takes its local-only
		// branch.
		userId = sp.getString("userId", "");
		phone = sp.getString("phone", "");

		playerView = new NewsPlayerView(this);
		// The listener switches the voice label between "暂停" and "读播". onClick compares the label
		// against these exact strings, so they must stay identical in both places.
		playerView.setStateChangedListener(new NewsPlayerView.onSateChangedLinstener() {
			@Override
			public void onPlayStarted() {
				isPlaying = true;
				voiceText.setText("暂停");
			}

			@Override
			public void onPlayEnded() {
				voiceText.setText("读播");
				isPlaying = false;
			}
		});// 设置播放器的状态以切换按钮text
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getHeight();

		preferences = getSharedPreferences("textSize", Context.MODE_PRIVATE); // 存放文章大小的设置
		// The level is stored as a string from "1" to "5", with "3" as the default.
		// showTextSizePopup parses it into both a seek-bar position and a radio index, so other
		// values would break that step.
		textSize = preferences.getString("textSize", "3");

		// The starting intent must carry a bundle under "bundle". A serialized "news" is optional,
		// but if it is missing, "id" must be present.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		news = (NewsBo) bundle.getSerializable("news");
		channelId = bundle.getString("channelId");
		if (news == null) {
			String id = bundle.getString("id");
			// Loading is deferred until the summary arrives: onSuccess fills news, newsId and
			// newsTitle and then loads the page. On failure the error is only logged, and the page
			// is never loaded.
			appAction.getNewsSummary(id, new CallbackListener<NewsBo>() {
				@Override
				public void onSuccess(NewsBo data) {
					news = data;
					newsId = data.getId();
					newsTitle = data.getTitle();

					loadWebPage();
					updateFavoriteIcon();
				}

				@Override
				public void onFailure(String status, String failureReason) {
					LogUtils.logError("initViewAndData", failureReason);
				}
			});
		} else {
			newsId = news.getId();
			newsTitle = news.getTitle();
			loadWebPage();
		}
		topBarLayout.setOnClickListener(this);

		// On the fetch path news is still null at this point, so this call returns at once. The
		// onSuccess callback calls it again.
		updateFavoriteIcon();
	}

	/**
	 * Reads the local favorite record keyed by the article id into isFavorite and shows the
	 * matching icon. It returns early while news is null.
	 */
	final void updateFavoriteIcon() {
		// 新闻尚未加载时无法判断
		if (news == null) {
			return;
		}
		// 判断是否已收藏
		isFavorite = UseUtil.hasRecord("favorite", "" + news.getId(), this);
		LogUtils.logInfo("nativeFavorite", isFavorite + "");
		if (isFavorite) {
			favoriteButton.setImageResource(R.mipmap.ic_favorite);
		} else {
			favoriteButton.setImageResource(R.mipmap.ic_favorite_no);
		}
	}

	/**
	 * 改变文章大小的pop
	 */

	final void showTextSizePopup() {
		// A new popup, radio group and seek bar are built on every call. onPageStarted calls this
		// method, so the size button works only after the first page has started loading.
		View contentView = View.inflate(this, R.layout.change_text_size_pop,
				null);
		textSizeGroup = (RadioGroup) contentView.findViewById(R.id.rg_group);

		textSizePopup = new PopupWindow(this);
		textSizePopup.setContentView(contentView);
		textSizePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		textSizePopup.setHeight(UseUtil.dpToPx(this,120));

		// A background drawable is set so that outside touches can dismiss the popup. The drawable
		// is transparent, so nothing shows behind the content.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		textSizePopup.setBackgroundDrawable(dw);
		textSizePopup.setOutsideTouchable(true);
		textSizePopup.setFocusable(true);
		textSizePopup.update();
		textSizeSeekBar = (SeekBar) contentView.findViewById(R.id.sb_changesize);
		textSizeSeekBar.setOnSeekBarChangeListener(this);
		textSizePopup
				.setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {
					// Undoes the dimming that the size button applies before showing the popup: it
					// clears the dim flag and restores the window alpha to 1.
					@Override
					public void onDismiss() {

						// 当popupWindow消失的时候改变屏幕的亮度
						getWindow().clearFlags(
								WindowManager.LayoutParams.FLAG_DIM_BEHIND);
						WindowManager.LayoutParams lp = getWindow()
								.getAttributes();
						lp.alpha = 1f;
						getWindow().setAttributes(lp);
					}
				});
		textSizeGroup.setOnCheckedChangeListener(this);
		// The stored level is multiplied by 25, so "3" gives 75. Checking radio child level−1 next
		// may fire onCheckedChanged, which applies its own table of (level−1)×25 and moves the bar
		// to 50 for level 3.
		int progress = Integer.parseInt(textSize);
		progress = progress * 25;
		textSizeSeekBar.setProgress(progress);
		((RadioButton) textSizeGroup.getChildAt(Integer.parseInt(textSize) - 1))
				.setChecked(true);
	}

	/**
	 * 这个方法加载网页的Url
	 */

	@SuppressLint("SetJavaScriptEnabled")
	final void loadWebPage() {
		// Example: userId empty, channelId "7" and textSize "3" give the base URL plus
		// "article/document.do?shId=12&channelId=7&fontSize=3" for article 12. The result is kept
		// in contentUrl so that the reload view can request it again.
		if (TextUtils.isEmpty(userId)) {
			contentUrl = PropertiesUtil.getBaseUrl() + "article/document.do?shId="
					+ news.getId();
		} else {
			contentUrl = PropertiesUtil.getBaseUrl() + "article/document.do?shId="
					+ news.getId() + "&userId=" + userId;
		}
		if (!TextUtils.isEmpty(channelId)) {
			contentUrl += "&channelId=" + channelId;
			LogUtils.logInfo("ContentUrl", channelId);
		}
		if (!TextUtils.isEmpty(textSize)) {
			contentUrl += "&fontSize=" + textSize;
		}
		LogUtils.logInfo("ContentUrl", contentUrl);
		webView.setBackgroundColor(Color.parseColor("#00000000"));// 改变webView的背景色
		webView.getSettings().setJavaScriptEnabled(true);
		// Once progress reaches 60, the bridge script is injected and the article controls are
		// shown. This repeats for every later progress report and again in onPageFinished, so the
		// bridge setters can fire several times per page; they only overwrite values.
		webView.setWebChromeClient(new WebChromeClient() {

					@Override
					public void onProgressChanged(WebView view, int newProgress) {
						LogUtils.logInfo("progress", newProgress + "");
						if (newProgress >= 60) {
							// 注入js函数监听
							injectJsListener();
							loadingLayout.setVisibility(View.GONE);
							voiceText.setVisibility(View.VISIBLE);
							commentScrollView.setVisibility(View.VISIBLE);
						}

						super.onProgressChanged(view, newProgress);
					}
				});
		webView.getSettings().setLoadWithOverviewMode(true);// 适应屏幕大小显示
		webView.getSettings().setUseWideViewPort(true);// 适应屏幕大小显示
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 支持JS打开新的窗口
		// When offline, cached copies are preferred, so a previously opened article can still
		// render.
		if (NetUtils.isNetworkConnected(this)) {
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		webView.getSettings().setDomStorageEnabled(true);// 开启 DOM storage API
															// 功能
		webView.getSettings().setAppCacheEnabled(true);// 开启应用缓存
		// The name "Android" must match the window.Android calls in the script that
		// injectJsListener runs.
		webView.addJavascriptInterface(new JavaInterFace(this), "Android");// 加入javascript对象
		webView.loadUrl(contentUrl);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				loadingLayout.setVisibility(View.GONE);
				commentScrollView.setVisibility(View.VISIBLE);
				view.getSettings().setJavaScriptEnabled(true);
				injectJsListener();
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				LogUtils.logInfo("webview", url);
				// Share action: an explicit shareUrl is shared as given; otherwise
				// shareCurrentPage shares the web view's current URL; otherwise the article itself
				// is shared through shareNews. The title defaults to the page title and is
				// replaced by a non-empty shareTitle parameter.
				if (url.contains("dayooapp://action?sharewebaction=true")) {
					String shareUrl = Uri.parse(url)
							.getQueryParameter("shareUrl");
					String shareTitle = webView.getTitle();
					String shareContent = "";
					if (!TextUtils.isEmpty(Uri.parse(url).getQueryParameter(
							"shareTitle"))) {// 自定义分享标题
						shareTitle = Uri.parse(url).getQueryParameter(
								"shareTitle");
					}
					if (!TextUtils.isEmpty(Uri.parse(url).getQueryParameter(
							"shareContent"))) {// 自定义分享内容
						shareContent = Uri.parse(url).getQueryParameter(
								"shareContent");
					}
					boolean shareCurrentPage = Uri.parse(url)
							.getBooleanQueryParameter("shareCurrentPage", false);
					if (!TextUtils.isEmpty(shareUrl)) {
						UseUtil.shareContent(NewsContentActivity.this, shareTitle, shareContent,
								"", shareUrl, 1);
					} else if (shareCurrentPage) {
						if (!TextUtils.isEmpty(webView.getTitle())
								&& TextUtils.isEmpty(shareTitle)) {
							shareTitle = webView.getTitle();// 参数中没有title时使用网页的title
						}
						UseUtil.shareContent(NewsContentActivity.this, shareTitle, shareContent,
								"", webView.getUrl(), 1);
					}else{
						shareNews();
					}
				} else if (url.contains("target=_blank")) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri uri = Uri.parse(url);
					intent.setData(uri);
					startActivity(intent);
				}else {
					Uri uri = Uri.parse(url);
					String resourceType = uri.getQueryParameter("cntType");
					// A non-empty shId becomes the new newsId and shows the voice button. Without
					// one, read-aloud is hidden for the target page.
					String id = uri.getQueryParameter("shId");
					if (!TextUtils.isEmpty(id)) {
						newsId = Integer.parseInt(id);
						voiceText.setVisibility(View.VISIBLE);
					} else {
						voiceText.setVisibility(View.INVISIBLE);
					}
					uri.getBooleanQueryParameter("mall", false);
					Bundle bundle = new Bundle();

					// cntType routes the link. 1 opens PicsContentActivity and 3 opens
					// SZBWebViewActivity with the full URL; both finish this screen. 2 opens
					// SpecialContentActivity and keeps this screen. Any other value loads the link
					// here as a new article. Every branch except 3 parses shId as an int, so it
					// must be numeric when cntType is set.
					if (!TextUtils.isEmpty(resourceType)
							&& !resourceType.equals("null")) {
						if (Integer.parseInt(resourceType) == 1) { // 图集的Dayoo协议
							Intent intent = new Intent(
									NewsContentActivity.this,
									PicsContentActivity.class);
							NewsBo news = new NewsBo();
							news.setId(Integer.parseInt(id));
							news.setType(Integer.parseInt(resourceType));
							bundle.putSerializable("news", news);
							intent.putExtra("bundle", bundle);
							startActivity(intent);
							finish();
						} else if (Integer.parseInt(resourceType) == 3) { // 施政榜的Dayoo协议
							Intent intent = new Intent(
									NewsContentActivity.this,
									SZBWebViewActivity.class);
							intent.putExtra("url", url);
							bundle.putSerializable("news", news);
							intent.putExtra("bundle", bundle);
							startActivity(intent);
							finish();
						}
						else if (Integer.parseInt(resourceType) == 2) { // 专题协议
							Intent intent = new Intent(
									NewsContentActivity.this,
									SpecialContentActivity.class);
							intent.setClass(getApplicationContext(),
									SpecialContentActivity.class);
							NewsBo news = new NewsBo();
							news.setId(Integer.parseInt(id));
							news.setType(Integer.parseInt(resourceType));
							bundle.putSerializable("news", news);
							intent.putExtra("bundle", bundle);
							startActivity(intent);
						} else {
							// Loads the link in place and resets news to a blank NewsBo carrying
							// only the id, which is enough for the favorite lookup. The injected
							// script later supplies the title, brief and other fields.
							view.loadUrl(url);
							news = new NewsBo();
							news.setId(Integer.parseInt(id));
							updateFavoriteIcon();
							injectJsListener();
						}
					} else {
						// Without a content type the link loads in place with a blank NewsBo. Its
						// id stays unset until the page's setId call arrives.
						view.loadUrl(url);
						news = new NewsBo();
					}
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Every page start returns the screen to its loading state and hides the comment
				// bar and voice button until progress or page-finished shows them again.
				loadingLayout.setVisibility(View.VISIBLE);
				reloadingLayout.setVisibility(View.GONE);
				commentScrollView.setVisibility(View.GONE);
				voiceText.setVisibility(View.INVISIBLE);
				showTextSizePopup();
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view,
					WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);

			}

			// 页面加载失败（所有版本，上面的super也转到这里）显示重新加载，点击后再次加载
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				reloadingLayout.setVisibility(View.VISIBLE);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
	}

	/**
	 * 注入js函数监听
	 */
	final void injectJsListener() {
		LogUtils.logInfo("addJs", "js函数监听");
		webView.loadUrl("javascript:(function(){"
				+ "var title = document.getElementById(\"title\").innerText;"
				+ "var brief = document.getElementById(\"brief\").value;"
				+ "var cntxId = document.getElementById(\"cntxId\").value;"
				+ "var author = document.getElementById(\"author\").value;"
				+ "var source = document.getElementById(\"source\").value;"
				+ "var crtTime = document.getElementById(\"crtTime\").value;"
				+ "var collectStaus = document.getElementById(\"collectStaus\").value;"
				+ "window.Android.setTitle(title);"
				+ "window.Android.setBrief(brief);"
				+ "window.Android.setId(cntxId);"
				+ "window.Android.setAuthor(author);"
				+ "window.Android.setSource(source);"
				+ "window.Android.setCrtTime(crtTime);"
				+ "window.Android.setIsFavorite(collectStaus);" + "})()"); // 获取网页中js中的值
	}

	/**
	 * js调用java的方法
	 */
	@SuppressLint("ParserError")
	public class JavaInterFace {
		public Context context;

		public JavaInterFace(Context context) {
			this.context = context;
		}

		/**
		 * 设置title
		 */
		@JavascriptInterface
		public void setTitle(String value) {
			LogUtils.logInfo("newsContextTitle", "----" + value);
			news.setTitle(value);
			newsTitle = value;
			spiderParams.setTitle(value);
		}

		/**
		 * 设置id
		 */
		@JavascriptInterface
		public void setId(String value) {
			LogUtils.logInfo("newsContextId", "----" + value);
			// cntxId must be a numeric string, or parseInt throws. The id replaces the one on
			// news, which is what the favorite and share actions use.
			news.setId(Integer.parseInt(value));

			spiderParams.setId(value);
		}

		/**
		 * 设置作者
		 */
		@JavascriptInterface
		public void setAuthor(String value) {
			LogUtils.logInfo("newsContextAuthor", "----" + value);
			author = value;
			spiderParams.setAuthor(value);
		}

		/**
		 * 设置来源
		 * 
		 * @param value
		 *            来源
		 */
		@JavascriptInterface
		public void setSource(String value) {
			LogUtils.logInfo("newsContextSource", "----" + value);
			news.setResourceName(value);
			source = value;
			spiderParams.setSource(value);
		}

		/**
		 * 设置发布时间
		 */
		@JavascriptInterface
		public void setCrtTime(String value) {
			LogUtils.logInfo("newsContexttime", "----" + value);
			crtTime = value;
			spiderParams.setCrtTime(value);
		}

		/**
		 * 设置favorite状态
		 */
		@JavascriptInterface
		public void setIsFavorite(final String value) {
			LogUtils.logInfo("TitleandBrief", "----" + value);
			// 页面在桥接线程回调，图标与收藏状态在UI线程上改
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// "1" means the server has the article as collected. For any other value the
					// empty icon is shown only when there is also no local favorite record, so a
					// local favorite keeps its filled icon.
					if (value.equals("1")) {
						isCollected = true;
						favoriteButton.setImageResource(R.mipmap.ic_favorite);
					} else {
						isCollected = false;
						if (!isFavorite) {
							favoriteButton.setImageResource(R.mipmap.ic_favorite_no);
						}
					}
				}
			});

		}

		@JavascriptInterface
		public void setBrief(String value) {
			LogUtils.logInfo("newsContextBrief", "----" + value);
			// 若网页中的变量获取不到,就用通过板块列表接口获取的变量代替
			if (TextUtils.isEmpty(news.getBrief())) {
				news.setBrief(value);
			}
			spiderParams.setBrief(value);
		}

		@JavascriptInterface
		public void stopSwipeBackHelper() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SwipeBackHelper.getCurrentPage(NewsContentActivity.this).setSwipeBackEnable(false);
				}
			});
		}

		@JavascriptInterface
		public void startSwipeBackHelper() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SwipeBackHelper.getCurrentPage(NewsContentActivity.this).setSwipeBackEnable(true);
				}
			});
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int level = 3;
		switch (checkedId) {
		case R.id.supersmall:
			level = 1;
			textSizeSeekBar.setProgress(0);
			break;
		case R.id.small:
			level = 2;
			textSizeSeekBar.setProgress(25);
			break;
		case R.id.standard:
			level = 3;
			textSizeSeekBar.setProgress(50);
			break;
		case R.id.big:
			level = 4;
			textSizeSeekBar.setProgress(75);
			break;
		case R.id.superbig:
			level = 5;
			textSizeSeekBar.setProgress(100);
			break;
		default:
			break;
		}
		webView.loadUrl("javascript:$.adjustFont(" + level + ");");
		preferences.edit()
				.putString("textSize", level + "").commit();

	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.layout_top_bar:// 点击标题栏使之回到顶部
			webView.loadUrl("javascript:scrollTo(0,0);");
			break;
		case R.id.img_back:
			// Going back in history resets news to a blank object and re-runs the bridge script so
			// the earlier page refills it. At the start of history the activity finishes. The
			// hardware back key is routed here through onBackPressed.
			if (webView.canGoBack()) {
				webView.goBack();
				news = new NewsBo();
				injectJsListener();
				updateFavoriteIcon();
			} else {
				finish();
			}
			break;

		case R.id.web_data:
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			commentShowLayout.setVisibility(View.VISIBLE);
			commentHiddenLayout.setVisibility(View.GONE);
			break;

		case R.id.layout_reloading:
			// Reloads the URL built in loadWebPage, not the URL of the page that failed.
			webView.loadUrl(contentUrl);
			break;
		case R.id.text_comment:
			// The manager is fetched here and kept in the field. The cancel and send cases reuse
			// that field to hide the keyboard.
			inputMethodManager = (InputMethodManager) this
					.getSystemService(INPUT_METHOD_SERVICE);
			commentShowLayout.setVisibility(View.GONE);
			commentHiddenLayout.setVisibility(View.VISIBLE);
			inputMethodManager.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);

			try {
				if (commentEditText != null) {
					commentEditText.requestFocus();
				}
			} catch (Exception e) {
			}

			break;
		case R.id.img_share:
			shareNews();
			break;
		case R.id.text_cancle:
			commentShowLayout.setVisibility(View.VISIBLE);
			commentHiddenLayout.setVisibility(View.GONE);
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.text_send:
			sendComment();
			// The input bar closes right after the post is started, without waiting for its
			// result. The text is cleared only when the server confirms the comment.
			commentShowLayout.setVisibility(View.VISIBLE);
			commentHiddenLayout.setVisibility(View.GONE);
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.text_voice:

			// Read-aloud works only when the article has a brief. A "读播" label with nothing
			// playing starts a fetch-and-speak. A "暂停" label while playing pauses and relabels to
			// "继续". Any other combination resumes and relabels to "暂停". Finished playback resets
			// the label through the player listener.
			if (!TextUtils.isEmpty(news.getBrief())) {
				if (voiceText.getText().equals("读播") && !isPlaying) {
					playNewsContent();
				} else if (voiceText.getText().equals("暂停") && isPlaying) {
					voiceText.setText("继续");
					playerView.pause();
				} else {
					voiceText.setText("暂停");
					playerView.resume();
				}
			}
			break;
		case R.id.img_textsize:
			// Dims the window to alpha 0.4 and shows the popup at the bottom of layout_root. The
			// popup's dismiss listener reverses the dimming.
			if (!textSizePopup.isShowing()) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);// 设置window背景变暗
				ColorDrawable dw = new ColorDrawable(0x00000000);
				textSizePopup.setBackgroundDrawable(dw);
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 0.4f;
				getWindow().setAttributes(lp);
				textSizePopup.showAtLocation(
						(View) findViewById(R.id.layout_root),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
						0);
			}

			break;
		case R.id.img_favorite:
			// Either flag counts as favorited. The icon changes at once, before any server reply.
			if (isCollected || isFavorite) {
				cancelFavorite();// 去除收藏
				favoriteButton.setImageResource(R.mipmap.ic_favorite_no);
			} else {
				addFavorite();
				favoriteButton.setImageResource(R.mipmap.ic_favorite);
			}
			break;

		default:
			break;
		}
	}

	private void playNewsContent() {
		// Fetches the full content by newsId and speaks the title followed by a comma and the
		// content. A failed fetch shows a toast and leaves the label unchanged.
		if (newsId > 0) {
			appAction.getNewsContent("" + newsId,
					new CallbackListener<NewsContentBo>() {
						@Override
						public void onSuccess(NewsContentBo data) {
							LogUtils.logInfo("playcontent", data.getContent());
							playerView.speak(newsTitle + "," + data.getContent());
						}

						@Override
						public void onFailure(String status,
								String failureReason) {
							ToastUtil.show(NewsContentActivity.this, "加载失败");
						}
					});
		}
	}

	private void cancelFavorite() {
		// The local record is always removed and isFavorite re-read from it. A logged-in user also
		// gets a server call with action "2", and isCollected is cleared only when that call
		// succeeds.
		if (!TextUtils.isEmpty(userId)) {
			UseUtil.removeFavorite(NewsContentActivity.this, news.getId()
					+ "");
			isFavorite = UseUtil.hasRecord("favorite",
					"" + news.getId(), this);
			// 2：取消收藏
			appAction.setFavorite(userId, news.getId() + "", "2",
					new CallbackListener<Boolean>() {
						@Override
						public void onSuccess(Boolean data) {
							isCollected = false;

						}

						@Override
						public void onFailure(String status,
								String failureReason) {
						}
					});
		} else {
			UseUtil.removeFavorite(NewsContentActivity.this, news.getId() + "");
			ToastUtil.show(NewsContentActivity.this, "取消收藏");
			isFavorite = UseUtil.hasRecord("favorite",
					"" + news.getId(), this);
		}

	}

	/**
	 * 发布评论
	 */

	private void sendComment() {
		// An empty comment only shows a toast. The user id is re-read here with a null default,
		// unlike the field's empty-string default, and a missing id opens LoginActivity.
		if (TextUtils.isEmpty(commentEditText.getText().toString())) {
			ToastUtil.show(NewsContentActivity.this, "请填写评论");
		} else {
			SharedPreferences sp = getSharedPreferences("user",
					Context.MODE_PRIVATE);
			sp.getString("phone", null);
			String userId = sp.getString("userId", null);
			if (userId == null) {
				startActivity(new Intent(NewsContentActivity.this,
						LoginActivity.class));
			} else {
				// The stored user id must be numeric, or parseLong throws.
				long numericUserId = Long.parseLong(userId);
				appAction.postComment(numericUserId, String.valueOf(news.getId()),
						commentEditText.getText().toString(),
						new CallbackListener<Boolean>() {
							@Override
							public void onSuccess(Boolean data) {
								if (data) {
									ToastUtil.show(NewsContentActivity.this,
											getResources().getString(
													R.string.text_comment_success));
									commentEditText.setText("");
									// After a successful post the page's $.goPlace script is run,
									// which the page defines.
									webView.loadUrl("javascript:$.goPlace()");
								} else {
									ToastUtil.show(NewsContentActivity.this,
											getResources().getString(
													R.string.text_comment_fail));
								}

							}

							@Override
							public void onFailure(String status,
									String failureReason) {
								ToastUtil.show(NewsContentActivity.this,
										getResources().getString(
												R.string.text_comment_fail));

							}
						});

			}
		}

	}

	/**
	 * 添加收藏
	 */

	private void addFavorite() {
		// The local favorite is written and the toast shown first. Only a logged-in user gets the
		// server call with action "1", made through an AppAction instance built here for the base
		// URL, which shows a second toast on success.
		SharedPreferences sharedPreferences = getSharedPreferences(
				"user", Context.MODE_PRIVATE);
		String userId = sharedPreferences.getString("userId", null);
		UseUtil.addFavorite(news,
				NewsContentActivity.this);
		LogUtils.logInfo("newsBoTitle", news.getTitle());
		ToastUtil.show(NewsContentActivity.this, "收藏成功");
		isFavorite = UseUtil.hasRecord("favorite",
				"" + news.getId(), this);
		AppAction appAction = AppActionImpl.getInstance(
				NewsContentActivity.this, PropertiesUtil.getBaseUrl());
		if (!TextUtils.isEmpty(userId)) {
			appAction.setFavorite(userId, Integer.toString(news.getId()),
					"1", new CallbackListener<Boolean>() {
						@Override
						public void onSuccess(Boolean data) {
							ToastUtil.show(NewsContentActivity.this, "收藏成功");
							isCollected = true;
						}

						@Override
						public void onFailure(String status,
								String failureReason) {
							ToastUtil.show(NewsContentActivity.this, "收藏失败");
						}
					});
		}

	}

	/**
	 * 分享新闻
	 */

	final void shareNews() {
		// Shares a fixed article page for the current id along with the article's title, brief and
		// image, passing 0 as the last argument. Page-triggered shares pass 1.
		String url = PropertiesUtil.getBaseUrl() + "weixin/article.html?id="
				+ news.getId();
		UseUtil.shareContent(NewsContentActivity.this, news.getTitle(), news.getBrief(),
				news.getImage(), url, 0);
	}

	@Override
	public void onBackPressed() {
		// Sends the back key through the back image's click handler, so it follows the web history
		// before finishing.
		backImage.performClick();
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
		// Snaps the bar to the nearest of 0, 25, 50, 75 or 100, with the midpoints as thresholds.
		// For example 40 falls between 37.5 and 62.5 and becomes standard at 50. Checking a
		// different radio fires onCheckedChanged, which applies and saves the font.
		int p = seekBar.getProgress();
		if (p >= 0 && p <= 12.5) {
			textSizeGroup.check(R.id.supersmall);
			seekBar.setProgress(0);
		} else if (p > 12.5 && p <= 37.5) {
			textSizeGroup.check(R.id.small);
			seekBar.setProgress(25);
		}else if (p>37.5&&p<=62.5) {
			textSizeGroup.check(R.id.standard);
			seekBar.setProgress(50);
		}else if (p>62.5&&p<=87.5) {
			textSizeGroup.check(R.id.big);
			seekBar.setProgress(75);
		}else {
			textSizeGroup.check(R.id.superbig);
			seekBar.setProgress(100);
		}
		
	}

	@Override
	protected void onPause() {

		// The web view is paused and resumed together with the activity.
		if (webView != null) {
			webView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {

		if (webView != null) {
			webView.onResume();
		}
		super.onResume();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		SwipeBackHelper.onPostCreate(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The popup is dismissed so it does not outlive its window. The web view is detached from
		// its parent before destroy is called.
		if (textSizePopup != null && textSizePopup.isShowing()) {
			textSizePopup.dismiss();
			textSizePopup = null;
		}
		if (webView != null) {
			ViewGroup parent = (ViewGroup) webView.getParent();
			if (parent != null) {
				parent.removeView(webView);
			}
			webView.removeAllViews();
			webView.destroy();
		}
		SwipeBackHelper.onDestroy(this);// 结束滑动

		// The player is released only while it is speaking.
		if (playerView.isSpeaking()) {
			playerView.release();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 刷新界面
		if (requestCode == 0 && resultCode == RESULT_OK) {
			initView();
		}
	}
}
