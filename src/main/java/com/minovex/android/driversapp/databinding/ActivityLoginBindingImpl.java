/*
 * A concrete binding for the login layout that keeps a LoginDetails and the login form in step.
 * Model-to-view runs in executeBindings: setting the user or invalidating marks dirty bits, and
 * the next pass copies username, password and the remember flag into the two text fields and the
 * checkbox. View-to-model runs through two InverseBindingListeners, added as text watchers on a
 * full pass, which copy the current field text into the user. The user is not observed, so direct
 * changes to it reach the views only after setUser or invalidateAll.
 */
package com.minovex.android.driversapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minovex.android.driversapp.BR;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.models.LoginDetails;

public class ActivityLoginBindingImpl extends ActivityLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slots 4 to 13 are found by id. Slots 0 to 3 (root, username, password and checkbox) have
        // no id here and are found by their binding tags, which the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView, 4);
        sViewsWithIds.put(R.id.login_header, 5);
        sViewsWithIds.put(R.id.loginscreen_title, 6);
        sViewsWithIds.put(R.id.loginscreen_info_message, 7);
        sViewsWithIds.put(R.id.cardView, 8);
        sViewsWithIds.put(R.id.signin, 9);
        sViewsWithIds.put(R.id.ll_remember_me, 10);
        sViewsWithIds.put(R.id.register_as_a_driver, 11);
        sViewsWithIds.put(R.id.available_rentals, 12);
        sViewsWithIds.put(R.id.imageView2, 13);
    }

    /**
     * Runs on each text change in passwordField and writes the whole text into the user's
     * password; if no user is set, the edit is dropped.
     */
    private InverseBindingListener passwordFieldandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of user.password
            String passwordFieldandroidTextString = TextViewBindingAdapter.getTextString(passwordField);
            // user
            LoginDetails user = mUser;
            // user != null
            boolean userJavaLangObjectNull = false;


            userJavaLangObjectNull = (user) != (null);
            if (userJavaLangObjectNull) {


                user.setPassword(((java.lang.String) (passwordFieldandroidTextString)));
            }
        }
    };
    /**
     * Works the same as the password listener, but for the username field.
     */
    private InverseBindingListener usernameFieldandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of user.username
            String usernameFieldandroidTextString = TextViewBindingAdapter.getTextString(usernameField);
            // user
            LoginDetails user = mUser;
            // user != null
            boolean userJavaLangObjectNull = false;


            userJavaLangObjectNull = (user) != (null);
            if (userJavaLangObjectNull) {


                user.setUsername(((java.lang.String) (usernameFieldandroidTextString)));
            }
        }
    };
    /**
     * Bit 0x1 marks a new user and bit 0x2 a full refresh. The starting value of -1 keeps
     * hasPendingBindings true until the constructor's invalidateAll sets it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public ActivityLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With 0 observable slots the user is never registered for change events, and
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
                , (TextView) bindings[12]
                , (CardView) bindings[8]
                , (ImageView) bindings[4]
                , (ImageView) bindings[13]
                , (LinearLayout) bindings[10]
                , (LinearLayout) bindings[5]
                , (TextView) bindings[7]
                , (TextView) bindings[6]
                , (EditText) bindings[2]
                , (TextView) bindings[11]
                , (AppCompatCheckBox) bindings[3]
                , (RelativeLayout) bindings[0]
                , (Button) bindings[9]
                , (EditText) bindings[1]
        );
        this.passwordField.setTag(null);
        this.rememberPassword.setTag(null);
        this.rootLogin.setTag(null);
        this.usernameField.setTag(null);
        setRootTag(root);
        // Sets only 0x2, so the first pass both fills the fields and adds the text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other variable id returns false, which tells the caller this layout has no such
        // variable.
        if (BR.user == variableId) {
            setUser((LoginDetails) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setUser(@Nullable LoginDetails User) {
        // No updateRegistration call is made here, so property changes on the new user do not
        // cause a rebind.
        this.mUser = User;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        boolean userRememberme = false;
        java.lang.String userUsername = null;
        java.lang.String userPassword = null;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // user != null
        boolean userJavaLangObjectNull = false;
        // user
        LoginDetails user = mUser;


        userJavaLangObjectNull = (user) != (null);
        // With no user, each pass sets the fields to null text and leaves the box unchecked.
        if ((dirtyFlags & 0x3L) != 0 && userJavaLangObjectNull) {


            userRememberme = user.isRememberme();

            userUsername = user.getUsername();
            userPassword = user.getPassword();
        }
        // On the first pass the fields are filled before the watchers below are added, so the
        // first values do not fire the listeners.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.passwordField, userPassword);
            CompoundButtonBindingAdapter.setChecked(this.rememberPassword, userRememberme);
            TextViewBindingAdapter.setText(this.usernameField, userUsername);
        }
        // Only a full refresh adds the watchers again. A setUser pass (0x1 alone) keeps the
        // current ones, and they already follow the new user because they read mUser on each
        // change.
        if ((dirtyFlags & 0x2L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.passwordField, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, passwordFieldandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.usernameField, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, usernameFieldandroidTextAttrChanged);
        }
    }
}
