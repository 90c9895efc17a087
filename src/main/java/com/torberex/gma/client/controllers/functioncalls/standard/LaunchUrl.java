/*
 * Opens a URL in another app through an ACTION_VIEW intent with read permission on the URI
 * granted. Content URIs are cleaned, and http and https URLs are passed through as they are. Paths
 * without a scheme, or with another scheme, go through the file provider, and their MIME type is
 * detected. A null URL launches the intent with no data, and the call returns 1 after launching.
 */
package com.torberex.gma.client.controllers.functioncalls.standard;

import android.content.Intent;
import android.net.Uri;

import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.UriHelper;

import java.io.FileNotFoundException;
import java.util.Locale;

/**
 * wrapper for the "_launchurl" FGL function
 */
public class LaunchUrl extends AbstractFunctionCall {

  @Override
  public void invoke(Object[] args) throws RuntimeException {
    Log.v("public void invoke(args='", args, "')");

    // arg[0]     : url
    // arg[1]     : optional, not used
    if (args.length < 1 || args.length > 2) {
      // One or two arguments are accepted; the second is ignored.
      throwIllegalArgumentException(Arg.ONE, Arg.TWO);
    }

    String url = null;
    if (null != args[0]) { // a null url launches the view intent without data
      url = (String) args[0];
      Log.d("URL is ", url);
    }

    String mimeType = null;

    Intent launchIntent = new Intent(Intent.ACTION_VIEW);
    launchIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

    if (null != url) {
      Uri uri = Uri.parse(url);
      String scheme = uri.getScheme();
      if ((scheme != null) && (scheme.contains("content"))) {
        uri = UriHelper.parseAndCleanUri(url);
      } else if ((scheme == null) || (!scheme.toLowerCase(Locale.US).startsWith("http"))) {
        try {
          uri = getFinalUriFromFileProvider(uri);
          mimeType = UriHelper.getMimeType(uri);
          Log.d("Detected mime type is ", mimeType);
        } catch (FileNotFoundException e) {
          // If the file provider lookup fails, only a warning is logged and the original URI is
          // used without a type.
          Log.w(e.getMessage());
        }
      }
      if (mimeType != null) {
        // A type is set only when one was detected; otherwise the receiving app infers it from the
        // data.
        launchIntent.setDataAndType(uri, mimeType);
      } else {
        launchIntent.setData(uri);
      }
    }

    launchActivity(launchIntent);
    returnValues(1);
  }
}
