/*
 * Wires RegisterActivity's view fields and click handlers from an inflated view tree, and undoes
 * that wiring in unbind. The constructor looks up each id in source and fails with a message
 * naming the field or method if a view is missing or of the wrong type. It keeps the two clicked
 * views so unbind can detach their listeners. After unbind, target is null, so a second call
 * throws.
 */
package com.veldalor.yckc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldalor.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  private View authGetView;

  private View registerView;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mNameET = Utils.findRequiredViewAsType(source, R.id.register_name, "field 'mNameET'", EditText.class);
    target.mPhoneET = Utils.findRequiredViewAsType(source, R.id.register_phone, "field 'mPhoneET'", EditText.class);
    target.mPasswordET = Utils.findRequiredViewAsType(source, R.id.register_password, "field 'mPasswordET'", EditText.class);
    target.mPasswordAgainET = Utils.findRequiredViewAsType(source, R.id.register_password_again, "field 'mPasswordAgainET'", EditText.class);
    target.mAuthET = Utils.findRequiredViewAsType(source, R.id.register_auth, "field 'mAuthET'", EditText.class);
    // register_auth_get is both the mAuthGetTV field and the getAuth click source, so it is looked
    // up once and cast separately.
    View view = Utils.findRequiredView(source, R.id.register_auth_get, "field 'mAuthGetTV' and method 'getAuth'");
    target.mAuthGetTV = Utils.castView(view, R.id.register_auth_get, "field 'mAuthGetTV'", TextView.class);
    authGetView = view;
    // The debouncing listener drops clicks that arrive in quick succession, then casts the clicked
    // view to TextView for getAuth.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getAuth(Utils.<TextView>castParam(p0, "doClick", 0, "getAuth", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "method 'register'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register(Utils.<TextView>castParam(p0, "doClick", 0, "register", 0));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNameET = null;
    target.mPhoneET = null;
    target.mPasswordET = null;
    target.mPasswordAgainET = null;
    target.mAuthET = null;
    target.mAuthGetTV = null;

    // Clearing the listeners drops their reference to target, so the views no longer hold the
    // activity.
    authGetView.setOnClickListener(null);
    authGetView = null;
    registerView.setOnClickListener(null);
    registerView = null;

    this.target = null;
  }
}
