/*
 * Binds UpdatePassActivity's new-password field and routes clicks on the confirm view to confirm,
 * failing with a descriptive message if either view is missing. unbind clears the field and the
 * listener and nulls target, so a second call throws IllegalStateException.
 */
package com.veldalor.yckc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldalor.R;

public class UpdatePassActivity_ViewBinding<T extends UpdatePassActivity> implements Unbinder {
  protected T target;

  private View confirmView;

  @UiThread
  public UpdatePassActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mNewPassET = Utils.findRequiredViewAsType(source, R.id.update_pass_new_pass, "field 'mNewPassET'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.update_pass_confirm, "method 'confirm'");
    confirmView = view;
    // Quick repeated taps are dropped by the debouncing listener before they reach confirm.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNewPassET = null;

    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
