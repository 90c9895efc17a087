/*
 * Lets the user pick a document through the system picker and returns a content reference to it.
 * The third argument lists wanted extensions, which are turned into MIME types to narrow the
 * picker. Below Android 13, read-external-storage permission is requested first, and the picker
 * opens only when that permission is granted. On a successful pick, persistable read permission is
 * taken and an encoded content string is returned. A cancel returns a single null value, and any
 * other outcome raises an error.
 */
package com.torberex.gma.client.controllers.functioncalls.standard;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.UriHelper;
import com.torberex.gma.extension.v1.ActivityPermissionsHelper;
import com.torberex.gma.extension.v1.IPermissionsRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * wrapper for the "_openfile" FGL function
 */
public class OpenFile extends AbstractFunctionCall {

  @Override
  public void invoke(Object[] args) throws RuntimeException {
    Log.v("public void invoke(args='", args, "')");

    // arg[0]     : title (ignored)
    // arg[1]     : root path / pattern (ignored)
    // arg[2]     : file types filter expression (Ex: "*.jpg *.gif" => *.jpg *.gif)
    // arg[3]     : file name variable
    if (args.length != 4) {
      // Exactly four arguments are required, though only the third is used.
      throwIllegalArgumentException(Arg.FOUR);
    }

    // arg[2] is a string like this : *.JPG *.GIF
    final String[] fileTypes = ((String) args[2]).trim().replaceAll("\\.", "").substring(1).split((" \\*"));

    // On API levels below TIRAMISU the picker is opened only from the permission-granted callback;
    // a denial raises an error and opens nothing.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
      ActivityPermissionsHelper.askForPermissions(getCurrentActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new IPermissionsRequester() {
        @Override
        public void onPermissionResult(int requestCode, String[] perms, int[] results) {
          Log.v("public void onPermissionResult(requestCode='", requestCode, "', permissions='", perms, "', grantResults='", results, "')");
        }
        @Override
        public void onPermissionGranted(int requestCode, String... permissions) {
          Log.v("public void onPermissionGranted(permissions='", permissions, "')");
          openFile(fileTypes);
        }
        @Override
        public void onPermissionDenied(int requestCode, String... permissions) {
          Log.v("public void onPermissionDenied(permissions='", permissions, "')");
          raiseError("Permission '" + Manifest.permission.READ_EXTERNAL_STORAGE + "' has been denied. Couldn't read to external storage");
        }
      });
    } else {
      openFile(fileTypes);
    }
  }

  private void openFile(String[] fileTypes) {
    Log.v("private void openFile()");

    Intent getIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
    getIntent.addCategory(Intent.CATEGORY_OPENABLE);
    getIntent.setType("*/*");

    if (fileTypes.length != 0) {
      getIntent.putExtra(Intent.EXTRA_MIME_TYPES, buildExtraMimeTypes(fileTypes));
    }

    launchActivityForResult(getIntent, activityResult -> {
      Intent resData = activityResult.getData();
      if ((activityResult.getResultCode() == Activity.RESULT_OK) && (resData != null)) {
        Uri initialContentUri = resData.getData();
        if (initialContentUri != null) {
          final ContentResolver resolver = getCurrentActivity().getContentResolver();
          // A persistable grant keeps the URI readable later, not only for this result.
          resolver.takePersistableUriPermission(initialContentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
          returnValues(UriHelper.encodeGeneroContent(getCurrentActivity(), initialContentUri));
        } else {
          raiseError("No file was found with the return content path: " + resData.getDataString());
        }
      } else if (activityResult.getResultCode() == Activity.RESULT_CANCELED) { // user canceled launched activity
        Log.d("[CLIENT][CONTROLLER] Activity canceled");
        // A cancel is not an error: a single null value is returned.
        returnValues(new Object[]{null});
      } else { // The launch of the intent has failed
        raiseError("Activity doesn't succeeded, code: " + activityResult.getResultCode());
      }
    });
  }

  /**
   * Each extension is mapped through Android's MimeTypeMap, and extensions with no known type are
   * left out, so the result can be shorter than the input or empty.
   */
  private String[] buildExtraMimeTypes(String[] fileTypes) {
    Log.v("private buildExtraMimeTypes(fileTypes='", fileTypes, "')");

    List<String> mimeTypes = new ArrayList<>();
    for (String fileType : fileTypes) {
      String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileType);
      if (null != mimeType) {
        mimeTypes.add(mimeType);
      }
    }
    return mimeTypes.toArray(new String[0]);
  }
}
