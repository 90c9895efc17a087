package com.torberex.gma.extension.v1;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Helper to ask for permissions
 */
public class ActivityPermissionsHelper
{
    
    /**
     * Ask for permissions, request code is {@link IRequestPermissionsHelper#REQUEST_CODE_ASK_PERMISSIONS}
     *
     * @param activity           must be a @{@link IRequestPermissionsHelper}
     * @param permissions        to request
     * @param permissionRequester callback
     * @see IRequestPermissionsHelper#REQUEST_CODE_ASK_PERMISSIONS
     */
    public static void askForPermissions(Activity activity, String[] permissions, IPermissionsRequester permissionRequester)
    {
        // Uses the shared default request code 100.
        askForPermissions(activity, permissions, IRequestPermissionsHelper.REQUEST_CODE_ASK_PERMISSIONS, permissionRequester);
    }

    /**
     * Ask for permissions
     *
     * @param activity           must be a @{@link IRequestPermissionsHelper}
     * @param permissions        permissions to request
     * @param requestCode        request code
     * @param permissionRequester callback
     * @see IRequestPermissionsHelper#REQUEST_CODE_ASK_PERMISSIONS
     */
    public static void askForPermissions(Activity activity, String[] permissions, int requestCode, IPermissionsRequester permissionRequester)
    {
        // The activity must implement IRequestPermissionsHelper; anything else fails at once
        // instead of silently never delivering results.
        if(!(activity instanceof IRequestPermissionsHelper))
        {
            throw new UnsupportedOperationException("Activity should implement the interface IRequestPermissionsHelper");
        }
        
        IRequestPermissionsHelper requester = (IRequestPermissionsHelper)activity;
        
        // Entries stay zero, which equals PERMISSION_GRANTED, past the first missing permission.
        int[] grantResults = new int[permissions.length];
        // If all permissions are granted, do not ask again
        for(int i = 0; i < permissions.length; i++)
        {
            if(ActivityCompat.checkSelfPermission(activity, permissions[i]) == PackageManager.PERMISSION_GRANTED)
            {
                grantResults[i] = PackageManager.PERMISSION_GRANTED;
            }
            else
            {
                // Stops at the first permission not yet granted; the whole list is then requested,
                // including ones already held.
                break;
            }
            
            // Reached only when every permission is granted, so the callbacks fire synchronously
            // and no dialog is shown.
            if(i == permissions.length - 1)
            {
                // All permissions granted
                permissionRequester.onPermissionResult(requestCode, permissions, grantResults);
                permissionRequester.onPermissionGranted(requestCode, permissions);
                return;
            }
        }
        
        // An empty array skips the loop above and reaches here, and nothing is requested or called
        // back.
        if(permissions.length > 0)
        {
            for(String it : permissions)
            {
                // The rationale result is discarded.
                ActivityCompat.shouldShowRequestPermissionRationale(activity, it);
                // Registers the requester per permission before the system request so the activity
                // can route the result.
                requester.requestPermission(permissionRequester, it);
            }
            
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }
    
    /**
     * Ask for permission
     *
     * @param activity           must be a @{@link IRequestPermissionsHelper}
     * @param permission         permission to request
     * @param permissionRequester callback
     * @see IRequestPermissionsHelper#REQUEST_CODE_ASK_PERMISSIONS
     */
    public static void askForPermission(Activity activity, String permission, IPermissionsRequester permissionRequester)
    {
        askForPermission(activity, permission, IRequestPermissionsHelper.REQUEST_CODE_ASK_PERMISSIONS, permissionRequester);
    }
    
    /**
     * Ask for permission
     *
     * @param activity           must be a @{@link IRequestPermissionsHelper}
     * @param permission         permission to request
     * @param requestCode        request code
     * @param permissionRequester callback
     */
    public static void askForPermission(Activity activity, String permission, int requestCode, IPermissionsRequester permissionRequester)
    {
        if(!(activity instanceof IRequestPermissionsHelper))
        {
            throw new UnsupportedOperationException("Activity should implement the interface IRequestPermissionsHelper");
        }
        
        IRequestPermissionsHelper requester = (IRequestPermissionsHelper)activity;
        
        if(ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
        {
            // Both branches use the caller's requestCode.
            if(!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
            {
                requester.requestPermission(permissionRequester, permission);
                ActivityCompat.requestPermissions(activity, new String[] {permission}, requestCode);
            }
            else
            {
                ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                requester.requestPermission(permissionRequester, permission);
                ActivityCompat.requestPermissions(activity, new String[] {permission}, requestCode);
            }
        }
        else
        {
            // The grant results array holds one entry here, like askForPermissions, which fills one
            // entry per permission.
            permissionRequester.onPermissionResult(requestCode, new String[] {permission}, new int[] {PackageManager.PERMISSION_GRANTED});
            permissionRequester.onPermissionGranted(requestCode, permission);
        }
    }

    /**
     * Ask for given permissions only if none of them is already granted
     *
     * @param activity passed to {@link ActivityPermissionsHelper#askForPermissions(Activity, String[], IPermissionsRequester)}
     * @param permissions to request
     * @param permissionRequester implementation of {@link IPermissionsRequester}
     */
    public static void requestPermissionsIfNecessary(final Activity activity, final List<String> permissions, final IPermissionsRequester permissionRequester)
    {
        for(String permission : permissions)
        {
            // Any permission that is not denied counts as granted and short-circuits with request
            // code 0, reporting all permissions as granted.
            if(ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_DENIED)
            {
                permissionRequester.onPermissionGranted(0, permissions.toArray(new String[0]));
                return;
            }
        }
        // Reached only when every permission is denied, or the list is empty.
        askForPermissions(activity, permissions.toArray(new String[0]), permissionRequester);
    }
}
