/*
 * Connects LoginActivity's annotated fields and click handlers to the views of its layout. The
 * constructor looks up each view by id, assigns it to the target's field and sets a debouncing
 * click listener that forwards to the matching handler, keeping every clickable view in a private
 * field. unbind reverses this: it nulls the target's fields, removes every listener and drops the
 * target, so it can run only once.
 */
package com.veldalor.nim.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldalor.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the bindings as cleared.
   */
  protected T target;

  private View authGetView;

  private View forgetPasswordView;

  private View registerView;

  private View typeSwitchView;

  private View loginView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.mPhoneET = Utils.findRequiredViewAsType(source, R.id.login_phone, "field 'mPhoneET'", EditText.class);
    target.mPasswordET = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'mPasswordET'", EditText.class);
    target.mAuthET = Utils.findRequiredViewAsType(source, R.id.login_auth, "field 'mAuthET'", EditText.class);
    // A view that has both a field and a handler is looked up once and then cast, so the field and
    // the listener refer to the same view.
    view = Utils.findRequiredView(source, R.id.login_auth_get, "field 'mAuthGetTV' and method 'getAuth'");
    target.mAuthGetTV = Utils.castView(view, R.id.login_auth_get, "field 'mAuthGetTV'", TextView.class);
    authGetView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap
    // reaches getAuth only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to the TextView that getAuth expects, and fails with a
        // message that names the method and the parameter.
        target.getAuth(Utils.<TextView>castParam(p0, "doClick", 0, "getAuth", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.login_forget_password, "field 'mForgetPasswordTV' and method 'forgetPassword'");
    target.mForgetPasswordTV = Utils.castView(view, R.id.login_forget_password, "field 'mForgetPasswordTV'", TextView.class);
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPassword(Utils.<TextView>castParam(p0, "doClick", 0, "forgetPassword", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.login_register, "field 'mRegisterTV' and method 'register'");
    target.mRegisterTV = Utils.castView(view, R.id.login_register, "field 'mRegisterTV'", TextView.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // register takes a plain View, so the clicked view is passed without a cast.
        target.register(p0);
      }
    });
    target.mPasswordContainerLL = Utils.findRequiredViewAsType(source, R.id.login_password_container, "field 'mPasswordContainerLL'", LinearLayout.class);
    target.mAuthContainerLL = Utils.findRequiredViewAsType(source, R.id.login_auth_container, "field 'mAuthContainerLL'", LinearLayout.class);
    // The switch and the login button get only a handler, since LoginActivity declares no field
    // for either.
    view = Utils.findRequiredView(source, R.id.login_type_switch, "method 'switchType'");
    typeSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchType(Utils.<TextView>castParam(p0, "doClick", 0, "switchType", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "method 'login'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails at once instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPhoneET = null;
    target.mPasswordET = null;
    target.mAuthET = null;
    target.mAuthGetTV = null;
    target.mForgetPasswordTV = null;
    target.mRegisterTV = null;
    target.mPasswordContainerLL = null;
    target.mAuthContainerLL = null;

    // Each listener is removed before its view reference is dropped, so the views no longer hold
    // listeners that reference the activity.
    authGetView.setOnClickListener(null);
    authGetView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    typeSwitchView.setOnClickListener(null);
    typeSwitchView = null;
    loginView.setOnClickListener(null);
    loginView = null;

    this.target = null;
  }
}
