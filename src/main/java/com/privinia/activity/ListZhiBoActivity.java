/*
 * Shows one live broadcast: a header with its title, status and image, and a two-page pager with
 * the live feed and its comments. initViews reads the broadcast object from the intent extras and
 * fills the header. It then passes the broadcast id to both fragments through one shared arguments
 * bundle. The tab layouts, the page-change callback and selectTab keep the pager position and the
 * tab colours matched, whichever way the user switches pages.
 */
package com.privinia.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privinia.adapter.MainPagerAdapter;
import com.privinia.fragment.GovernmentZhiboCommentFragment;
import com.privinia.fragment.GovernmentZhiboFragment;
import com.privinia.utils.PropertiesUtil;
import com.gznsnews.privinia.R;

import java.util.ArrayList;
import java.util.List;

import model.GovernmentZhiboBo;

/**
 * 政务直播列表页面
 */
public class ListZhiBoActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    ViewPager pagerView;
    ImageButton backIBtn;
    RelativeLayout governmentZhiboCommentLayout;
    RelativeLayout governmentZhiboLayout;
    TextView governmentZhiboCommentLineText;
    TextView governmentZhiboLineText;
    TextView governmentZhiboCommentText;
    TextView governmentZhiboText;
    ImageView picImg;
    TextView titleText;

    private MainPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Id of the broadcast from the intent. It is passed to both fragments as the liveId argument.
     */
    private String liveId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 19, the fullscreen and no-limits window flags are cleared, so the status bar
        // shows and the window is not laid out beyond the screen decorations.
        if (Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        setContentView(R.layout.activity_list_zhibo);
        initViews();
    }

    private void initViews() {
        backIBtn.setOnClickListener(this);
        governmentZhiboCommentLayout.setOnClickListener(this);
        governmentZhiboLayout.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Precondition: the extras carry a GovernmentZhiboBo under the key gov.
            GovernmentZhiboBo governmentZhiboBo = (GovernmentZhiboBo) (bundle.getSerializable("gov"));
            liveId = governmentZhiboBo.getId();
            // Status 0, 1 and 2 add the not-started, live or ended string on a second line under
            // the title. Any other value leaves titleText unchanged.
            switch (governmentZhiboBo.getStatus()) {
                case 0:
                    titleText.setText(governmentZhiboBo.getTitle() + "\n" + getResources().getString(R.string.text_zhibo_no_start));
                    break;
                case 1:
                    titleText.setText(governmentZhiboBo.getTitle() + "\n" + getResources().getString(R.string.text_zhibo_live_in));
                    break;
                case 2:
                    titleText.setText(governmentZhiboBo.getTitle() + "\n" + getResources().getString(R.string.text_zhibo_live_end));
                    break;
            }
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            // The header height is 3/10 of the screen width, using integer division. A width of
            // 1080 gives 1080/10 = 108, and 108 × 3 = 324 pixels.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width / 10 * 3);
            picImg.setScaleType(ImageView.ScaleType.FIT_XY);
            picImg.setLayoutParams(layoutParams);
            // Image addresses starting with http are used as they are. Anything else is treated as
            // a path on the image server.
            if (governmentZhiboBo.getImage().startsWith("http")) {
                imageLoader.displayImage(governmentZhiboBo.getImage(), picImg);
            } else {
                imageLoader.displayImage(PropertiesUtil.getImageServerUrl() + governmentZhiboBo.getImage(), picImg);
            }
        } else {
            // finish does not return early, so the fragment setup below still runs once, with
            // liveId left null.
            finish();
        }
        GovernmentZhiboCommentFragment governmentZhiboCommentFragment = new GovernmentZhiboCommentFragment();
        GovernmentZhiboFragment governmentZhiboFragment = new GovernmentZhiboFragment();
        // The same Bundle instance becomes the arguments of both fragments.
        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putString("liveId", liveId);
        governmentZhiboCommentFragment.setArguments(fragmentArgs);
        governmentZhiboFragment.setArguments(fragmentArgs);
        // The order fixes the page indices used by onClick and selectTab: page 0 is the live feed,
        // page 1 the comments.
        fragments.add(governmentZhiboFragment);
        fragments.add(governmentZhiboCommentFragment);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        pagerView.setAdapter(pagerAdapter);
        // An offscreen limit equal to the page count keeps both fragments alive when switching
        // between them.
        pagerView.setOffscreenPageLimit(fragments.size());

        pagerView.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks are matched by view identity, not by id.
        if (view == backIBtn) {
            finish();
        }
        if (view == governmentZhiboCommentLayout) {
            pagerView.setCurrentItem(1);
            selectTab(1);
        }
        if (view == governmentZhiboLayout) {
            selectTab(0);
            pagerView.setCurrentItem(0);
        }
    }

    @TargetApi(21)
    private void selectTab(int i) {
        // Moving the pager here means callers need not do it. When called from onPageSelected, the
        // pager is already on page i.
        pagerView.setCurrentItem(i);
        switch (i) {
            case 0:
                // The selected tab gets the press colour on its underline and label. The other tab
                // goes back to the tab background and the normal title colour.
                governmentZhiboLineText.setBackground(getResources().getDrawable(R.color.text_index_menu_press));
                governmentZhiboCommentLineText.setBackground(getResources().getDrawable(R.color.bg_tab));
                governmentZhiboText.setTextColor(getResources().getColor(R.color.text_index_menu_press));
                governmentZhiboCommentText.setTextColor(getResources().getColor(R.color.text_title_normal));
                break;
            case 1:
                governmentZhiboCommentLineText.setBackground(getResources().getDrawable(R.color.text_index_menu_press));
                governmentZhiboLineText.setBackground(getResources().getDrawable(R.color.bg_tab));
                governmentZhiboCommentText.setTextColor(getResources().getColor(R.color.text_index_menu_press));
                governmentZhiboText.setTextColor(getResources().getColor(R.color.text_title_normal));
                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Swiping keeps the tab highlight matched to the page.
        selectTab(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
