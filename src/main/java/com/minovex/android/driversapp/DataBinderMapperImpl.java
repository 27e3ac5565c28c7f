/*
 * Turns an inflated layout's root view into its matching binding object, and resolves layout tags
 * and numeric property ids to names. getDataBinder first maps an app layout resource id through
 * INTERNAL_LAYOUT_ID_LOOKUP to a local code from 1 to 13. It then requires the root view's tag to
 * equal that layout's exact tag string before constructing the binding. getLayoutId runs the
 * reverse path, from tag string to resource id, and convertBrIdToString maps property ids to
 * names, both through nested holder tables. All lookup state is static and filled once during
 * class initialization, so no call order is required.
 */
package com.minovex.android.driversapp;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.minovex.android.driversapp.databinding.ActivityBookingOfferBindingImpl;
import com.minovex.android.driversapp.databinding.ActivityLoginBindingImpl;
import com.minovex.android.driversapp.databinding.ActivityUpcomingBookingBindingImpl;
import com.minovex.android.driversapp.databinding.AddressItemBindingImpl;
import com.minovex.android.driversapp.databinding.FragmentBidDialogBindingImpl;
import com.minovex.android.driversapp.databinding.FragmentBookingBidDetailsBindingImpl;
import com.minovex.android.driversapp.databinding.FragmentDashboardBindingImpl;
import com.minovex.android.driversapp.databinding.FragmentEarningDetailBindingImpl;
import com.minovex.android.driversapp.databinding.FragmentExpenseTypeDialogBindingImpl;
import com.minovex.android.driversapp.databinding.FragmentHistoryBindingImpl;
import com.minovex.android.driversapp.databinding.FragmentHistoryBookingDetailBindingImpl;
import com.minovex.android.driversapp.databinding.FragmentProfileBindingImpl;
import com.minovex.android.driversapp.databinding.ItemExpenseTypeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 is kept to
   * mean the layout is not handled here; each code must stay unique and positive.
   */
  private static final int LAYOUT_ACTIVITYBOOKINGOFFER = 1;

  private static final int LAYOUT_ACTIVITYLOGIN = 2;

  private static final int LAYOUT_ACTIVITYUPCOMINGBOOKING = 3;

  private static final int LAYOUT_ADDRESSITEM = 4;

  private static final int LAYOUT_FRAGMENTBIDDIALOG = 5;

  private static final int LAYOUT_FRAGMENTBOOKINGBIDDETAILS = 6;

  private static final int LAYOUT_FRAGMENTDASHBOARD = 7;

  private static final int LAYOUT_FRAGMENTEARNINGDETAIL = 8;

  private static final int LAYOUT_FRAGMENTEXPENSETYPEDIALOG = 9;

  private static final int LAYOUT_FRAGMENTHISTORY = 10;

  private static final int LAYOUT_FRAGMENTHISTORYBOOKINGDETAIL = 11;

  private static final int LAYOUT_FRAGMENTPROFILE = 12;

  private static final int LAYOUT_ITEMEXPENSETYPE = 13;

  /**
   * Keyed by the app's R.layout resource id and valued with the local codes above; sized for the
   * thirteen entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    // Every layout added here also needs a case in getDataBinder and a tag entry in
    // InnerLayoutIdLookup, or one path will recognise it and the other will not.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.minovex.android.driversapp.R.layout.activity_booking_offer, LAYOUT_ACTIVITYBOOKINGOFFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.minovex.android.driversapp.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.minovex.android.driversapp.R.layout.activity_upcoming_booking, LAYOUT_ACTIVITYUPCOMINGBOOKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.minovex.android.driversapp.R.layout.address_item, LAYOUT_ADDRESSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.minovex.android.driversapp.R.layout.fragment_bid_dialog, LAYOUT_FRAGMENTBIDDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.minovex.android.driversapp.R.layout.fragment_booking_bid_details, LAYOUT_FRAGMENTBOOKINGBIDDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.minovex.android.driversapp.R.layout.fragment_dashboard, LAYOUT_FRAGMENTDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.minovex.android.driversapp.R.layout.fragment_earning_detail, LAYOUT_FRAGMENTEARNINGDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.minovex.android.driversapp.R.layout.fragment_expense_type_dialog, LAYOUT_FRAGMENTEXPENSETYPEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.minovex.android.driversapp.R.layout.fragment_history, LAYOUT_FRAGMENTHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.minovex.android.driversapp.R.layout.fragment_history_booking_detail, LAYOUT_FRAGMENTHISTORYBOOKINGDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.minovex.android.driversapp.R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.minovex.android.driversapp.R.layout.item_expense_type, LAYOUT_ITEMEXPENSETYPE);
  }

  /**
   * Single-root path: looks up the local code, validates the root tag, then constructs the
   * binding. Example: R.layout.activity_login maps to 2, the tag must be exactly
   * layout/activity_login_0, and an ActivityLoginBindingImpl is returned.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A result of 0 means the resource id is not in the table, so the method falls through and
    // returns null instead of throwing.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A recognised layout whose root carries no tag cannot be matched to its binding, so this
      // fails with an exception instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Cases differ only in the expected tag string and the binding class; no default is needed
      // because each value in the lookup table has a case.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBOOKINGOFFER: {
          // Any other tag, such as one belonging to a different layout, falls through to the throw
          // below.
          if("layout/activity_booking_offer_0".equals(tag)) {
            return new ActivityBookingOfferBindingImpl(component, view);
          }
          // The message names the layout and echoes the received tag, which points to a view
          // inflated from the wrong file.
          throw new IllegalArgumentException("The tag for activity_booking_offer is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUPCOMINGBOOKING: {
          if("layout/activity_upcoming_booking_0".equals(tag)) {
            return new ActivityUpcomingBookingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_upcoming_booking is invalid. Received: " + tag);
        }
        case  LAYOUT_ADDRESSITEM: {
          if("layout/address_item_0".equals(tag)) {
            return new AddressItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for address_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBIDDIALOG: {
          if("layout/fragment_bid_dialog_0".equals(tag)) {
            return new FragmentBidDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bid_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOOKINGBIDDETAILS: {
          if("layout/fragment_booking_bid_details_0".equals(tag)) {
            return new FragmentBookingBidDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_booking_bid_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDASHBOARD: {
          if("layout/fragment_dashboard_0".equals(tag)) {
            return new FragmentDashboardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dashboard is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEARNINGDETAIL: {
          if("layout/fragment_earning_detail_0".equals(tag)) {
            return new FragmentEarningDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_earning_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEXPENSETYPEDIALOG: {
          if("layout/fragment_expense_type_dialog_0".equals(tag)) {
            return new FragmentExpenseTypeDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_expense_type_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHISTORY: {
          if("layout/fragment_history_0".equals(tag)) {
            return new FragmentHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_history is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHISTORYBOOKINGDETAIL: {
          if("layout/fragment_history_booking_detail_0".equals(tag)) {
            return new FragmentHistoryBookingDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_history_booking_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILE: {
          if("layout/fragment_profile_0".equals(tag)) {
            return new FragmentProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEXPENSETYPE: {
          if("layout/item_expense_type_0".equals(tag)) {
            return new ItemExpenseTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_expense_type is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Multi-root path. A null or empty array returns null immediately, and a known layout whose
   * first view is untagged throws. Every other input returns null, since none of the listed
   * layouts has a case here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; a null first element would throw
      // NullPointerException here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check: a tag such as layout/fragment_profile_0 yields
   * R.layout.fragment_profile. Null or unknown tags return 0, matching the 0-means-absent
   * convention of the sparse table.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // First use of InnerLayoutIdLookup triggers its static initializer, so that table is built
    // only when a tag lookup is actually made.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Auto-unboxing a null Integer would throw, so this null check is what turns an unknown tag
    // into 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Converts a property id to its name, for example 11 gives viewModel and 0 gives _all.
   * SparseArray.get returns null for an id not in the table, and that null goes straight back to
   * the caller.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list on each call, holding one instance of the base adapters library mapper as
   * the only dependency.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Property id to name table. Ids 3 and 6, and ids 5 and 10, differ only in capitalisation, so
   * each spelling has its own id and names are case-sensitive.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(16);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "booking");
      sKeys.put(2, "item");
      sKeys.put(3, "BookingDetails");
      sKeys.put(4, "pax");
      sKeys.put(5, "dashboardStats");
      sKeys.put(6, "bookingDetails");
      sKeys.put(7, "earningDetail");
      sKeys.put(8, "stop");
      sKeys.put(9, "addressModel");
      sKeys.put(10, "DashboardStats");
      sKeys.put(11, "viewModel");
      sKeys.put(12, "user");
      sKeys.put(13, "driverProfile");
      sKeys.put(14, "currentVehicleName");
    }
  }

  /**
   * Tag string to layout resource id, the inverse of the tag checks in getDataBinder. Each key
   * must match the literal in the matching switch case exactly, or getLayoutId and getDataBinder
   * will disagree about that layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      sKeys.put("layout/activity_booking_offer_0", com.minovex.android.driversapp.R.layout.activity_booking_offer);
      sKeys.put("layout/activity_login_0", com.minovex.android.driversapp.R.layout.activity_login);
      sKeys.put("layout/activity_upcoming_booking_0", com.minovex.android.driversapp.R.layout.activity_upcoming_booking);
      sKeys.put("layout/address_item_0", com.minovex.android.driversapp.R.layout.address_item);
      sKeys.put("layout/fragment_bid_dialog_0", com.minovex.android.driversapp.R.layout.fragment_bid_dialog);
      sKeys.put("layout/fragment_booking_bid_details_0", com.minovex.android.driversapp.R.layout.fragment_booking_bid_details);
      sKeys.put("layout/fragment_dashboard_0", com.minovex.android.driversapp.R.layout.fragment_dashboard);
      sKeys.put("layout/fragment_earning_detail_0", com.minovex.android.driversapp.R.layout.fragment_earning_detail);
      sKeys.put("layout/fragment_expense_type_dialog_0", com.minovex.android.driversapp.R.layout.fragment_expense_type_dialog);
      sKeys.put("layout/fragment_history_0", com.minovex.android.driversapp.R.layout.fragment_history);
      sKeys.put("layout/fragment_history_booking_detail_0", com.minovex.android.driversapp.R.layout.fragment_history_booking_detail);
      sKeys.put("layout/fragment_profile_0", com.minovex.android.driversapp.R.layout.fragment_profile);
      sKeys.put("layout/item_expense_type_0", com.minovex.android.driversapp.R.layout.item_expense_type);
    }
  }
}
