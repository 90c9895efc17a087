package com.torberex.gma.extension.v1;

/**
 * Callbacks for permission requests made through ActivityPermissionsHelper; onPermissionResult can
 * come before onPermissionGranted.
 */
public interface IPermissionsRequester
{
    /**
     * Implement this to be notified about permission result
     * @param requestCode the request code
     * @param permissions the requested permission
     * @param grantedResults see {@link androidx.core.app.ActivityCompat#requestPermissions(android.app.Activity, String[], int)}
     */
    void onPermissionResult(int requestCode, String[] permissions, int[] grantedResults);

    /**
     * Called if the permission has been granted
     * @param requestCode the request code
     * @param permissions the given permission
     */
    void onPermissionGranted(int requestCode, String... permissions);

    /**
     * Called if the permission has been denied
     * @param requestCode the request code
     * @param permissions the denied permission
     */
    void onPermissionDenied(int requestCode, String... permissions);
}
