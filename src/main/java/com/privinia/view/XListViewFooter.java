/*
 * Footer row for XListView, built from a content view, a hint and progress indicator, and a
 * no-data state view. The content view's bottom margin is the pull-up distance that XListView
 * drags and animates. setState switches between the hint and progress indicator, and XListView
 * calls it with STATE_NORMAL, STATE_READY or STATE_REFRESHING as the drag crosses its threshold or
 * a load starts. The state view is shown when the list has no data.
 */
package com.privinia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gznsnews.privinia.R;

public class XListViewFooter extends LinearLayout
{
  private View contentView;
  private View progressBar;
  private TextView hintView;
  private RelativeLayout stateView;
  private LoadView loadView;
  private Context context;

  public XListViewFooter(Context context)
  {
    super(context);
    initView(context);
  }

  public XListViewFooter(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initView(context);
  }

  /**
   * Hides the hint and progress first, then shows one of them. Any value other than READY or
   * REFRESHING is treated as normal and stops the LoadView animation, while READY leaves it as it
   * was.
   */
  public void setState(int state)
  {
    this.hintView.setVisibility(View.INVISIBLE);
    this.progressBar.setVisibility(View.INVISIBLE);
    this.hintView.setVisibility(View.INVISIBLE);
    if (state == STATE_READY)
    {
      this.hintView.setVisibility(View.VISIBLE);
      this.hintView.setText(R.string.xlistview_footer_hint_ready);
    }
    else if (state == STATE_REFRESHING)
    {
      this.loadView.startLoading();
      this.progressBar.setVisibility(View.VISIBLE);
    }
    else
    {
      this.loadView.stopLoading();
      this.hintView.setVisibility(View.VISIBLE);
      this.hintView.setText(R.string.xlistview_footer_hint_normal);
    }
  }

  public void setBottomMargin(int height)
  {
    // Negative margins are ignored, so the margin never drops below zero; the cast assumes the
    // content view sits in a LinearLayout.
    if (height < 0)
      return;
    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)this.contentView.getLayoutParams();
    lp.bottomMargin = height;
    this.contentView.setLayoutParams(lp);
  }

  public int getBottomMargin()
  {
    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)this.contentView.getLayoutParams();
    return lp.bottomMargin;
  }

  public void hideContent()
  {
    this.contentView.setVisibility(View.GONE);
  }

  public void showContent()
  {
    this.contentView.setVisibility(View.VISIBLE);
  }

  public static final int STATE_NORMAL=0;
  public static final int STATE_READY=1;
  public static final int STATE_REFRESHING=2;
  private void initView(Context context)
  {
    this.context = context;
    // Inflated with a null root, so the root's layout params are set by hand after it is added;
    // the no-data state view starts hidden.
    LinearLayout moreView = (LinearLayout)LayoutInflater.from(this.context).inflate(R.layout.xlistview_footer, null);

    addView(moreView);
    moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    this.stateView = ((RelativeLayout)moreView.findViewById(R.id.xlistview_footer_state));
    this.stateView.setVisibility(View.GONE);
    this.contentView = moreView.findViewById(R.id.xlistview_footer_content);
    this.progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
    this.hintView = ((TextView)moreView.findViewById(R.id.xlistview_footer_hint_textview));
    this.loadView = ((LoadView)moreView.findViewById(R.id.xlistview_footer_loadview));
  }

  public TextView getHintView()
  {
    return this.hintView;
  }

  public void setNoneDataState(boolean show)
  {
    if (show)
      this.stateView.setVisibility(View.VISIBLE);
    else
      this.stateView.setVisibility(View.GONE);
  }
}
