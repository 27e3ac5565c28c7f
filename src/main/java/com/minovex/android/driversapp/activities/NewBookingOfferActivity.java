/*
 * Shows one booking offer to the driver and lets them accept or reject it before a countdown runs
 * out. onCreate reads the offer id from the intent, and fetchOffer loads that offer together with
 * its booking and stops. setupView runs only when the booking has no driver or belongs to the
 * current driver; it binds the layout, starts the countdown and patches the read time. Accept and
 * reject both cancel the shared timer and call patchBookingOffer, whose action string decides what
 * happens once the server answers. A looping beep starts in onResume and is stopped in onPause.
 */
package com.minovex.android.driversapp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.databinding.BindingAdapter;
import android.databinding.DataBindingUtil;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.api.BookingApi;
import com.minovex.android.driversapp.api.BookingOfferApi;
import com.minovex.android.driversapp.databinding.ActivityBookingOfferBinding;
import com.minovex.android.driversapp.libs.interfaces.Closure;
import com.minovex.android.driversapp.models.Booking;
import com.minovex.android.driversapp.models.BookingOffer;
import com.minovex.android.driversapp.utils.NotificationUtils;
import com.minovex.android.driversapp.utils.SharedPrefUtils;
import com.minovex.android.driversapp.utils.SweetAlertUtils;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.picasso.Picasso;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Several fields are assigned only in setupView, so the accept and reject handlers depend on an
 * offer having been fetched and shown first.
 */
public class NewBookingOfferActivity extends Activity {
    BookingOffer bookingOffer;
    KProgressHUD loadingAlert;
    Button swipe_accept_btn;
    Button swipe_reject_btn;
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    static Context instance;
    /**
     * True between onResume and onPause, so other code can check whether an offer screen is in
     * front.
     */
    public static Boolean isActive = false;
    MediaPlayer mediaPlayer;
    private ActivityBookingOfferBinding binding = null;
    /**
     * A non-daemon timer shared by the countdown and cancelled by accept, reject, expiry and
     * onDestroy. A java.util.Timer cannot schedule new tasks after cancel, so the countdown is set
     * up only once per instance.
     */
    final Timer timer = new Timer(false);

    /**
     * Both API proxies are obtained once, when the activity object is constructed.
     */
    private BookingOfferApi offerApi = ApplicationClass.getApi(BookingOfferApi.class);
    private BookingApi bApi = ApplicationClass.getApi(BookingApi.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before any layout is set: below API 26 it locks the screen to sensor portrait, and
        // on 26 and above it only logs.
        checkForCompatability();
        try {
            instance = this;
            String bookingOfferId = getIntent().getStringExtra("BookingOfferId");
            // Without an offer id there is nothing to show, so the activity closes at once and the
            // stored preference is left as it is.
            if (bookingOfferId != null) {
                fetchOffer(bookingOfferId);
            } else {
                finish();
            }
        } catch (Exception ex) {
            ApplicationClass.handleException(ex);
        }
    }

    private void checkForCompatability() {
        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.d("NewBookingOfferActivity","API 26");
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }
        catch(Exception ex) {
            ApplicationClass.handleException(ex);
        }
    }

    public void fetchOffer(final String offerId) {
        final Map<String, String> filterParams = new HashMap<String, String>();
        // The $filter and $expand parameters select the single offer by its guid Id and pull in
        // the Booking and its BookingStops, which setupView and the accept path need.
        filterParams.put("$filter", "Id eq guid'" + offerId + "'");
        filterParams.put("$expand", "Booking/BookingStops");
        offerApi.getOffers("Bearer " + ApplicationClass.getInstance().getAccessToken(), filterParams).enqueue(new Callback<List<BookingOffer>>() {
            @Override
            public void onResponse(Call<List<BookingOffer>> call, Response<List<BookingOffer>> response) {
                // An empty result list is handled like a non-200 reply: the stored offer id is
                // cleared and the screen closes.
                if (response.code() == 200
                        && response.body().size() > 0) {
                    bookingOffer = response.body().get(0);
                    // Three outcomes. With no driver the offer is open, with the current driver's
                    // id it is already this driver's, and with any other id the booking has gone
                    // to someone else.
                    if (bookingOffer.Booking.driverId == null) {
                        // Open offer
                        setupView();
                    } else if (bookingOffer.Booking.driverId != null
                    && bookingOffer.Booking.driverId.equals(ApplicationClass.mobileState.driver.id)){
                        // Booking already assigned to this driver
                        setupView();
                    }
                    else{
                        // Booking taken by some other driver
                        SharedPrefUtils.removePref(NewBookingOfferActivity.this, "BookingOfferId");
                        // Started from the application context, which is why
                        // FLAG_ACTIVITY_NEW_TASK is added before launching the dialog activity.
                        Intent i = new Intent(ApplicationClass.getInstance().getApplicationContext(), AlertDialogActivity.class);
                        i.putExtra("contentText", "Booking has been unallocated.");
                        i.putExtra("titleText", "Booking Unallocated");
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        finish();
                    }
                } else {
                    SharedPrefUtils.removePref(NewBookingOfferActivity.this, "BookingOfferId");
                    finish();
                }
            }

            @Override
            public void onFailure(Call<List<BookingOffer>> call, Throwable t) {
                if(t!=null){
                    t.getMessage();
                }
                // On a network failure the screen stays open behind the alert and the stored offer
                // id is kept; the alert's closure does nothing.
                SweetAlertUtils.showAlert(NewBookingOfferActivity.this, "API Error Occured", "Please check your internet and restart the app.", "OK", SweetAlertUtils.LightSwitch.FAIL, new Closure(){public void exec(){}});
            }
        });
    }

    /**
     * Data-binding adapter for the imageUrl attribute. Picasso fits and centre-crops the image
     * into the view and shows the blur_map drawable until it loads.
     */
    @BindingAdapter({"bind:imageUrl"})
    public static void loadImage(ImageView view, String imageUrl) {
        try {
            Picasso.with(view.getContext()).load(imageUrl)
                    .centerCrop()
                    .fit()
                    .placeholder(R.drawable.blur_map).into(view);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setupView() {
        try {
            setContentView(R.layout.activity_booking_offer);
            // DataBindingUtil.setContentView inflates the layout and returns the binding that the
            // booking model is set on.
            binding = DataBindingUtil.setContentView(this, R.layout.activity_booking_offer);
            binding.setBooking(new Booking(bookingOffer.Booking));
            final ShimmerFrameLayout container =
                    (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);
            // The progress wheel is created here but shown only by accept and reject, which call
            // show() on it.
            loadingAlert = SweetAlertUtils.showProgressWheel(NewBookingOfferActivity.this, false);
            container.startShimmerAnimation();
            // The first countdown tick comes one second later on the UI thread, after this method
            // has looked up swipe_accept_btn, which the tick updates.
            setUpTimer();
            swipe_accept_btn = (Button) findViewById(R.id.swipe_button_accept);
            swipe_reject_btn = (Button) findViewById(R.id.swipe_button_reject);
            // The read receipt is sent with action "READ". That matches no branch in
            // patchBookingOffer's response handler, so a successful reply changes nothing on
            // screen.
            JsonObject readPatch = new JsonObject();
            readPatch.addProperty("Id", bookingOffer.Id);
            readPatch.addProperty("ReadTime", LocalDateTime.now().toString());
            patchBookingOffer(readPatch, "READ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancelling the timer first stops the countdown from closing the screen while the patch is
     * pending. The stored offer id is cleared right after the request is queued, without waiting
     * for the reply.
     */
    public void rejectBooking(final View v) {
        try {
            loadingAlert.show();
            timer.cancel();
            JsonObject ob = new JsonObject();
            ob.addProperty("Accepted", false);
            ob.addProperty("ResponseTime", LocalDateTime.now().toString());
            patchBookingOffer(ob, "REJECT");
            SharedPrefUtils.removePref(NewBookingOfferActivity.this, "BookingOfferId");
        } catch (Exception ex) {
            ApplicationClass.handleException(ex);
        }
    }

    private void setUpTimer() {
        try {
            // Stays 0 when Expires is missing or empty, and the offer is then handled as already
            // expired.
            int expiryTime = 0;
            if (bookingOffer.Expires != null && !bookingOffer.Expires.equals("")) {
                // Expiry is given in GMT; compare against local London time
                LocalDateTime offerDateTime = LocalDateTime.parse(bookingOffer.Expires.substring(0, 19), DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
                // substring(0, 19) keeps only the yyyy-MM-ddTHH:mm:ss part, dropping any fraction
                // or offset. For an expiry 90 seconds ahead of now, expiryTime is 90.
                expiryTime = (int) ChronoUnit.SECONDS.between(LocalDateTime.now(), ZonedDateTime.of(offerDateTime, ZoneId.of("GMT")).withZoneSameInstant(ZoneId.of("Europe/London")).toLocalDateTime());
            }
            if (expiryTime > 0) {
                final int time = expiryTime;
                TimerTask timerTask = new TimerTask() {
                    int timeRemaining = time;

                    @Override
                    public void run() {
                        try {
                            NewBookingOfferActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The count drops before it is checked. Starting from 90,
                                        // the first tick after one second shows "89s" and the
                                        // ninetieth tick reaches 0, clearing the stored id and
                                        // closing the screen.
                                        timeRemaining -= 1;
                                        if (timeRemaining <= 0) {
                                            timer.cancel();
                                            SharedPrefUtils.removePref(NewBookingOfferActivity.this, "BookingOfferId");
                                            finish();
                                        } else {
                                            swipe_accept_btn.setText("CLICK TO ACCEPT (" + timeRemaining + "s)");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                // One-second delay and period, each tick posted to the UI thread because the timer
                // runs on its own thread.
                timer.scheduleAtFixedRate(timerTask, 1000, 1000);
            } else {
                // A zero or negative expiry means the offer has passed: the stored id is cleared,
                // a toast is shown and the screen closes.
                SharedPrefUtils.removePref(NewBookingOfferActivity.this, "BookingOfferId");
                NotificationUtils.showCustomToast(getApplicationContext(), this, "Booking Offer Expired");
                finish();
            }
        } catch (Exception ex) {
            StringWriter writer = new StringWriter();
            ex.printStackTrace(new PrintWriter(writer));
            // Any failure while parsing the expiry or scheduling leaves the screen open with a
            // restart alert.
            SweetAlertUtils.showAlert(NewBookingOfferActivity.this, "An Error Occured", "Please restart the app.", "Close", SweetAlertUtils.LightSwitch.FAIL, new Closure() {
                public void exec() {}
            });
        }
    }

    public void playSound() {
        try {
            // Raises the music stream to its maximum volume before starting the looping beep.
            // Because it runs from onResume, each return to the screen creates a new player.
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                    0);
            mediaPlayer = MediaPlayer.create(this, R.raw.beep);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        } catch (Exception ex) {
            ApplicationClass.handleException(ex);
        }
    }

    /**
     * The action string chooses the outcome. For ACCEPT, a failed reply shows an alert that closes
     * on OK, and a successful one opens the booking. For REJECT, the screen closes whatever the
     * status. Any other action, such as READ, has no effect.
     */
    public void patchBookingOffer(JsonObject ob, final String action) {
        try {
            offerApi.patchBookingOffer("Bearer " + ApplicationClass.getInstance().getAccessToken(), bookingOffer.Id, ob).enqueue(new Callback<BookingOffer>() {
                @Override
                public void onResponse(Call<BookingOffer> call, Response<BookingOffer> response) {
                    try {
                        if (action.equals("ACCEPT") && !response.isSuccessful()) {
                            loadingAlert.dismiss();
                            SweetAlertUtils.showAlert(NewBookingOfferActivity.this, "Booking Not Accepted", "This booking offer could not be accepted.", "OK", SweetAlertUtils.LightSwitch.FAIL, new Closure() {
                                public void exec() {
                                    finish();
                                }
                            });
                        } else if (action.equals("ACCEPT")) {
                            loadingAlert.dismiss();
                            startBooking();
                        } else if (action.equals("REJECT")) {
                            SharedPrefUtils.removePref(NewBookingOfferActivity.this, "BookingOfferId");
                            loadingAlert.dismiss();
                            finish();
                        }
                    } catch (Exception ex) {
                        StringWriter writer = new StringWriter();
                        ex.printStackTrace(new PrintWriter(writer));
                        SweetAlertUtils.showAlert(NewBookingOfferActivity.this, "An Error Occured", "Please restart the app.", "Close", SweetAlertUtils.LightSwitch.FAIL, new Closure() {
                            public void exec() {
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<BookingOffer> call, Throwable t) {
                    // Dismissed on any failure, including for READ, where the wheel was never
                    // shown.
                    loadingAlert.dismiss();
                    if(t!=null){
                        t.getMessage();
                    }
                    SweetAlertUtils.showAlert(NewBookingOfferActivity.this, "API Error Occured", "Please check your internet and restart the app", "OK", SweetAlertUtils.LightSwitch.FAIL, new Closure() {
                        public void exec() {
                        }
                    });
                }
            });
        } catch (Exception ex) {
            ApplicationClass.handleException(ex);
        }
    }

    /**
     * The View-taking and no-argument overloads perform the same steps, so one can serve as a
     * click handler and the other can be called from code.
     */
    public void acceptBooking(final View v) {
        try {
            loadingAlert.show();
            timer.cancel();
            SharedPrefUtils.removePref(NewBookingOfferActivity.this, "BookingOfferId");
            JsonObject ob = new JsonObject();
            ob.addProperty("Accepted", true);
            ob.addProperty("ResponseTime", LocalDateTime.now().toString());
            // The current booking is recorded in shared app state before the server has confirmed
            // the acceptance.
            ApplicationClass.mobileState.currentBooking = bookingOffer.Booking;
            patchBookingOffer(ob, "ACCEPT");
        } catch (Exception ex) {
            ApplicationClass.handleException(ex);
        }
    }

    /**
     * Same steps as the View overload: clear the stored id, cancel the timer, set the current
     * booking and send an Accepted=true patch.
     */
    public void acceptBooking() {
        try {
            loadingAlert.show();
            timer.cancel();
            SharedPrefUtils.removePref(NewBookingOfferActivity.this, "BookingOfferId");
            JsonObject ob = new JsonObject();
            ob.addProperty("Accepted", true);
            ob.addProperty("ResponseTime", LocalDateTime.now().toString());
            ApplicationClass.mobileState.currentBooking = bookingOffer.Booking;
            patchBookingOffer(ob, "ACCEPT");
        } catch (Exception ex) {
            ApplicationClass.handleException(ex);
        }

    }

    public void startBooking() {
        try {
            // Opens the upcoming-booking screen with the booking id. This activity is not finished
            // here.
            Intent intent = new Intent(NewBookingOfferActivity.this, UpcomingBookingActivity.class);
            intent.putExtra("BookingId", bookingOffer.BookingId);
            startActivity(intent);
        } catch (Exception ex) {
            ApplicationClass.handleException(ex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The alert sound restarts each time the offer comes back to the front.
        playSound();
        isActive = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here ends the non-daemon timer thread once the screen is gone.
        timer.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
        try {
            if (loadingAlert != null) {
                loadingAlert.dismiss();
            }
            // The player is stopped and released only while playing. If playSound failed and left
            // it null, the exception is caught below.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
