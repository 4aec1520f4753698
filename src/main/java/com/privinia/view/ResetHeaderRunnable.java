/*
 * Posted one second after stopRefresh, it clears the refreshing flag and animates the header
 * closed.
 */
package com.privinia.view;

class ResetHeaderRunnable
  implements Runnable
{
  final XListView listView;

  ResetHeaderRunnable(XListView listView)
  {
    this.listView = listView;
  }

  @Override
  public void run()
  {
    this.listView.headerRefreshing = false;
    this.listView.resetHeaderHeight();
  }
}
