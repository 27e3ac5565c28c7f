/*
 * Runs the driver sign-in screen. On launch it either shows an alert, sends stored credentials
 * straight on to LoadingActivity, or waits for the user to enter them. onCreate reads the "eDesc"
 * and "UnAuthorized" intent extras and starts OnClearDataService. It then checks the network,
 * automatic time and the "signout"/"remember" preferences through SharedPrefUtils. Both the
 * stored-credential path and the sign-in button end in goToLoadingScreen, which parcels the shared
 * loginDetails and isChecked fields into LoadingActivity's extras and finishes this screen.
 */
package com.minovex.android.driversapp.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.databinding.ActivityLoginBinding;
import com.minovex.android.driversapp.libs.AwesomeDialog.AwesomeSuccessDialog;
import com.minovex.android.driversapp.libs.interfaces.Closure;
import com.minovex.android.driversapp.models.LoginDetails;
import com.minovex.android.driversapp.services.OnClearDataService;
import com.minovex.android.driversapp.utils.CommonUtils;
import com.minovex.android.driversapp.utils.SharedPrefUtils;
import com.minovex.android.driversapp.utils.SweetAlertUtils;
import com.minovex.android.driversapp.utils.ValidationUtils;

public class LoginActivity extends AppCompatActivity {

    /**
     * Remember-me state passed to LoadingActivity as "remember". It is set by the checkbox
     * callback or parsed from the stored "remember" preference in checkPrefForUserDetails.
     */
    private boolean isChecked = false;

    public static final String TAG = LoginActivity.class.getSimpleName();
    @BindView(R.id.username_field)
    EditText mUsername;
    @BindView(R.id.password_field)
    EditText mPassword;
    Button mSigninButton;
    @BindView(R.id.remember_password)
    AppCompatCheckBox remeberPassword;
    /**
     * Static reference to the current activity, set at the start of onCreate and set back to null
     * by clearMemory in onDestroy.
     */
    static Context instance;
    /**
     * Time-settings alert. onCreate and validateSignin build it at most once and show the same
     * instance again on later calls; onDestroy hides and drops it.
     */
    AwesomeSuccessDialog dialog;
    /**
     * Credentials object shared by setupBinding (which replaces it), checkPrefForUserDetails,
     * checkPrefUser and validateSignin. Whatever it holds when goToLoadingScreen runs is what
     * LoadingActivity receives.
     */
    LoginDetails loginDetails = new LoginDetails();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        instance = this;
        super.onCreate(savedInstanceState);
        try {

            setContentView(R.layout.activity_login);
            // At most one of the following branches runs, tested in this order: an "eDesc"
            // containing "Invalid credentials", any other "eDesc", "UnAuthorized", no network, and
            // otherwise the normal start.
            String errorDescription = getIntent().getStringExtra("eDesc");
            String unAuth = getIntent().getStringExtra("UnAuthorized");

            // Started on every creation, before any branch is chosen.
            Intent clearIntent = new Intent(getBaseContext(), OnClearDataService.class);
            startService(clearIntent);
            if (errorDescription != null && errorDescription.contains("Invalid credentials")) {
                // Stored preferences go through SharedPrefUtils.removePref before the alert says
                // the password has changed.
                SharedPrefUtils.removePref(this);
                SweetAlertUtils.showAlert(this, "Oops", "Seems like your login password has changed after last login" +
                        ".Please Signin with new password ", "OK", SweetAlertUtils.LightSwitch.WARN, new Closure() {
                    // The empty closures here and below only dismiss the alert.
                    @Override
                    public void exec() {
                    }
                });
            } else if (errorDescription != null && !errorDescription.contains("Invalid credentials")) {
                SweetAlertUtils.showAlert(this, "Signin Error", errorDescription, "Done", SweetAlertUtils.LightSwitch.WARN, new Closure() {
                    @Override
                    public void exec() {
                    }
                });

            } else if (unAuth != null) {
                SweetAlertUtils.showAlert(this, "UnAuthorized", unAuth, "OK", SweetAlertUtils.LightSwitch.WARN, new Closure() {
                    @Override
                    public void exec() {
                    }
                });

            } else if (!ApplicationClass.hasNetwork()) {
                SweetAlertUtils.showAlert(this, "No Internet Connection", "Please switch on your internet " +
                        "connection to start using application", "OK", SweetAlertUtils.LightSwitch.WARN, new Closure() {
                    @Override
                    public void exec() {
                    }
                });
            } else {
                // Only this branch, with no error extras and the network up, binds the layout here
                // and tries stored credentials.
                setupBinding();
                // When automatic time is off, only the alert is shown and stored credentials are
                // not used on this launch.
                if (!CommonUtils.isTimeAutomatic(this)) {
                    if (dialog == null) {
                        dialog = SweetAlertUtils.getActionableAlerts(this,
                                "Date/Time Settings InCorrect ", "Please change the Date/Time to Automatic" +
                                        ".You will be taken to Settings on pressing Confirm", "Confirm",
                                "Cancel", SweetAlertUtils.LightSwitch.WARN, new Closure() {
                                    @Override
                                    public void exec() {
                                        try {
                                            // Confirm opens the system date settings; a failure to
                                            // start them goes to handleException.
                                            startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                                        } catch (Exception ex) {
                                            ApplicationClass.handleException(ex);
                                        }
                                    }
                                }, new Closure() {
                                    @Override
                                    public void exec() {
                                    }
                                });
                        dialog.show();
                    } else {
                        dialog.show();
                    }
                } else if (SharedPrefUtils.getStringPref(getApplicationContext(), "signout") != null
                        && SharedPrefUtils.getStringPref(getApplicationContext(), "remember") != null) {
                    // Both preferences were checked for null first, so these calls cannot fail on
                    // a missing value. For example, "signout" "1" with "remember" "true" reaches
                    // checkPrefUser, which only fills loginDetails and stays here. "signout" "0"
                    // reaches checkPrefForUserDetails, which moves on to LoadingActivity when
                    // credentials are stored.
                    if (SharedPrefUtils.getStringPref(getApplicationContext(), "signout").equalsIgnoreCase
                            ("1") && SharedPrefUtils.getStringPref(getApplicationContext(),
                            "remember").equals("true")) {
                        if (SharedPrefUtils.getStringPref(getApplicationContext(), "signout")
                                .equalsIgnoreCase("1")) {
                            checkPrefUser();
                        } else {
                            checkPrefForUserDetails();
                        }
                    } else {
                        checkPrefForUserDetails();
                    }
                }
            }

            // Runs after whichever branch ran above, including the alert branches that never
            // called setupBinding. For example, "remember" stored as "false" inflates the bound
            // layout here, and again if the branch at 96 already did.
            if (SharedPrefUtils.getStringPref(getApplicationContext(), "remember") != null &&
                    !SharedPrefUtils.getStringPref(getApplicationContext(), "remember").equalsIgnoreCase
                    ("true")) {
                setupBinding();
            }

            // Looked up in whatever content view was set last, so setupBinding must have kept the
            // root_login id.
            final View activityRootView = findViewById(R.id.root_login);
            activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                    .OnGlobalLayoutListener() {

                // Hide the header while the soft keyboard covers more than 15% of the screen
                @Override
                public void onGlobalLayout() {
                    try {
                        Rect r = new Rect();
                        activityRootView.getWindowVisibleDisplayFrame(r);

                        // Example: a root height of 1920 and a visible bottom of 1200 give a
                        // difference of 720, which is above 288 (15%), so the header goes. A
                        // difference of 100 brings it back.
                        int height = activityRootView.getRootView().getHeight();
                        int heightDiff = height - r.bottom;
                        if (heightDiff > height * 0.15) {
                            findViewById(R.id.login_header).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.login_header).setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ex) {
                        ApplicationClass.handleException(ex);
                    }
                }
            });
            // Bound after every setContentView call, so the ButterKnife fields and click handlers
            // attach to the final hierarchy. setupBinding replaces the content view, so binding
            // earlier would leave them on discarded views. If an exception is thrown above, this
            // line is skipped.
            ButterKnife.bind(this);


        } catch (Exception ex) {
            ApplicationClass.handleException(ex);
        }
    }

    /**
     * Replaces the current content view with a data-bound inflation of activity_login and always
     * starts a fresh loginDetails. The user is filled from preferences and set on the binding only
     * when "remember" is "true", ignoring case; otherwise the binding has no user.
     */
    public void setupBinding() {
        try {
            ActivityLoginBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
            loginDetails = new LoginDetails();
            if (SharedPrefUtils.getStringPref(getApplicationContext(), "remember") != null &&
                    SharedPrefUtils.getStringPref(getApplicationContext(), "remember").equalsIgnoreCase
                            ("true")) {
                loginDetails.setUsername(SharedPrefUtils.getStringPref(getApplicationContext(),
                        "username"));
                loginDetails.setPassword(SharedPrefUtils.getStringPref(getApplicationContext(),
                        "password"));
                loginDetails.setRememberme(Boolean.parseBoolean(SharedPrefUtils.getStringPref
                        (getApplicationContext(), "remember")));
                binding.setUser(loginDetails);
            }
            // Must be looked up after the new inflation, because the earlier views are no longer
            // shown.
            mSigninButton = (Button) findViewById(R.id.signin);
        } catch (Exception ex) {
            ApplicationClass.handleException(ex);
        }
    }


    @Override
    protected void onStart() {

        super.onStart();
    }

    /**
     * Needs "remember", "username" and "password" all present. It then moves on to LoadingActivity
     * without any user input. isChecked is true only when "remember" parses as "true", ignoring
     * case; for example, "false" or "yes" gives false.
     */
    public void checkPrefForUserDetails() {
        try {
            if (SharedPrefUtils.getStringPref(getApplicationContext(), "remember") != null &&
                    SharedPrefUtils.getStringPref(getApplicationContext(), "username") != null &&
                    SharedPrefUtils.getStringPref(getApplicationContext(), "password") != null) {
                loginDetails.setUsername(SharedPrefUtils.getStringPref(getApplicationContext(),
                        "username"));
                loginDetails.setPassword(SharedPrefUtils.getStringPref(getApplicationContext(),
                        "password"));
                isChecked = Boolean.parseBoolean(SharedPrefUtils.getStringPref(getApplicationContext(), "remember"));
                goToLoadingScreen();
            }
        } catch (Exception ex) {
            ApplicationClass.handleException(ex);
        }
    }

    /**
     * Also needs ApplicationClass.rememberMe, which the checkbox callback sets. It only fills
     * loginDetails and never navigates, so the user still has to sign in.
     */
    public void checkPrefUser() {
        try {

            if (SharedPrefUtils.getStringPref(getApplicationContext(), "remember") != null &&
                    SharedPrefUtils.getStringPref(getApplicationContext(), "username") != null &&
                    SharedPrefUtils.getStringPref(getApplicationContext(), "password") != null &&
                    ApplicationClass.rememberMe) {
                loginDetails.setUsername(SharedPrefUtils.getStringPref(getApplicationContext(),
                        "username"));
                loginDetails.setPassword(SharedPrefUtils.getStringPref(getApplicationContext(),
                        "password"));
                loginDetails.setRememberme(Boolean.parseBoolean(SharedPrefUtils.getStringPref
                        (getApplicationContext(), "remember")));
            }

        } catch (Exception ex) {
            ApplicationClass.handleException(ex);
        }
    }

    /**
     * Passes on this activity's "activity" and "BookingOfferId" extras, which are null when
     * absent. Finishing right after the start removes the sign-in screen from the back stack.
     */
    public void goToLoadingScreen() {
        try {

            Intent intent = new Intent(getApplicationContext(), LoadingActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("User", loginDetails);
            bundle.putString("activity", getIntent().getStringExtra("activity"));
            bundle.putString("BookingOfferId", getIntent().getStringExtra("BookingOfferId"));
            bundle.putBoolean("remember", isChecked);
            intent.putExtras(bundle);
            startActivityForResult(intent, 22);
            finish();
        } catch (Exception ex) {
            ApplicationClass.handleException(ex);
        }
    }

    /**
     * Writes the new state in three places: this field, the process-wide
     * ApplicationClass.rememberMe, and the "remember" preference as "true" or "false". onCreate,
     * setupBinding and checkPrefUser read those values later.
     */
    @OnCheckedChanged(R.id.remember_password)
    public void isCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.isChecked = isChecked;
        ApplicationClass.rememberMe = isChecked;
        SharedPrefUtils.setStringPref(getApplicationContext(), "remember", String.valueOf(isChecked));
    }

    /**
     * Copies the text fields into loginDetails, replacing anything loaded from preferences, then
     * checks the cases in order. For example, valid input with the network up but manual time
     * falls through every earlier branch to the time dialog. Valid input with no network gets the
     * internet alert even when time is also manual. A blank username with a valid password gets
     * the username alert.
     */
    @OnClick(R.id.signin)
    public void validateSignin() {
        try {
            loginDetails.setUsername(mUsername.getText().toString());
            loginDetails.setPassword(mPassword.getText().toString());

            if (ValidationUtils.validateUsername(loginDetails.getUsername()) && ValidationUtils
                    .validatePassword(loginDetails.getPassword()) && ApplicationClass.hasNetwork() && CommonUtils
                    .isTimeAutomatic(this)) {

                // Without fine-location permission the disclosure dialog is shown first, and
                // agreeing there continues to goToLoadingScreen. No permission request is made
                // here.
                if (!checkPermissions()) {
                    showDisclosureDialog();
                } else {
                    goToLoadingScreen();
                }
            } else if (ValidationUtils.validateUsername(loginDetails.getUsername()) && ValidationUtils
                    .validatePassword(loginDetails.getPassword()) && !ApplicationClass.hasNetwork()) {
                SweetAlertUtils.showAlert(this, "No Internet Connection", "Please switch on your internet " +
                        "connection " +
                        "to start using " +
                        "application", "OK",SweetAlertUtils.LightSwitch.WARN,new Closure
                        () {
                    @Override
                    public void exec() {

                    }
                });

            } else if (!ValidationUtils.validateUsername(loginDetails.getUsername()) && !ValidationUtils
                    .validatePassword(loginDetails.getPassword())) {
                SweetAlertUtils.showAlert(this, "Signin Error", "Please enter your Username & Password",
                        "OK",SweetAlertUtils.LightSwitch.WARN,new Closure() {
                    @Override
                    public void exec() {

                    }
                });
            } else if (!ValidationUtils.validatePassword(loginDetails.getPassword())) {
                SweetAlertUtils.showAlert(this, "Signin Error", "Please Enter a Valid Password","OK",SweetAlertUtils.LightSwitch
                        .WARN,new Closure() {
                    @Override
                    public void exec() {

                    }
                });
            } else if (!ValidationUtils.validateUsername(loginDetails.getUsername())) {
                SweetAlertUtils.showAlert(this, "Signin Error", "Please Enter a your Username","OK",SweetAlertUtils.LightSwitch
                        .WARN,new Closure() {
                    @Override
                    public void exec() {

                    }
                });
            } else if (!CommonUtils.isTimeAutomatic(this)) {
                // Uses the same lazily built dialog instance as onCreate.
                if (dialog == null) {
                    dialog = SweetAlertUtils.getActionableAlerts(this,
                            "Date/Time Settings InCorrect ", "Please change the Date/Time to Automatic" +
                                    ".You will be taken to Settings on pressing Confirm", "Confirm",
                            "Cancel", SweetAlertUtils.LightSwitch.WARN, new Closure() {
                                @Override
                                public void exec() {
                                    try {
                                        startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                                    } catch (Exception ex) {
                                        ApplicationClass.handleException(ex);
                                    }
                                }
                            }, new Closure() {
                                @Override
                                public void exec() {
                                }
                            });
                    dialog.show();
                } else {
                    dialog.show();
                }
            }
        } catch (Exception ex) {
            ApplicationClass.handleException(ex);
        }

    }

    @OnClick(R.id.register_as_a_driver)
    public void openRegisterDriverWebView() {
        // Opens WebActivity with the "register" key and slides it in from below.
        WebActivity.open(this, "register");
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    @OnClick(R.id.available_rentals)
    public void openAvailableRentals() {
        // Same as above, using the "rentals" key.
        WebActivity.open(this, "rentals");
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    public void openPrivacyPolicies() {
        WebActivity.open(this, "http://policies.example");
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    /**
     * Only onAgreed is overridden, so the other dialog actions keep the default
     * DialogActionCallBacks behaviour and do not navigate.
     */
    void showDisclosureDialog() {
        SweetAlertUtils.DialogActionCallBacks callBacks = new SweetAlertUtils.DialogActionCallBacks() {
            @Override
            public void onAgreed() {
                super.onAgreed();
                goToLoadingScreen();
            }
        };
        SweetAlertUtils.showDisclosureAlertDialog(this, getString(R.string.disclosure_dialog_title),
                getString(R.string.disclosure_dialog_message), "I Agree", callBacks);
    }

    /**
     * True only when ACCESS_FINE_LOCATION is granted. An exception during the check returns false,
     * which sends validateSignin to the disclosure dialog.
     */
    public boolean checkPermissions() {
        try {
            int permissionState = ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            return permissionState == PackageManager.PERMISSION_GRANTED;
        } catch (Exception ex) {
            ApplicationClass.handleException(ex);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The alert is hidden before the reference is dropped, so it does not stay tied to the
        // destroyed window.
        if (dialog != null) {
            dialog.hide();
            dialog = null;
        }

        clearMemory();
    }

    /**
     * Setting the static instance to null stops it from keeping the destroyed activity reachable.
     * remeberPassword and loginDetails are left as they are.
     */
    private void clearMemory() {
        mUsername = null;
        mPassword = null;
        mSigninButton = null;
        instance = null;
    }
}
