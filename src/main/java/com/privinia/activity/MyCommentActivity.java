/*
 * Lists the signed-in user's own comments with pull-to-refresh and load-more paging, under a
 * header showing their name and avatar from the user preferences. The stored user id drives each
 * page request. Each result goes to showComments, which replaces or appends items depending on
 * currentPage and uses the page size to decide whether to show the footer and allow another page.
 * Scrolling to the bottom raises currentPage and loads again, while refresh resets it to 1.
 * firstLoad blocks refresh until the first request has started.
 */
package com.privinia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import action.CallbackListener;

import com.privinia.adapter.MyCommentListAdapter;
import com.privinia.utils.LogUtils;
import com.privinia.utils.ToastUtil;
import com.gznsnews.privinia.R;

import java.util.ArrayList;
import java.util.List;

import model.MyCommentBo;

public class MyCommentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AbsListView.OnScrollListener {
    private View footerView;
    private MyCommentListAdapter adapter;

    ListView myCommentList;
    SwipeRefreshLayout refreshLayout;
    ImageView headImg;
    TextView nameText;
    ImageButton backImgBtn;
    LinearLayout loadingLayout;

    private SharedPreferences userPf;
    private String userId;
    /**
     * True only after a full page has arrived. It is cleared as soon as the next page is
     * requested.
     */
    private boolean hasMore;
    private List<MyCommentBo> comments = new ArrayList<>();
    /**
     * One-based page number sent with each request. Page 1 replaces the list; higher pages append
     * to it.
     */
    private int currentPage = 1;
    /**
     * Stays true until the first request starts, so a pull-to-refresh before then is cancelled
     * rather than sending a second request.
     */
    boolean firstLoad = true;

    /**
     * 生命周期-创建Activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycomment);
        initViews();
        bindListeners();
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        loadUserInfo();//加载本地存储的用户信息
        initFooter();//初始化FOOT
        adapter = new MyCommentListAdapter(this);
        myCommentList.setAdapter(adapter);
        // Comments are requested only when a user id is stored. Without one, the list stays empty.
        if (!TextUtils.isEmpty(userId)) {
            loadComments();//加载评论
        }
    }

    /**
     * 加载本地存储的用户信息
     */
    private void loadUserInfo() {
        // All four keys read below default to null when absent.
        userPf = getSharedPreferences("user", MODE_PRIVATE);//获取userPf
        String name = userPf.getString("userName", null);
        userId = userPf.getString("userId", null);
        String phone = userPf.getString("phone", null);
        String photo = userPf.getString("userPhoto", null);
        // The display name falls back to the phone number, then to the not-logged-in string.
        if (!TextUtils.isEmpty(name)) {//如果name不为空，显示name
            nameText.setText(name);
        } else if (!TextUtils.isEmpty(phone)) {//否则如果phone不为空，显示phone
            nameText.setText(phone);
        } else {//否则显示"未登录"
            nameText.setText(R.string.text_main_nologin);
        }
        if (!TextUtils.isEmpty(photo)) {//如果头像不为空，显示头像
            imageLoader.displayImage(photo, headImg);
        } else {//否则显示默认头像
            headImg.setImageResource(R.mipmap.ic_default_header_pic);
        }
    }

    /**
     * 设置监听事件
     */
    private void bindListeners() {
        backImgBtn.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        headImg.setOnClickListener(this);
    }

    /**
     * 接口实现-点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.img_head:
                startActivity(new Intent(this, UserInfoActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 加载评论
     */
    public void loadComments() {
        // userId is parsed as an int, so it must hold a decimal number. Each request asks for 10
        // items. Success goes to showComments; failure shows the server message if there is one.
        appAction.listMyComments(Integer.parseInt(userId), 10, currentPage, new CallbackListener<List<MyCommentBo>>() {
            @Override
            public void onSuccess(List<MyCommentBo> myCommentBos) {
                showComments(myCommentBos);
            }

            @Override
            public void onFailure(String code, String errorMessage) {
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtil.show(MyCommentActivity.this, errorMessage);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // onStart clears firstLoad so later pull-to-refresh works. It also hides the
                // refresh spinner when the request starts rather than when it finishes.
                firstLoad = false;
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 初始化FOOT
     */
    public void initFooter() {
        // The footer is inflated with the list as parent for layout params but not attached.
        // showComments adds and removes it.
        footerView = LayoutInflater.from(this).inflate(R.layout.load_more_footer, myCommentList, false);
    }

    /**
     * 显示评论
     */
    private void showComments(List<MyCommentBo> myCommentBos) {
        // Page 1 replaces the adapter contents, for example after a refresh. Later pages append.
        if (currentPage == 1) {
            adapter.setItems(myCommentBos);
        } else {
            adapter.addItems(myCommentBos);
        }
        // A full page of 10 is taken to mean more may follow and shows the footer once. A shorter
        // page ends paging and removes the footer.
        if (myCommentBos.size() >= 10) {
            hasMore = true;
            if (myCommentList.getFooterViewsCount() == 0) {
                myCommentList.addFooterView(footerView);
            }
        } else {
            hasMore = false;
            myCommentList.removeFooterView(footerView);
        }
        loadingLayout.setVisibility(View.GONE);
        //默认第一次可以加载数据
        myCommentList.setOnScrollListener(this);
        adapter.notifyDataSetChanged();
    }

    /**
     * 接口实现-刷新
     */
    @Override
    public void onRefresh() {
        // Before the first request has started, refresh only hides the spinner.
        if (firstLoad) {
            refreshLayout.setRefreshing(false);
        } else {
            currentPage = 1;
            LogUtils.logInfo("currentPager", "" + currentPage);
            loadComments();
        }
    }

    /**
     * 接口实现-滚动
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //判断用户加载到最后一条
        if (hasMore && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1) {
            currentPage++;
            loadComments();
            // Cleared right away, so repeated idle events at the bottom do not request the same
            // page again. showComments sets it back when a full page arrives.
            hasMore = false;
        }
        // Refresh is enabled only when the list is scrolled to its very top, so a downward swipe
        // in the middle of the list scrolls instead of refreshing.
        if (view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() == view.getPaddingTop()) {
            refreshLayout.setEnabled(true);
        } else {
            refreshLayout.setEnabled(false);
        }
    }

    /**
     * 接口实现-滑动
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
