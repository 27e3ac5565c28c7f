/*
 * Activity where the user picks a search point, a minimum and maximum distance and a radius, keeps
 * them in shared preferences, and hands them back to the caller through setResult(300, ...) with
 * the extras lat, lng, mind, maxd, radius and RESET_DONE. onCreate restores the last geocoded
 * coordinates and sets default field values. onStart then restores the bars, the location text and
 * the enabled state of Apply and Reset from prefs, and attaches listeners that keep the string
 * fields in step with the bars. Tapping the location row opens AddAddressActivity for request 111,
 * and the returned place id is geocoded into lat and lng. Apply, close and back write the prefs
 * and finish, while Reset clears everything but keeps a snapshot that the close dialog can
 * restore.
 */
package com.minovex.android.driversapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.api.LocationSearchApi;
import com.minovex.android.driversapp.customViews.RangeSeekBar;
import com.minovex.android.driversapp.libs.AwesomeDialog.AwesomeSuccessDialog;
import com.minovex.android.driversapp.libs.interfaces.Closure;
import com.minovex.android.driversapp.models.TempFilterObject;
import com.minovex.android.driversapp.models.placesId.GooglePlacesGeocoding;
import com.minovex.android.driversapp.utils.AwesomeDialogUtils;
import com.minovex.android.driversapp.utils.SharedPrefUtils;
import com.minovex.android.driversapp.utils.SweetAlertUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * All filter state lives in the fields below and in string prefs such as LocationName,
 * mindistance, maxdistance, radius, latitudeFilter, longitudeFilter, APPLY_FILTER_CLICKED and
 * APPLY_FILTER_DONE, which every handler reads and rewrites.
 */
public class BiddingFilterScreen extends AppCompatActivity {

    private static final String TAG = "BiddingFilterScreen";
    @BindView(R.id.svLocationFilter)
    LinearLayout svLocationFilter;
    @BindView(R.id.ic_close_filter)
    ImageView ic_close_filter;
    @BindView(R.id.btnApply)
    Button btnApply;
    @BindView(R.id.btnReset)
    Button btnReset;
    /**
     * Bound to the seekbar_enter_your_location view; this class only uses its selected max, read
     * as a radius in miles.
     */
    @BindView(R.id.seekbar_enter_your_location)
    RangeSeekBar seekbarRadius;
    /**
     * Bound to the seekbar_enter_your_distance view; its selected min and max feed mindistance and
     * maximumdistance on a 0 to 500 range.
     */
    @BindView(R.id.seekbar_enter_your_distance)
    RangeSeekBar seekbarDistanceRange;
    @BindView(R.id.layout_buttons)
    LinearLayout layoutButtons;
    @BindView(R.id.enterYourLocation)
    TextView enterYourLocation;
    /**
     * Null means no place has been geocoded in this session, and results then fall back to the
     * stored latitudeFilter and longitudeFilter prefs.
     */
    private Double lat;
    private Double lng;
    /**
     * Radius in metres, derived from radiusDistance in miles; onBtnApply picks its outer branch by
     * whether this is above zero.
     */
    private Double radius = 0.0;
    /**
     * The distance strings hold plain numbers in miles, with the " miles" suffix the bars report
     * already stripped.
     */
    private String placeId, locationName, mindistance, maximumdistance, radiusDistance;
    /**
     * Built on the first close after a reset and then reused, so later closes show the same dialog
     * and closures.
     */
    private AwesomeSuccessDialog dialog;
    private KProgressHUD progressLayout;
    /**
     * Set by onReset and cleared by either dialog closure; while true, close asks for confirmation
     * and Apply can finish without a chosen location.
     */
    private boolean isResetClicked = false;
    /**
     * Snapshot taken by onReset, which the restoring dialog closure writes back to the screen and
     * prefs.
     */
    private String locationNameBeforeClose = "";
    private String distanceValue = "";
    private TempFilterObject tempFilterObject;
    /**
     * Set by the first onStart; later starts, such as the return from the address picker, keep
     * the bars and fields as the user left them.
     */
    private boolean isRestored = false;

    /**
     * Runs after onCreate on the first start only, so the fields onCreate set to "0" and "500" are
     * overwritten here by any stored prefs.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (isRestored) {
            return;
        }
        isRestored = true;
        // Defaults applied first, so a missing pref leaves the range bar at 0 to 500 and the
        // radius bar at 0.
        seekbarDistanceRange.setSelectedMaxValue(500);
        seekbarDistanceRange.setSelectedMinValue(0);
        seekbarDistanceRange.setRangeValues(0, 500);
        seekbarRadius.setSelectedMaxValue(0);
        layoutButtons.setVisibility(View.VISIBLE);
        // Prefs are stored as plain mile strings; a stored value that does not parse as a number
        // throws NumberFormatException here.
        if (SharedPrefUtils.getStringPref(getApplicationContext(), "mindistance") != null) {
            mindistance = SharedPrefUtils.getStringPref(getApplicationContext(), "mindistance");
            seekbarDistanceRange.setSelectedMinValue(Double.parseDouble(SharedPrefUtils.getStringPref(getApplicationContext(), "mindistance")));
        } else {
            seekbarDistanceRange.setSelectedMinValue(0);
        }
        if (SharedPrefUtils.getStringPref(getApplicationContext(), "maxdistance") != null) {
            maximumdistance = SharedPrefUtils.getStringPref(getApplicationContext(), "maxdistance");
            seekbarDistanceRange.setSelectedMaxValue(Double.parseDouble(SharedPrefUtils.getStringPref(getApplicationContext(), "maxdistance")));
        } else {
            seekbarDistanceRange.setSelectedMaxValue(0);
        }
        // This block runs last for the range bar, so its selected max ends as the maxdistance
        // pref, or 500 when that pref is absent.
        if (SharedPrefUtils.getStringPref(getApplicationContext(), "maxdistance") != null) {
            maximumdistance = SharedPrefUtils.getStringPref(getApplicationContext(), "maxdistance");
            seekbarDistanceRange.setSelectedMaxValue(Double.parseDouble(SharedPrefUtils.getStringPref(getApplicationContext(), "maxdistance")));
        } else {
            seekbarDistanceRange.setSelectedMaxValue(500);
        }
        // When no name has been stored, the row shows a placeholder prompt.
        if (SharedPrefUtils.getStringPref(getApplicationContext(), "LocationName") != null) {
            enterYourLocation.setText(SharedPrefUtils.getStringPref(getApplicationContext(), "LocationName"));
        } else {
            enterYourLocation.setText("Search Address Here...");
        }
        // A radius of "0" means no radius has been picked; other values must be whole numbers
        // because of Integer.parseInt.
        if (SharedPrefUtils.getStringPref(getApplicationContext(), "radius") != null) {
            radiusDistance = SharedPrefUtils.getStringPref(getApplicationContext(), "radius");
            if (radiusDistance.equals("0")) {
                seekbarRadius.setSelectedMaxValue(0);
            } else {
                seekbarRadius.setSelectedMaxValue(Integer.parseInt(SharedPrefUtils.getStringPref(getApplicationContext(), "radius")));
            }
        } else {
            seekbarRadius.setSelectedMaxValue(0);
        }
        // Apply is enabled only for a nonzero radius together with a real location; if the radius
        // pref is absent, Apply keeps the state set in the layout.
        if (SharedPrefUtils.getStringPref(getApplicationContext(), "radius") != null) {
            radiusDistance = SharedPrefUtils.getStringPref(getApplicationContext(), "radius");
            if (!radiusDistance.equals("0") && !enterYourLocation.getText().toString().contains("Search Address Here...")) {
                btnApply.setEnabled(true);
                btnApply.setAlpha(1f);
            } else {
                btnApply.setEnabled(false);
                btnApply.setAlpha(0.2f);
            }
        }


        // Reset is enabled only after an earlier Apply stored APPLY_FILTER_DONE as "true";
        // radiusDistance is non-null here because onCreate sets it before onStart runs.
        if (SharedPrefUtils.getStringPref(getApplicationContext(), "APPLY_FILTER_DONE") != null) {
            if (SharedPrefUtils.getStringPref(getApplicationContext(), "APPLY_FILTER_DONE").contains("true") && !radiusDistance.equals("0") && !enterYourLocation.getText().toString().equalsIgnoreCase("Search Address Here...")) {
                btnReset.setEnabled(true);
                btnReset.setAlpha(1f);
            } else {
                btnReset.setEnabled(false);
                btnReset.setAlpha(0.2f);
            }
        }
        // The bar reports labels such as "25 miles"; stripping the suffix stores "25", the form
        // that is persisted and returned.
        seekbarDistanceRange.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {

            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, String minValue, String maxValue) {
                mindistance = minValue.replace(" miles", "");
                maximumdistance = maxValue.replace(" miles", "");
                Log.e(TAG, "onRangeSeekBarValuesChanged: " + mindistance + " " + maximumdistance);
            }
        });

        try {
            // The try covers only registering the listener; the callback body runs later, when the
            // bar moves, and is outside it.
            seekbarRadius.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {

                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, String minValue, String maxValue) {
                    // Example: "10 miles" becomes "10", then 10 × 1.6 × 1000 = 16000.0 metres.
                    radiusDistance = maxValue.replace(" miles", "");
                    Log.e(TAG, "onRangeSeekBarValuesChanged: " + radiusDistance);
                    // miles to metres
                    radius = Double.parseDouble(radiusDistance) * 1.6 * 1000;
                    layoutButtons.setVisibility(View.VISIBLE);
                    // The enable rules match onStart: a zero radius or the placeholder location
                    // text disables Apply, and anything else enables it.
                    if (radius == 0) {
                        layoutButtons.setVisibility(View.VISIBLE);
                        btnApply.setEnabled(false);
                        btnApply.setAlpha(0.2f);
                    } else if (enterYourLocation.getText().toString().equalsIgnoreCase("Search Address Here...")) {
                        layoutButtons.setVisibility(View.VISIBLE);
                        btnApply.setEnabled(false);
                        btnApply.setAlpha(0.2f);
                    } else {
                        layoutButtons.setVisibility(View.VISIBLE);
                        btnApply.setEnabled(true);
                        btnApply.setAlpha(1f);
                    }
                }
            });
        } catch (Exception e) {
            radius = 0.0;
            radiusDistance = "0";

        }
    }


    /**
     * ButterKnife.bind must run right after setContentView, because every later handler touches
     * the bound views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bidding_filter);
        ButterKnife.bind(this);
        // The progress HUD is created once and shown later, only while a place id is being
        // geocoded.
        if (progressLayout == null) {
            progressLayout = SweetAlertUtils.showProgressWheel(this, false);
        }

        // The coordinates come from the last successful geocode; longitudeFilter is read as soon
        // as latitudeFilter exists, because both are always written together.
        if (SharedPrefUtils.getStringPref(this, "latitudeFilter") != null) {
            lat = Double.parseDouble(SharedPrefUtils.getStringPref(this, "latitudeFilter"));
            lng = Double.parseDouble(SharedPrefUtils.getStringPref(this, "longitudeFilter"));
        } else {
            lat = null;
            lng = null;
        }
        // These defaults make the null checks in the close and apply paths take their non-null
        // branches; radius stays 0.0 until the radius bar is moved.
        maximumdistance = "500";
        mindistance = "0";
        radiusDistance = "0";
        radius = 0.0;

        tempFilterObject = new TempFilterObject();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Close button: right after a reset it asks for confirmation, otherwise it returns the current
     * values at once.
     */
    @OnClick(R.id.ic_close_filter)
    public void onCloseFinished() {
        if (isResetClicked) {
            if (dialog == null) {
                // The first closure brings back the state saved by onReset, while the second
                // commits the reset and returns it to the caller.
                dialog = SweetAlertUtils.getActionableAlerts(BiddingFilterScreen.this,
                        "Reset Filter",
                        "Do you want to reset the filter?",
                        "No",
                        "Yes",
                        SweetAlertUtils.LightSwitch.WARN, new Closure() {
                            @Override
                            public void exec() {
                                seekbarRadius.setSelectedMaxValue(Integer.parseInt(distanceValue));
                                enterYourLocation.setText(locationNameBeforeClose);

                                seekbarDistanceRange.setSelectedMaxValue(500);
                                seekbarDistanceRange.setSelectedMinValue(0);
                                seekbarRadius.setSelectedMaxValue(0);

                                // Only the location name and radius snapshot are written back, and
                                // finish runs without setResult, so the caller gets the default
                                // cancelled result.
                                SharedPrefUtils.setStringPref(getApplicationContext(), "LocationName", locationNameBeforeClose);
                                SharedPrefUtils.setStringPref(getApplicationContext(), "radius", distanceValue);
                                isResetClicked = false;
                                finish();
                            }
                        }, new Closure() {
                            @Override
                            public void exec() {
                                // Commits the reset: clears the bars and text, writes the cleared
                                // values to prefs, and mirrors them in the fields.
                                seekbarDistanceRange.setSelectedMaxValue(500);
                                seekbarDistanceRange.setSelectedMinValue(0);
                                seekbarRadius.setSelectedMaxValue(0);
                                enterYourLocation.setText("Search Address Here...");

                                isResetClicked = false;
                                SharedPrefUtils.setStringPref(getApplicationContext(), "LocationName", "Search Address Here...");
                                SharedPrefUtils.setStringPref(getApplicationContext(), "mindistance", (seekbarDistanceRange.getSelectedMinValue().replace(" miles", "")));
                                SharedPrefUtils.setStringPref(getApplicationContext(), "maxdistance", (seekbarDistanceRange.getSelectedMaxValue().replace(" miles", "")));
                                SharedPrefUtils.setStringPref(getApplicationContext(), "radius", (seekbarRadius.getSelectedMaxValue().replace(" miles", "")));
                                radiusDistance = "0";
                                maximumdistance = "500";
                                mindistance = "0";
                                lat = null;
                                lng = null;
                                // The launching intent is reused as the result data, so any extras
                                // it already carries go back along with these.
                                Intent data = getIntent();
                                // lat and lng were nulled just above, so the else branch runs and
                                // returns the stored latitudeFilter and longitudeFilter prefs.
                                if (lat != null && lng != null) {
                                    String ltitude = String.valueOf(lat);
                                    String longitude = String.valueOf(lng);
                                    data.putExtra("lat", ltitude);
                                    data.putExtra("lng", longitude);
                                    SharedPrefUtils.setStringPref(getApplicationContext(), "LocationName", enterYourLocation.getText().toString());
                                } else {
                                    data.putExtra("lat", SharedPrefUtils.getStringPref(BiddingFilterScreen.this, "latitudeFilter"));
                                    data.putExtra("lng", SharedPrefUtils.getStringPref(BiddingFilterScreen.this, "longitudeFilter"));
                                    SharedPrefUtils.setStringPref(getApplicationContext(), "LocationName", "Search Address Here...");
                                }
                                // mindistance and maximumdistance are "0" and "500" at this point,
                                // so those values are stored and returned.
                                if (mindistance != null && maximumdistance != null) {
                                    data.putExtra("mind", mindistance);
                                    data.putExtra("maxd", maximumdistance);
                                    SharedPrefUtils.setStringPref(getApplicationContext(), "mindistance", mindistance);
                                    SharedPrefUtils.setStringPref(getApplicationContext(), "maxdistance", maximumdistance);
                                } else {
                                    data.putExtra("mind", "0");
                                    data.putExtra("maxd", "50");
                                    SharedPrefUtils.setStringPref(getApplicationContext(), "mindistance", "0");
                                    SharedPrefUtils.setStringPref(getApplicationContext(), "maxdistance", "50");
                                }
                                if (radiusDistance != null) {
                                    // radiusDistance is "0" here, giving 0 × 1.6 × 1000 = 0.0
                                    // metres.
                                    radius = Double.parseDouble(radiusDistance) * 1.6 * 1000;
                                    data.putExtra("radius", String.valueOf(radius));
                                    SharedPrefUtils.setStringPref(getApplicationContext(), "radius", radiusDistance);
                                } else {
                                    data.putExtra("radius", "0");
                                    SharedPrefUtils.setStringPref(getApplicationContext(), "radius", "0");
                                }
                                // Clearing both flags makes the next onStart disable Reset.
                                SharedPrefUtils.setStringPref(getApplicationContext(), "APPLY_FILTER_CLICKED", "false");
                                SharedPrefUtils.setStringPref(getApplicationContext(), "APPLY_FILTER_DONE", "false");

                                // RESET_DONE true lets the caller tell a committed reset apart
                                // from an apply, and both use result code 300.
                                data.putExtra("RESET_DONE", true);
                                setResult(300, data);
                                finish();
                            }
                        }
                );
                dialog.show();
            } else {
                dialog.show();
            }
        } else {
            // Plain close with no pending reset: returns location and distance range with code
            // 300, leaves the apply flags alone, and adds no radius extra.
            Intent data = getIntent();
            if (lat != null && lng != null) {
                String ltitude = String.valueOf(lat);
                String longitude = String.valueOf(lng);
                data.putExtra("lat", ltitude);
                data.putExtra("lng", longitude);
                // The chosen name is kept in prefs only if a filter was applied before; otherwise
                // the placeholder is stored.
                if (SharedPrefUtils.getStringPref(getApplicationContext(), "APPLY_FILTER_DONE") != null) {
                    if (SharedPrefUtils.getStringPref(getApplicationContext(), "APPLY_FILTER_DONE").contains("true")) {
                        SharedPrefUtils.setStringPref(getApplicationContext(), "LocationName", enterYourLocation.getText().toString());
                    } else {
                        SharedPrefUtils.setStringPref(getApplicationContext(), "LocationName", "Search Address Here...");
                    }
                } else {
                    SharedPrefUtils.setStringPref(getApplicationContext(), "LocationName", "Search Address Here...");
                }
            } else {
                data.putExtra("lat", SharedPrefUtils.getStringPref(this, "latitudeFilter"));
                data.putExtra("lng", SharedPrefUtils.getStringPref(this, "longitudeFilter"));
                SharedPrefUtils.setStringPref(getApplicationContext(), "LocationName", "Search Address Here...");
            }
            // Both fields are non-null after onCreate, so in practice the first branch stores and
            // returns them.
            if (mindistance != null && maximumdistance != null) {
                data.putExtra("mind", mindistance);
                data.putExtra("maxd", maximumdistance);
                SharedPrefUtils.setStringPref(getApplicationContext(), "mindistance", mindistance);
                SharedPrefUtils.setStringPref(getApplicationContext(), "maxdistance", maximumdistance);
            } else {
                data.putExtra("mind", "0");
                data.putExtra("maxd", "50");
                SharedPrefUtils.setStringPref(getApplicationContext(), "mindistance", "0");
                SharedPrefUtils.setStringPref(getApplicationContext(), "maxdistance", "50");
            }
            setResult(300, data);
            finish();
        }
    }

    /**
     * Reset does not finish the screen; it clears the filter in the views and prefs and waits for
     * Apply or close.
     */
    @OnClick(R.id.btnReset)
    public void onReset() {
        // Saved before clearing so that the restoring dialog closure can put the location and
        // radius back.
        locationNameBeforeClose = enterYourLocation.getText().toString();
        distanceValue = radiusDistance;

        seekbarDistanceRange.setSelectedMaxValue(500);
        seekbarDistanceRange.setSelectedMinValue(0);
        seekbarRadius.setSelectedMaxValue(0);
        enterYourLocation.setText("Search Address Here...");

        isResetClicked = true;
        // Reset is disabled until a later Apply sets APPLY_FILTER_DONE again.
        btnReset.setAlpha(0.2f);
        btnReset.setEnabled(false);
        SharedPrefUtils.setStringPref(getApplicationContext(), "LocationName", "Search Address Here...");
        // The values are read back from the bars after they were reset, with the " miles" suffix
        // removed, so prefs get the cleared range and radius.
        SharedPrefUtils.setStringPref(getApplicationContext(), "mindistance", (seekbarDistanceRange.getSelectedMinValue().replace(" miles", "")));
        SharedPrefUtils.setStringPref(getApplicationContext(), "maxdistance", (seekbarDistanceRange.getSelectedMaxValue().replace(" miles", "")));
        SharedPrefUtils.setStringPref(getApplicationContext(), "radius", (seekbarRadius.getSelectedMaxValue().replace(" miles", "")));
        // The fields mirror the reset bars, and nulling lat and lng sends later results to the
        // stored coordinate prefs.
        radiusDistance = "0";
        maximumdistance = "500";
        mindistance = "0";
        lat = null;
        lng = null;
    }

    /**
     * Branches first on whether radius is above zero, then on whether a location is chosen, a
     * reset is pending, or neither; the first two return a result and finish, and the third only
     * shows an alert.
     */
    @OnClick(R.id.btnApply)
    public void onBtnApply() {
        try {
            Intent data = getIntent();
            // radius is recomputed only by the radius bar listener, so applying on a reopened
            // screen without moving that bar takes the else branch below.
            if (radius > 0) {
                // A location counts as chosen when the row text is not the placeholder.
                if (enterYourLocation.getText().toString().trim().length() >= 0 && !enterYourLocation.getText().toString().equalsIgnoreCase("Search Address Here...")) {
                    // Coordinates geocoded this session are also saved as the filter prefs;
                    // without them, the stored coordinates go back and the placeholder name is
                    // stored.
                    if (lat != null && lng != null) {
                        String ltitude = String.valueOf(lat);
                        String longitude = String.valueOf(lng);
                        data.putExtra("lat", ltitude);
                        data.putExtra("lng", longitude);
                        SharedPrefUtils.setStringPref(this, "latitudeFilter", ltitude);
                        SharedPrefUtils.setStringPref(this, "longitudeFilter", longitude);
                        SharedPrefUtils.setStringPref(getApplicationContext(), "LocationName", enterYourLocation.getText().toString());
                    } else {
                        data.putExtra("lat", SharedPrefUtils.getStringPref(this, "latitudeFilter"));
                        data.putExtra("lng", SharedPrefUtils.getStringPref(this, "longitudeFilter"));
                        SharedPrefUtils.setStringPref(getApplicationContext(), "LocationName", "Search Address Here...");
                    }
                    if (mindistance == null && maximumdistance == null) {
                        data.putExtra("mind", "0");
                        data.putExtra("maxd", "50");
                        SharedPrefUtils.setStringPref(getApplicationContext(), "mindistance", "0");
                        SharedPrefUtils.setStringPref(getApplicationContext(), "maxdistance", "0");

                    } else {
                        data.putExtra("mind", mindistance);
                        data.putExtra("maxd", maximumdistance);
                        SharedPrefUtils.setStringPref(getApplicationContext(), "mindistance", mindistance);
                        SharedPrefUtils.setStringPref(getApplicationContext(), "maxdistance", maximumdistance);
                    }
                    // The metres value is recomputed from the miles string, for example "20" gives
                    // 32000.0, while the pref keeps miles.
                    if (radiusDistance != null) {
                        radiusDistance.replace(" miles", "");
                        radius = Double.parseDouble(radiusDistance) * 1.6 * 1000;
                        data.putExtra("radius", String.valueOf(radius));
                        Log.i("filter radius", radiusDistance);
                        SharedPrefUtils.setStringPref(getApplicationContext(), "radius", radiusDistance);
                    } else {
                        data.putExtra("radius", "0");
                        SharedPrefUtils.setStringPref(getApplicationContext(), "radius", "0");
                    }
                    // Both flags set to "true" let the next onStart enable Reset.
                    SharedPrefUtils.setStringPref(getApplicationContext(), "APPLY_FILTER_CLICKED", "true");
                    SharedPrefUtils.setStringPref(getApplicationContext(), "APPLY_FILTER_DONE", "true");

                    data.putExtra("RESET_DONE", false);
                    setResult(300, data);
                    finish();
                } else if (isResetClicked) {
                    if (lat != null && lng != null) {
                        String ltitude = String.valueOf(lat);
                        String longitude = String.valueOf(lng);
                        data.putExtra("lat", ltitude);
                        data.putExtra("lng", longitude);
                        SharedPrefUtils.setStringPref(getApplicationContext(), "LocationName", enterYourLocation.getText().toString());
                    } else {
                        data.putExtra("lat", SharedPrefUtils.getStringPref(this, "latitudeFilter"));
                        data.putExtra("lng", SharedPrefUtils.getStringPref(this, "longitudeFilter"));
                        SharedPrefUtils.setStringPref(getApplicationContext(), "LocationName", "Search Address Here...");
                    }
                    if (mindistance == null && maximumdistance == null) {
                        data.putExtra("mind", "0");
                        data.putExtra("maxd", "50");
                        SharedPrefUtils.setStringPref(getApplicationContext(), "mindistance", "0");
                        SharedPrefUtils.setStringPref(getApplicationContext(), "maxdistance", "0");

                    } else {
                        data.putExtra("mind", mindistance);
                        data.putExtra("maxd", maximumdistance);
                        SharedPrefUtils.setStringPref(getApplicationContext(), "mindistance", mindistance);
                        SharedPrefUtils.setStringPref(getApplicationContext(), "maxdistance", maximumdistance);
                    }
                    if (radiusDistance != null) {
                        radiusDistance.replace(" miles", "");
                        data.putExtra("radius", String.valueOf(Double.parseDouble(radiusDistance) * 1.6 * 1000));
                        SharedPrefUtils.setStringPref(getApplicationContext(), "radius", radiusDistance);
                    } else {
                        data.putExtra("radius", "0");
                        SharedPrefUtils.setStringPref(getApplicationContext(), "radius", "0");
                    }
                    SharedPrefUtils.setStringPref(getApplicationContext(), "APPLY_FILTER_CLICKED", "false");
                    SharedPrefUtils.setStringPref(getApplicationContext(), "APPLY_FILTER_DONE", "false");
                    data.putExtra("RESET_DONE", true);
                    setResult(300, data);
                    finish();
                } else {
                    // Neither a location nor a pending reset: the screen stays open and only an
                    // alert is shown.
                    SweetAlertUtils.showAlert(this, "Error", "Please enter location", "OK", SweetAlertUtils.LightSwitch.WARN, new Closure() {
                        @Override
                        public void exec() {
                        }
                    });
                }
            } else {
                if (enterYourLocation.getText().toString().trim().length() >= 0 && !enterYourLocation.getText().toString().equalsIgnoreCase("Search Address Here...")) {
                    if (lat != null && lng != null) {
                        String ltitude = String.valueOf(lat);
                        String longitude = String.valueOf(lng);
                        data.putExtra("lat", ltitude);
                        data.putExtra("lng", longitude);
                        SharedPrefUtils.setStringPref(getApplicationContext(), "LocationName", enterYourLocation.getText().toString());
                    } else {
                        data.putExtra("lat", SharedPrefUtils.getStringPref(this, "latitudeFilter"));
                        data.putExtra("lng", SharedPrefUtils.getStringPref(this, "longitudeFilter"));
                        SharedPrefUtils.setStringPref(getApplicationContext(), "LocationName", "Search Address Here...");
                    }
                    if (mindistance == null && maximumdistance == null) {
                        data.putExtra("mind", "0");
                        data.putExtra("maxd", "50");
                        SharedPrefUtils.setStringPref(getApplicationContext(), "mindistance", "0");
                        SharedPrefUtils.setStringPref(getApplicationContext(), "maxdistance", "0");

                    } else {
                        data.putExtra("mind", mindistance);
                        data.putExtra("maxd", maximumdistance);
                        SharedPrefUtils.setStringPref(getApplicationContext(), "mindistance", mindistance);
                        SharedPrefUtils.setStringPref(getApplicationContext(), "maxdistance", maximumdistance);
                    }
                    if (radiusDistance != null) {
                        radiusDistance.replace(" miles", "");
                        data.putExtra("radius", String.valueOf(Double.parseDouble(radiusDistance) * 1.6 * 1000));
                        SharedPrefUtils.setStringPref(getApplicationContext(), "radius", radiusDistance);
                    } else {
                        data.putExtra("radius", "0");
                        SharedPrefUtils.setStringPref(getApplicationContext(), "radius", "0");
                    }
                    SharedPrefUtils.setStringPref(getApplicationContext(), "APPLY_FILTER_CLICKED", "true");
                    SharedPrefUtils.setStringPref(getApplicationContext(), "APPLY_FILTER_DONE", "true");
                    data.putExtra("RESET_DONE", false);
                    setResult(300, data);
                    finish();
                } else if (isResetClicked) {
                    if (lat != null && lng != null) {
                        String ltitude = String.valueOf(lat);
                        String longitude = String.valueOf(lng);
                        data.putExtra("lat", ltitude);
                        data.putExtra("lng", longitude);
                        SharedPrefUtils.setStringPref(getApplicationContext(), "LocationName", enterYourLocation.getText().toString());
                    } else {
                        data.putExtra("lat", SharedPrefUtils.getStringPref(this, "latitudeFilter"));
                        data.putExtra("lng", SharedPrefUtils.getStringPref(this, "longitudeFilter"));
                        SharedPrefUtils.setStringPref(getApplicationContext(), "LocationName", "Search Address Here...");
                    }
                    if (mindistance == null && maximumdistance == null) {
                        data.putExtra("mind", "0");
                        data.putExtra("maxd", "50");
                        SharedPrefUtils.setStringPref(getApplicationContext(), "mindistance", "0");
                        SharedPrefUtils.setStringPref(getApplicationContext(), "maxdistance", "0");

                    } else {
                        data.putExtra("mind", mindistance);
                        data.putExtra("maxd", maximumdistance);
                        SharedPrefUtils.setStringPref(getApplicationContext(), "mindistance", mindistance);
                        SharedPrefUtils.setStringPref(getApplicationContext(), "maxdistance", maximumdistance);
                    }
                    if (radiusDistance != null) {
                        radiusDistance.replace(" miles", "");
                        data.putExtra("radius", String.valueOf(Double.parseDouble(radiusDistance) * 1.6 * 1000));
                        SharedPrefUtils.setStringPref(getApplicationContext(), "radius", radiusDistance);
                    } else {
                        data.putExtra("radius", "0");
                        SharedPrefUtils.setStringPref(getApplicationContext(), "radius", "0");
                    }
                    SharedPrefUtils.setStringPref(getApplicationContext(), "APPLY_FILTER_CLICKED", "false");
                    SharedPrefUtils.setStringPref(getApplicationContext(), "APPLY_FILTER_DONE", "false");
                    data.putExtra("RESET_DONE", true);
                    setResult(300, data);
                    finish();
                } else {
                    SweetAlertUtils.showAlert(this, "Error", "Please enter location", "OK", SweetAlertUtils.LightSwitch.WARN, new Closure() {
                        @Override
                        public void exec() {
                        }
                    });
                }
            }
        } catch (Exception exc) {
            ApplicationClass.handleException(exc);
        }
    }

    /**
     * The picker's answer arrives in onActivityResult under request code 111.
     */
    @OnClick(R.id.svLocationFilter)
    public void onClickLocationFilter() {
        try {
            Intent i = new Intent(this, AddAddressActivity.class);
            startActivityForResult(i, 111);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 111:
                // Result code 200 means a place was picked; the extras PlaceId and LocationName
                // are then expected in data.
                if (resultCode == 200) {
                    placeId = data.getStringExtra("PlaceId");
                    locationName = data.getStringExtra("LocationName");
                    enterYourLocation.setText(locationName);
                    layoutButtons.setVisibility(View.VISIBLE);
                    // Apply depends only on the radius here, because a location has just been
                    // chosen.
                    if (radiusDistance.equals("0")) {
                        btnApply.setEnabled(false);
                        btnApply.setAlpha(0.2f);
                    } else {
                        btnApply.setEnabled(true);
                        btnApply.setAlpha(1f);
                    }
                    // The name is stored before geocoding completes, so it persists even if the
                    // coordinate lookup fails.
                    SharedPrefUtils.setStringPref(getApplicationContext(), "LocationName", locationName);
                    progressLayout.show();
                    // The lookup is asynchronous; until it succeeds lat and lng keep their
                    // previous values, so applying earlier returns the older coordinates.
                    ApplicationClass.getGoogleMapsApi(LocationSearchApi.class)
                            .getLatLongFromPlaceId(buildQueryParams(placeId), "YOUR_GOOGLE_MAPS_API_KEY")
                            .enqueue(new retrofit2.Callback<GooglePlacesGeocoding>() {
                                @Override
                                public void onResponse(Call<GooglePlacesGeocoding> call, Response<GooglePlacesGeocoding> response) {
                                    if (response.isSuccessful()) {
                                        progressLayout.dismiss();
                                        // For status "OK" the first result's coordinates are used
                                        // and written to prefs at once, so they survive even if
                                        // the screen is closed without applying.
                                        if (response.body().status.equals("OK")) {
                                            lat = response.body().results.get(0).geometry.location.lat;
                                            lng = response.body().results.get(0).geometry.location.lng;
                                            SharedPrefUtils.setStringPref(BiddingFilterScreen.this, "latitudeFilter", lat.toString());
                                            SharedPrefUtils.setStringPref(BiddingFilterScreen.this, "longitudeFilter", lng.toString());
                                        }
                                    } else {
                                        onFailure(call, null);
                                    }
                                }

                                @Override
                                public void onFailure(Call<GooglePlacesGeocoding> call, Throwable t) {
                                    // On network failure or a refused answer the coordinates
                                    // stay unchanged and only an error dialog is shown.
                                    progressLayout.dismiss();
                                    AwesomeDialogUtils.showAwesomeDialog(BiddingFilterScreen.this, "Error Occured", "Could not fetch Location Entered", "Close", new Closure() {
                                        @Override
                                        public void exec() {
                                        }
                                    }, AwesomeDialogUtils.LightSwitch.WARN);
                                }
                            });
                }
                break;
            default:
                Log.d("onActivityResult", "------------------  ");
                break;
        }
    }

    /**
     * The geocoding request takes a single query parameter, place_id, holding the picked place id.
     */
    private Map<String, String> buildQueryParams(String placeId) {
        Map<String, String> converted = new HashMap<String, String>();
        converted.put("place_id", placeId);
        return converted;
    }

    /**
     * Back runs the Apply logic and then the default handling, so the pref writes and the result
     * set by onBtnApply also happen on back.
     */
    @Override
    public void onBackPressed() {
        onBtnApply();
        super.onBackPressed();
    }
}
