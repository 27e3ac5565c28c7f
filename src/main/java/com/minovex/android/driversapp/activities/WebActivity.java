/*
 * Displays a fixed web page in a WebView, showing a progress HUD while each page loads and
 * offering a close menu item. The static open method starts the screen with a "UrlType" extra, and
 * setUpWebView turns that extra into the address to load. Certificate errors during a load bring
 * up one reusable warning dialog, and the load is cancelled whichever button is tapped.
 */
package com.minovex.android.driversapp.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.libs.AwesomeDialog.AwesomeSuccessDialog;
import com.minovex.android.driversapp.libs.interfaces.Closure;
import com.minovex.android.driversapp.utils.SweetAlertUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

public class WebActivity extends AppCompatActivity{

    private WebView mWebView;
    private Menu mMenu;
    private AwesomeSuccessDialog dialog;

    /**
     * The url argument is a page key rather than an address, and setUpWebView matches it
     * case-insensitively against "register" and "rentals".
     */
    public static void open(Context context, String url) {
        try {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("UrlType", url);
            context.startActivity(intent);
        } catch(Exception ex) {
            ApplicationClass.handleException(ex);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setupActionbar();
        setUpWebView();
    }

    public void setUpWebView() {

        // One HUD serves every load: it is shown when each page starts and dismissed when it
        // finishes.
        final KProgressHUD progressLayout = SweetAlertUtils.showProgressWheel(WebActivity.this,false);
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Uses a cached copy whenever one exists, even a stale one, and goes to the network only
        // when nothing is cached.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.setWebViewClient(new WebViewClient() {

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
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

                String message = "SSL ERROR";
                // Maps the primary error to a message. Any code not listed keeps the plain "SSL
                // ERROR" text.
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

                // Tell the user of the certificate error; the page is not loaded, whichever button is tapped
                if (dialog == null) {
                    // The dialog is built only once, so a later certificate error shows the
                    // message and handler captured by the first one.
                    dialog = SweetAlertUtils.getActionableAlerts(WebActivity.this, "Are you Sure?", message, "Confirm", "Cancel", SweetAlertUtils.LightSwitch.WARN, new Closure() {

                        @Override
                        public void exec() {
                            handler.cancel();
                        }
                    },new Closure() {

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



        try {
            // With no extras no page is loaded. A missing UrlType makes equalsIgnoreCase throw,
            // which is caught below and closes the screen.
            if (getIntent().getExtras() != null) {
                String url = getIntent().getExtras().getString("UrlType");
                // "register" and "rentals" load the same portal page, and any other key loads the
                // privacy-policy page.
                if (url.equalsIgnoreCase("register")) {
                    mWebView.loadUrl("http://portal.example");
                } else if (url.equalsIgnoreCase("rentals")) {
                    mWebView.loadUrl("http://portal.example");
                } else {
                    mWebView.loadUrl("http://portal.example/privacy-policy/");
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            finish();
        }
    }

    private void setupActionbar() {
        // Hides the up arrow, home icon and title, so the close menu item is the on-screen way
        // out.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setTitle("");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.web_actions_menu, menu);
            mMenu = menu;
        }
        catch (Exception ex){
            ApplicationClass.handleException(ex);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // Only the close item is handled; it calls onBackPressed and then finish. Every item
            // reports as consumed, including when an exception occurs.
            if (item.getItemId() == R.id.action_close) {
                this.onBackPressed();
                finish();
            }
            return true;
        }
        catch (Exception ex){
            ApplicationClass.handleException(ex);
            return true;
        }
    }
}
