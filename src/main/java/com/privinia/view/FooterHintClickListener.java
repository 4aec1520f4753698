/*
 * Click handler for the footer hint text that starts a load-more, unless the footer is already
 * ready or the header is refreshing.
 */
package com.privinia.view;

import android.view.View;

class FooterHintClickListener
  implements View.OnClickListener
{
  final XListView listView;

  FooterHintClickListener(XListView listView)
  {
    this.listView = listView;
  }

  @Override
  public void onClick(View v)
  {
    if ((!this.listView.footerReady) && (!this.listView.headerRefreshing))
    {
      this.listView.footerReady = true;
      this.listView.footer.setState(XListViewFooter.STATE_REFRESHING);
      this.listView.notifyLoadMore();
    }
  }
}
