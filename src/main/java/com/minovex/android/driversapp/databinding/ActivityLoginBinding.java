/*
 * An abstract data-binding class for the login layout. It gives the activity the login screen's
 * views and holds the LoginDetails being edited, leaving setUser to a concrete subclass. That
 * subclass keeps the username and password fields in step with the user in both directions and
 * sets the remember checkbox from it. The static inflate and bind overloads go through
 * DataBindingUtil for activity_login and use the default binding component when none is passed.
 */
package com.minovex.android.driversapp.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.models.LoginDetails;

public abstract class ActivityLoginBinding extends ViewDataBinding {
    @NonNull
    public final TextView availableRentals;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ImageView imageView2;
    @NonNull
    public final LinearLayout llRememberMe;
    @NonNull
    public final LinearLayout loginHeader;
    @NonNull
    public final TextView loginscreenInfoMessage;
    @NonNull
    public final TextView loginscreenTitle;
    /**
     * The concrete binding copies each edit in this field back into the user's password.
     */
    @NonNull
    public final EditText passwordField;
    @NonNull
    public final TextView registerAsADriver;
    /**
     * Its checked state comes from the user's remember flag; in the concrete binding, toggling it
     * does not write back to the user.
     */
    @NonNull
    public final AppCompatCheckBox rememberPassword;
    @NonNull
    public final RelativeLayout rootLogin;
    @NonNull
    public final Button signin;
    /**
     * Each edit here is copied back into the user's username.
     */
    @NonNull
    public final EditText usernameField;
    /**
     * Null until setUser runs; a pass with no user gives empty text fields and an unchecked box.
     */
    @Bindable
    protected LoginDetails mUser;

    /**
     * The subclass passes the views it found in the inflated layout in this fixed order. Swapping
     * two arguments of the same type would still compile but put the wrong view in a field.
     */
    protected ActivityLoginBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                   TextView availableRentals, CardView cardView, ImageView imageView, ImageView imageView2,
                                   LinearLayout llRememberMe, LinearLayout loginHeader, TextView loginscreenInfoMessage,
                                   TextView loginscreenTitle, EditText passwordField, TextView registerAsADriver,
                                   AppCompatCheckBox rememberPassword, RelativeLayout rootLogin, Button signin, EditText usernameField) {
        super(_bindingComponent, _root, _localFieldCount);
        this.availableRentals = availableRentals;
        this.cardView = cardView;
        this.imageView = imageView;
        this.imageView2 = imageView2;
        this.llRememberMe = llRememberMe;
        this.loginHeader = loginHeader;
        this.loginscreenInfoMessage = loginscreenInfoMessage;
        this.loginscreenTitle = loginscreenTitle;
        this.passwordField = passwordField;
        this.registerAsADriver = registerAsADriver;
        this.rememberPassword = rememberPassword;
        this.rootLogin = rootLogin;
        this.signin = signin;
        this.usernameField = usernameField;
    }

    @Nullable
    public LoginDetails getUser() {
        return mUser;
    }

    /**
     * Implementations store the user and request a rebind so the fields show its values.
     */
    public abstract void setUser(@Nullable LoginDetails user);

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                               boolean attachToRoot) {
        // Uses the default component, so any custom binding adapters come from DataBindingUtil's
        // global setting.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                               boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityLoginBinding>inflate(inflater, R.layout.activity_login, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable DataBindingComponent bindingComponent) {
        // Has no parent and does not attach, so the caller adds the root view, for example with
        // setContentView.
        return DataBindingUtil.<ActivityLoginBinding>inflate(inflater, R.layout.activity_login, null, false, bindingComponent);
    }

    public static ActivityLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityLoginBinding bind(@NonNull View view,
                                            @Nullable DataBindingComponent bindingComponent) {
        // Expects the root view of an inflated activity_login layout.
        return (ActivityLoginBinding) bind(bindingComponent, view, R.layout.activity_login);
    }
}
