/*
 * Gets a Firebase Cloud Messaging registration token for the device and returns it to the caller.
 * On API 33 and later it first asks for the notification permission. invoke either requests that
 * permission or goes straight to registerForRemoteNotifications, which checks Google Play
 * services, reads the sender id from the default FirebaseApp and asks FCMUtils for a token already
 * stored for it. A stored token is returned at once; otherwise registerToFCMInBackground requests
 * a token from FirebaseMessaging on a worker thread, waits on this object until the completion
 * listener fills mRegistrationToken, then stores the token with its project id and returns it.
 * Results leave through returnValues, failures through raiseError.
 */
package com.torberex.gma.client.controllers.functioncalls.mobile;

import android.Manifest;
import android.os.AsyncTask;
import android.os.Build;

import com.torberex.gma.client.AbstractClientActivity;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.client.fcm.FCMUtils;
import com.torberex.gma.core.android.AsyncTasksFactory;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.extension.v1.ActivityPermissionsHelper;
import com.torberex.gma.extension.v1.IPermissionsRequester;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

public class RegisterForRemoteNotifications extends AbstractFunctionCall {

    public static final String NOTIFICATION_INTENT_FILTER = "com.torberex.gma.client.controllers.functioncalls.mobile.RegisterForRemoteNotifications.NOTIFICATION_INTENT_FILTER";

    /**
     * Written by the completion listener and read by the waiting worker thread. It starts empty,
     * and the wait loop in registerToFCMInBackground keeps waiting while it is empty and not null.
     */
    private String mRegistrationToken = "";
    private final Object mLock = new Object();
    /**
     * Request code handed to the Play services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    public RegisterForRemoteNotifications(){
    }

    @Override
    public void invoke(Object[] args) throws RuntimeException {
        Log.v("public void invoke(args='", args,"')");

        // Any argument only produces a debug message and is otherwise ignored, because the sender
        // id comes from the Firebase configuration.
        if (args.length >= 1){
            Log.d("[CLIENT][CONTROLLER] <sender-id> is deprecated. You don't need to use it anymore. Call registerForRemoteNotification without any arguments.");
        }

        /**
         * Since Android 13(Tiramisu + API33) we have to ask POST_NOTIFICATIONS permission in order to use
         * notifications
         */
        if (Build.VERSION.SDK_INT >= 33) {
            // The answer arrives later through the requester callbacks, so invoke returns before
            // registration starts. Only a grant goes on to registerForRemoteNotifications; a
            // denial ends the call with an error.
            ActivityPermissionsHelper.askForPermissions(getCurrentActivity(), new String[]{Manifest.permission.POST_NOTIFICATIONS}, new IPermissionsRequester() {
                @Override
                public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                    Log.v("public void onPermissionResult(requestCode='", requestCode, "', permissions='", permissions, "', grantResults='", grantResults, "')");
                }

                @Override
                public void onPermissionGranted(int requestCode, String... permissions) {
                    Log.v("public void onPermissionGranted(permissions='", permissions, "')");
                    registerForRemoteNotifications();
                }

                @Override
                public void onPermissionDenied(int requestCode, String... permissions) {
                    Log.v("public void onPermissionDenied(permissions='", permissions, "')");
                    raiseError("Permission 'android.permission.POST_NOTIFICATIONS' has been denied. Couldn't register for remote notification");
                }
            });
        }else{
            registerForRemoteNotifications();
        }
    }

    private void registerForRemoteNotifications() {
        Log.v("private void registerForRemoteNotifications()");

        // The cast expects the current activity to be an AbstractClientActivity; any other type
        // throws ClassCastException here, outside the try block below.
        final AbstractClientActivity clientActivity = (AbstractClientActivity) getCurrentActivity();
        if (checkPlayServices(clientActivity)) {
            try {
                final FirebaseApp firebaseApp = FirebaseApp.getInstance();
                if(firebaseApp != null) {
                    final String googleProjectId = firebaseApp.getOptions().getGcmSenderId();
                    // Looks up a token saved earlier for this sender id. New tokens are saved by
                    // storeProject in onPostExecute, so later calls take the direct path below.
                    mRegistrationToken = FCMUtils.getRegistrationFromProjectId(clientActivity, googleProjectId);

                    // A non-empty stored token, or a null lookup result, is returned directly
                    // after FCMUtils.registerBroadcast. Only an empty string starts a new
                    // registration.
                    if (mRegistrationToken == null || !mRegistrationToken.isEmpty()) {
                        Log.i("Got registration ID from shared preferences");
                        Log.d("[CLIENT][CONTROLLER] Registration ID: '", mRegistrationToken, "'");
                        FCMUtils.registerBroadcast(clientActivity);
                        returnValues(mRegistrationToken);
                    } else {
                        registerToFCMInBackground(clientActivity, googleProjectId);
                    }
                }else{
                    raiseError("No valid Google Play Services project id found. You may have forgotten to add your google-services.json file inside your app before build it.");
                }
            } catch (Exception e) {
                Log.e(e.getMessage());
                raiseError("No valid Google Play Services project id found. You may have forgotten to add your google-services.json file inside your app before build it.");
            }
        } else {
            raiseError("No valid Google Play Services APK found");
        }
    }

    /**
     * Returns true only when isGooglePlayServicesAvailable reports SUCCESS. For a user-resolvable
     * error it also shows the Play services dialog, otherwise it logs that the device is
     * unsupported. Both cases return false, so the caller raises its error right away without
     * waiting for the dialog.
     */
    private boolean checkPlayServices(AbstractClientActivity activity) {
        Log.v("private boolean checkPlayServices(activity='", activity, "')");

        final int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {
                GoogleApiAvailability.getInstance().getErrorDialog(activity, resultCode,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.e("[CLIENT][CONTROLLER] This device is not supported");
            }
            return false;
        }
        return true;
    }

    private void registerToFCMInBackground(final AbstractClientActivity clientActivity, final String projectId) {
        Log.v("private void registerToFCMInBackground(clientActivity='", clientActivity, "', projectId='", projectId, "')");

        // doInBackground blocks its worker thread until a token is set, and onPostExecute then
        // delivers that token.
        AsyncTasksFactory.createAndExecute(new AsyncTasksFactory.Callback<String, String>() {
            @Override
            public String doInBackground(AsyncTask task, String... params) {
                Log.v("public String doInBackground(params='", params, "')");

                Log.i("Registering to FCM");
                // mLock only covers starting the request; the hand-off to the waiting thread uses
                // this object's own monitor.
                synchronized (mLock) {
                    FirebaseMessaging.getInstance().getToken()
                            .addOnCompleteListener(task1 -> {
                                // On failure the error is raised and the listener returns before
                                // reaching notifyAll.
                                if (!task1.isSuccessful()) {
                                    raiseError("Something went wrong when trying to register the device to FCM");
                                    return;
                                }

                                mRegistrationToken = task1.getResult();

                                Log.i("Device registered");
                                Log.d("[CLIENT][CONTROLLER] Registration ID is '",mRegistrationToken,"'");

                                //notify thread state change
                                synchronized (RegisterForRemoteNotifications.this) {
                                    RegisterForRemoteNotifications.this.notifyAll();
                                }
                            });
                }

                try {
                    synchronized (RegisterForRemoteNotifications.this) {
                        // Waits only while no token has been set, so a listener that finished
                        // before this point does not leave the wait without a wake-up.
                        while (mRegistrationToken != null && mRegistrationToken.isEmpty()) {
                            RegisterForRemoteNotifications.this.wait();
                        }
                    }
                } catch (InterruptedException e) {
                    Log.e(e);
                }

                return mRegistrationToken;
            }

            @Override
            public void onPostExecute(String registrationToken) {
                Log.v("public void onPostExecute(registrationToken='", registrationToken, "')");

                // A null token becomes the registration error. Otherwise the broadcast is
                // registered and the token is stored under its project id before it is returned.
                if (registrationToken == null) {
                    raiseError("Something went wrong when trying to register the device to FCM");
                    return;
                }
                FCMUtils.registerBroadcast(clientActivity);
                FCMUtils.storeProject(clientActivity, registrationToken, projectId);
                returnValues(registrationToken);
            }
        });
    }
}
