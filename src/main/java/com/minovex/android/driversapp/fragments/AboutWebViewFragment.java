/*
 * Shows an About page in a WebView inside a fragment and adjusts the host activity's toolbar for
 * it. The page is loaded in onViewCreated with JavaScript on and the cache preferred over the
 * network. A progress HUD is shown from each page start until that page finishes. A certificate
 * error maps the primary SslError code to a message and shows a confirm/cancel warning dialog.
 * That dialog is kept in a field so onDestroy can hide it and drop the reference.
 */
package com.minovex.android.driversapp.fragments;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.libs.AwesomeDialog.AwesomeSuccessDialog;
import com.minovex.android.driversapp.libs.interfaces.Closure;
import com.minovex.android.driversapp.utils.SweetAlertUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

public class AboutWebViewFragment extends Fragment {
    private static final String TAG = "AboutWebViewFragment";
    private TextView toolbar_title;
    /**
     * Created on the first SSL error and reused afterwards; it is null until then and again after
     * onDestroy.
     */
    AwesomeSuccessDialog dialog;

    public AboutWebViewFragment() {
    }

    public static AboutWebViewFragment newInstance() {
        AboutWebViewFragment fragment = new AboutWebViewFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Inflate the layout for this fragment
            View view = inflater.inflate(R.layout.fragment_about_web_view, container, false);
            return view;
        } catch (Exception e) {
            ApplicationClass.handleException(e);
            // Returning null leaves the fragment with no view, so onViewCreated does not run for
            // it.
            return null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // The HUD is captured by the WebViewClient below, which shows it on each page start
            // and dismisses it on page finish.
            final KProgressHUD progressLayout = SweetAlertUtils.showProgressWheel(getActivity(), false);
            WebView webView = (WebView) view.findViewById(R.id.aboutWeb_view);
            webView.getSettings().setJavaScriptEnabled(true);
            // LOAD_CACHE_ELSE_NETWORK uses any cached copy, even an expired one, and goes to the
            // network only when nothing is cached.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    progressLayout.show();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    progressLayout.dismiss();
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // Load errors get only the default WebViewClient handling here.
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                    String message;
                    // Only the primary error picks the text; a code outside the six listed gets
                    // the plain SSL ERROR message.
                    switch (error.getPrimaryError()) {
                        case SslError.SSL_DATE_INVALID:
                            message = "SSL ERROR: Invalid Date";
                            break;
                        case SslError.SSL_EXPIRED:
                            message = "SSL ERROR: Expired";
                            break;
                        case SslError.SSL_IDMISMATCH:
                            message = "SSL ERROR: ID Mismatch";
                            break;
                        case SslError.SSL_INVALID:
                            message = "SSL ERROR:Invalid";
                            break;
                        case SslError.SSL_UNTRUSTED:
                            message = "SSL ERROR:UnTrusted";
                            break;
                        case SslError.SSL_NOTYETVALID:
                            message = "SSL ERROR:NOT YET VALID";
                            break;
                        default:
                            message = "SSL ERROR";
                            break;
                    }
                    // The dialog is built only on the first SSL error, with that call's message
                    // and handler; after that the existing dialog is shown again.
                    if (dialog == null) {
                        dialog = SweetAlertUtils.getActionableAlerts(getActivity(), "Are you Sure?", message, "Confirm",
                                "Cancel", SweetAlertUtils.LightSwitch.WARN, new Closure() {
                                    @Override
                                    public void exec() {
                                        // A page whose certificate fails its checks is never loaded.
                                        handler.cancel();
                                    }
                                }, new Closure() {
                                    @Override
                                    public void exec() {
                                        handler.cancel();
                                    }
                                });
                        dialog.show();
                    } else {
                        dialog.show();
                    }

                }

            });
            webView.loadUrl("https://www.company.example/drivers/about");
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
            FragmentActivity activity = getActivity();
            // These views belong to the host activity, so they are looked up once the activity
            // exists; a missing view throws and goes to handleException.
            toolbar_title = (TextView) activity.findViewById(R.id.toolbar_title);
            toolbar_title.setText("About");

            Button chatButton = (Button) activity.findViewById(R.id.btn_chat_tb);
            Button dashboardButton = (Button) activity.findViewById(R.id.btn_dashboard_tb);

            // The chat and dashboard buttons are hidden only when both are visible; if only one is
            // visible, neither changes.
            if (chatButton.getVisibility() == View.VISIBLE && dashboardButton.getVisibility() == View.VISIBLE) {
                chatButton.setVisibility(View.GONE);
                dashboardButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onDestroy() {
        // Hides the dialog and drops the reference so the destroyed fragment no longer holds it,
        // then clears the toolbar title view and asks the runtime for a garbage collection.
        super.onDestroy();
        if(dialog !=null){
            dialog.hide();
            dialog=null;
        }
        clearMemory();
        Runtime.getRuntime().gc();
    }
    private void clearMemory() {
        toolbar_title=null;
    }
}
