/*
 * Binds an EarningDetail model to the text views of the earning-detail screen. The constructor
 * maps the 27 view slots of the layout into the base-class fields, clears the tags on the bound
 * views and queues a first full bind. setEarningDetail, or setVariable with the earningDetail id,
 * stores a new model and marks it dirty. executeBindings then snapshots and clears the dirty bits
 * under the instance lock. It reads seven amounts and two week strings from the model, formats
 * each amount through the positiveBalance string resource and writes all nine texts. mDirtyFlags
 * is the state shared between the setters and the bind pass, so every access to it is
 * synchronized.
 */
package com.minovex.android.driversapp.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.minovex.android.driversapp.BR;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.models.EarningDetail;

public class FragmentEarningDetailBindingImpl extends FragmentEarningDetailBinding  {

    /**
     * Null because the layout includes no other binding layouts, so mapBindings has no
     * included-layout slots to fill.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array. Slots 10 to 26 are found by id. Slots 0 to
        // 9 are the views whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.earnings_root_layout, 10);
        sViewsWithIds.put(R.id.view8, 11);
        sViewsWithIds.put(R.id.view11, 12);
        sViewsWithIds.put(R.id.view6, 13);
        sViewsWithIds.put(R.id.view7, 14);
        sViewsWithIds.put(R.id.view9, 15);
        sViewsWithIds.put(R.id.view10, 16);
        sViewsWithIds.put(R.id.view12, 17);
        sViewsWithIds.put(R.id.receiveFromCompanyLabel, 18);
        sViewsWithIds.put(R.id.BookingCommisionLabel, 19);
        sViewsWithIds.put(R.id.BonusLabel, 20);
        sViewsWithIds.put(R.id.adjustmentsLabel, 21);
        sViewsWithIds.put(R.id.payToCompanyLabel, 22);
        sViewsWithIds.put(R.id.payToCompanyBookingComLabel, 23);
        sViewsWithIds.put(R.id.payToCompanyAdjustmentsLabel, 24);
        sViewsWithIds.put(R.id.earningDetailInfoText, 25);
        sViewsWithIds.put(R.id.downloadPDF, 26);
    }
    /**
     * The root ScrollView in slot 0 is held only here, not in the base class.
     */
    @NonNull
    private final android.widget.ScrollView mboundView0;

    // bit 0: earningDetail changed, bit 1: full rebind
    private long mDirtyFlags = -1L;

    /**
     * 27 is one past the highest slot index, 26. Adding a view to the layout means both this count
     * and the id table must grow.
     */
    public FragmentEarningDetailBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent,
                                            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private FragmentEarningDetailBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root,
                                             Object[] bindings) {
            // 0 is the count of observable local fields, so nothing the model returns is watched
            // and the screen refreshes only when a new EarningDetail is set. Each cast must match
            // the view type at that slot, or construction throws ClassCastException.
            super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[6]
            , (android.widget.Button) bindings[26]
            , (android.widget.TextView) bindings[25]
            , (android.support.constraint.ConstraintLayout) bindings[10]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[15]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags on the ten bound views (slots 0 to 9), so they no longer carry the
        // markers used to find them during mapping.
        this.BonusValue.setTag(null);
        this.BookingCommisionValue.setTag(null);
        this.adjustmentsValue.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.payToCompanyAdjustmentsValue.setTag(null);
        this.payToCompanyBookingComValue.setTag(null);
        this.payToCompanyValue.setTag(null);
        this.receiveFromCompanyValue.setTag(null);
        this.weekEndingLable.setTag(null);
        this.weekEndingValue.setTag(null);
        // setRootTag links the root view back to this binding. invalidateAll then queues the first
        // bind, so the texts are filled even if no model is ever set.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This replaces the flags rather than ORing them; bit 1 alone already makes
        // executeBindings redo every text. The field starts at -1L, but this call from the
        // constructor lowers it to 0x2 before any bind.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings clears the flags, and again
            // after each setter call until the next pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id is rejected with false so callers can try other bindings.
        if (BR.earningDetail == variableId) {
            setEarningDetail((EarningDetail) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEarningDetail(@Nullable EarningDetail EarningDetail) {
        // The model is stored before the dirty bit is set, so a bind pass that sees bit 0 also
        // sees this value. notifyPropertyChanged then reports the earningDetail property change to
        // listeners of this binding.
        this.mEarningDetail = EarningDetail;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.earningDetail);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the lock, so a setter called during this pass sets its bit
        // again and requests another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so all nine texts come from the same model even if the setter
        // swaps it mid-pass.
        EarningDetail earningDetail = mEarningDetail;
        java.lang.String earningDetailReceiveFromCompany = null;
        java.lang.String earningDetailInvoiceDetailTotalAmount = null;
        java.lang.String earningDetailWeekending = null;
        android.content.res.Resources resourcesBookingCommisionValue = null;
        java.lang.String earningDetailPaymentToWeek = null;
        java.lang.String earningDetailBillBookingsCommission = null;
        java.lang.String earningDetailInVoiceAdjustments = null;
        java.lang.String earningDetailBillAdjustments = null;
        java.lang.String earningDetailInvoiceBookingCommission = null;
        android.content.res.Resources resourcesReceiveFromCompanyValue = null;
        android.content.res.Resources resourcesPayToCompanyAdjustmentsValue = null;
        android.content.res.Resources resourcesPayToCompanyBookingComValue = null;
        android.content.res.Resources resourcesAdjustmentsValue = null;
        java.lang.String earningDetailBonus = null;
        com.minovex.android.driversapp.models.InvoiceDetail earningDetailInvoiceDetail = null;
        android.content.res.Resources resourcesPayToCompanyValue = null;
        android.content.res.Resources resourcesBonusValue = null;

        // Mask 0x3 covers both the model bit and the full-rebind bit. For example, after
        // setEarningDetail the flags are 0x1, and 0x1 & 0x3 = 1, so this block runs. Flags of 0
        // skip all work.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null model every string stays null, yet the formatting below still runs
                // with those null arguments rather than being skipped.
                if (earningDetail != null) {
                    // read earningDetail.bonus
                    earningDetailBonus = earningDetail.getBonus();
                    // read earningDetail.paymentToWeek
                    earningDetailPaymentToWeek = earningDetail.getPaymentToWeek();
                    // read earningDetail.invoiceDetail
                    earningDetailInvoiceDetail = earningDetail.getInvoiceDetail();
                    // read earningDetail.billBookingsCommission
                    earningDetailBillBookingsCommission = earningDetail.getBillBookingsCommission();
                    // read earningDetail.weekending
                    earningDetailWeekending = earningDetail.getWeekending();
                    // read earningDetail.billAdjustments
                    earningDetailBillAdjustments = earningDetail.getBillAdjustments();
                    // read earningDetail.invoiceBookingCommission
                    earningDetailInvoiceBookingCommission = earningDetail.getInvoiceBookingCommission();
                    // read earningDetail.inVoiceAdjustments
                    earningDetailInVoiceAdjustments = earningDetail.getInVoiceAdjustments();
                    // read earningDetail.receiveFromCompany
                    earningDetailReceiveFromCompany = earningDetail.getReceiveFromCompany();
                }


                // read PositiveBalanceResourcesGetString(earningDetail.bonus)
                resourcesBonusValue = this.BonusValue.getResources();
                // Each amount is formatted with the positiveBalance resource, taken from the
                // Resources of the view that will show it. The result replaces the raw value in
                // the same local.
                earningDetailBonus = resourcesBonusValue.getString(R.string.positiveBalance, earningDetailBonus);

                // read PositiveBalanceResourcesGetString(earningDetail.invoiceDetail.totalAmount)
                if (earningDetailInvoiceDetail != null) {
                    // read earningDetail.invoiceDetail.totalAmount
                    earningDetailInvoiceDetailTotalAmount = earningDetailInvoiceDetail.getTotalAmount();
                }
                resourcesPayToCompanyValue = this.payToCompanyValue.getResources();
                earningDetailInvoiceDetailTotalAmount = resourcesPayToCompanyValue.getString(R.string.positiveBalance, earningDetailInvoiceDetailTotalAmount);

                // read PositiveBalanceResourcesGetString(earningDetail.billBookingsCommission)
                resourcesBookingCommisionValue = this.BookingCommisionValue.getResources();
                earningDetailBillBookingsCommission = resourcesBookingCommisionValue.getString(R.string.positiveBalance, earningDetailBillBookingsCommission);

                // read PositiveBalanceResourcesGetString(earningDetail.billAdjustments)
                resourcesAdjustmentsValue = this.adjustmentsValue.getResources();
                earningDetailBillAdjustments = resourcesAdjustmentsValue.getString(R.string.positiveBalance, earningDetailBillAdjustments);

                // read PositiveBalanceResourcesGetString(earningDetail.invoiceBookingCommission)
                resourcesPayToCompanyBookingComValue = this.payToCompanyBookingComValue.getResources();
                earningDetailInvoiceBookingCommission = resourcesPayToCompanyBookingComValue.getString(R.string.positiveBalance, earningDetailInvoiceBookingCommission);

                // read PositiveBalanceResourcesGetString(earningDetail.inVoiceAdjustments)
                resourcesPayToCompanyAdjustmentsValue = this.payToCompanyAdjustmentsValue.getResources();
                earningDetailInVoiceAdjustments = resourcesPayToCompanyAdjustmentsValue.getString(R.string.positiveBalance, earningDetailInVoiceAdjustments);

                // read PositiveBalanceResourcesGetString(earningDetail.receiveFromCompany)
                resourcesReceiveFromCompanyValue = this.receiveFromCompanyValue.getResources();
                earningDetailReceiveFromCompany = resourcesReceiveFromCompanyValue.getString(R.string.positiveBalance, earningDetailReceiveFromCompany);
        }
        // Same mask as the read block, so texts are written exactly when values were computed.
        // weekEndingLable and weekEndingValue get paymentToWeek and weekending unformatted.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.BonusValue, earningDetailBonus);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.BookingCommisionValue, earningDetailBillBookingsCommission);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.adjustmentsValue, earningDetailBillAdjustments);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.payToCompanyAdjustmentsValue, earningDetailInVoiceAdjustments);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.payToCompanyBookingComValue, earningDetailInvoiceBookingCommission);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.payToCompanyValue, earningDetailInvoiceDetailTotalAmount);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.receiveFromCompanyValue, earningDetailReceiveFromCompany);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.weekEndingLable, earningDetailPaymentToWeek);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.weekEndingValue, earningDetailWeekending);
        }
    }

    /**
     * Always false; with zero local fields registered, no observable reports here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
