/*
 * Lets a signed-in user change their password. The screen reads three fields and checks the
 * current password against the copy kept in shared preferences. After the user confirms, it posts
 * an update-start event on the event bus carrying the user id and the new password. A network
 * handler on the same bus is expected to answer with a done or error event, and the two @Subscribe
 * methods turn that answer into an alert. On success the new password replaces both the stored
 * preference and the static in-memory copy, so the next check compares against it.
 */
package com.minovex.android.driversapp.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import com.minovex.android.driversapp.utils.SharedPrefUtils;
import com.minovex.android.driversapp.utils.SweetAlertUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class ChangePasswordFragment extends Fragment implements View.OnClickListener {
	EditText currentPasswordElement;
	EditText newPasswordElement;
	EditText confirmPasswordElement;
	Button updatePasswordBtn;
	RetrofitProfileHandler retrofitProfileHandler;
	KProgressHUD changePasswordProgressLayout;
	String currentPassword;
	String newPassword;
	String repeatPassword;
	AwesomeSuccessDialog dialog;
	/**
	 * Static, so the static isCurrentPasswordValid can read it. It is shared by every instance and
	 * stays null until some instance's onCreate has run.
	 */
	private static String oldPasswordFromPrefs;

	public ChangePasswordFragment() {
		// Required empty public constructor
	}

	public static ChangePasswordFragment newInstance() {
		ChangePasswordFragment fragment = new ChangePasswordFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			retrofitProfileHandler = new RetrofitProfileHandler();
			// Loaded once per creation; after that, only replaceSavedCredentials updates this
			// copy.
			oldPasswordFromPrefs = SharedPrefUtils.getStringPref(getActivity(), "password");
		}
		catch (Exception e) {
			ApplicationClass.handleException(e);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			// Inflate the layout for this fragment
			View view = inflater.inflate(R.layout.fragment_change_password, container, false);
			retrofitProfileHandler.registerToBus();
			// Kept in a field so the confirm action can show it and either reply handler can
			// dismiss it.
			changePasswordProgressLayout = SweetAlertUtils.showProgressWheel(getActivity(), false);
			currentPasswordElement = (EditText) view.findViewById(R.id.currentPassword);
			newPasswordElement = (EditText) view.findViewById(R.id.newPassword);
			confirmPasswordElement = (EditText) view.findViewById(R.id.repeatPassword);
			updatePasswordBtn = (Button) view.findViewById(R.id.updatePasswordBtn);
			updatePasswordBtn.setOnClickListener(this);
			return view;
		}
		catch (Exception e) {
			ApplicationClass.handleException(e);
			return null;
		}
	}

	@Override
	public void onStart() {
		try {
			super.onStart();
			// The fragment stays subscribed until onDestroy, while the handler's registration is
			// undone in every onStop and redone here.
			GreenBusProvider.register(this);
			retrofitProfileHandler.registerToBus();
		}
		catch (Exception e) {
			ApplicationClass.handleException(e);
		}
	}

	@Override
	public void onStop() {
		try {
			super.onStop();
			if (null != retrofitProfileHandler) {
				retrofitProfileHandler.unregisterFromBus();
			}
		}
		catch (Exception e) {
			ApplicationClass.handleException(e);
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		try {
			super.onActivityCreated(savedInstanceState);
			FragmentActivity activity = this.getActivity();
			TextView toolbarTitle = (TextView) activity.findViewById(R.id.toolbar_title);
			toolbarTitle.setText(getActivity().getResources().getString(R.string.profile_change_password));
			Button btnChat = (Button) activity.findViewById(R.id.btn_chat_tb);
			View chatLayout = activity.findViewById(R.id.chat_layout);
			Button btnDashboard = (Button) activity.findViewById(R.id.btn_dashboard_tb);

			// The chat area and the dashboard button are hidden only when both are visible; if
			// just one is showing, both are left as they are.
			if (chatLayout.getVisibility() == View.VISIBLE && btnDashboard.getVisibility() == View.VISIBLE) {
				chatLayout.setVisibility(View.GONE);
				btnDashboard.setVisibility(View.GONE);
			}
		}
		catch (Exception e) {
			ApplicationClass.handleException(e);
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				case R.id.updatePasswordBtn:
					currentPassword = currentPasswordElement.getText().toString();
					newPassword = newPasswordElement.getText().toString();
					repeatPassword = confirmPasswordElement.getText().toString();
					// The conditions short-circuit, so isCurrentPasswordValid is reached only when
					// all three fields have text.
					if (!currentPassword.isEmpty() && !newPassword.isEmpty() && !repeatPassword.isEmpty() && isCurrentPasswordValid(currentPassword))
					{
						// The dialog is built once and reused. Its confirm closure calls
						// buildQueryParams at the moment of confirming, so it uses newPassword and
						// repeatPassword from the latest click, not the first.
						if (null == dialog) {
							dialog = SweetAlertUtils.getActionableAlerts(getActivity(), "Are you Sure?", "By Pressing confirm you are changing your current password",
								"Confirm", "Cancel", SweetAlertUtils.LightSwitch.WARN, new Closure() {
								@Override
								public void exec() {
									changePasswordProgressLayout.show();
									GreenBusProvider.post(new ProfileNetworkEvent.OnProfilePasswordUpdateStart(buildQueryParams()));
								}
							}, new Closure() {
								@Override
								public void exec() {
								}
							});
							dialog.show();
						} else
							dialog.show();

					} else if (!isCurrentPasswordValid(currentPassword) && !currentPassword.isEmpty() && !newPassword.isEmpty() && !repeatPassword.isEmpty()) {
						// Reached when all three fields are filled but the current password does
						// not match the stored copy.
						SweetAlertUtils.showAlert(getActivity(), "Old Password InCorrect", "Please enter a valid current Password", "OK", SweetAlertUtils.LightSwitch.FAIL, new Closure() {
							@Override
							public void exec() { }
						});
					} else if (currentPassword.isEmpty() || newPassword.isEmpty() || repeatPassword.isEmpty()) {
							// Any empty field lands here, whatever the current password field
							// holds.
							SweetAlertUtils.showAlert(getActivity(), "Empty fields", "Please Enter in all three fields", "OK", SweetAlertUtils.LightSwitch.WARN, new Closure() {
								@Override
								public void exec() { }
							});
					}
					break;
			}
		}
		catch (Exception e) {
			ApplicationClass.handleException(e);
		}
	}

	/**
	 * Id is put first, so if reading the user id throws, the exception is handled and the map
	 * comes back with none of the three keys.
	 */
	private Map<String, String> buildQueryParams() {
		Map<String, String> queryParams = new HashMap<>();
		try {
			queryParams.put("Id", ApplicationClass.getInstance().getLoginSuccess().getUserId());
			queryParams.put("NewPassword", newPassword);
			queryParams.put("ConfirmPassword", repeatPassword);
		} catch (Exception e) {
			ApplicationClass.handleException(e);
		}
		return queryParams;
	}

	/**
	 * String.equals matches only when pw is itself a String with the same characters, so an
	 * Editable passed directly would compare false; onClick passes toString() results. If no
	 * instance has loaded the preference yet, the null copy throws, the exception is handled, and
	 * the result is false.
	 */
	public static boolean isCurrentPasswordValid(CharSequence pw) {
		boolean success = false;
		try {
			success = oldPasswordFromPrefs.equals(pw);
		}
		catch (Exception e) {
			ApplicationClass.handleException(e);
		}
		return success;
	}

	@Subscribe
	public void onProfilePasswordupdateDone(ProfileNetworkEvent.OnProfilePassowordUpdateDone response) {
		try {
			changePasswordProgressLayout.dismiss();
			SweetAlertUtils.showAlert(getActivity(), "Password Updated", "", "OK", SweetAlertUtils.LightSwitch.SUCCESS, new Closure() {
				@Override
				public void exec() { }
			});
			// Saves the newPassword captured at the last click before the fields are cleared
			// below.
			replaceSavedCredentials();
			currentPasswordElement.setText("");
			newPasswordElement.setText("");
			confirmPasswordElement.setText("");
		}
		catch (Exception e) {
			ApplicationClass.handleException(e);
		}
	}

	@Subscribe
	public void OnProfilePasswordUpdateError(ProfileNetworkEvent.OnProfilePasswordUpdateError errorEvent) {
		// The stored password and the typed fields are left unchanged, so the user can press
		// update again without retyping.
		changePasswordProgressLayout.dismiss();
		SweetAlertUtils.showAlert(getActivity(), "Error", "Unable to change your password...Please try again", "OK", SweetAlertUtils.LightSwitch.WARN, new Closure() {
			@Override
			public void exec() { }
		});
	}

	public void replaceSavedCredentials() {
		try {
			SharedPrefUtils.setStringPref(getActivity(), "password", newPassword);
			// keep the in-memory copy in step with the stored password
			oldPasswordFromPrefs = newPassword;
		}
		catch (Exception e) {
			ApplicationClass.handleException(e);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistered only here, so a reply that comes while the app is in the background still
		// reaches the screen.
		GreenBusProvider.unregister(this);

		if (null != dialog) {
			// Hidden so it does not remain on screen once the fragment is gone; nulling it means a
			// later click would build a new one.
			dialog.hide();
			dialog = null;
		}
	}
}
