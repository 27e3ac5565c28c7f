/*
 * Fills the profile screen's text views from a Driver and a vehicle-name string, and keeps a bit
 * mask of what changed so each rebind touches only the affected views. The constructor maps the
 * layout's views into a 32-slot array, hands them to the parent and calls invalidateAll to
 * schedule a first full pass. Each setter records its value, sets its dirty bit and requests a
 * rebind. executeBindings then reads and clears the mask under the same lock and writes text
 * according to the bits that were set.
 */
package com.minovex.android.driversapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.minovex.android.driversapp.BR;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.models.Driver;

public class FragmentProfileBindingImpl extends FragmentProfileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to their index in the bindings array; indexes 0 to 5 are not listed here
        // and hold the root ScrollView plus the five text views whose text executeBindings sets.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.profile_fragment_root, 6);
        sViewsWithIds.put(R.id.view13, 7);
        sViewsWithIds.put(R.id.editNotificationMailView, 8);
        sViewsWithIds.put(R.id.emailLabel, 9);
        sViewsWithIds.put(R.id.ChangeEmailBtn, 10);
        sViewsWithIds.put(R.id.changePasswordView, 11);
        sViewsWithIds.put(R.id.addressLabel, 12);
        sViewsWithIds.put(R.id.changePasswordBtn, 13);
        sViewsWithIds.put(R.id.profileUserAvatar, 14);
        sViewsWithIds.put(R.id.customerSupport, 15);
        sViewsWithIds.put(R.id.manageVehicleView, 16);
        sViewsWithIds.put(R.id.manageBtn, 17);
        sViewsWithIds.put(R.id.helpsupportView, 18);
        sViewsWithIds.put(R.id.vehicleNameLabel, 19);
        sViewsWithIds.put(R.id.helpsupportBtn, 20);
        sViewsWithIds.put(R.id.aboutView, 21);
        sViewsWithIds.put(R.id.carRegLabel, 22);
        sViewsWithIds.put(R.id.aboutBtn, 23);
        sViewsWithIds.put(R.id.textView10, 24);
        sViewsWithIds.put(R.id.view19, 25);
        sViewsWithIds.put(R.id.signout, 26);
        sViewsWithIds.put(R.id.textView13, 27);
        sViewsWithIds.put(R.id.textView14, 28);
        sViewsWithIds.put(R.id.app_version_name, 29);
        sViewsWithIds.put(R.id.textView3, 30);
        sViewsWithIds.put(R.id.accountsView, 31);
    }
    // views
    @NonNull
    private final android.widget.ScrollView rootScrollView;

    public FragmentProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 is the array size, one slot for each index from 0 to 31 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast must match the view type at that index, or construction throws ClassCastException;
     * the 1 passed up is the single observable slot used for the Driver.
     */
    private FragmentProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[10]
            , (android.widget.ImageButton) bindings[23]
            , (android.support.constraint.ConstraintLayout) bindings[21]
            , (android.support.constraint.ConstraintLayout) bindings[31]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[22]
            , (android.widget.ImageButton) bindings[13]
            , (android.support.constraint.ConstraintLayout) bindings[11]
            , (android.widget.Button) bindings[15]
            , (android.widget.TextView) bindings[1]
            , (android.support.constraint.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageButton) bindings[20]
            , (android.support.constraint.ConstraintLayout) bindings[18]
            , (android.widget.ImageButton) bindings[17]
            , (android.support.constraint.ConstraintLayout) bindings[16]
            , (android.widget.TextView) bindings[2]
            , (android.support.constraint.ConstraintLayout) bindings[6]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[14]
            , (android.widget.Button) bindings[26]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[19]
            , (android.widget.ImageView) bindings[7]
            , (android.view.View) bindings[25]
            );
        // Tags are cleared on exactly the six views at indexes 0 to 5, the ones without an entry
        // in sViewsWithIds.
        this.driverName.setTag(null);
        this.rootScrollView = (android.widget.ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.newVehicleNameReg.setTag(null);
        this.textView11.setTag(null);
        this.textView12.setTag(null);
        this.textView2.setTag(null);
        setRootTag(root);
        // Starts with a full pass, so every bound view is written once even if no variable is ever
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the all-dirty bit and satisfies both the 0x5 and 0x6 tests in
                // executeBindings; assigning instead of OR-ing also replaces the field's all-ones
                // initial value.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the setters use to write the mask, so a bit set on another
        // thread is seen here.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false so the caller can try a different binding.
        if (BR.driverProfile == variableId) {
            setDriverProfile((Driver) variable);
        }
        else if (BR.currentVehicleName == variableId) {
            setCurrentVehicleName((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDriverProfile(@Nullable Driver DriverProfile) {
        // Registers the new Driver in observable slot 0, so its change events arrive at
        // onFieldChange with localFieldId 0.
        updateRegistration(0, DriverProfile);
        this.mDriverProfile = DriverProfile;
        synchronized(this) {
            // Bit 0x1 marks the profile dirty; it is OR-ed in so that a pending vehicle-name bit
            // is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.driverProfile);
        super.requestRebind();
    }
    @Override
    public void setCurrentVehicleName(@Nullable String CurrentVehicleName) {
        // Nothing is registered here because a String raises no change events; only this setter
        // marks the value dirty.
        this.mCurrentVehicleName = CurrentVehicleName;
        synchronized(this) {
            // Bit 0x2 marks the vehicle name. Example: from mask 0x0 this call leaves 0x2, and the
            // next pass writes only newVehicleNameReg because 0x2 & 0x5 is 0.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.currentVehicleName);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists, so any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeDriverProfile((Driver) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDriverProfile(Driver DriverProfile, int fieldId) {
        // Only a whole-object notification (BR._all) marks the profile dirty and returns true; an
        // event for a single property returns false and does not mark anything.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
                return true;
        }
            return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and cleared under the lock, so a setter that runs while the views
            // are being written sets a bit for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String driverProfileMobile = null;
        java.lang.String driverProfileName = null;
        java.lang.String driverProfileEmail = null;
        // Fields are copied to locals once, so the whole pass uses one value of each.
        com.minovex.android.driversapp.models.Driver driverProfile = mDriverProfile;
        java.lang.String driverProfileFullAddress = null;
        java.lang.String currentVehicleName = mCurrentVehicleName;

        // 0x5 is profile-dirty or all-dirty; with a null Driver the four strings stay null and are
        // written as null below.
        if ((dirtyFlags & 0x5L) != 0) {



                if (driverProfile != null) {
                    // read driverProfile.mobile
                    driverProfileMobile = driverProfile.getMobile();
                    // read driverProfile.name
                    driverProfileName = driverProfile.getName();
                    // read driverProfile.email
                    driverProfileEmail = driverProfile.getEmail();
                    // read driverProfile.FullAddress
                    driverProfileFullAddress = driverProfile.getFullAddress();
                }
        }
        // 0x6 is vehicle-name-dirty or all-dirty. Example: after only setDriverProfile the mask is
        // 0x1, so this block is skipped and newVehicleNameReg keeps its text.
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.newVehicleNameReg, currentVehicleName);
        }
        // Same 0x5 test as the read block, so the views are written only in a pass where their
        // strings were read.
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.driverName, driverProfileName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView11, driverProfileMobile);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView12, driverProfileFullAddress);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView2, driverProfileEmail);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
