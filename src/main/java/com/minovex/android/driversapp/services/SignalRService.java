/*
 * Keeps a SignalR hub connection open for the driver app and turns the hub's push events into
 * sounds, badge counts, toasts and local broadcasts. Starting or binding the service builds a
 * fresh connection with a "LocationHub" proxy, records the connection id on the application object
 * and registers one handler per server event. Each handler reads static flags on the application
 * and on the home, upcoming-booking and chat activities to choose which screen is told, then posts
 * the UI work to a main-looper handler. Bound clients reach this instance through LocalBinder and
 * can push text to the hub with sendMessage.
 */
package com.minovex.android.driversapp.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.activities.CustomMediaMessagesActivity;
import com.minovex.android.driversapp.activities.DemoMessagesActivity;
import com.minovex.android.driversapp.activities.HomeActivity;
import com.minovex.android.driversapp.activities.UpcomingBookingActivity;
import com.minovex.android.driversapp.models.Message;
import com.minovex.android.driversapp.network.RetrofitAdapter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import microsoft.aspnet.signalr.client.ErrorCallback;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.Platform;
import microsoft.aspnet.signalr.client.SignalRFuture;
import microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent;
import microsoft.aspnet.signalr.client.hubs.HubConnection;
import microsoft.aspnet.signalr.client.hubs.HubProxy;
import microsoft.aspnet.signalr.client.hubs.SubscriptionHandler;
import microsoft.aspnet.signalr.client.hubs.SubscriptionHandler1;

import org.json.JSONObject;

public class SignalRService extends Service{

    /**
     * The current connection. startSignalR replaces it, and the start-wait thread reads it to tell
     * whether its own connection is still the current one.
     */
    private HubConnection mHubConnection ;
    /**
     * Proxy on mHubConnection through which every event subscription is made; it is null until
     * startSignalR first runs.
     */
    private HubProxy mHubProxy ;
    /**
     * Bound to the main looper, so runnables posted from hub callbacks run on the UI thread, where
     * the activities' static badge and toast methods are called.
     */
    private Handler mHandler; // to display Toast message
    private final IBinder mBinder = new LocalBinder(); // Binder given to clients

    /**
     * Holds the player from the latest playSound call; each call replaces it, and onDestroy
     * releases whichever one is held.
     */
    MediaPlayer player;
    @Override
    public void onCreate() {
        super.onCreate(); // if you override onCreate(), make sure to call super().
        // Created here, before any onStartCommand or onBind, so the event handlers can post to it
        // as soon as events arrive.
        mHandler = new Handler(Looper.getMainLooper());
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start request, including the one the system sends when it recreates a sticky
        // service, drops the current connection and opens a new one.
        startSignalR();
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onStartCommand again and so reconnects.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        // The connection is stopped before the player is released; an exception from either goes
        // to the app's handler, and super.onDestroy still runs afterwards.
        try{
            if(mHubConnection != null){
                mHubConnection.stop();
            }
            if (player!=null){
                player.release();
            }
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        startSignalR();
        // A client is binding to the service with bindService(),
        return mBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        // Only the superclass runs here, so a client that rebinds keeps the existing connection
        // instead of triggering startSignalR as the first bind did.
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return true; // Ensures onRebind() is called when a client re-binds.
    }

    public void sendMessage(String text){
        // Calls the hub's "Send" method without waiting on the returned future, so this does not
        // block. mHubProxy is null until onStartCommand or onBind has run startSignalR, so a call
        // before that throws.
        mHubProxy.invoke("Send",text);
    }

    /**
     * Class used for the client Binder.  Because we know this service always
     * runs in the same process as its clients, we don't need to deal with IPC.
     */
    public class LocalBinder extends Binder {
        /**
         * Returns the enclosing service, so in-process clients call sendMessage or playSound
         * directly on it.
         */
        public SignalRService getService() {
            // Return this instance of LocalService so clients can call public methods
            return SignalRService.this;
        }
    }

    /**
     * Stops the previous HubConnection, builds a new one and replaces both fields. It is called from
     * onStartCommand and from onBind, so a started-and-bound service opens a fresh connection each
     * time. The wait for start() runs on its own thread, not on the main thread.
     */
    private void startSignalR() {
        if (mHubConnection != null) {
            mHubConnection.stop();
        }
        // Registers the Android HTTP components with the SignalR client before the connection is
        // built; this runs again on every call.
        Platform.loadPlatformComponent(new AndroidPlatformComponent());

        // The URL is the REST base URL plus "signalR/hubs", and false keeps it as given rather
        // than adding the library's default path. The access token is read into the query string
        // now, so a later token only takes effect on the next startSignalR. The logger discards
        // all client log output.
        mHubConnection = new HubConnection(RetrofitAdapter.getBaseUrl() + "signalR/hubs","token="+ ApplicationClass.getInstance().getAccessToken(),false,new Logger() {
            @Override
            public void log(String message, LogLevel level) {

            }
        });
        mHubProxy = mHubConnection.createHubProxy("LocationHub");

        // Once connected, the connection id is stored on the application object for use elsewhere
        // in the app.
        mHubConnection.connected(new Runnable() {
            @Override
            public void run() {
                System.out.println("Signalr Connected....");
                ApplicationClass.getInstance().setConnectionId(mHubConnection.getConnectionId());
            }
        });

        mHubConnection.reconnecting(new Runnable() {
            @Override
            public void run() {
                System.out.println("Signalr Reconnecting....");
            }
        });

        mHubConnection.reconnected(new Runnable() {
            @Override
            public void run() {
                System.out.println("Signalr reconnected....");
                // Stores the id again after a reconnect, keeping the application's copy in step
                // with this connection.
                ApplicationClass.getInstance().setConnectionId(mHubConnection.getConnectionId());
            }
        });

        // Errors are only printed; nothing here restarts the connection.
        mHubConnection.error(new ErrorCallback() {
            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
            }
        });

        // A closed connection is only logged; a new one comes from the next onStartCommand or
        // onBind.
        mHubConnection.closed(new Runnable() {
            @Override
            public void run() {
                System.out.println("Signalr DISCONNECTED");
            }
        });

        // The hub subscriptions below are registered while start() connects. If the connection
        // fails, the service stops, so that the home screen starts it again when it next shows.
        final HubConnection connection = mHubConnection;
        final SignalRFuture<Void> awaitConnection = mHubConnection.start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    awaitConnection.get();
                } catch (InterruptedException | ExecutionException | CancellationException e) {
                    e.printStackTrace();
                    // The captured connection is compared with the field, so a failure of a
                    // connection that a later startSignalR has already replaced does not stop the
                    // service that now serves the newer one.
                    if (connection == mHubConnection) {
                        stopSelf();
                    }
                }
            }
        }).start();

        // The client library deserializes the event's argument into a Message before the handler
        // runs.
        mHubProxy.on("newChatMessage", new SubscriptionHandler1<Message>() {
            @Override
            public void run(final Message message) {
                handleNewChatMessage(message);

            }
        }, Message.class);

        // The broadcast event carries no arguments; the screens are only told that something
        // arrived.
        mHubProxy.on("newBroadcastMessage", new SubscriptionHandler() {
            @Override
            public void run() {
                System.out.println("BroadCast Received");
                handleNewBroadCastMsg();
            }
        });


        // The JSON payload is not read; handleNewBidding always receives the fixed text "refresh".
        mHubProxy.on("biddingNotification", new SubscriptionHandler1<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {
                System.out.println("Signalr Bidding Notification");
                handleNewBidding("refresh");
            }
        }, JSONObject.class);

        // The event's string is passed unchanged to the bidding screen as the RECEIVER_MESSAGE
        // extra.
        mHubProxy.on("biddingCancelledNotification", new SubscriptionHandler1<String>() {
            @Override
            public void run(String message) {
                System.out.println("Signalr Bidding Cancelled Notification");
                handleBiddingCancelledEvent(message);
            }
        }, String.class);

        // The string argument is ignored; expiry only triggers a refresh of the bidding screen.
        mHubProxy.on("biddingExpiredNotification", new SubscriptionHandler1<String>() {
            @Override
            public void run(String message) {
                System.out.println("Signalr Bidding Expired Notification");
                handleExpiredEvent();
            }
        }, String.class);

        mHubProxy.on("bookingCancelledNotification", new SubscriptionHandler1<String>() {
            @Override
            public void run(String text) {
                System.out.print("SignlrCancelledNotification");
                handleBiddingCancelledEvent(text);             //same scenario hence using the same logic as above ^
            }
        }, String.class);

    }


    /**
     * Only when the app is in the foreground and the home screen shows its bidding fragment is
     * "NEW_BIDDING_BOOKING_INTENT" sent. The first condition catches every other case and does
     * nothing; for example, foreground with the home screen active but the bidding fragment hidden
     * matches its middle clause, so no broadcast goes out.
     */
    private void handleExpiredEvent(){

            try {
                if (ApplicationClass.getInstance().isBackground ||
                        HomeActivity.isActive && !HomeActivity.isBiddingFragmentActive ||
                        !HomeActivity.isActive) {

                } else if (HomeActivity.isActive && HomeActivity.isBiddingFragmentActive) {
                    Intent intent = new Intent("NEW_BIDDING_BOOKING_INTENT");
                    intent.putExtra("NEW_BIDDING_MESSAGE_INTENT", "");
                    // Sent straight from the hub callback without posting; LocalBroadcastManager
                    // delivers it to receivers registered in this process.
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                }
            } catch (Exception e) {
                if (ApplicationClass.getInstance() != null) {
                    ApplicationClass.handleException(e);
                } else {
                    StringWriter errors = new StringWriter();
                    e.printStackTrace(new PrintWriter(errors));
                }
            }


    }

    /**
     * Routes an incoming chat message by which screens are showing; nothing happens while the app
     * is in the background. Checks are independent, so with home and upcoming-booking both active
     * and the chat screen closed, the sound plays twice and both screens show a badge and toast.
     */
    private void handleNewChatMessage(final Message msg){
        try {
            if (ApplicationClass.getInstance().isBackground) {

            } else {
                // Home is showing and its map fragment is not: bump the "Now" badge and toast
                // "name:text". If the map fragment is showing, the next branch bumps the "Ac"
                // badge instead, and its toast puts a space after the colon.
                if (!HomeActivity.isMapFragmentActive && !CustomMediaMessagesActivity.isActive && HomeActivity.isActive) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            playSound();

                            HomeActivity.setNowBadgeCount();

                            HomeActivity.showMsgToast(msg.getUser().getName() + ":" + msg.getText());

                        }
                    });

                } else if (!CustomMediaMessagesActivity.isActive && HomeActivity.isActive) {

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            playSound();
                            HomeActivity.setAcBadgeCount();

                            HomeActivity.showMsgToast(msg.getUser().getName() + ": " + msg.getText());

                        }
                    });
                }
                // Independent of the home checks above, so the upcoming-booking screen is updated
                // whenever it is active and the chat screen is closed.
                if ((UpcomingBookingActivity.isActive)&& !CustomMediaMessagesActivity.isActive) {

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            playSound();
                            UpcomingBookingActivity.setAcBadgeCount();

                            UpcomingBookingActivity.showMsgToast(msg.getUser().getName() + ":" + msg.getText());

                        }
                    });


                }
                // With the chat screen open, the message is appended to its list and no badge or
                // toast is shown.
                if (CustomMediaMessagesActivity.isActive) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            playSound();
                            CustomMediaMessagesActivity.addMessageFromAgent(msg);

                        }
                    });


                }
            }}catch(Exception e){
                if(ApplicationClass.getInstance() != null)
                {
                    ApplicationClass.handleException(e);
                }

                else
                {
                    StringWriter errors = new StringWriter();
                    e.printStackTrace(new PrintWriter(errors));
                }
            }
        }


    /**
     * Same routing as handleNewChatMessage, but every toast reads "New Broadcast Message". When
     * the chat screen is open, DemoMessagesActivity is asked to fetch again instead of receiving a
     * message object.
     */
    private void handleNewBroadCastMsg(){
        try {

            if (ApplicationClass.getInstance().isBackground) {

            } else {
                if (!HomeActivity.isMapFragmentActive && !CustomMediaMessagesActivity.isActive && HomeActivity.isActive) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            playSound();

                            HomeActivity.setNowBadgeCount();

                            HomeActivity.showMsgToast("New Broadcast Message");

                        }
                    });

                } else if (!CustomMediaMessagesActivity.isActive && HomeActivity.isActive) {

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            playSound();
                            HomeActivity.setAcBadgeCount();

                            HomeActivity.showMsgToast("New Broadcast Message");

                        }
                    });
                }
                if ((UpcomingBookingActivity.isActive)&& !CustomMediaMessagesActivity.isActive) {

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            playSound();
                            UpcomingBookingActivity.setAcBadgeCount();

                            UpcomingBookingActivity.showMsgToast("New Broadcast Message");

                        }
                    });


                }
                if (CustomMediaMessagesActivity.isActive) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            playSound();
                            DemoMessagesActivity.fetchAgainForBroadcast();

                        }
                    });


                }
            }}catch(Exception e){
            if(ApplicationClass.getInstance() != null)
            {
                ApplicationClass.handleException(e);
            }


        }
    }


    /**
     * Handles both bidding and booking cancellations. Foreground only: with the home screen active
     * but the bidding fragment hidden, it just logs on the main thread; with the bidding fragment
     * showing, it broadcasts the server's text so that screen can remove the entry.
     */
    private void handleBiddingCancelledEvent(String text){

        try{
            if (ApplicationClass.getInstance().isBackground) {

            } else {
                if (HomeActivity.isActive && !HomeActivity.isBiddingFragmentActive) {

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("Bidding Booking Removed");

                        }
                    });

                }else if(HomeActivity.isActive &&HomeActivity.isBiddingFragmentActive){

                    // Receivers listen for the "RECEIVER_INTENT" action and read the text from the
                    // "RECEIVER_MESSAGE" extra.
                    Intent intent = new Intent("RECEIVER_INTENT");
                    intent.putExtra("RECEIVER_MESSAGE",text);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                }

            }

        }catch (Exception e){
            if (ApplicationClass.getInstance() != null) {
                ApplicationClass.handleException(e);
            }else{
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
            }
        }
    }

        /**
         * Foreground only: with the home screen active and the bidding fragment hidden, it plays
         * the sound and bumps the bidding badge; with the bidding fragment showing, it plays the
         * sound and broadcasts the text so the fragment reloads.
         */
        private void handleNewBidding(final String text){

            try {
                if (ApplicationClass.getInstance().isBackground) {

                } else {
                    if (HomeActivity.isActive && !HomeActivity.isBiddingFragmentActive) {

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                playSound();
                                HomeActivity.setBiddingBadgeCount();

                            }
                        });

                    } else if (HomeActivity.isActive && HomeActivity.isBiddingFragmentActive) {

                        // The sound is posted to the main thread, while the broadcast below is
                        // sent at once from this thread, so the two are not ordered against each
                        // other.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                playSound();

                            }
                        });
                        Intent intent = new Intent("NEW_BIDDING_BOOKING_INTENT");
                        intent.putExtra("NEW_BIDDING_MESSAGE_INTENT",text);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    }
                }
            } catch (Exception e) {
                if (ApplicationClass.getInstance() != null) {
                    ApplicationClass.handleException(e);
                } else {
                    StringWriter errors = new StringWriter();
                    e.printStackTrace(new PrintWriter(errors));
                }
            }
        }


    /**
     * Raises the music stream to its maximum and plays the bundled message clip once. Exceptions,
     * such as a failed player creation, go to the app's handler.
     */
    public void playSound() {
        try {
            AudioManager audioManager = (AudioManager)
                    getSystemService(Context.AUDIO_SERVICE);

            // Get the maximum volume available
            float maxVolume = (float)
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            // Set the music volume to max
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    (int) (1.0f * maxVolume),

                    // don't use the FLAGS
                    0);

            // MediaPlayer.create returns an already prepared player, so start can follow without a
            // prepare call; the new player replaces the one in the field.
            player = MediaPlayer.create(this, R.raw.message);
            player.setLooping(false);

            player.start();

            // Each player stops and releases itself when the clip finishes, so clips played during
            // the service's life free their players without waiting for onDestroy.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()

                                           {
                                               public void onCompletion(MediaPlayer mp) {
                                                   mp.stop();
                                                   mp.release();
                                               }
                                           }

            );

        }catch (Exception e){
            ApplicationClass.handleException(e);
        }

    }



}
