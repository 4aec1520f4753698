/*
 * Binds OpinionActivity's three view fields to their layout ids through the finder, and reset sets
 * them back to null. The finder lookups require each id to be present in the layout.
 */
package com.privinia.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.gznsnews.privinia.R;

// Generated code from Butter Knife. Do not modify!
public class OpinionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OpinionActivity target, Object source) {
    // Both the back and send buttons are later dispatched by these ids in OpinionActivity.onClick.
    target.backButton = (ImageButton) finder.findRequiredView(source, R.id.ib_back, "field 'mBackBtn'");
    target.sendButton = (Button) finder.findRequiredView(source, R.id.btn_send, "field 'mSendBtn'");
    target.contentEdit = (EditText) finder.findRequiredView(source, R.id.edit_content, "field 'mContentEdit'");
  }

  /**
   * Clears exactly the fields inject set.
   */
  public static void reset(OpinionActivity target) {
    target.backButton = null;
    target.sendButton = null;
    target.contentEdit = null;
  }
}
