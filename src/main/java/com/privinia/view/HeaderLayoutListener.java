/*
 * Measures the header content once after its first layout and stores it as XListView's
 * pull-to-refresh threshold, then unregisters itself.
 */
package com.privinia.view;

import android.view.ViewTreeObserver;

class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
  final XListView listView;

  HeaderLayoutListener(XListView listView)
  {
    this.listView = listView;
  }

  @Override
  public void onGlobalLayout()
  {
    this.listView.headerHeight = this.listView.headerContent.getHeight();
    this.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
  }
}
