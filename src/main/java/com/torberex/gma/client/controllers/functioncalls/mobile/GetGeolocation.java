/*
 * Reports the device's latitude and longitude to the caller once location permissions are granted.
 * invoke asks for coarse and fine location access. When the grant callback lists both, getLocation
 * registers one listener with the GPS and network providers and arms a timeout on a Handler.
 * Whichever comes first ends the call. The first location fix removes the listener, cancels the
 * pending timeout and returns "ok" with the coordinates. The timeout removes the listener and
 * returns the NOK message with two nulls. If neither provider accepts the registration, NOK is
 * returned at once.
 */
package com.torberex.gma.client.controllers.functioncalls.mobile;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.extension.v1.ActivityPermissionsHelper;
import com.torberex.gma.extension.v1.IPermissionsRequester;

public class GetGeolocation extends AbstractFunctionCall {
    /**
     * Status string returned in place of "ok" when no fix is obtained, paired with null latitude
     * and longitude.
     */
    private static final String NOK = "location services not enabled";
    /**
     * Milliseconds, used twice: as the minimum interval between updates passed to each provider,
     * and as the delay before the timeout fires.
     */
    private static final long MIN_SEARCH_TIME = 10000; // 10 sec
    /**
     * Minimum movement in metres between updates from a provider.
     */
    private static final float DISTANCE_IN_M = 10f;

    /**
     * Timeout task posted on mHandler; it is set back to null once it has run, so a later fix does
     * not try to cancel it.
     */
    private Runnable mTimedOutCode;
    private Handler mHandler;

    @Override
    public void invoke(Object[] args) throws RuntimeException {
        Log.v("public void invoke(args='",args,"')");
        // The call takes no arguments; any argument is rejected before permissions are requested.
        if (args.length != 0) {
            this.throwIllegalArgumentException(Arg.NO);
        }
        ActivityPermissionsHelper.askForPermissions(getCurrentActivity(),
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                new IPermissionsRequester() {
                    @Override
                    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                        Log.v("public void onPermissionResult(requestCode='",requestCode,"', permissions='",permissions,"', grantResults='",grantResults,"')");
                    }

                    @Override
                    public void onPermissionGranted(int requestCode, String... permissions) {
                        Log.v("public void onPermissionGranted(permissions='",permissions,"')");
                        // getLocation runs only when both requested permissions are in the granted
                        // list; with just one granted, nothing is returned from this callback.
                        if (permissions.length == 2) {
                            getLocation();
                        }
                    }

                    @Override
                    public void onPermissionDenied(int requestCode, String... permissions) {
                        Log.v("public void onPermissionDenied(permissions='",permissions,"')");
                        GetGeolocation.this.raiseError("Permission '" + Manifest.permission_group.LOCATION + "' has been denied. Couldn't access to location feature");
                    }
                });
    }

    private void getLocation() {
        LocationManager mLocationManager = getLocationManager();
        final LocationListener locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                Log.v("public void onLocationChanged(location='",location,"')");
                // Unregistering on the first fix keeps the other provider from delivering a second
                // result for the same call.
                getLocationManager().removeUpdates(this);

                if (mTimedOutCode != null) {
                    mHandler.removeCallbacks(mTimedOutCode);
                }

                returnValues("ok", location.getLatitude(), location.getLongitude());
            }

            @Override
            public void onProviderDisabled(String provider) {
                Log.v("public void onProviderDisabled(provider='",provider,"')");
                Log.i(provider);

            }

            @Override
            public void onProviderEnabled(String provider) {
                Log.v("public void onProviderEnabled(provider='",provider,"')");
                Log.i(provider);

            }

            @Override
            public void onStatusChanged(String provider, int status,
                                        Bundle extras) {
                Log.v("public void onStatusChanged(provider='",provider,"', status='",status,"', extras='",extras,"')");
                Log.i(provider + " : " + status);
            }
        };

        // new Handler() binds to the calling thread's Looper, so the timeout runs on that thread.
        mHandler = new Handler();
        mTimedOutCode = new Runnable() {
            @Override
            public void run() {
                getLocationManager().removeUpdates(locationListener);
                mTimedOutCode = null;

                returnValues(NOK, null, null);
            }
        };

        // Counts the providers that accepted the listener; an IllegalArgumentException from
        // requestLocationUpdates means that provider is unavailable and it is skipped.
        int providers = 0;
        try {
            mLocationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, MIN_SEARCH_TIME, DISTANCE_IN_M, locationListener);
            providers++;
        } catch (IllegalArgumentException e) {
            Log.w("GPS not available");
        }

        try {
            mLocationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, MIN_SEARCH_TIME, DISTANCE_IN_M, locationListener);
            providers++;
        } catch (IllegalArgumentException e) {
            Log.w("Network location not available");
        }

        // With at least one provider registered, the call waits up to MIN_SEARCH_TIME, 10000 ms,
        // for a fix; with zero providers there is nothing to wait for.
        if (providers != 0) {
            mHandler.postDelayed(mTimedOutCode, MIN_SEARCH_TIME);
        } else {
            returnValues(NOK, null, null);
        }
    }

    /**
     * Looked up again from the current activity on each use, including inside the listener and
     * timeout callbacks.
     */
    private LocationManager getLocationManager() {
        return (LocationManager) getCurrentActivity().getSystemService(Context.LOCATION_SERVICE);
    }
}
