/*
 * Launches the intent built by StartActivity.createIntent and completes only when the started
 * activity finishes: success returns its data URI string and its extras rendered as a JSON-style
 * object, a cancel returns two nulls, and any other result code raises an error.
 */
package com.torberex.gma.client.controllers.functioncalls.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.torberex.gma.core.android.Log;

public class StartActivityForResult extends StartActivity {
  @Override
  public void invoke(Object[] args) throws RuntimeException {
    Log.v("public void invoke(args='", args, "')");
    Intent intent = createIntent(args);
    if (null != intent) {
      try {
        launchActivityForResult(intent,
                                result -> {
                                  // Make sure the request was successful
                                  if (result.getResultCode() == Activity.RESULT_OK) {
                                    // Success without a result intent still completes, with two
                                    // nulls.
                                    Intent i = result.getData();

                                    if (i != null) {
                                      Bundle extras = i.getExtras();
                                      // Each extra becomes a quoted string value, so extras
                                      // count=3 and name="x" give {"count":"3","name":"x"}; a null
                                      // or empty bundle gives "{}".
                                      StringBuilder extrasStr = new StringBuilder("{");
                                      boolean firstLoop = true;
                                      if (extras != null) {
                                        for (String key : extras.keySet()) {
                                          // The flag puts a comma before every entry except the
                                          // first.
                                          if (firstLoop) {
                                            firstLoop = false;
                                          }
                                          else {
                                            extrasStr.append(',');
                                          }
                                          extrasStr.append('"').append(key).append("\":\"");
                                          // A null extra value is written as null.
                                          extrasStr.append(String.valueOf(extras.get(key)));
                                          extrasStr.append('"');
                                        }
                                      }

                                      returnValues(i.getDataString(), extrasStr.append('}').toString());
                                    }
                                    else {
                                      returnValues(null, null);
                                    }
                                  }
                                  else {
                                    // Only RESULT_CANCELED counts as a normal empty outcome; a
                                    // custom code such as 1 reaches raiseError as "...code: 1".
                                    if (result.getResultCode() == Activity.RESULT_CANCELED) {
                                      Log.d("[CLIENT][CONTROLLER] Activity canceled");
                                      returnValues(null, null);
                                    }
                                    // The request didn't succeeded
                                    else {
                                      raiseError("Activity doesn't succeeded, code: " + result.getResultCode());
                                    }
                                  }
                                });
      }
      catch (ActivityNotFoundException e) {
        Log.e("[CLIENT][CONTROLLER] Activity not found");
        // Rethrown after logging, so the caller sees the launch failure rather than an error
        // result.
        throw e;
      }
    }
    else {
      raiseError("Cannot create intent");
    }
  }
}
