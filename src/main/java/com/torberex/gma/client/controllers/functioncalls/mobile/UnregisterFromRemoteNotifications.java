/*
 * Deletes this device's Firebase Cloud Messaging token and, on success, removes the sender project
 * and the FCM receiver from the current activity. invoke runs the work as a background task. Its
 * doInBackground starts deleteToken and blocks until the completion listener sets a flag.
 * onPostExecute then either finishes the cleanup and returns no values, or raises an error.
 * Arguments are accepted but are only logged as deprecated.
 */
package com.torberex.gma.client.controllers.functioncalls.mobile;

import android.os.AsyncTask;

import com.torberex.gma.client.AbstractClientActivity;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.client.fcm.FCMUtils;
import com.torberex.gma.core.android.AsyncTasksFactory;
import com.torberex.gma.core.android.Log;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Unregister the application from receiving push notifications.
 */
public class UnregisterFromRemoteNotifications extends AbstractFunctionCall {
    /**
     * Guards only the start of deleteToken; the completion handshake uses this object's own
     * monitor instead.
     */
    private final Object mLock = new Object();
    /**
     * Written by the completion listener and read after the wait; it stays false if the deletion
     * fails or the wait is interrupted.
     */
    private boolean mUnregisterResult;

    @Override
    public void invoke(final Object[] args) throws RuntimeException {
        Log.v("public void invoke(args='", args, "')");

        // Any argument, such as an old sender id, is logged and otherwise ignored.
        if (args.length >= 1) {
            Log.d("[CLIENT][CONTROLLER] <sender-id> is deprecated. You don't need to use it anymore. Call unregisterFromRemoteNotifications without any arguments.");
        }

        // Captured on the calling thread for use in onPostExecute.
        final AbstractClientActivity activity = (AbstractClientActivity) getCurrentActivity();
        //Need this wrapper because deleteToken is async
        AsyncTasksFactory.createAndExecute(new AsyncTasksFactory.Callback<Object, Boolean>() {
            @Override
            public Boolean doInBackground(final AsyncTask task, final Object... param) {
                Log.v("public Boolean doInBackground(param='", param, "')");
                // A one-element array lets the listener lambda set the flag that the waiting loop
                // reads.
                final boolean[] done = new boolean[1];

                synchronized (mLock) {
                    final FirebaseMessaging instance = FirebaseMessaging.getInstance();
                    instance.deleteToken()
                            .addOnCompleteListener(deleteTask -> {
                                mUnregisterResult = deleteTask.isSuccessful();
                                // The flag is set and notifyAll is called under the same monitor
                                // the waiter holds, so a completion that happens before the wait
                                // begins is still seen through done[0].
                                synchronized (UnregisterFromRemoteNotifications.this) {
                                    done[0] = true;
                                    UnregisterFromRemoteNotifications.this.notifyAll();
                                }
                            });
                }

                try {
                    synchronized (UnregisterFromRemoteNotifications.this) {
                        // Waits with no timeout until the listener has run: if interrupted, the
                        // current mUnregisterResult, false by default, is returned.
                        while (!done[0]) {
                            UnregisterFromRemoteNotifications.this.wait();
                        }
                    }
                } catch (final InterruptedException ie) {
                    Log.e(ie);
                }
                return mUnregisterResult;
            }

            @Override
            public void onPostExecute(final Boolean result) {
                Log.v("public void onPostExecute(result='", result, "')");
                if (result) {
                    Log.d("[CLIENT][CONTROLLER] Device has been unregistered");
                    final FirebaseApp instance = FirebaseApp.getInstance();
                    // On success, the default app's sender id is passed to FCMUtils.removeProject,
                    // then the activity's receiver is cleared and unregistered before returning no
                    // values.
                    if (instance != null) {
                        final String gcmSenderId = instance.getOptions().getGcmSenderId();
                        FCMUtils.removeProject(activity, gcmSenderId);
                        activity.setFcmBroadcastReceiver(null);
                        activity.unregisterFcmReceiver();
                        returnValues();
                    } else {
                        raiseError("No valid Google Play Services project id found");
                    }
                } else {
                    raiseError("Something went wrong when trying to unregister from FCM");
                }
            }
        });
    }
}
