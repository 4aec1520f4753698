/*
 * Shows a pull-to-refresh header whose only child, the inflated container, carries the visible
 * height in its own LayoutParams. setVisiableHeight writes that height and getVisiableHeight reads
 * it back. setState switches the hint text and the spinner among five states and ignores a repeat
 * of the current one. initView fills every field, so it runs from both constructors before any
 * other method can be called.
 */
package com.privinia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gznsnews.privinia.R;

/**
 * The pull-to-refresh header of XListView. Its height is what the list has pulled open (0 when
 * closed). The content (xlistview_header_content) keeps its full fixed height and sits at the
 * bottom, so it is uncovered from its bottom edge up.
 */
public class XListViewHeader extends LinearLayout {
    private LinearLayout container;
    private TextView hintTextView;
    private LoadView loadView;
    /**
     * Starts at -1, which no caller uses, so the setState(0) in initView passes the equality check
     * and really sets the normal hint.
     */
    private int state = -1;

    public XListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        // Closed at first: height 0.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Bottom gravity pins the container to the header's lower edge.
        setGravity(Gravity.BOTTOM);
        hintTextView = (TextView) container.findViewById(R.id.xlistview_header_hint_textview);
        loadView = (LoadView) container.findViewById(R.id.xlistview_header_loadview);
        // Must come after both findViewById calls, because setState uses hintTextView and
        // loadView.
        setState(0);
    }

    /**
     * 0 normal (pull to refresh), 1 ready (release to refresh), 2 refreshing, 3 refreshed, 4
     * refresh failed. The spinner turns only in state 2.
     */
    public void setState(int state) {
        // A repeat of the current state does nothing, so calling setState(2) again while
        // refreshing leaves the running spinner alone.
        if (state == this.state) {
            return;
        }
        if (state == 2) {
            loadView.setVisibility(View.VISIBLE);
            loadView.startLoading();
        } else {
            // Runs on every change to any state other than 2, even when the spinner was never
            // started, as for the first setState(0).
            loadView.stopLoading();
            loadView.setVisibility(View.INVISIBLE);
        }
        switch (state) {
            case 1:
                hintTextView.setText(R.string.xlistview_header_hint_ready);
                break;
            case 2:
                hintTextView.setText(R.string.xlistview_header_hint_loading);
                break;
            case 3:
                hintTextView.setText(R.string.xlistview_header_hint_ok);
                break;
            case 4:
                hintTextView.setText(R.string.xlistview_header_hint_fail);
                break;
            // Any value outside 1 to 4, 0 and negatives included, shows the normal hint, and that
            // value is still stored as the state.
            default:
                hintTextView.setText(R.string.xlistview_header_hint_normal);
                break;
        }
        this.state = state;
    }

    public void setVisiableHeight(int height) {
        // Negative heights must not reach LayoutParams, where -1 means MATCH_PARENT and -2 means
        // WRAP_CONTENT. A drag giving -1 would otherwise fill the parent instead of closing.
        if (height < 0) {
            height = 0;
        }
        // These are the LinearLayout params given in addView, so the cast holds. setLayoutParams
        // then asks for a new layout.
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    /**
     * The height last set, even before the next layout applies it.
     */
    public int getVisiableHeight() {
        return container.getLayoutParams().height;
    }

    public TextView getHintTextView() {
        return hintTextView;
    }
}
