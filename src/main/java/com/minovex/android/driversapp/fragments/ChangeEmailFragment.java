/*
 * Lets the driver change the notification email kept in ApplicationClass.mobileState.driver. The
 * field is filled from the stored address. Tapping update checks the text with isValidEmail, asks
 * for confirmation, and on confirm shows progress and posts OnProfileEmailChangeStart with the
 * driver id and new address on GreenBusProvider. The fragment and its profile handler are on the
 * bus between onStart and onStop. The done and error subscribers close the progress and show an
 * alert, and the done one also stores the new address. Most methods catch exceptions and pass them
 * to ApplicationClass.handleException.
 */
package com.minovex.android.driversapp.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.EventBus.GreenBusProvider;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.events.ProfileNetworkEvent;
import com.minovex.android.driversapp.libs.AwesomeDialog.AwesomeSuccessDialog;
import com.minovex.android.driversapp.libs.interfaces.Closure;
import com.minovex.android.driversapp.network.networkhandlers.RetrofitProfileHandler;
import com.minovex.android.driversapp.utils.SweetAlertUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.minovex.android.driversapp.models.LoginError;

import org.greenrobot.eventbus.Subscribe;

public class ChangeEmailFragment extends Fragment implements View.OnClickListener{
    EditText changeEmailEditText;
    /**
     * Set from the field on each valid tap of the update button. buildQueryParams sends it and
     * onProfileEmailUpdateDone stores it, so the saved address is the one from the last valid tap,
     * not the field's text when the answer arrives.
     */
    String updateEmail = "";
    Button updateEmailBtn;

    KProgressHUD progressLayout;
    AwesomeSuccessDialog dialog;
    RetrofitProfileHandler retrofitProfileHandler;

    /**
     * A public no-argument constructor lets the framework re-create the fragment; newInstance adds
     * no arguments.
     */
    public ChangeEmailFragment(){}

    public static ChangeEmailFragment newInstance() {
        ChangeEmailFragment mChangeEmailFragment = new ChangeEmailFragment();
        return mChangeEmailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try
        {
            super.onCreate(savedInstanceState);
            retrofitProfileHandler = new RetrofitProfileHandler();
        }
        catch (Exception e)
        {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            View view = null;
            retrofitProfileHandler.registerToBus();
            view = inflater.inflate(R.layout.fragment_change_email, container, false);
            progressLayout = SweetAlertUtils.showProgressWheel(getActivity(), false);
            changeEmailEditText = (EditText) view.findViewById(R.id.changeEmailEditText);
            updateEmailBtn = (Button) view.findViewById(R.id.updateEmailBtn);
            // The edit text gets the listener too, but onClick acts only on the update button's
            // id, so taps on the field do nothing more.
            changeEmailEditText.setOnClickListener(this);
            updateEmailBtn.setOnClickListener(this);
            // Prefilled with the stored address, so tapping update without editing resends the
            // same email after confirmation.
            changeEmailEditText.setText(ApplicationClass.mobileState.driver.email);
            return view;
        }
        catch (Exception e)
        {
            ApplicationClass.handleException(e);
            // On failure no view is returned, leaving the fragment without a layout.
            return null;
        }
    }

    @Subscribe
    public void onProfileEmailUpdateDone(ProfileNetworkEvent.OnProfileEmailUpdateDone event) {
        try
        {
            progressLayout.dismiss();
            SweetAlertUtils.showAlert(getActivity(), "Email Updated", "Your notification email address is now updated.", "OK", SweetAlertUtils.LightSwitch.SUCCESS, null);
            // Both the field and the stored driver take updateEmail, not anything carried by the
            // event.
            changeEmailEditText.setText(updateEmail);
            ApplicationClass.mobileState.driver.setEmail(updateEmail);
        }
        catch (Exception e)
        {
            ApplicationClass.handleException(e);
        }
    }

    @Subscribe
    public void onProfileEmailUpdateError(ProfileNetworkEvent.OnProfileEmailUpdateError event) {
        try {
            // The server's message is shown when the error body carries one.
            String message = event.getErrorMessage();
            try {
                LoginError error = new Gson().fromJson(message, LoginError.class);
                // Gson returns null for a null message, and then the original text is kept. Only a
                // parsed body with a non-null Message replaces it.
                if (error != null && error.Message != null) message = error.Message;
            } catch (Exception notJson) {
                // a transport failure's text is shown as it is
            }
            progressLayout.dismiss();
            SweetAlertUtils.showAlert(getActivity(), "Unable to update", message, "OK", SweetAlertUtils.LightSwitch.WARN, null);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onStart() {
        try
        {
            super.onStart();
            GreenBusProvider.register(this);
            GreenBusProvider.register(retrofitProfileHandler);
        }
        catch (Exception e)
        {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onStop() {
        try
        {
            super.onStop();
            GreenBusProvider.unregister(this);
            GreenBusProvider.unregister(retrofitProfileHandler);
        }
        catch (Exception e)
        {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        try
        {
            super.onActivityCreated(savedInstanceState);
            FragmentActivity activity = getActivity();

            TextView toolbar_title = (TextView) activity.findViewById(R.id.toolbar_title);
            toolbar_title.setText(getActivity().getResources().getString(R.string.profile_notification_email));

            Button btnChat = (Button) activity.findViewById(R.id.btn_chat_tb);
            View chatLayout = activity.findViewById(R.id.chat_layout);
            Button btnDashboard = (Button) activity.findViewById(R.id.btn_dashboard_tb);

            // The chat layout and dashboard button are hidden only when both are visible;
            // otherwise neither is changed.
            if (chatLayout.getVisibility() == View.VISIBLE && btnDashboard.getVisibility() == View.VISIBLE) {
                chatLayout.setVisibility(View.GONE);
                btnDashboard.setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
            ApplicationClass.handleException(e);
        }
    }


    public static boolean isValidEmail(CharSequence email) {
        try
        {
           return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }
        catch (Exception e)
        {
            ApplicationClass.handleException(e);
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        try
        {
            if(v.getId() == R.id.updateEmailBtn)
            {
                if(isValidEmail(changeEmailEditText.getText().toString()))
                {
                    updateEmail = changeEmailEditText.getText().toString();
                    // The confirm dialog is built once and reused. Its confirm action calls
                    // buildQueryParams only when pressed, so a reused dialog still sends the
                    // latest updateEmail.
                    if (dialog == null) {
                        dialog = SweetAlertUtils.getActionableAlerts(getActivity(),
                                "Are you Sure?",
                                "",
                                "Confirm",
                                "Cancel",
                                SweetAlertUtils.LightSwitch.WARN,
                                new Closure() {
                                    @Override
                                    public void exec() {
                                        progressLayout.show();
                                        // Progress shown here is closed by
                                        // onProfileEmailUpdateDone or onProfileEmailUpdateError.
                                        GreenBusProvider.post(new ProfileNetworkEvent.OnProfileEmailChangeStart(buildQueryParams()));
                                    }
                                },
                                new Closure() {
                                    @Override
                                    public void exec() {
                                    }
                                });
                        dialog.show();
                    } else {
                        dialog.show();
                    }
                }
                else
                {
                    // Invalid text sends nothing and leaves updateEmail at its previous value.
                    SweetAlertUtils.showAlert(getActivity(), "Email Invalid", "Please enter a valid email", "OK", SweetAlertUtils.LightSwitch.WARN, new Closure() {
                        @Override
                        public void exec() {
                        }
                    });
                }

            }
        }
        catch (Exception e)
        {
            ApplicationClass.handleException(e);
        }
    }

    private Map<String, String> buildQueryParams() {
        Map<String, String> queryParams = new HashMap<>();
        try
        {

            // The keys are "Id" and "email" with this casing. If reading the stored driver throws,
            // the exception is handled and the map is returned with whatever was put before it,
            // possibly nothing.
            queryParams.put("Id", ApplicationClass.mobileState.driver.id);
            queryParams.put("email", updateEmail);

        }
        catch (Exception e)
        {
            ApplicationClass.handleException(e);
        }
        return queryParams;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        clearMemory();
    }

    /**
     * Dropping the references after destroy means any late bus event on this instance would hit
     * null fields, and the exception would then be handled inside onProfileEmailUpdateDone.
     */
    private void clearMemory() {
        changeEmailEditText = null;
        updateEmailBtn = null;
        progressLayout = null;
        dialog = null;
        retrofitProfileHandler = null;
    }
}
