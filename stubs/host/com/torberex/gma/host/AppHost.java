/*
 * Host stand-in (stubs/): under Robolectric nothing plays Android's part of starting what the app asks for.
 * AppHost does it: it creates the content providers of the app's manifest (those that the libraries' manifests
 * bring, such as Firebase's and ML Kit's initializers, among them) as the app's process starts, launches the
 * launcher activity, then keeps the main looper running and starts the
 * services and the activities that the app starts, binds the services that it binds (ShadowHostContextImpl),
 * stops those that stop, and delivers activity results. A service declared in a process of its own (the VM's)
 * is never stopped here: its process would end, which ShadowFglRun plays. The app's android.util.Log output goes
 * to the device's log buffer, the file HOST_LOG_BUFFER, which the logcat stand-in (stubs/host/bin) reads.
 */
package com.torberex.gma.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.mlkit.common.sdkinternal.MlKitContext;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public final class AppHost {

    private final Application mApplication = RuntimeEnvironment.getApplication();
    private final ShadowApplication mShadowApplication = shadowOf(mApplication);
    private final Map<String, ServiceController<? extends Service>> mServices = new LinkedHashMap<>();
    /** The activities of the task, the top one last. */
    private final List<ActivityController<? extends Activity>> mActivities = new ArrayList<>();
    /** The activities started, in order, with the intents that named no activity of the app. */
    public final List<Activity> startedActivities = new ArrayList<>();
    public final List<Intent> otherIntents = new ArrayList<>();
    /** The intents that started the app's services, in order. */
    public final List<Intent> startedServices = new ArrayList<>();
    private int mStartId;
    private long mLastStep = System.nanoTime();
    /** The host that runs the app now, or null. */
    static AppHost sCurrent;
    /** Told of each activity once it is up (the start runner shows it). */
    public Consumer<Activity> onActivityStarted = activity -> { };

    /**
     * Starts the launcher activity as Android does, then runs until the app is idle.
     */
    public static AppHost launch() {
        return launch(activity -> { });
    }

    public static AppHost launch(Consumer<Activity> onActivityStarted) {
        final AppHost host = new AppHost();
        sCurrent = host;
        host.onActivityStarted = onActivityStarted;
        PlayServices.reset();
        if (ShadowLog.stream == null) {
            try {
                ShadowLog.stream = new PrintStream(new FileOutputStream(System.getenv("HOST_LOG_BUFFER")), true);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        // Providers are created after Application.onCreate has run, unlike Android, which creates
        // them before calling it.
        host.createProviders();
        final Intent intent = host.mApplication.getPackageManager().getLaunchIntentForPackage(host.mApplication.getPackageName());
        host.startActivity(intent);
        host.runFor(0);
        return host;
    }

    /**
     * Creates the manifest's content providers, highest init order first, as Android does at the process' start
     * (Robolectric creates each from the manifest when it is first asked for).
     */
    private void createProviders() {
        final ProviderInfo[] providers;
        try {
            providers = mApplication.getPackageManager().getPackageInfo(mApplication.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Arrays.sort(providers, (a, b) -> Integer.compare(b.initOrder, a.initOrder));
        for (ProviderInfo provider : providers) {
            ShadowContentResolver.getProvider(Uri.parse("content://" + provider.authority));
        }
    }

    public Application getApplication() {
        return mApplication;
    }

    /**
     * Runs the main looper and plays the host's part for the given time at least, and until the app is idle.
     */
    public void runFor(long millis) {
        final long end = System.currentTimeMillis() + millis;
        while (step() || System.currentTimeMillis() < end) {
            pause(10);
        }
    }

    /**
     * Runs until the condition holds; fails after the timeout.
     */
    public void runUntil(Condition condition, long timeoutMillis) {
        final long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            step();
            if (holds(condition)) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Condition not reached in " + timeoutMillis + " ms");
            }
            pause(10);
        }
    }

    /** A condition, which may fail while it doesn't hold yet (e.g. a file not yet written). */
    public interface Condition {
        boolean holds() throws Exception;
    }

    private static boolean holds(Condition condition) {
        try {
            return condition.holds();
        } catch (Exception notYet) {
            return false;
        }
    }

    /**
     * One turn: the main looper's messages, then what the app asked for. True when anything happened.
     */
    private boolean step() {
        boolean busy = false;
        // the main looper's clock follows the real one, so that delayed messages come when due
        final long now = System.nanoTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - mLastStep));
        mLastStep = now;
        Intent intent;
        while ((intent = mShadowApplication.getNextStartedService()) != null) {
            startService(intent);
            busy = true;
        }
        while ((intent = mShadowApplication.getNextStoppedService()) != null) {
            // A stopped service is destroyed here even while bound, unlike Android, which keeps it
            // until its last client unbinds.
            final ServiceController<? extends Service> controller = mServices.remove(intent.getComponent().getClassName());
            if (controller != null) {
                controller.destroy();
                busy = true;
            }
        }
        for (Map.Entry<String, ServiceController<? extends Service>> entry : new ArrayList<>(mServices.entrySet())) {
            if (shadowOf(entry.getValue().get()).isStoppedBySelf() && !inOwnProcess(entry.getKey())) {
                mServices.remove(entry.getKey());
                entry.getValue().destroy();
                busy = true;
            }
        }
        while ((intent = mShadowApplication.getNextStartedActivity()) != null) {
            startActivity(intent);
            busy = true;
        }
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            if (mActivities.get(i).get().isFinishing()) {
                finishActivity(i);
                busy = true;
            }
        }
        return busy;
    }

    @SuppressWarnings("unchecked")
    private Class<?> appClass(Intent intent) {
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(mApplication.getPackageName())) {
            return null;
        }
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private ServiceController<? extends Service> service(Class<?> cls, Intent intent) {
        ServiceController<? extends Service> controller = mServices.get(cls.getName());
        if (controller == null) {
            controller = Robolectric.buildService((Class<? extends Service>) cls, intent).create();
            mServices.put(cls.getName(), controller);
        }
        return controller;
    }

    private void startService(Intent intent) {
        final Class<?> cls = appClass(intent);
        if (cls == null) {
            otherIntents.add(intent);
            return;
        }
        startedServices.add(intent);
        // One start id counter serves all services here, unlike Android, which numbers each
        // service's starts on its own.
        service(cls, intent).withIntent(intent).startCommand(0, ++mStartId);
    }

    /**
     * Binds a service of the app, created when it isn't running.
     *
     * @return its binder, or null for a service that isn't the app's
     */
    IBinder bind(Intent intent) {
        final Class<?> cls = appClass(intent);
        // onBind runs on each bind here, unlike Android, which calls it once and hands the same
        // binder to later clients.
        return cls == null ? null : service(cls, intent).get().onBind(intent);
    }

    private boolean inOwnProcess(String serviceClass) {
        try {
            final ServiceInfo info = mApplication.getPackageManager().getServiceInfo(new ComponentName(mApplication, serviceClass), 0);
            // the app's process is named after its package unless the manifest names it
            final String appProcess = mApplication.getApplicationInfo().processName;
            return !info.processName.equals(appProcess != null ? appProcess : mApplication.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent) {
        final Class<?> cls = appClass(intent);
        if (cls == null) {
            otherIntents.add(intent);
            return;
        }
        if (!mActivities.isEmpty()) {
            final ActivityController<? extends Activity> top = mActivities.get(mActivities.size() - 1);
            if (!top.get().isFinishing()) {
                // The top is stopped before the new activity starts, unlike Android, which stops
                // it only after the new one has resumed.
                top.pause().stop();
            }
        }
        final ActivityController<? extends Activity> controller = Robolectric.buildActivity((Class<? extends Activity>) cls, intent);
        mActivities.add(controller);
        startedActivities.add(controller.get());
        controller.setup();
        onActivityStarted.accept(controller.get());
    }

    private void finishActivity(int index) {
        final ActivityController<? extends Activity> controller = mActivities.remove(index);
        final Activity activity = controller.get();
        // The finished activity is destroyed before the one below resumes, unlike Android, which
        // destroys it after.
        controller.pause().stop().destroy();
        if (index == mActivities.size() && index > 0) {
            final ActivityController<? extends Activity> top = mActivities.get(index - 1);
            final ShadowActivity shadow = shadowOf(activity);
            try {
                shadowOf(top.get()).receiveResult(activity.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
            } catch (RuntimeException notStartedForResult) {
                // started without asking for a result
            }
            if (!top.get().isFinishing()) {
                top.restart().resume();
            }
        }
    }

    /**
     * @return the live activity of the class on top of the others, or null
     */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T activity(Class<T> cls) {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            if (cls.isInstance(mActivities.get(i).get())) {
                return (T) mActivities.get(i).get();
            }
        }
        return null;
    }

    /**
     * @return the live activities, the top one last
     */
    public List<Activity> activities() {
        final List<Activity> activities = new ArrayList<>();
        for (ActivityController<? extends Activity> controller : mActivities) {
            activities.add(controller.get());
        }
        return activities;
    }

    @SuppressWarnings("unchecked")
    public <T extends Service> T service(Class<T> cls) {
        final ServiceController<? extends Service> controller = mServices.get(cls.getName());
        return controller == null ? null : (T) controller.get();
    }

    /**
     * Ends what runs: the activities, top first, then the services of the app's process; the VM's process ends.
     */
    public void stop() {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            final ActivityController<? extends Activity> controller = mActivities.remove(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        for (Map.Entry<String, ServiceController<? extends Service>> entry : mServices.entrySet()) {
            if (!inOwnProcess(entry.getKey())) {
                entry.getValue().destroy();
            } else {
                ShadowFglRun.endProcess(false);
            }
        }
        mServices.clear();
        shadowOf(Looper.getMainLooper()).idle();
        // the app's process ends, and the libraries' process-wide state with it: Firebase's apps, ML Kit's context
        FirebaseApp.clearInstancesForTest();
        for (Field field : MlKitContext.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == MlKitContext.class) {
                ReflectionHelpers.setStaticField(field, null);
            }
        }
        sCurrent = null;
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
