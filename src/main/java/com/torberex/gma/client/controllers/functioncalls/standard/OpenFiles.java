/*
 * Lets the program pick one or more documents through the system document picker and returns them
 * as a JSON array string. invoke turns the filter argument into a list of extensions and, on
 * releases before Android 13, first asks for storage read permission before calling openFiles.
 * openFiles builds an ACTION_OPEN_DOCUMENT intent limited to the MIME types from
 * buildExtraMimeTypes. Its result callback passes each chosen URI to insertUri, which keeps read
 * access and appends the encoded form. A cancelled picker returns null, and any other result
 * raises an error.
 */
package com.torberex.gma.client.controllers.functioncalls.standard;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.UriHelper;
import com.torberex.gma.extension.v1.ActivityPermissionsHelper;
import com.torberex.gma.extension.v1.IPermissionsRequester;

import java.util.ArrayList;

import org.json.JSONArray;

public class OpenFiles extends AbstractFunctionCall {
  @Override
  public void invoke(final Object[] args) throws RuntimeException {
    Log.v("public void invoke(args='", args, "')");

    // Exactly four arguments are required, though only the third (index 2), the filter text, is
    // read here.
    if (args.length != 4) {
      throwIllegalArgumentException(Arg.FOUR);
    }
    // Example: "*.jpg *.png" is trimmed and loses its dots to become "*jpg *png". substring(1)
    // drops the first character, whatever it is, giving "jpg *png". Splitting on " *" then yields
    // ["jpg", "png"].
    final String filterText = ((String) args[2]).trim().replaceAll("\\.", "");
    // An empty filter gives an empty array, so openFiles adds no MIME restriction.
    final String fileTypes = filterText.isEmpty() ? "" : filterText.substring(1);
    final String[] filetypesArray = fileTypes.isEmpty() ? new String[0] : fileTypes.split(" \\*");;

    // Before Android 13 the picker opens only after READ_EXTERNAL_STORAGE is granted, and a denial
    // raises an error instead. From Android 13 on it opens directly.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
      ActivityPermissionsHelper.askForPermissions(getCurrentActivity(), new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, new IPermissionsRequester() {
        @Override
        public void onPermissionResult(final int resultCode, final @NonNull String[] permissions, final int[] grantResults) {
          // Only logs; opening the picker or raising the error happens in the granted and denied
          // callbacks.
          Log.v("public void onPermissionResult(requestCode='", resultCode, "', permissions='", permissions, "', grantResults='", grantResults, "')");
        }
        @Override
        public void onPermissionGranted(final int resultCode, final @NonNull String... permissions) {
          Log.v("public void onPermissionGranted(permissions='", permissions, "')");

          openFiles(filetypesArray);
        }
        @Override
        public void onPermissionDenied(final int resultCode, final @NonNull String... permissions) {
          Log.v("public void onPermissionDenied(permissions='", permissions, "')");

          raiseError("Permission '" + Manifest.permission.READ_EXTERNAL_STORAGE + "' has been denied. Couldn't read to external storage");
        }
      });
    } else {
      openFiles(filetypesArray);
    }

  }

  private void openFiles(final String[] fileTypes) {
    Log.v("private void openFiles()");

    final Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
    i.addCategory(Intent.CATEGORY_OPENABLE);
    // The wildcard type is needed as the base; EXTRA_MIME_TYPES then narrows the choice when
    // extensions were given.
    i.setType("*/*");
    if(fileTypes.length != 0) {
      // If no extension maps to a known MIME type, this puts an empty array.
      i.putExtra(Intent.EXTRA_MIME_TYPES, buildExtraMimeTypes(fileTypes));
    }
    // With multiple selection allowed, several files may come back in ClipData rather than in
    // getData.
    i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

    launchActivityForResult(i, result -> {
      final Intent intent = result.getData();
      if (result.getResultCode() == Activity.RESULT_OK && intent != null) {
        final JSONArray uriArray = new JSONArray();
        final ClipData clipData = intent.getClipData();

        // ClipData holds every selected item when present; otherwise the single URI is read from
        // getData.
        if(clipData != null) {
          for (int i1 = 0; i1 < clipData.getItemCount(); i1++) {
            final Uri fileUri = clipData.getItemAt(i1).getUri();
            insertUri(fileUri, uriArray, intent);
          }
        } else {
          final Uri fileUri = intent.getData();
          insertUri(fileUri, uriArray, intent);
        }

        // The array holds one encoded entry for each non-null URI, in selection order.
        returnValues(uriArray.toString());
      } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
        Log.d("[CLIENT][CONTROLLER] Activity canceled");
        // do not return any error but nil
        returnValues((Object) null);
      } else {
        raiseError("Activity doesn't succeeded, code: " + result.getResultCode());
      }
    });
  }

  private String[] buildExtraMimeTypes(final String[] fileTypes) {
    Log.v("private buildExtraMimeTypes(fileTypes='", fileTypes, "')");
    final ArrayList<String> mimeTypesList = new ArrayList<>();

    for (String fileType : fileTypes) {
      // Extensions that MimeTypeMap does not know return null and are dropped, so the result can
      // be shorter than the input.
      String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileType);
      if (mimeType != null) {
        mimeTypesList.add(mimeType);
      }
    }

    final String[] mimeTypesArray = new String[mimeTypesList.size()];
    return mimeTypesList.toArray(mimeTypesArray);
  }

  private void insertUri(final Uri fileUri, final JSONArray uriArray, final Intent intent) {
    Log.v("private void insertUri(fileUri='", fileUri, "', uriArray='", uriArray, "', intent='", intent, "')");

    if (fileUri != null) {
      final int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION;
      // Takes a persistable read grant so the returned URI stays readable after the picker result
      // is gone; only the read flag is requested.
      getCurrentActivity().getContentResolver().takePersistableUriPermission(fileUri, takeFlags);

      // The stored value is whatever UriHelper.encodeGeneroContent returns for this activity and
      // URI.
      uriArray.put(UriHelper.encodeGeneroContent(getCurrentActivity(), fileUri));
    } else {
      // A null URI adds nothing to the array and raises an error that includes the intent's data
      // string.
      raiseError("No file was found with the return content path: " + intent.getDataString());
    }
  }

}
