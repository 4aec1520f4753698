/*
 * Shows a picture gallery for a news item passed in the launching intent. Each picture gets one
 * PicsFragment in a ViewPager, and a recommendations page is appended if related items arrive.
 * onCreate tints the status bar on KitKat and newer, sets the layout, reads the item from the
 * intent, then loadDetail fetches the full gallery. On success it fills the title, memo and
 * counter, builds the pages and requests recommendations. On failure it shows a reload layout
 * whose click retries. currentNews comes from that load and is read by sharing, recommendations
 * and page changes, which is why the share listener is attached only after success.
 */
package com.privinia.activity;

import action.CallbackListener;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.privinia.adapter.ViewPagerAdapter;
import com.privinia.fragment.PicsFragment;
import com.privinia.fragment.PicsRecommendFragment;
import com.privinia.utils.LogUtils;
import com.privinia.utils.PropertiesUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.privinia.utils.ToastUtil;
import com.gznsnews.privinia.R;

import java.util.LinkedList;
import java.util.List;

import model.NewsBo;
import model.PicsContentBo;

public class PicsContentActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Taken from the intent. Only its id is used, as the key for fetching the gallery.
     */
    private NewsBo initialNews;
    /**
     * viewpager切换
     */
    ViewPager pagerView;

    /**
     * 顶部返回按钮
     */
    ImageButton backButton;

    /**
     * 加载布局
     */
    LinearLayout loadingLayout;

    /**
     * 重新加载布局
     */
    LinearLayout reloadingLayout;

    /**
     * 标题文字
     */
    TextView titleText;

    /**
     * 图片描述文字
     */
    TextView memoText;

    /**
     * 图集数量
     */
    TextView countText;

    /**
     * 分享按钮
     */
    ImageView shareButton;

    /**
     * 图集信息布局
     */
    LinearLayout picContextLayout;

    /**
     * 当前图集完整信息
     */
    NewsBo currentNews;

    /**
     * 碎片列表
     */
    List<Fragment> fragments = new LinkedList<Fragment>();

    /**
     * Created in showGallery and redrawn by the recommendations callback when it appends a page.
     */
    ViewPagerAdapter pagerAdapter;

    /**
     * 推荐新闻碎片
     */
    PicsRecommendFragment recommendFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent status bars start at KitKat, so tinting is applied only from that level.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.bg_pics_memo);

        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_pics_content);
        initViews();
        loadDetail();
    }

    /**
     * 控件初始化
     */
    @TargetApi(16)
    private void initViews() {
        backButton.setOnClickListener(this);
        reloadingLayout.setOnClickListener(this);


        // Requires a "bundle" extra holding a serializable "news" entry. Without the extra, bundle
        // is null and this line throws.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        initialNews = (NewsBo) bundle.getSerializable("news");
    }

    @Override
    public void onClick(View view) {
        InputMethodManager imm =
                (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);  
        // Separate checks are used, and a view matches at most one of them.
        if(view == backButton) {
            PicsContentActivity.this.finish();
        }
        if(view == reloadingLayout) {
            // A retry swaps the reload layout for the loading layout, then requests the gallery
            // again.
            loadingLayout.setVisibility(View.VISIBLE);
            reloadingLayout.setVisibility(View.GONE);
            loadDetail();
        }
        // shareButton gets this listener only after a successful load, so currentNews is set when
        // sharing starts.
        if(view == shareButton) {
            shareArticle();
        }
    }

    /**
     * 文章分享
     */
    private void shareArticle() {
        ShareSDK.initSDK(this);
        OnekeyShare sharer = new OnekeyShare();

        sharer.disableSSOWhenAuthorize();

        sharer.setTitle(currentNews.getTitle());
        LogUtils.logInfo("share1", currentNews.getTitle());
        // The title link, the page URL and the site URL are all the same article address, built
        // from the API server URL and the item id.
        sharer.setTitleUrl(PropertiesUtil.getApiServerUrl()+"weixin/article.html?id="+currentNews.getId());

        if(!TextUtils.isEmpty(currentNews.getContext())) {
            sharer.setText(currentNews.getContext());
        }
        LogUtils.logInfo("share2", currentNews.getContext());

        // GIF or empty images fall back to a fixed image URL. Paths starting with "http" are used
        // as-is, and others get the image server prefix. For example, "a/b.jpg" becomes the image
        // server URL followed by "a/b.jpg".
        if(!TextUtils.isEmpty(currentNews.getImage()) && !currentNews.getImage().endsWith(".gif")) {
            if(currentNews.getImage().startsWith("http")) {
                sharer.setImageUrl(currentNews.getImage());
            } else {
                sharer.setImageUrl(PropertiesUtil.getImageServerUrl()+currentNews.getImage());
            }
        } else {
            sharer.setImageUrl("http://d.picphotos.baidu.com/album/scrop%3D228%3Bq%3D90/sign=9a4f8b90d7a20cf442ceb98006347904/cefc1e178a82b901895dcf24748da9773912ef31.jpg");
        }

        sharer.setUrl(PropertiesUtil.getApiServerUrl()+"weixin/article.html?id="+currentNews.getId());

        // The site name comes from the library module's app_name string.
        sharer.setSite(getString(com.mylibrary.R.string.app_name));
        sharer.setSiteUrl(PropertiesUtil.getApiServerUrl()+"weixin/article.html?id="+currentNews.getId());


        sharer.show(this);
    }

    /**
     * 图片展示
     */
    private void showGallery(List<PicsContentBo> pics){ 
        // Pages are created in gallery order, so fragment index i matches gallery index i, which
        // onPageSelected relies on.
        for(PicsContentBo content : pics) {
            PicsFragment fragment = new PicsFragment(content);
            fragments.add(fragment);
        }

        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        pagerView.setAdapter(pagerAdapter);

        // Called after the adapter exists because its callback calls
        // pagerAdapter.notifyDataSetChanged.
        loadRecommendations();
        pagerView.setOnPageChangeListener(this);
        // The limit equals the picture count at this moment, so every picture page stays loaded. A
        // recommendations page added later is not counted.
        pagerView.setOffscreenPageLimit(fragments.size());
    }

    /**
     * 加载图集详情
     */
    private void loadDetail() {
        appAction.getGallery(String.valueOf(initialNews.getId()), new CallbackListener<NewsBo>(){

            @Override
            public void onSuccess(NewsBo t) {
                loadingLayout.setVisibility(View.GONE);
                currentNews = t;
                // The counter starts at page 1 of the gallery size, e.g. "1/8" for eight pictures.
                countText.setText("1/" + t.getGalleryList().size());
                titleText.setText(t.getTitle());
                memoText.setText(t.getContext());
                // Must follow the assignment of currentNews, since showGallery leads to
                // loadRecommendations, which reads it.
                showGallery(t.getGalleryList());
                shareButton.setOnClickListener(PicsContentActivity.this);
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                // Shows the server message, then replaces the loading layout with the reload
                // layout, whose click retries.
                ToastUtil.showToast(PicsContentActivity.this, strMsg);
                LogUtils.logError("getData", strMsg);
                loadingLayout.setVisibility(View.GONE);
                reloadingLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 获取推荐图集
     */
    public void loadRecommendations() {
        // Searches by the loaded gallery's keyword. The "1" is passed through as a string.
        appAction.listNewsByTag(currentNews.getKeyword(), "1", new CallbackListener<List<NewsBo>>(){
            @Override
            public void onSuccess(List<NewsBo> t) {
                // An empty result adds no page, so recommendFragment stays null and every page
                // counts as a picture.
                if(t.size() > 0) {
                    recommendFragment =  new PicsRecommendFragment(t);
                    // Appended after all picture pages, so it is always the last page.
                    fragments.add(fragments.size(), recommendFragment);
                    pagerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
            }
        });
    }
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Hides the caption and share controls only on the recommendations page, and shows them on
        // every picture page.
        if(recommendFragment != null && fragments.get(i).equals(recommendFragment)) {
            picContextLayout.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
        } else {
            picContextLayout.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
        }
        // The denominator is the number of pictures only. The recommendations page is not
        // included.
        countText.setText((i + 1) + "/" + currentNews.getGalleryList().size());
        // The memo comes from gallery item i, which relies on fragment i matching gallery item i.
        // The recommendation page after the images has no memo.
        for(int position = 0; position < currentNews.getGalleryList().size() + 1; position++) {
            // The memo changes only for picture indexes. On the recommendations page it keeps the
            // last text, but its layout is hidden there.
            if(i < currentNews.getGalleryList().size()) {
                if (position == i) {
                    PicsContentBo bo = currentNews.getGalleryList().get(i);
                    memoText.setText(bo.getMemo());
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
