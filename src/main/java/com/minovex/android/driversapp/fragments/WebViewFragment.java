/*
 * Shows an earnings document for one payment id inside a WebView, through the Google Docs viewer.
 * newInstance puts the id in the arguments, and onCreate builds the document URL from it.
 * onCreateView shows a spinner, then onViewCreated loads the viewer page and lets a WebViewClient
 * toggle that spinner and stop loading on any SSL error. onDestroy clears the fields, including
 * the id in the static field that all instances share.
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

import timber.log.Timber;

public class WebViewFragment extends Fragment {

    private static final String ARG_PDF = "PDF_ID";
    /**
     * Static, so every instance shares one value: each onCreate overwrites it and each onDestroy
     * sets it to null.
     */
    private static String idForUrl = "";
    /**
     * Stays null when the fragment has no arguments, and then string concatenation in
     * onViewCreated appends the text "null".
     */
    private String mUrl =null;
    private static final String TAG = "WebViewFragment";
    private TextView toolbar_title;
    KProgressHUD progressLayout;
    AwesomeSuccessDialog dialog;


    public WebViewFragment() {
        // Required empty public constructor
    }

    /**
     * The id goes into the arguments so it survives re-creation of the fragment and is read back
     * in onCreate.
     */
    public static WebViewFragment newInstance(String pdf) {
        WebViewFragment fragment = new WebViewFragment();
        try {
            Bundle args = new Bundle();
            args.putString(ARG_PDF, pdf);
            fragment.setArguments(args);
        }
        catch(Exception e){
            ApplicationClass.handleException(e);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                idForUrl = getArguments().getString(ARG_PDF);
                // The id is appended as given after the fixed, already percent-encoded text and
                // the paymentId name, with no further encoding; e.g. id "42" makes the string end
                // in "paymentId%3D42".
                mUrl = "http%3A%2F%2Fh2p.pdfrender.example%2F%3Furl%3Dhttp%253a%252f%252fapi.fleetdata.example%252fExports%252fDriverPayment%252ftemplate.html%2523%253f"+ "paymentId"+"%3D"+idForUrl;
                Timber.d(idForUrl);
            }
        }
        catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = null;
        try {
            progressLayout = SweetAlertUtils.showProgressWheel(getActivity(), false);
            // Shown before the layout is inflated, so the spinner covers the wait until
            // onPageStarted and onPageFinished take over.
            progressLayout.show();

            view = inflater.inflate(R.layout.fragment_web_view, container, false);
        }
        catch (Exception e){
            ApplicationClass.handleException(e);
        }
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            super.onViewCreated(view, savedInstanceState);

            WebView webView = (WebView) view.findViewById(R.id.web_view);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {

                // Each navigation, including redirects, shows the spinner again, and each finished
                // page hides it. After onDestroy there is no spinner to show or hide.
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    if (progressLayout != null) progressLayout.show();
                }

                public void onPageFinished(WebView view, String url) {
                    if (progressLayout != null) progressLayout.dismiss();
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
                    String message = "SSL ERROR";
                    // Codes not listed keep the plain "SSL ERROR" text.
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
                        case SslError.SSL_NOTYETVALID:
                            message = "SSL ERROR:NOT YET VALID";
                            break;
                        case SslError.SSL_UNTRUSTED:
                            message = "SSL ERROR:UnTrusted";
                            break;
                    }
                    // Cancelling stops the load of that page, so only the alert below tells the
                    // driver why nothing appears.
                    handler.cancel();
                    SweetAlertUtils.showAlert(getActivity(), "Unable to load", message, "Close", SweetAlertUtils.LightSwitch.WARN, new Closure() {
                        @Override
                        public void exec() {

                        }
                    });
                }
            });
            // mUrl is added as the viewer's url parameter, which is why it was built in encoded
            // form.
            webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + mUrl);
        }
        catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
            FragmentActivity activity = getActivity();
            toolbar_title = (TextView)activity.findViewById(R.id.toolbar_title);
            // Unlike the vehicle screen, the title here is a fixed string, not a string resource.
            toolbar_title.setText("Earnings PDF");
            Button btnChat = (Button)activity.findViewById(R.id.btn_chat_tb);
            Button btnDashboard = (Button)activity.findViewById(R.id.btn_dashboard_tb);
            // Hides both toolbar buttons only when both are visible, as the other screens do.
            if (btnChat.getVisibility()==View.VISIBLE && btnDashboard.getVisibility()==View.VISIBLE) {
                btnChat.setVisibility(View.GONE);
                btnDashboard.setVisibility(View.GONE);
            }
        }
        catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(dialog!=null){
            dialog.hide();
            dialog=null;
        }
        // clearMemory runs after the dialog is released, and then a garbage collection is only
        // requested, not forced.
        clearMemory();
        Runtime.getRuntime().gc();
    }


    private void clearMemory(){
        idForUrl=null;
        mUrl = null;
        toolbar_title = null;
        // Dismissed before the field is cleared, since after this the WebViewClient callbacks find
        // null and can no longer dismiss it.
        if (progressLayout != null) progressLayout.dismiss();
        progressLayout = null;
        dialog = null;
    }
}
