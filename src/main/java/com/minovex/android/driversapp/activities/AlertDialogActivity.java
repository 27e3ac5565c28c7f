/*
 * Shows a one-button alert built from intent extras and closes itself once the alert's closure
 * runs. onCreate first sets the orientation policy, then reads title, content and type, maps the
 * type to a SweetAlertUtils.LightSwitch and shows the alert. Exceptions in either step go to
 * ApplicationClass.handleException instead of escaping onCreate.
 */
package com.minovex.android.driversapp.activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.libs.interfaces.Closure;
import com.minovex.android.driversapp.utils.SweetAlertUtils;

/*
 * This is the activity which have Sweet Alert
 * */

public class AlertDialogActivity extends Activity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        checkForCompatability();

        try {

            // Defaults used when an extra is missing or empty: a blank title and text, with the
            // warning style.
            String contentText = "";
            String titleText = "";
            SweetAlertUtils.LightSwitch state = SweetAlertUtils.LightSwitch.WARN;

            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                if (null != extras.getString("titleText") && !extras.getString("titleText").isEmpty()) {
                    titleText = extras.getString("titleText");
                }


                if (null != extras.getString("contentText") && !extras.getString("contentText").isEmpty()) {
                    contentText = extras.getString("contentText");
                }

                String stateVal = extras.getString("type");

                // Only "success" and "error" change the style; any other value keeps WARN.
                if (null != stateVal && !stateVal.isEmpty()) {
                    if ("success".equals(stateVal)) {
                        state = SweetAlertUtils.LightSwitch.SUCCESS;
                    } else if ("error".equals(stateVal)) {
                        state = SweetAlertUtils.LightSwitch.FAIL;
                    }
                }

            }

            // The closure calls finish, so this activity ends when SweetAlertUtils runs it and
            // lives only as long as the alert.
            SweetAlertUtils.showAlert(AlertDialogActivity.this, titleText, contentText, "OK", state, new Closure() {
                @Override
                public void exec() {
                    finish();
                }
            });

        } catch (Exception ex) {
            ApplicationClass.handleException(ex);
        }
    }

    private void checkForCompatability() {

        try {
            // From API 26 on, only a log line is written; the sensor-portrait lock is applied on
            // older versions alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.d("AlertDialogActicity", "API 26");
            } else {
                //This is when you WANT your screen to be in portait mode
                //But only if the devices is running below API 26
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        } catch (Exception ex) {
            ApplicationClass.handleException(ex);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
