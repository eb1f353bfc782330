/*
 * Looks up the four views of SecondMsgActivity by id and assigns them to its fields, and clears
 * them again on unbind. A missing view or one of the wrong type fails at lookup with the field
 * name in the message.
 */
package com.tallero.smarttalk.ui.activity.message;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallero.smarttalk.R;

public class SecondMsgActivity_ViewBinding implements Unbinder {
  private SecondMsgActivity target;

  public SecondMsgActivity_ViewBinding(SecondMsgActivity target) {
    // The window's decor view is the search root, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SecondMsgActivity_ViewBinding(SecondMsgActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'back'", RelativeLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mSecondRecycle = Utils.findRequiredViewAsType(source, R.id.rv_second, "field 'mSecondRecycle'", RecyclerView.class);
    target.adLayout = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'adLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SecondMsgActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.mTitleTv = null;
    target.mSecondRecycle = null;
    target.adLayout = null;
  }
}
