/*
 * Footer click handler that asks XListView to call its listener's onLoadMore, with no state
 * checks.
 */
package com.privinia.view;

import android.view.View;

class LoadMoreClickListener
  implements View.OnClickListener
{
  final XListView listView;

  LoadMoreClickListener(XListView listView)
  {
    this.listView = listView;
  }

  @Override
  public void onClick(View v)
  {
    this.listView.notifyLoadMore();
  }
}
