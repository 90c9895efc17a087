/*
 * Deletes a file given as a path or Uri string and returns 1 when it was deleted, 0 otherwise.
 * invoke requires exactly one argument. Below API 33 it first asks for read-storage permission,
 * deletes only once that is granted and raises an error on denial; from API 33 it deletes
 * directly. deleteFile turns the string into a Uri and chooses ContentResolver or UriHelper
 * deletion by API level and extension.
 */
package com.torberex.gma.client.controllers.functioncalls.qa;

import android.Manifest;
import android.net.Uri;
import android.os.Build;

import com.torberex.gma.client.AbstractClientActivity;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.UriHelper;
import com.torberex.gma.extension.v1.ActivityPermissionsHelper;
import com.torberex.gma.extension.v1.IPermissionsRequester;

public class DeleteFile extends AbstractFunctionCall {

  private static final int CONNECTION_TIMEOUT_MS = 10 * 1000;

  @Override
  public void invoke(Object[] args) throws RuntimeException {

    Log.v("public void invoke(args='", args, "')");

    // Exactly one argument, the path or Uri string, is required.
    if (args.length != 1) {
      throwIllegalArgumentException(Arg.ONE);
    }

    final AbstractClientActivity currentActivity = (AbstractClientActivity) getCurrentActivity();

    currentActivity.getDvmConnection();
    // Read-storage permission is requested only below API 33.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {

      ActivityPermissionsHelper.askForPermissions(getCurrentActivity(), new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, new IPermissionsRequester() {

        @Override
        public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

          Log.v("public void onPermissionResult(requestCode='", requestCode, "', permissions='", permissions, "', grantResults='", grantResults, "')");
        }

        @Override
        public void onPermissionGranted(int requestCode, String... permissions) {

          Log.v("public void onPermissionGranted(permissions='", permissions, "')");

          deleteFile((String) args[0]);
        }

        @Override
        public void onPermissionDenied(int requestCode, String... permissions) {

          Log.v("public void onPermissionDenied(permissions='", permissions, "')");

          raiseError("Permission '" + Manifest.permission.READ_EXTERNAL_STORAGE + "' has been denied. Couldn't read to external storage");
        }
      });
    } else {
      deleteFile((String) args[0]);
    }
  }

  private void deleteFile(String filePath) {

    Log.v("private void deleteFile(filePath='", filePath, "')");

    // Backslashes become forward slashes before parsing, so a\b.mp4 becomes a/b.mp4.
    filePath = filePath.replaceAll("\\\\", "/");

    Uri uri = Uri.parse(filePath);

    String scheme = uri.getScheme();

    // A string whose scheme contains "content" is reparsed with UriHelper.parseAndCleanUri; any
    // other string keeps the plain parsed Uri.
    if ((scheme != null) && (scheme.contains("content"))) {
      uri = UriHelper.parseAndCleanUri(filePath);
    }

    if (uri != null) {

      final String fileExtension = UriHelper.getExtension(getCurrentActivity(), uri);

      try {
        // Below API 29, mp4 files are deleted through the ContentResolver, and the row count
        // decides the result: any row removed gives 1, none gives 0. All other cases go through
        // UriHelper.deleteFileMedia.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) && (fileExtension.equals("mp4"))) {

          int rowsDeleted = getCurrentActivity().getContentResolver().delete(uri, null, null);

          if (rowsDeleted > 0) {
            returnValues(1);
          } else {
            returnValues(0);
          }
        } else {
          if (UriHelper.deleteFileMedia(getCurrentActivity(), uri)) {
            returnValues(1);
          } else {
            returnValues(0);
          }
        }
      } catch (Exception exception) {
        // Any exception during deletion is logged and reported as 0 rather than as an error.
        Log.e("File delete failed with an exception: " + exception);
        returnValues(0);
      }
    } else {
      // Only a null Uri raises an error instead of returning 0.
      raiseError("File delete failed : Uri is null");
    }
  }
}
