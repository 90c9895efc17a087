/*
 * Hosts an Application inside an Android activity, tied to a DVM connection whose id comes from
 * the saved state or the launch intent. onCreate resolves that connection through
 * ConnectivityService, registers the activity on it, binds the FglRun service for embedded
 * connections and creates the Application. onCreateOptionsMenu then runs bootstrapInteractivity,
 * which installs the application's input handler on the connection before DVM events start being
 * handled. Lifecycle callbacks become background and foreground actions on the current window,
 * broadcasts to a background timer service, state-listener calls, and Messenger requests to the
 * bound FglRun service. Activity results, touch and key events, an FCM receiver and a drawer
 * toggle are relayed to whatever the host registers; the static background flag is shared by every
 * instance in the process.
 */
package com.torberex.gma.client;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;

import com.torberex.gma.client.controllers.IKeyEventsListener;
import com.torberex.gma.client.controllers.ITouchEventsListener;
import com.torberex.gma.client.controllers.WindowSplitViewController;
import com.torberex.gma.client.controllers.functioncalls.cordova.EmbeddedCordovaPlugins;
import com.torberex.gma.client.fcm.FCMUtils;
import com.torberex.gma.client.model.IActionContainerNode;
import com.torberex.gma.client.model.IActionNode;
import com.torberex.gma.client.model.IMenuActionNode;
import com.torberex.gma.client.model.UserInterfaceNode;
import com.torberex.gma.client.model.WindowNode;
import com.torberex.gma.client.userevents.ActionEvent;
import com.torberex.gma.core.R;
import com.torberex.gma.core.android.AppCompatRequestPermissionsActivity;
import com.torberex.gma.core.android.Boast;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.ActivityHelper;
import com.torberex.gma.extension.v1.ActivityResultHelper;
import com.torberex.gma.extension.v1.ApplicationState;
import com.torberex.gma.extension.v1.OnApplicationStateChangedListener;
import com.torberex.gma.monitor.ConnectivityService;
import com.torberex.gma.monitor.Startup;
import com.torberex.gma.monitor.debug.DebugService;
import com.torberex.gma.vm.FglRun;
import com.torberex.gma.vm.connection.AbstractDvmConnection;

import java.util.ArrayList;

/**
 *
 * Allows to contain a {@link com.torberex.gma.extension.v1.Application}
 */
public abstract class AbstractClientActivity extends AppCompatRequestPermissionsActivity {
    /** Intent to set to the activity that declares the dvm connection identifier */
    public static final String DVM_CONNECTION_ID = "dvmConnectionId";

    /**
     * Names looked up by callAction in the current window's action container;
     * applicationWillEnterForeground and applicationDidEnterBackground fire them.
     */
    public static final String FOREGROUND_ACTION_NAME = "enterforeground";
    public static final String BACKGROUND_ACTION_NAME = "enterbackground";
    /**
     * The array order is the search priority in searchBackAction: the first of these that exists
     * and is active wins, so if both cancel and accept are active, cancel is fired.
     */
    public static final String[] BACK_ACTIONS = { "close", "cancel", "accept" };

    private static final String PENDING_ACTIVITY_RESULT_REQUEST_CODE = "PENDING_ACTIVITY_RESULT_REQUEST_CODE";
    private static final String PENDING_ACTIVITY_RESULT_RESULT_CODE = "PENDING_ACTIVITY_RESULT_RESULT_CODE";
    private static final String PENDING_ACTIVITY_RESULT_DATA = "PENDING_ACTIVITY_RESULT_DATA";

    /**
     * When set, this listener takes over every options item selection, ahead of the drawer toggle.
     */
    private MenuItem.OnMenuItemClickListener mOnNavigationBackClickListener;
    /**
     * Receives START, RESUME, PAUSE and STOP; cleared when the activity is destroyed while
     * finishing.
     */
    private OnApplicationStateChangedListener mOnApplicationStateChangedListener;

    /**
     * Built as a field initializer, so it exists during construction, before onCreate;
     * launchActivity and launchActivityForResult both go through it.
     */
    public final ActivityResultHelper<Intent, ActivityResult> mActivityLauncher =
            ActivityResultHelper.registerActivityForResult(this);

    /**
     * Stays null until onCreateOptionsMenu runs; onResume treats a non-null menu as proof that
     * bootstrapInteractivity has already run once.
     */
    private Menu mMenu = null;

    /**
     * Left null when onCreate returns early (no connectivity service or no DVM connection);
     * onResume then finishes the activity.
     */
    private Application mApplication;

    /**
     * Each listener sees every touch event before normal dispatch; the list is cleared on a
     * finishing destroy.
     */
    private ArrayList<ITouchEventsListener> mTouchEventsListeners = new ArrayList<ITouchEventsListener>();

    private ArrayList<IKeyEventsListener> mKeyEventsListeners = new ArrayList<IKeyEventsListener>();

    /**
     * At most one receiver is held; setFcmBroadcastReceiver unregisters the previous one before
     * replacing it.
     */
    private BroadcastReceiver mFcmBroadcastReceiver;

    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * One-shot listener for the deprecated startActivityForResult overloads; onActivityResult
     * consumes it and clears it.
     */
    private IActivityResultListener mActivityResultListener;

    /**
     * Looked up by id in onCreate and may stay null if the DVM is gone.
     */
    private AbstractDvmConnection mDvmConnection;

    /**
     * Last known orientation, seeded from the requested orientation; compared in
     * onConfigurationChanged and setRequestedOrientation to dispatch only on change.
     */
    private int mCurrentOrientation;

    /**
     * Usable only between onServiceConnected and onServiceDisconnected; mBound guards each send to
     * it.
     */
    private Messenger mService = null;
    private boolean mBound;

    /**
     * Holds a result that arrived with no listener until fetchPendingActivityResult hands it over;
     * a later result overwrites it.
     */
    private PendingActivityResult mPendingActivityResult = null;

    /**
     * Static, so shared by every activity instance in the process; it starts false, so the first
     * resume fires no foreground action.
     */
    public static boolean mIsInBackground = false;

    /**
     * Asks the FglRun service to go foreground with message code 4; called from onPause for
     * embedded connections when the keep-foreground style is on.
     */
    public void startFglrunForeground() {
        Log.v("public void startFglrunForeground()");

        // Binding is asynchronous, so a call made before onServiceConnected, or after a
        // disconnect, is dropped with a log line.
        if (!mBound) {
            Log.d("[CLIENT] Couldn't start fglrun process to foreground" +
                    ": not bound");
            return;
        }

        // 4: start foreground request for the fglrun service
        Message msg = Message.obtain(null, 4, 0, 0);

        // A failed send, such as a dead service process, is only logged and not retried.
        try {
            mService.send(msg);
        } catch (RemoteException e) {
            Log.e(e);
        }
    }

    /**
     * Sends message code 6 to stop the service; onDestroy calls it before unbindService, so the
     * Messenger is still bound at that point.
     */
    public void stopFglrun() {
        Log.v("public void stopFglrun()");

        if (!mBound) {
            Log.d("[CLIENT] Couldn't stop FGLRUN" +
                    ": not bound");
            return;
        }

        // 6: stop request for the fglrun service
        Message msg = Message.obtain(null, 6, 0, 0);

        try {
            mService.send(msg);
        } catch (RemoteException e) {
            Log.e(e);
        }
    }

    /**
     * Sends message code 5 to leave foreground; onResume calls it for embedded connections,
     * undoing the request made in onPause.
     */
    public void stopFglrunForeground() {
        Log.v("public void stopFglrunForeground()");

        if (!mBound) {
            Log.d("[CLIENT] Couldn't stop fglrun process from foreground" +
                    ": not bound");
            return;
        }

        // 5: stop foreground request for the fglrun service
        Message msg = Message.obtain(null, 5, 0, 0);

        try {
            mService.send(msg);
        } catch (RemoteException e) {
            Log.e(e);
        }
    }

    /**
     * Keeps mService and mBound in step with the binding; after onServiceDisconnected the three
     * fglrun request methods become no-ops until a new connection arrives.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.v("public void onServiceConnected(className='", className, "', service='", service, "')");

            Log.d("[CLIENT] Fglrun process bound");

            // Wraps the binder so requests can be sent as Message objects.
            mService = new Messenger(service);
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.v("public void onServiceDisconnected(className='", className, "')");

            Log.d("[CLIENT] Fglrun process unbound");

            mService = null;
            mBound = false;
        }
    };

    /**
     * The connection id is read from the saved state first and from the intent only when that
     * gives -1, so a saved id of 7 wins over whatever the intent carries.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v("protected void onCreate(savedInstanceState='", savedInstanceState, "')");

        super.onCreate(savedInstanceState);

        // Check for a connection id saved in the instance state
        long dvmConnectionId = -1;
        if (savedInstanceState != null) {
            dvmConnectionId = savedInstanceState.getLong(DVM_CONNECTION_ID, -1);
        }

        if (dvmConnectionId == -1) {
            // Check on the intent
            dvmConnectionId = getIntent().getLongExtra(DVM_CONNECTION_ID, -1);

            // finish() only schedules the finish; onCreate keeps running below with the id still
            // -1.
            if (dvmConnectionId == -1) {
                // This is an error case: a connection id must be set on the
                // intent
                Log.e("[CLIENT] Activity started without connection ID. Aborting");

                Boast.showText(this, R.string.activity_started_without_connection_id, Toast.LENGTH_LONG);

                finish();
            }
        }

        // A null instance means the process was rebuilt without the service, so the user is sent
        // through Startup to recreate the application.
        ConnectivityService connectivityService = ConnectivityService.getInstance();

        if (connectivityService == null) {
            // The connectivity service has stopped (i.e. backgrounded
            // application was removed from memory).
            // Recreating the application by redirecting the user to the launch
            // activity
            startActivity(new Intent(this, Startup.class));
            finish();
            return;
        }

        // When the id is unknown here, onCreate returns before creating the Application, which
        // makes onResume finish the activity.
        mDvmConnection = connectivityService.getDvmConnection(dvmConnectionId);
        if (mDvmConnection == null) {
            // The DVM has stopped while the activity was on background: should
            // we finish here?
            Log.d("[CLIENT] DVM has stopped while the activity was in background. Stopping");
            return;
        }

        // Registers this activity on the connection before the Application is created below.
        mDvmConnection.setActivity(this);

        // The flags omit BIND_AUTO_CREATE, so the binding only reaches an FglRun service that is
        // already running.
        if (mDvmConnection.getType() == AbstractDvmConnection.Type.EMBEDDED) {
            Log.d("[CLIENT] Binding fglrun process");
            bindService(new Intent(this, FglRun.class), mConnection, Context.BIND_IMPORTANT);
        }

        if (DebugService.getInstance() != null) {
            DebugService.getInstance().setActivity(this);
        }

        Log.d("[CLIENT] Activity created");

        // Created only once the connection is resolved, so a non-null application implies a
        // non-null mDvmConnection in later callbacks.
        mApplication = new Application(this);

        Bundle activityMetadata = new Bundle();

        // Look for embedded cordova plugins listed into the AndroidManifest
        EmbeddedCordovaPlugins.lookForEmbeddedCordovaPlugins(this);

        // Activate the display of the home button
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Signal that the client has started
        Intent i = new Intent("RECEIVER_NOTIFICATION");
        // setPackage limits the broadcast to receivers inside this application's package;
        // IS_RUNNING is sent as false.
        i.setPackage(getPackageName());
        i.putExtra("IS_RUNNING", false);
        sendBroadcast(i);

        // Seeds the orientation baseline so the first setRequestedOrientation or configuration
        // change compares against a real value.
        mCurrentOrientation = getRequestedOrientation();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        Log.v("protected void onPostCreate(savedInstanceState='", savedInstanceState, "')");

        super.onPostCreate(savedInstanceState);

        // A toggle set before this point is synchronised with the drawer state restored during
        // creation.
        if (mDrawerToggle != null) {
            mDrawerToggle.syncState();
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Runs again whenever the options menu is recreated, and each run repeats
        // bootstrapInteractivity.
        Log.v("public boolean onCreateOptionsMenu(menu='", menu, "')");

        super.onCreateOptionsMenu(menu);

        mMenu = menu;

        Log.d("[CLIENT] Create option menu");

        bootstrapInteractivity();

        return true;
    }

    @Override
    protected void onPause() {
        // The background action fires first, while the window is still present, then media stops,
        // the timer service is told to go foreground and fglrun is kept foreground.
        Log.v("protected void onPause()");

        super.onPause();

        applicationDidEnterBackground();

        if (mApplication != null) {
            // Stop all media players
            mApplication.stopMediaPlayers();

            UserInterfaceNode userInterfaceNode = mApplication.getUserInterfaceNode();

            Intent i = new Intent("BACKGROUND_TIMER_SERVICE_START_FOREGROUND");
            i.setPackage(getPackageName());
            sendBroadcast(i);

            if ((mDvmConnection != null) && (mDvmConnection.getType() == AbstractDvmConnection.Type.EMBEDDED)) {
                // The androidKeepForeground style defaults to true, so fglrun goes foreground
                // unless the style turns it off; a null user interface node leads to the warning
                // branch.
                if ((userInterfaceNode != null) &&
                        userInterfaceNode.getStyleAttributeBool("androidKeepForeground", true)) {
                    startFglrunForeground();
                } else {
                    Log.w("Keep foreground mechanism has been disabled: that means that " +
                            "android may interrupt the application execution at any time." +
                            "Fglrun service is kept foreground thanks to the notification " +
                            "component, and avoid service/activities finishes." +
                            "Enable it if you encounter application exit issues.");
                }
            }
        }

        if (mOnApplicationStateChangedListener != null) {
            mOnApplicationStateChangedListener.stateChanged(ApplicationState.PAUSE);
        }
    }

    @Override
    protected void onResume() {
        // Mirrors onPause: it tells the timer service and fglrun to leave foreground, notifies
        // listeners, then fires the foreground action last.
        Log.v("protected void onResume()");

        super.onResume();

        // A null application means onCreate returned early, so there is nothing to resume.
        if (mApplication == null) {
            Log.e("[CLIENT] Application instance doesn't exist: finishing the application");
            finish();
            return;
        }

        // After an onPause the shared flag is set, so this broadcast goes out;
        // applicationWillEnterForeground at the end clears the flag again.
        if (!isForeground()) {
            Intent i = new Intent("BACKGROUND_TIMER_SERVICE_STOP_FOREGROUND");
            i.setPackage(getPackageName());
            sendBroadcast(i);
        }
        // If the menu is already present (the onCreateOptionsMenu has already been called),
        // replace the dvm input handler (the old activity's handler is used in order to send
        // data to the old activity).
        if (mMenu != null) {
            // Reinstalls this application's handler so DVM data stops going to an older activity's
            // handler; mDvmConnection is non-null here because mApplication is.
            mDvmConnection.setHandler(mApplication.getDvmInputHandler());
        }

        if ((mDvmConnection != null) && (mDvmConnection.getType() == AbstractDvmConnection.Type.EMBEDDED)) {
            stopFglrunForeground();
        }

        if (mOnApplicationStateChangedListener != null) {
            mOnApplicationStateChangedListener.stateChanged(ApplicationState.RESUME);
        }

        if (DebugService.getInstance() != null) {
            DebugService.getInstance().setActivity(this);
        }

        applicationWillEnterForeground();
    }

    @Override
    @Deprecated
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v("public void onActivityResult(requestCode='", requestCode, "', resultCode='", resultCode, "', data='", data, "')");

        super.onActivityResult(requestCode, resultCode, data);

        if (mActivityResultListener != null) {
            try {
                mActivityResultListener.onActivityResult(resultCode, data);

                mActivityResultListener.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                Log.e(e);
            }

            // Cleared even when the listener throws, so one listener never receives two results.
            mActivityResultListener = null;
        } else {
            // Preserve the result
            mPendingActivityResult = new PendingActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        Log.v("public boolean onOptionsItemSelected(item='", item, "')");
        super.onOptionsItemSelected(item);

        if (mOnNavigationBackClickListener != null) {
            return mOnNavigationBackClickListener.onMenuItemClick(item);
        } else if ((mDrawerToggle != null) && mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Log.v("public void onBackPressed()");

        IActionNode action = searchBackAction();

        if (action != null) {
            new ActionEvent(action).fire();
        } else {
            UserInterfaceNode userInterfaceNode = mApplication.getUserInterfaceNode();

            if (userInterfaceNode != null) {
                WindowNode windowNode = userInterfaceNode.getCurrentWindowNode();

                if (windowNode != null) {
                    WindowSplitViewController windowSplitViewController = windowNode.getSplitViewController();

                    if (windowSplitViewController != null) {
                        windowSplitViewController.triggerImplicitRightAction();
                    }
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onRestart()
     */
    @Override
    public void onRestart() {
        Log.v("public void onRestart()");

        super.onRestart();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onStart()
     */
    @Override
    public void onStart() {
        // Forwards START after the activity has started.
        Log.v("public void onStart()");

        super.onStart();

        if (mOnApplicationStateChangedListener != null) {
            mOnApplicationStateChangedListener.stateChanged(ApplicationState.START);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onStop()
     */
    @Override
    public void onStop() {
        // Forwards STOP after the activity has stopped.
        Log.v("public void onStop()");

        super.onStop();

        if (mOnApplicationStateChangedListener != null) {
            mOnApplicationStateChangedListener.stateChanged(ApplicationState.STOP);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs only when the activity is finishing, not when it is destroyed for
        // recreation, so the connection and listeners survive a recreation.
        Log.v("protected void onDestroy()");

        if (isFinishing()) {
            if (mApplication != null) {
                // The application is recycled first, then any remaining media players are stopped.
                mApplication.recycle();

                // Make sure that there is no active media players
                mApplication.stopMediaPlayers();
            }

            mTouchEventsListeners.clear();

            mKeyEventsListeners.clear();

            unregisterFcmReceiver();

            if (mDvmConnection != null) {
                // The connection is closed before fglrun is told to stop and the binding is
                // released.
                mDvmConnection.closeConnection();

                if (mDvmConnection.getType() == AbstractDvmConnection.Type.EMBEDDED) {
                    stopFglrun();
                    if (mConnection != null) {
                        unbindService(mConnection);
                    }
                }
            }

            mOnApplicationStateChangedListener = null;

            mOnNavigationBackClickListener = null;

            ActivityHelper.hideSoftKeyboard(this);
        }

        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     * @see
     * android.app.Activity#onConfigurationChanged(android.content.res.Configuration
     * )
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // Only configuration changes the activity handles itself reach this method.
        Log.d("[CLIENT] onConfigurationChanged ", (newConfig != null) ? newConfig : "(null)");
        super.onConfigurationChanged(newConfig);

        if (mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }

        if (newConfig != null) {
            // Dispatch the orientation changed event

            int previousOrientation = mCurrentOrientation;

            mCurrentOrientation = newConfig.orientation;

            // Dispatch happens only when the orientation changed and the UI tree exists; a second
            // event with the same orientation does nothing.
            if ((previousOrientation != newConfig.orientation) && (getCurrentApplication() != null) &&
                    (getCurrentApplication().getUserInterfaceNode() != null)) {
                getCurrentApplication().dispatchOnOrientationChanged();
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#setRequestedOrientation(int)
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(requestedOrientation);

        Log.v("public void setRequestedOrientation(requestedOrientation='", requestedOrientation, "')");

        // Dispatch the orientation changed event

        int previousOrientation = mCurrentOrientation;

        // Records the requested value so a matching later change does not dispatch twice.
        mCurrentOrientation = requestedOrientation;

        if ((previousOrientation != requestedOrientation) && (getCurrentApplication() != null) &&
                (getCurrentApplication().getUserInterfaceNode() != null)) {
            getCurrentApplication().dispatchOnOrientationChanged();
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onLowMemory()
     */
    @Override
    public void onLowMemory() {
        Log.v("public void onLowMemory()");

        super.onLowMemory();
    }

    /*
     * (non-Javadoc)
     * @see android.content.ComponentCallbacks2#onTrimMemory(int)
     */
    @Override
    public void onTrimMemory(int level) {
        Log.v("public void onTrimMemory(level='", level, "')");

        super.onTrimMemory(level);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#finish()
     */
    @Override
    public void finish() {
        Log.v("public void finish()");

        super.finish();

        if (DebugService.getInstance() != null) {
            // Detaches this activity from the debug service so it no longer refers to a finished
            // activity.
            DebugService.getInstance().setActivity(null);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Listeners only observe the event; their results are ignored and the normal dispatch
        // decides the return value.
        for (ITouchEventsListener touchEventsListener : mTouchEventsListeners) {
            touchEventsListener.onDispatchTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Same contract as touch events: observers first, then normal key dispatch.
        for (IKeyEventsListener keyEventsListener : mKeyEventsListeners) {
            keyEventsListener.onDispatchKeyEvent(event);
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Called from onCreateOptionsMenu; without an application it finishes the activity.
     */
    protected void bootstrapInteractivity() {
        Log.v("protected void bootstrapInteractivity()");

        if (mApplication != null) {
            // The handler must be set before handleDvmEvents, otherwise DVM data would have
            // nowhere to go.
            getDvmConnection().setHandler(mApplication.getDvmInputHandler());
            // FCM broadcast registration happens only when a project is stored in shared
            // preferences.
            if (FCMUtils.hasProjectInSharedPreferences(this)) {
                FCMUtils.registerBroadcast(this);
            }

            // Start the handling of the DVM data only once the input handler
            // has been set on the DVM connection.
            mApplication.getNodesManager().handleDvmEvents();

            ActivityHelper.hideSoftKeyboard(this);
        } else {
            finish();
        }
    }

    public void setOnNavigationBackClickListener(final MenuItem.OnMenuItemClickListener onNavigationBackClickListener) {
        Log.v("public void setOnNavigationBackClickListener(onNavigationBackClickListener='", onNavigationBackClickListener, "')");

        mOnNavigationBackClickListener = onNavigationBackClickListener;
    }

    /**
     * Returns the first active action among BACK_ACTIONS on the current window, or null when there
     * is no UI tree, no window or no active match.
     */
    public IActionNode searchBackAction() {
        Log.v("public IActionNode searchBackAction()");

        // Get the active window
        UserInterfaceNode userInterfaceNode = mApplication.getUserInterfaceNode();
        if (userInterfaceNode != null) {
            WindowNode windowNode = userInterfaceNode.getCurrentWindowNode();

            if (windowNode != null) {
                // Search for one of the known handled back actions
                for (String action : BACK_ACTIONS) {
                    IActionNode actionNode = windowNode.getActionNode(action);
                    if ((actionNode != null) && actionNode.isActionActive()) {
                        return actionNode;
                    }
                }
            }
        }

        return null;
    }

    /**
     * @deprecated Use {@link AbstractClientActivity#launchActivityForResult} instead.
     */
    @Deprecated
    public void fetchPendingActivityResult(final IActivityResultListener listener) {
        // Delivers a stored result once with the three-argument call, then clears it; with nothing
        // stored the listener is not called.
        Log.v("public void fetchPendingActivityResult(listener='", listener, "')");

        if (mPendingActivityResult != null) {
            try {
                listener.onActivityResult(
                        mPendingActivityResult.requestCode,
                        mPendingActivityResult.resultCode,
                        mPendingActivityResult.data);
            } catch (Exception e) {
                Log.e(e);
            }

            mPendingActivityResult = null;
        }
    }

    /**
     * @deprecated Use {@link AbstractClientActivity#launchActivityForResult} instead.
     */
    @SuppressWarnings("unused")
    @Deprecated
    public void startActivityForResult(final Intent intent, final IActivityResultListener listener) throws ActivityNotFoundException {
        // Uses request code 0.
        Log.v("public void startActivityForResult(intent='", intent, "', listener='", listener, "')");

        startActivityForResult(intent, 0, listener);
    }

    /**
     * @deprecated Use {@link AbstractClientActivity#launchActivityForResult} instead.
     */
    @SuppressWarnings("unused")
    @Deprecated
    public void startActivityForResult(final Intent intent, final int requestCode, final IActivityResultListener listener)
            throws ActivityNotFoundException {
        // The listener is stored before launching so onActivityResult can route the result; a
        // second call replaces an earlier listener.
        Log.v("public void startActivityForResult(intent='", intent, "', requestCode='", requestCode, "', listener='", listener, "')");

        try {
            mActivityResultListener = listener;
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // On ActivityNotFoundException the listener is cleared, so a stale listener cannot
            // catch a later unrelated result.
            mActivityResultListener = null;
            throw e;
        }
    }

    /**
     * Starts the intent through the result launcher without a callback.
     */
    public void launchActivity(final Intent intent) throws ActivityNotFoundException {
        Log.v("public void startActivity(intent='", intent, "')");

        mActivityLauncher.launch(intent);
    }

    public void launchActivityForResult(final Intent intent, final ActivityResultHelper.OnActivityResult<ActivityResult> callback) throws ActivityNotFoundException {
        Log.v("public void launchActivityForResult(intent='", intent, "')");

        // The callback receives the ActivityResult through the launcher rather than through
        // onActivityResult.
        mActivityLauncher.launch(intent, callback);
    }

    public void registerTouchEventsListener(final ITouchEventsListener touchEventsListener) {
        Log.v("public void registerTouchEventsListener(listener='", touchEventsListener, "')");

        // Duplicates are allowed; a listener added twice is notified twice, and one remove call
        // drops only one occurrence.
        mTouchEventsListeners.add(touchEventsListener);
    }

    public void unregisterTouchEventsListener(final ITouchEventsListener touchEventsListener) {
        Log.v("public void unregisterTouchEventsListener(listener='", touchEventsListener, "')");

        mTouchEventsListeners.remove(touchEventsListener);
    }

    public void registerKeyEventsListener(final IKeyEventsListener keyEventsListener) {
        Log.v("public void registerKeyEventsListener(listener='", keyEventsListener, "')");

        // Same duplicate rules as the touch list.
        mKeyEventsListeners.add(keyEventsListener);
    }

    public void unregisterKeyEventsListener(final IKeyEventsListener keyEventsListener) {
        Log.v("public void unregisterKeyEventsListener(listener='", keyEventsListener, "')");

        mKeyEventsListeners.remove(keyEventsListener);
    }

    public void setFcmBroadcastReceiver(BroadcastReceiver broadcastReceiver) {
        Log.v("public void setFcmBroadcastReceiver(broadcastReceiver='", broadcastReceiver, "')");

        // The new receiver is stored but not registered; registerFcmReceiver must be called
        // afterwards.
        unregisterFcmReceiver();
        mFcmBroadcastReceiver = broadcastReceiver;
    }

    public void registerFcmReceiver() {
        Log.v("public void registerFcmReceiver()");

        if (mFcmBroadcastReceiver != null) {
            Log.d("[CLIENT] Register FCM broadcast receiver");

            // RECEIVER_NOT_EXPORTED lets only broadcasts from this application reach the receiver.
            ContextCompat.registerReceiver(this, mFcmBroadcastReceiver,
                    new IntentFilter("com.torberex.gma.client.controllers.functioncalls.mobile.RegisterForRemoteNotifications.NOTIFICATION_INTENT_FILTER"),
                    ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    public void unregisterFcmReceiver() {
        Log.v("public void unregisterFcmReceiver()");

        if (mFcmBroadcastReceiver != null) {
            Log.d("[CLIENT] Unregister FCM broadcast receiver");

            unregisterReceiver(mFcmBroadcastReceiver);
        }
    }

    /**
     * A single listener; setting a new one replaces the old.
     */
    public void setOnApplicationStateChangedListener(OnApplicationStateChangedListener onApplicationStateChangedListener) {
        Log.v("public void setOnApplicationStateChangedListener(onApplicationStateChangedListener='", onApplicationStateChangedListener, "')");

        mOnApplicationStateChangedListener = onApplicationStateChangedListener;
    }

    public void setDrawerToggle(ActionBarDrawerToggle drawerToggle) {
        Log.v("public void setDrawerToggle(drawerToggle='", drawerToggle, "')");

        mDrawerToggle = drawerToggle;
    }

    protected void applicationWillEnterForeground() {
        Log.v("private void applicationWillEnterForeground()");

        // Fires only when a background action came first, so each background action is followed by
        // at most one foreground action.
        if (mIsInBackground) {
            mIsInBackground = false;
            callAction(FOREGROUND_ACTION_NAME);
        }
    }

    public void applicationDidEnterBackground() {
        Log.v("public void applicationDidEnterBackground()");

        // Sets the shared flag unconditionally, on every pause.
        mIsInBackground = true;
        callAction(BACKGROUND_ACTION_NAME);
    }

    /**
     * Walks application, user interface node, current window and current action container; a
     * missing link is logged and a missing action is ignored silently.
     */
    public void callAction(String actionName) {
        Log.v("public void callAction(actionName='", actionName, "')");

        Application application = getCurrentApplication();
        if (application != null) {
            UserInterfaceNode node = application.getUserInterfaceNode();

            if (node == null) {
                Log.d("[CLIENT] Cannot get the user interface node: cannot send action '", actionName, "'");
                return;
            }

            WindowNode windowNode = node.getCurrentWindowNode();

            if (windowNode == null) {
                Log.d("[CLIENT] Cannot get the current window node: cannot send action '", actionName, "'");
                return;
            }

            IActionContainerNode actionContainerNode = windowNode.getCurrentActionContainerNode();

            if (actionContainerNode == null) {
                Log.d("[CLIENT] Cannot get the current window node: cannot send action '", actionName, "'");
                return;
            }

            IMenuActionNode actionNode = actionContainerNode.getActionNode(actionName);
            if (actionNode != null) {
                new ActionEvent(actionNode).fire();
            }
        } else {
            Log.d("[CLIENT] Cannot get the application: cannot send action '", actionName, "'");
        }
    }

    public Application getCurrentApplication() {
        return mApplication;
    }

    public AbstractDvmConnection getDvmConnection() {
        return mDvmConnection;
    }

    public Menu getMenu() {
        return mMenu;
    }

    public boolean isForeground() {
        // Reads the shared static flag, so it reflects the last pause or resume of any instance.
        return !mIsInBackground;
    }

    /***
     * Define a structure to contain the result of a 'pending activity result'.
     */
    private static class PendingActivityResult {
        /**
         * Copied from onActivityResult and replayed by fetchPendingActivityResult.
         */
        public int requestCode;
        public int resultCode;
        public Intent data;

        public PendingActivityResult(final int requestCode, final int resultCode, final Intent data) {
            Log.v("public PendingActivityResult(resultCode='", resultCode, "', data='", data, "')");

            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }
}
