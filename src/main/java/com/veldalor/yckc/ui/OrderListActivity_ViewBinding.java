/*
 * Binds OrderListActivity's pull-to-refresh layout and order list by id for ButterKnife, failing
 * if either is absent from the layout, and clears both fields in unbind.
 */
package com.veldalor.yckc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldalor.R;
import com.netease.nim.uikit.common.ui.ptr2.PullToRefreshLayout;

public class OrderListActivity_ViewBinding<T extends OrderListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OrderListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mPullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.order_list_swipe, "field 'mPullToRefreshLayout'", PullToRefreshLayout.class);
    target.mOrderLV = Utils.findRequiredViewAsType(source, R.id.order_list_lv, "field 'mOrderLV'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPullToRefreshLayout = null;
    target.mOrderLV = null;

    this.target = null;
  }
}
