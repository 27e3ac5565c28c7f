/*
 * Exposes the views of the fragment_profile layout as public final fields and holds two bindable
 * values, a Driver and a vehicle name, whose setters are left abstract for
 * FragmentProfileBindingImpl to fill in. Static inflate overloads build the view tree from
 * R.layout.fragment_profile, and bind overloads attach to a tree that is already inflated.
 * Overloads without a DataBindingComponent pass DataBindingUtil.getDefaultComponent(). The getters
 * return whatever the last setter stored.
 */
package com.minovex.android.driversapp.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.models.Driver;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The getters read mDriverProfile and mCurrentVehicleName, so a subclass's setters store into
 * these fields for the getters to reflect them.
 */
public abstract class FragmentProfileBinding extends ViewDataBinding {

    @NonNull
    public final ImageButton ChangeEmailBtn;

    @NonNull
    public final ImageButton aboutBtn;

    @NonNull
    public final ConstraintLayout aboutView;

    @NonNull
    public final ConstraintLayout accountsView;

    @NonNull
    public final TextView addressLabel;

    @NonNull
    public final TextView appVersionName;

    @NonNull
    public final TextView carRegLabel;

    @NonNull
    public final ImageButton changePasswordBtn;

    @NonNull
    public final ConstraintLayout changePasswordView;

    @NonNull
    public final Button customerSupport;

    /**
     * Shows the bound driver's name; FragmentProfileBindingImpl sets its text from the Driver.
     */
    @NonNull
    public final TextView driverName;

    @NonNull
    public final ConstraintLayout editNotificationMailView;

    @NonNull
    public final TextView emailLabel;

    @NonNull
    public final ImageButton helpsupportBtn;

    @NonNull
    public final ConstraintLayout helpsupportView;

    @NonNull
    public final ImageButton manageBtn;

    @NonNull
    public final ConstraintLayout manageVehicleView;

    /**
     * Shows the current vehicle name value, which comes from its own variable rather than from the
     * Driver.
     */
    @NonNull
    public final TextView newVehicleNameReg;

    @NonNull
    public final ConstraintLayout profileFragmentRoot;

    @NonNull
    public final CircleImageView profileUserAvatar;

    @NonNull
    public final Button signout;

    @NonNull
    public final TextView textView10;

    /**
     * Shows the bound driver's mobile number.
     */
    @NonNull
    public final TextView textView11;

    /**
     * Shows the bound driver's full address.
     */
    @NonNull
    public final TextView textView12;

    @NonNull
    public final TextView textView13;

    @NonNull
    public final TextView textView14;

    /**
     * Shows the bound driver's email.
     */
    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final TextView vehicleNameLabel;

    @NonNull
    public final ImageView view13;

    @NonNull
    public final View view19;

    /**
     * Last Driver passed to setDriverProfile; while it is null, the profile text views receive
     * null text on the next pass.
     */
    @Bindable
    protected Driver mDriverProfile;

    /**
     * Last value passed to setCurrentVehicleName, shown in newVehicleNameReg; it is a plain
     * String, so a change to it is only shown after another setter call.
     */
    @Bindable
    protected String mCurrentVehicleName;

    /**
     * Stores each view argument in the field of the same name; _localFieldCount is the number of
     * observable slots the base class keeps, and FragmentProfileBindingImpl passes 1 for the
     * Driver.
     */
    protected FragmentProfileBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ImageButton ChangeEmailBtn, ImageButton aboutBtn, ConstraintLayout aboutView
        , ConstraintLayout accountsView, TextView addressLabel, TextView appVersionName, TextView carRegLabel
        , ImageButton changePasswordBtn, ConstraintLayout changePasswordView, Button customerSupport
        , TextView driverName, ConstraintLayout editNotificationMailView, TextView emailLabel
        , ImageButton helpsupportBtn, ConstraintLayout helpsupportView, ImageButton manageBtn
        , ConstraintLayout manageVehicleView, TextView newVehicleNameReg, ConstraintLayout profileFragmentRoot
        , CircleImageView profileUserAvatar, Button signout, TextView textView10, TextView textView11
        , TextView textView12, TextView textView13, TextView textView14, TextView textView2
        , TextView textView3, TextView vehicleNameLabel, ImageView view13, View view19) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ChangeEmailBtn = ChangeEmailBtn;
        this.aboutBtn = aboutBtn;
        this.aboutView = aboutView;
        this.accountsView = accountsView;
        this.addressLabel = addressLabel;
        this.appVersionName = appVersionName;
        this.carRegLabel = carRegLabel;
        this.changePasswordBtn = changePasswordBtn;
        this.changePasswordView = changePasswordView;
        this.customerSupport = customerSupport;
        this.driverName = driverName;
        this.editNotificationMailView = editNotificationMailView;
        this.emailLabel = emailLabel;
        this.helpsupportBtn = helpsupportBtn;
        this.helpsupportView = helpsupportView;
        this.manageBtn = manageBtn;
        this.manageVehicleView = manageVehicleView;
        this.newVehicleNameReg = newVehicleNameReg;
        this.profileFragmentRoot = profileFragmentRoot;
        this.profileUserAvatar = profileUserAvatar;
        this.signout = signout;
        this.textView10 = textView10;
        this.textView11 = textView11;
        this.textView12 = textView12;
        this.textView13 = textView13;
        this.textView14 = textView14;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.vehicleNameLabel = vehicleNameLabel;
        this.view13 = view13;
        this.view19 = view19;
    } 

    public abstract void setDriverProfile(@Nullable Driver driverProfile);

    /**
     * Returns the stored reference itself and may be null.
     */
    @Nullable
    public Driver getDriverProfile() {
        return mDriverProfile;
    } 

    public abstract void setCurrentVehicleName(@Nullable String currentVehicleName);

    @Nullable
    public String getCurrentVehicleName() {
        return mCurrentVehicleName;
    } 

    /**
     * Uses the default binding component and is otherwise identical to the four-argument overload.
     */
    @NonNull
	public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * root only supplies layout parameters unless attachToRoot is true, in which case the inflated
     * tree is also added to root.
     */
    @NonNull
	public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // This works only because R.layout.fragment_profile is the layout this binding class
        // is generated for. Passing another layout id would throw ClassCastException.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_profile, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent and no attachment, so the caller has to add the returned root view
     * itself.
     */
    @NonNull
	public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Same as the four-argument form with a null root and attachToRoot false.
     */
    @NonNull
	public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_profile, null, false, bindingComponent);
    }
	/**
	 * Wraps a view that was already inflated from fragment_profile instead of inflating a new one.
	 */
	public static FragmentProfileBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The base bind resolves a binding for this layout id and view; the cast succeeds only when
     * the view is the root of a fragment_profile tree.
     */
    public static FragmentProfileBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentProfileBinding)bind(bindingComponent, view, R.layout.fragment_profile);
    }
}
