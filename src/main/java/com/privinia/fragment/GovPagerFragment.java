/*
 * Hosts three message pages in a ViewPager under a tab bar of three labels with underlines, plus
 * user and search buttons. inflateView binds the views in onCreateView. onActivityCreated then
 * wires the click listeners, fills the pager with the three child fragments through the child
 * fragment manager and listens for page changes. Tab indexes 0, 1 and 2 map to the message, zhibo
 * and count pages in that order, both in the fragment list and in the click switch. The host
 * activity must be a MainActivity.
 */
package com.privinia.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privinia.activity.MainActivity;
import com.privinia.activity.SearchActivity;
import com.privinia.adapter.MainPagerAdapter;
import com.gznsnews.privinia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab bar over a ViewPager. Both tab taps and onPageSelected(position) go through updateTabs, so the highlight
 * follows the page.
 */
public class GovPagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener,View.OnClickListener{
    /**
     * Tab widgets, filled by the view injector when inflateView binds the layout.
     */
    RelativeLayout messageLayout;
    RelativeLayout countLayout;
    RelativeLayout zhiboLayout;
    TextView messageText;
    TextView countText;
    TextView zhiboText;
    TextView countLine;
    TextView zhiboLine;
    TextView messageLine;
    RelativeLayout topBarLayout;


    ViewPager pager;


    private MainActivity mainActivity;

    private Context activityContext;

    private MainPagerAdapter pagerAdapter;

    /**
     * The order of this list sets the page index that each tab selects.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Taken before super.onCreate, which stores the same activity in context.
        activityContext = getActivity();
        // getActivity() must return a MainActivity here or the cast throws ClassCastException.
        mainActivity = (MainActivity) getActivity();
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null container leaves the root without parent layout params, but the fragment manager
        // still attaches it.
        return inflateView(inflater, R.layout.fragment_gov_pager, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is set once onCreateView has returned, so the button lookups work here.
        bindClickListeners();

        fragments.add(new GovernmentMesFragment());
        fragments.add(new GovernmentMesZhiboFragment());
        fragments.add(new GovernmentMesCountFragment());
        pagerAdapter = new MainPagerAdapter(getChildFragmentManager(), fragments);
        pager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps all three child fragments alive while switching.
        pager.setOffscreenPageLimit(fragments.size());
        pager.setOnPageChangeListener(this);

        topBarLayout.setOnClickListener(this);
    }
    private void bindClickListeners(){
        countLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        zhiboLayout.setOnClickListener(this);
        // These two buttons are not injected fields, so they are looked up in the inflated view.
        getView().findViewById(R.id.ibtn_user).setOnClickListener(this);
        getView().findViewById(R.id.ibtn_search).setOnClickListener(this);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View v) {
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
            case R.id.ibtn_user:
                ((MainActivity)getActivity()).toggleDrawer();
                break;
            case R.id.ibtn_search:
                startActivity(new Intent(activityContext,SearchActivity.class));
                break;
        }
    }

    /**
     * 设置要显示的Tab
     *
     * @param index 位置
     */
    public void selectTab(int index) {
        updateTabs(index);
    }


    /**
     * 更新Tabs
     *
     * @param index 当前位置
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void updateTabs(int index) {
        // If the page changes, the pager calls onPageSelected, which re-enters this method with
        // the same index. That call finds the page already current, so it only repeats the
        // coloring.
        pager.setCurrentItem(index);
        // Each case gives the selected tab's underline and label the pressed color and resets the
        // other two. An index outside 0 to 2 moves the pager but leaves the colors as they were.
        switch (index) {
            case 0:
                // getDrawable on a color resource yields a plain color drawable, which is used as
                // the underline fill.
                messageLine.setBackground(getResources().getDrawable(R.color.text_index_menu_press));
                countLine.setBackground(getResources().getDrawable(R.color.bg_tab));
                zhiboLine.setBackground(getResources().getDrawable(R.color.bg_tab));
                messageText.setTextColor(getResources().getColor(R.color.text_index_menu_press));
                zhiboText.setTextColor(getResources().getColor(R.color.text_title_normal));
                countText.setTextColor(getResources().getColor(R.color.text_title_normal));

                break;
            case 1:
                messageLine.setBackground(getResources().getDrawable(R.color.bg_tab));
                zhiboLine.setBackground(getResources().getDrawable(R.color.text_index_menu_press));
                countLine.setBackground(getResources().getDrawable(R.color.bg_tab));
                messageText.setTextColor(getResources().getColor(R.color.text_title_normal));
                zhiboText.setTextColor(getResources().getColor(R.color.text_index_menu_press));
                countText.setTextColor(getResources().getColor(R.color.text_title_normal));
                break;
            case 2:
                messageLine.setBackground(getResources().getDrawable(R.color.bg_tab));
                zhiboLine.setBackground(getResources().getDrawable(R.color.bg_tab));
                countLine.setBackground(getResources().getDrawable(R.color.text_index_menu_press));
                messageText.setTextColor(getResources().getColor(R.color.text_title_normal));
                zhiboText.setTextColor(getResources().getColor(R.color.text_title_normal));
                countText.setTextColor(getResources().getColor(R.color.text_index_menu_press));
                break;
            default:
                break;
        }
    }

    /**
     * Scroll progress is not used; only the settled selection updates the tabs.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateTabs(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
