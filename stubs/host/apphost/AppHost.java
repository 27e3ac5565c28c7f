// Stand-in for the Android system around the app when Robolectric is its host: it starts the
// activities and services the app asks for (Robolectric only records those requests), binds the
// app's bound service, hands activity results back, and lets answers from background threads
// reach the main thread. Used by the start command (StartApp) and the tests.
package apphost;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public final class AppHost {
    public final Application app = RuntimeEnvironment.getApplication();
    /** Activities, the top one last. */
    private final List<Running> stack = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final String boundService;
    /** Intents for other apps (dialer, browser, settings…), which the host only records. */
    public final List<Intent> externalIntents = new ArrayList<>();
    /** Uncaught exceptions of the app's threads (the app's own handler would end the process). */
    public final List<Throwable> crashes = new ArrayList<>();
    private int startId;
    /** The last start id handed to each started service; stopSelf(id) with an older id does not stop it. */
    private final Map<String, Integer> lastStartIds = new HashMap<>();

    private static final class Running {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        Running(ActivityController<? extends Activity> controller, Intent intent) {
            this.controller = controller;
            this.intent = intent;
        }
    }

    /** @param boundService the app's service that its activities bind to, created at once. */
    public AppHost(Class<? extends Service> boundService) {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            synchronized (crashes) { crashes.add(e); }
            e.printStackTrace();
        });
        newProcess();
        // A device's defaults: time and time zone set automatically.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);
        // A device plays the app's sounds (Robolectric's media player only knows registered sources).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        this.boundService = boundService.getName();
        ServiceController<? extends Service> controller = Robolectric.buildService(boundService).create();
        services.put(this.boundService, controller);
        IBinder binder = controller.get().onBind(new Intent(app, boundService));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, boundService), binder);
    }

    /**
     * Robolectric keeps one JVM for all tests, so the process-wide singletons of the libraries
     * (the local broadcast manager and the event bus) are emptied, as in a newly started process.
     */
    private static void newProcess() {
        try {
            java.lang.reflect.Field lbm = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
            lbm.setAccessible(true);
            lbm.set(null, null);
            org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();
            for (String name : new String[]{"subscriptionsByEventType", "typesBySubscriber", "stickyEvents"}) {
                java.lang.reflect.Field f = org.greenrobot.eventbus.EventBus.class.getDeclaredField(name);
                f.setAccessible(true);
                ((Map<?, ?>) f.get(bus)).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity launch(Class<? extends Activity> launcher) {
        Intent intent = new Intent(app, launcher).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        start(intent);
        pump();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T top(Class<T> cls) {
        Activity top = top();
        return cls.isInstance(top) ? (T) top : null;
    }

    @SuppressWarnings("unchecked")
    public <T extends Service> T service(Class<T> cls) {
        ServiceController<? extends Service> c = services.get(cls.getName());
        return c == null ? null : (T) c.get();
    }

    /** One round of what the system does between two user actions. */
    public void pump() {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean worked = runStartedServices() | runStartedActivities() | closeFinishedActivities();
            stopServices();
            if (!worked) return;
        }
    }

    /** What ActivityManager reports for the app's process: foreground while one of its screens shows. */
    private void setForeground(boolean foreground) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), new String[]{app.getPackageName()});
        process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    /** Pumps until the condition holds (answers from the server arrive on other threads). */
    public void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            pump();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what + "\n" + screenText());
            sleep(20);
        }
    }

    /** Pumps for a while, for things that should not happen. */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            pump();
            sleep(20);
        }
        pump();
    }

    /** Closes every activity and service, as when the process ends. */
    public void shutdown() {
        while (!stack.isEmpty()) destroy(stack.remove(stack.size() - 1));
        for (ServiceController<? extends Service> c : services.values()) {
            try {
                c.destroy();
            } catch (RuntimeException e) {
                crashes.add(e);
            }
        }
        services.clear();
        listRunningServices();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user presses Back. */
    public void back() {
        top().onBackPressed();
        pump();
    }

    public void sendToBackground() {
        Running top = stack.get(stack.size() - 1);
        top.controller.pause().stop();
        setForeground(false);
        pump();
    }

    public void bringToFront() {
        Running top = stack.get(stack.size() - 1);
        setForeground(true);
        top.controller.restart().resume();
        pump();
    }

    private void start(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            externalIntents.add(intent);
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        int flags = intent.getFlags();
        // As on a device, the screen being left pauses first, the new one starts, and only then are
        // the screens left behind stopped and the cleared ones destroyed.
        Running previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        List<Running> cleared = new ArrayList<>();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) cleared.add(stack.remove(stack.size() - 1));
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            int at = -1;
            for (int i = 0; i < stack.size(); i++) if (stack.get(i).controller.get().getClass() == cls) at = i;
            while (at >= 0 && stack.size() > at) cleared.add(stack.remove(stack.size() - 1));
        }
        if (previous != null && !previous.controller.get().isFinishing() && previous.controller.get().isResumed()) {
            previous.controller.pause();
        }
        setForeground(true);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.add(new Running(controller, intent));
        controller.setup();
        if (stack.size() > 1) {
            Running below = stack.get(stack.size() - 2);
            if (!below.controller.get().isFinishing() && !below.controller.get().isDestroyed()) below.controller.stop();
        }
        for (Running r : cleared) destroy(r);
    }

    private boolean runStartedActivities() {
        // Robolectric hands back the newest request first; Android starts them in the order asked.
        List<Intent> requests = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) requests.add(0, intent);
        for (Intent request : requests) start(request);
        return !requests.isEmpty();
    }

    private boolean closeFinishedActivities() {
        boolean worked = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Running r = stack.get(i);
            Activity a = r.controller.get();
            if (!a.isFinishing() || a.isDestroyed()) continue;
            stack.remove(i);
            boolean wasTop = i == stack.size();
            if (wasTop && !stack.isEmpty()) {
                // The finishing screen pauses, the one below comes back, then the finishing one stops.
                if (a.isResumed()) r.controller.pause();
                Running below = stack.get(stack.size() - 1);
                Activity b = below.controller.get();
                int code = shadowOf(a).getResultCode();
                try {
                    shadowOf(b).receiveResult(r.intent, code, shadowOf(a).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started without a request code: nothing to hand back
                }
                if (!b.isFinishing()) below.controller.restart().resume();
            }
            destroy(r);
            worked = true;
        }
        return worked;
    }

    private void destroy(Running r) {
        Activity a = r.controller.get();
        if (a.isDestroyed()) return;
        try {
            r.controller.close();
        } catch (RuntimeException e) {
            crashes.add(e);
        }
    }

    private boolean runStartedServices() {
        boolean worked = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                try {
                    controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, ++startId);
            lastStartIds.put(name, startId);
            worked = true;
        }
        if (worked) listRunningServices();
        return worked;
    }

    private void stopServices() {
        if (services.entrySet().removeIf(e -> {
            ShadowService shadow = shadowOf(e.getValue().get());
            int stopId = shadow.getStopSelfId();
            if (e.getKey().equals(boundService) || !shadow.isStoppedBySelf()
                    || (stopId != 0 && stopId != lastStartIds.get(e.getKey()))) return false;
            e.getValue().destroy();
            return true;
        })) listRunningServices();
    }

    /** ActivityManager.getRunningServices lists the app's own running services, as Android does. */
    private void listRunningServices() {
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (String name : services.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app.getPackageName(), name);
            info.started = true;
            running.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setServices(running);
    }

    /** What the user sees: the top activity's texts, a showing dialog's texts and the latest toast. */
    public String screenText() {
        StringBuilder out = new StringBuilder();
        Activity top = top();
        if (top != null) {
            out.append("[").append(top.getClass().getSimpleName()).append("]\n");
            texts(top.getWindow().getDecorView(), out);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("[dialog]\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null) out.append("[toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.toString().trim().length() > 0) out.append("  ").append(text.toString().trim()).append('\n');
            else if (hint != null && hint.length() > 0) out.append("  (").append(hint).append(")\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
