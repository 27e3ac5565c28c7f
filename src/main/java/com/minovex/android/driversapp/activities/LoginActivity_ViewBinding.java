/*
 * Connects LoginActivity's view fields and handlers to views found under a source view, and
 * disconnects them in unbind. The constructor finds each required view and casts it into its
 * field. It then installs listeners that forward to isCheckedChanged, validateSignin,
 * openRegisterDriverWebView and openAvailableRentals. The view fields keep those views so unbind
 * can remove the listeners, and unbind works only once.
 */
package com.minovex.android.driversapp.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minovex.android.driversapp.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view2131296719;

  private View view2131296768;

  private View view2131296717;

  private View view2131296334;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the source, so every required view must be in the activity's
    // current content view when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type fails here, and the description string names the
    // field in the error.
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.username_field, "field 'mUsername'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password_field, "field 'mPassword'", EditText.class);
    // The checkbox is looked up once and used both for the remeberPassword field and for the
    // checked-change listener.
    view = Utils.findRequiredView(source, R.id.remember_password, "field 'remeberPassword' and method 'isCheckedChanged'");
    target.remeberPassword = Utils.castView(view, R.id.remember_password, "field 'remeberPassword'", AppCompatCheckBox.class);
    view2131296719 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.isCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.signin, "method 'validateSignin'");
    view2131296768 = view;
    // The debouncing listener drops rapid repeated taps, so a double tap does not run
    // validateSignin twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.validateSignin();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_as_a_driver, "method 'openRegisterDriverWebView'");
    view2131296717 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openRegisterDriverWebView();
      }
    });
    view = Utils.findRequiredView(source, R.id.available_rentals, "method 'openAvailableRentals'");
    view2131296334 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAvailableRentals();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be undone only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fields and removes the listeners so neither the views nor this object keep the
    // activity reachable. mSigninButton is not touched because it was never bound here.
    target.mUsername = null;
    target.mPassword = null;
    target.remeberPassword = null;

    ((CompoundButton) view2131296719).setOnCheckedChangeListener(null);
    view2131296719 = null;
    view2131296768.setOnClickListener(null);
    view2131296768 = null;
    view2131296717.setOnClickListener(null);
    view2131296717 = null;
    view2131296334.setOnClickListener(null);
    view2131296334 = null;
  }
}
