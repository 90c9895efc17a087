/*
 * Tracks which listeners are waiting on which permission and, when the activity receives the
 * permission result, passes that result to those listeners. requestPermission only records a
 * listener under a permission name, in a map guarded by one lock; it does not ask the system for
 * anything itself. The result handler splits the answered permissions into granted and denied and
 * removes their entries from the map. It then groups the names per listener and calls that
 * listener's callbacks, all while still holding the lock.
 */
package com.torberex.gma.core.android;

import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;

import com.torberex.gma.extension.v1.IPermissionsRequester;
import com.torberex.gma.extension.v1.IRequestPermissionsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Generic implementation of {@code IRequestPermissionsHelper} for activities.
 */
@SuppressWarnings("ALL")
public abstract class AppCompatRequestPermissionsActivity extends AppCompatActivity
    implements IRequestPermissionsHelper
{
  // ==================================================================================================================
  // Attributes
  // ------------------------------------------------------------------------------------------------------------------

  private final Object mLock = new Object();
  /**
   * Maps a permission name to every listener registered for it, in registration order. Registering
   * the same listener twice for one permission adds it twice.
   */
  private HashMap<String, List<IPermissionsRequester>> mPermissionRequesters = new HashMap<>();

  // ==================================================================================================================
  // Other Methods
  // ------------------------------------------------------------------------------------------------------------------

  // --- Interface IRequestPermissionsHelper ---

  @Override
  public void requestPermission(IPermissionsRequester permissionRequester, String permission)
  {
    Log.v("public void requestPermission(permissionRequester='", permissionRequester,
        "', permission='", permission, "')");
    // Registration and result dispatch share mLock, so a registration cannot interleave with the
    // removal and grouping done when a result arrives.
    synchronized (mLock) {
      // The first registration for a permission creates its list; later ones append to it.
      if (mPermissionRequesters.get(permission) != null) {
        mPermissionRequesters.get(permission).add(permissionRequester);
      } else {
        List<IPermissionsRequester> permissionRequesters = new ArrayList<>();
        permissionRequesters.add(permissionRequester);
        mPermissionRequesters.put(permission, permissionRequesters);
      }
    }
  }

  // --- Interface ActivityCompat.OnRequestPermissionsResultCallback ---

  /**
   * Callback for the result from requesting permissions. Check the permissions and its result details to identify the
   * permissions that have been requested and act on it based on the permission status. The result is received on the
   * final {@link IPermissionsRequester#onPermissionResult(int, String[], int[])}
   *
   * @param requestCode  The request code passed in {@code ActivityCompat#requestPermissions(
   *                     android.app.Activity, String[], int)}.
   * @param permissions  The requested permissions. Never null.
   * @param grantResults The grant results for the corresponding permissions which is either
   *                     {@link PackageManager#PERMISSION_GRANTED} or {@link PackageManager#PERMISSION_DENIED}.
   *                     Never null.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    Log.v("public void onRequestPermissionsResult(requestCode='", requestCode, "', grantResults='", grantResults, "')");
    synchronized (mLock) {
      // Each answered permission ends up in exactly one of these two lists, depending on its grant
      // result.
      ArrayList<String> grantedPermission = new ArrayList<>();
      ArrayList<String> deniedPermission = new ArrayList<>();

      // permissions and grantResults are read as parallel arrays: index i of one describes index i
      // of the other.
      for (int i = 0; i < permissions.length; i++) {
        String permission = permissions[i];
        int grantResult = grantResults[i];
        Log.d("[CORE] Got new request permission result: ", permission);
        if (grantResult == PackageManager.PERMISSION_GRANTED) {
          Log.d("[CORE] Permission '", permission, "' granted");
          grantedPermission.add(permission);
        } else {
          Log.d("[CORE] Permission '", permission, "' denied");
          deniedPermission.add(permission);
        }
      }
      // Inverts the map for granted permissions, giving listener to the names it was waiting on.
      // For example, a listener registered for A and B, with only A granted, maps to [A].
      HashMap<IPermissionsRequester, List<String>> requesterToGrantedPermissions = new HashMap<>();
      for (String permission : grantedPermission) {
        // Removing the entry means each registration is answered once; a listener must register
        // again to hear about a later request. Permissions absent from the result keep their
        // registrations.
        List<IPermissionsRequester> permissionRequesters = mPermissionRequesters.remove(permission);
        if (permissionRequesters != null) {
          for (IPermissionsRequester permissionRequester : permissionRequesters) {

            // A listener registered under several granted permissions collects all of them in one
            // list. A listener registered twice for the same permission gets that name twice.
            if (requesterToGrantedPermissions.get(permissionRequester) != null) {
              requesterToGrantedPermissions.get(permissionRequester).add(permission);
            } else {
              List<String> permissionRequesterList = new ArrayList<>();
              permissionRequesterList.add(permission);
              requesterToGrantedPermissions.put(permissionRequester, permissionRequesterList);
            }
          }
        }
      }

      // Same grouping as above, for denied permissions. A listener can appear in both maps.
      HashMap<IPermissionsRequester, List<String>> requesterToDeniedPermissions = new HashMap<>();
      for (String permission : deniedPermission) {
        List<IPermissionsRequester> permissionRequesters = mPermissionRequesters.remove(permission);
        if (permissionRequesters != null) {
          for (IPermissionsRequester permissionRequester : permissionRequesters) {
            if (requesterToDeniedPermissions.get(permissionRequester) != null) {
              requesterToDeniedPermissions.get(permissionRequester).add(permission);
            } else {
              List<String> permissionRequesterList = new ArrayList<>();
              permissionRequesterList.add(permission);
              requesterToDeniedPermissions.put(permissionRequester, permissionRequesterList);
            }
          }
        }
      }
      // Only listeners with at least one granted permission receive onPermissionResult, and they
      // get the full, unfiltered arrays from the system. HashMap iteration order sets the order in
      // which listeners are called.
      for (IPermissionsRequester requester : requesterToGrantedPermissions.keySet()) {
        requester.onPermissionResult(requestCode, permissions, grantResults);
      }
      // Each listener's granted names arrive as a single array, after every listener has received
      // onPermissionResult.
      for (IPermissionsRequester requester : requesterToGrantedPermissions.keySet()) {
        List<String> requestedPermissions = requesterToGrantedPermissions.get(requester);
        if (requestedPermissions.size() > 0) {
          requester.onPermissionGranted(requestCode, requestedPermissions.toArray(
              new String[requestedPermissions.size()]));
        }
      }

      // Denied names are delivered last. For example, a listener waiting on A (granted) and B
      // (denied) gets onPermissionResult, then onPermissionGranted([A]), then
      // onPermissionDenied([B]).
      for (IPermissionsRequester requester : requesterToDeniedPermissions.keySet()) {
        List<String> requestedPermissions = requesterToDeniedPermissions.get(requester);
        if (requestedPermissions.size() > 0) {
          requester.onPermissionDenied(requestCode, requestedPermissions.toArray(
              new String[requestedPermissions.size()]));
        }
      }
    }
  }
}
