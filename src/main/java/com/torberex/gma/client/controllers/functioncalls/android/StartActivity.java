/*
 * Builds an Android Intent from up to six positional string arguments and launches it without
 * waiting: createIntent maps action, data path, categories, MIME type, target class and JSON
 * extras onto the intent, and invoke starts it and completes at once. StartActivityForResult
 * reuses createIntent, so changing the argument order affects both.
 */
package com.torberex.gma.client.controllers.functioncalls.android;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.UriHelper;

import java.io.FileNotFoundException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends AbstractFunctionCall {
  public Intent createIntent(Object[] args) throws IllegalArgumentException {
    Log.v("public Intent createIntent(args='", args, "')");
    // Order: action, path, comma-separated categories, MIME type, class name, JSON extras; only
    // the action is required.
    if ((args.length < 1) || (args.length > 6)) {
      throwIllegalArgumentException(Arg.ONE,
                                    Arg.TWO,
                                    Arg.THREE,
                                    Arg.FOUR,
                                    Arg.FIVE,
                                    Arg.SIX);
    }
    String action = (String) args[0];
    String path = ((args.length > 1) ? (String) args[1] : null);
    String category = ((args.length > 2) ? (String) args[2] : null);
    String mimeType = ((args.length > 3) ? (String) args[3] : null);
    String className = ((args.length > 4) ? (String) args[4] : null);
    String extras = ((args.length > 5) ? (String) args[5] : null);
    Intent intent = new Intent(action);
    // let the receiving app read the given URI
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    if (null != path) {
      path.lastIndexOf('.');
      Uri uri = Uri.parse(path);
      String scheme = uri.getScheme();

      if (scheme != null && scheme.contains("content")) {
        uri = UriHelper.parseAndCleanUri(path);
      }
      else if (scheme == null || !scheme.toLowerCase(Locale.US).startsWith("http")) {
        try {
          uri = getFinalUriFromFileProvider(uri);
        }
        catch (FileNotFoundException e) {
          raiseError(e.getMessage());
        }
      }

      // An explicit MIME type wins; otherwise it is derived from the URI, and the data is set
      // alone when none is found.
      if (null == mimeType) {
        mimeType = UriHelper.getMimeType(uri);
      }
      if (null != mimeType) {
          intent.setDataAndType(uri, mimeType);
      } else {
          intent.setData(uri);
      }
    }

    if (null != category) {
      // "a, b" adds categories "a" and "b", each trimmed.
      for (String cat : category.split(",")) {
        intent.addCategory(cat.trim());
      }
    }
    if (null != className) {
      // A name with a slash, like "com.example/.Main", can target another package; a bare class
      // name is resolved against the current activity's package.
      if (className.contains("/")) {
        intent.setComponent(ComponentName.unflattenFromString(className));
      }
      else {
        intent.setComponent(new ComponentName(getCurrentActivity(), className));
      }
    }
    if (null != extras) {
      try {
        parseExtras(intent, new JSONObject(extras));
      }
      catch (JSONException e) {
        Log.e("[CLIENT][CONTROLLER] Unable to read the given JSON", extras, e.getMessage());
        // Returning null makes invoke report "Cannot create intent" instead of launching.
        return null;
      }
    }
    return intent;
  }

  @Override
  public void invoke(Object[] args) throws RuntimeException {
    Log.v("public void invoke(args='", args, "')");
    Intent intent = createIntent(args);
    if (null != intent) {
      try {
        launchActivity(intent);
        returnValues();
      }
      catch (ActivityNotFoundException e) {
        Log.e("[CLIENT][CONTROLLER] Activity not found");
        throw e;
      }
    }
    else {
      raiseError("Cannot create intent");
    }
  }
}
