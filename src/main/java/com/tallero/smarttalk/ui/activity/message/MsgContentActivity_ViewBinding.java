/*
 * Binds MsgContentActivity's back button, title, content list and ad container to their views, and
 * clears all four on unbind.
 */
package com.tallero.smarttalk.ui.activity.message;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallero.smarttalk.R;

public class MsgContentActivity_ViewBinding implements Unbinder {
  private MsgContentActivity target;

  @UiThread
  public MsgContentActivity_ViewBinding(MsgContentActivity target) {
    // With no source view given, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MsgContentActivity_ViewBinding(MsgContentActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a layout missing any of these ids fails during binding instead
    // of leaving a field null.
    target.back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'back'", RelativeLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mContentRecycle = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mContentRecycle'", RecyclerView.class);
    target.adLayout = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'adLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MsgContentActivity target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.mTitleTv = null;
    target.mContentRecycle = null;
    target.adLayout = null;
  }
}
