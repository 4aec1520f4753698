/*
 * Shows a points screen: a list of tasks with icons, point values and states, plus a help popup
 * that lists per-task details. onCreate fills the main list from fixed parallel arrays, builds the
 * popup and its list, then wires the help and back controls. Tapping help dims the window and
 * centres the popup. Dismissing it restores the window.
 */
package com.privinia.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privinia.adapter.IntegralDetailLlistAdapter;
import com.privinia.adapter.IntegralListAdapter;
import com.privinia.view.MyListView;
import com.gznsnews.privinia.R;

/**
 * 积分界面
 */
public class IntegralActivity extends BaseActivity implements View.OnClickListener {

    MyListView mIntegralList;
    TextView mIntegralHelp;
    TextView mIntegral;
    ImageButton mBackBtn;

    private MyListView mDetailList;
    private PopupWindow mIntegralPopup;
    /**
     * icons, taskNames, points and taskStates are parallel arrays read by index. All must keep the
     * same length of five and the same order.
     */
    private int[] icons = {R.mipmap.ic_integral_login, R.mipmap.ic_integral_comment, R.mipmap.ic_integral_read, R.mipmap.ic_integral_share, R.mipmap.ic_integral_shop};
    private String[] taskNames = {"登录", "评论", "阅读", "分享", "登录商城"};
    private String[] points = {"15", "5", "15", "0", "5"};
    private String[] taskStates = {"1", "1", "1", "0", "1"};
    /**
     * Paired by index with taskNames for the detail popup, in the same way as detailLimits.
     */
    private String[] detailPoints = {"5", "5", "5", "5", "5"};
    /**
     * Detail limits for the popup list, paired by index with taskNames.
     */
    private String[] detailLimits = {"5", "50", "50", "50", "5"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);

        initLists();
        // Listeners are bound after initLists, so mIntegralPopup already exists by the time
        // onClick can use it.
        bindListener();
    }

    private void bindListener() {
        mIntegralHelp.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
    }

    private void initLists() {
        mIntegralList.setAdapter(new IntegralListAdapter(this, icons, taskNames, points, taskStates));
        // Must run before the detail adapter is set, because mDetailList comes from the popup
        // layout that initPopup inflates.
        initPopup();

        mDetailList.setAdapter(new IntegralDetailLlistAdapter(this, taskNames, detailPoints, detailLimits));
    }

    /**
     * 积分详细popup
     */
    private void initPopup() {
        View view = View.inflate(this, R.layout.ppw_integral_detail, null);
        mDetailList = (MyListView) view.findViewById(R.id.list_integral_detail);
        //实例化popupwindow窗口信息
        mIntegralPopup = new PopupWindow(this);
        mIntegralPopup.setContentView(view);
        // The popup spans the full width and is as tall as its content.
        mIntegralPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mIntegralPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable, together with outside-touchable and focusable, lets a touch
        // outside the popup or the back key dismiss it.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        mIntegralPopup.setBackgroundDrawable(dw);
        mIntegralPopup.setOutsideTouchable(true);
        mIntegralPopup.setFocusable(true);
        mIntegralPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the dimming from onClick: alpha goes back to 1 and the dim flag is
                // cleared.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back://返回按钮
                finish();
                break;
            case R.id.text_integralHelp://Help
                // The isShowing check stops a second tap from dimming and showing the popup again
                // while it is open.
                if (!mIntegralPopup.isShowing()) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    // Alpha 0.4 leaves the activity window 40% opaque behind the popup.
                    lp.alpha = 0.4f;
                    getWindow().setAttributes(lp);
                    // layout_root is used only as the anchor view. Gravity.CENTER with zero
                    // offsets places the popup in the middle of the window.
                    mIntegralPopup.showAtLocation((View) findViewById(R.id.layout_root), Gravity.CENTER, 0, 0);
                }
                break;
        }
    }

}
