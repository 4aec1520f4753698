/*
 * Shows three government-information pages in a pager under a tab strip, and keeps the pager and
 * the tabs in step. onCreate creates the three fragments in a fixed order, hands them to the pager
 * adapter and registers this activity for page changes. A tap on a tab and a swipe both end in
 * updateTab, which moves the pager and recolours the tab titles and underlines. The index order (0
 * message, 1 zhibo, 2 count) is shared by the fragment list, the onClick cases and the updateTab
 * cases.
 */
package com.privinia.activity;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privinia.adapter.MainPagerAdapter;
import com.privinia.fragment.GovernmentMesCountFragment;
import com.privinia.fragment.GovernmentMesFragment;
import com.privinia.fragment.GovernmentMesZhiboFragment;
import com.gznsnews.privinia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 政务咨询页面
 */
public class GovernmentActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    ViewPager viewPager;//内容切换
    private MainPagerAdapter pagerAdapter;
    RelativeLayout governmentMessageLayout;
    RelativeLayout governmentMesZhiboLayout;
    RelativeLayout governmentMesCountLayout;
    TextView governmentMessageText;
    TextView governmentMesZhiboText;
    TextView governmentMesCountText;
    TextView messageTabLine;
    TextView countTabLine;
    TextView zhiboTabLine;

    private List<Fragment> fragments = new ArrayList<Fragment>();
    ImageButton backButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_government);
        // The view fields must already be bound once setContentView returns; otherwise these
        // listener calls fail on null fields.
        setClickListeners();
        // List position is the tab index: 0 is this list, 1 the zhibo fragment, 2 the count
        // fragment, matching onClick and updateTab.
        fragments.add(new GovernmentMesFragment());//政务信息列表
        fragments.add(new GovernmentMesZhiboFragment());
        fragments.add(new GovernmentMesCountFragment());
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count (3), so every page stays created while the user switches
        // tabs instead of being torn down and rebuilt.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Routing swipes to onPageSelected makes a swipe repaint the tabs the same way a tap does.
        viewPager.setOnPageChangeListener(this);
    }

    private void setClickListeners() {
        governmentMesCountLayout.setOnClickListener(this);
        governmentMessageLayout.setOnClickListener(this);
        governmentMesZhiboLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    @TargetApi(16)
    public void onClick(View v) {
        // Each tab layout id maps to its fragment index; the back button closes the screen, and
        // any other id falls through and is ignored.
        switch (v.getId()) {
            case R.id.layout_government_message:
                selectTab(0);
                break;
            case R.id.layout_government_message_zhibo:
                selectTab(1);
                break;
            case R.id.layout_government_message_count:
                selectTab(2);
                break;
            case R.id.ibtn_back:
                finish();
                break;
        }
    }

    /**
     * 选择切换
     *
     * @param i
     */
    public void selectTab(int i) {
        updateTab(i);
    }

    @TargetApi(21)
    private void updateTab(int i) {
        // When the page actually changes, setCurrentItem fires onPageSelected, which calls
        // updateTab again with the same index; the second pass only reapplies the same colours.
        viewPager.setCurrentItem(i);
        // Each case gives one underline and one title the pressed colour and resets the other two
        // to bg_tab and text_title_normal; an index outside 0..2 leaves the colours as they were.
        switch (i) {
            case 0:
                messageTabLine.setBackground(getResources().getDrawable(R.color.text_index_menu_press));
                countTabLine.setBackground(getResources().getDrawable(R.color.bg_tab));
                zhiboTabLine.setBackground(getResources().getDrawable(R.color.bg_tab));
                governmentMessageText.setTextColor(getResources().getColor(R.color.text_index_menu_press));
                governmentMesZhiboText.setTextColor(getResources().getColor(R.color.text_title_normal));
                governmentMesCountText.setTextColor(getResources().getColor(R.color.text_title_normal));
                break;
            case 1:
                messageTabLine.setBackground(getResources().getDrawable(R.color.bg_tab));
                zhiboTabLine.setBackground(getResources().getDrawable(R.color.text_index_menu_press));
                countTabLine.setBackground(getResources().getDrawable(R.color.bg_tab));
                governmentMessageText.setTextColor(getResources().getColor(R.color.text_title_normal));
                governmentMesZhiboText.setTextColor(getResources().getColor(R.color.text_index_menu_press));
                governmentMesCountText.setTextColor(getResources().getColor(R.color.text_title_normal));
                break;
            case 2:
                messageTabLine.setBackground(getResources().getDrawable(R.color.bg_tab));
                zhiboTabLine.setBackground(getResources().getDrawable(R.color.bg_tab));
                countTabLine.setBackground(getResources().getDrawable(R.color.text_index_menu_press));
                governmentMessageText.setTextColor(getResources().getColor(R.color.text_title_normal));
                governmentMesZhiboText.setTextColor(getResources().getColor(R.color.text_title_normal));
                governmentMesCountText.setTextColor(getResources().getColor(R.color.text_index_menu_press));
                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        // Keeps the tab strip matched to the page after a swipe; it is also reached from
        // setCurrentItem inside updateTab.
        updateTab(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
