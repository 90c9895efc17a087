/*
 * Opens the about screen from the current activity and completes the call with no values once that
 * screen closes, whatever result code it gives back; any argument is rejected.
 */
package com.torberex.gma.client.controllers.functioncalls.android;

import android.content.Intent;

import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.monitor.AboutActivity;

public class ShowAbout extends AbstractFunctionCall {
  @Override
  public void invoke(Object[] args) throws RuntimeException {
    Log.v("public void invoke(args='", args, "')");
    if (args.length != 0) {
      throwIllegalArgumentException(Arg.NO);
    }
    launchActivityForResult(new Intent(getCurrentActivity(), AboutActivity.class),
                            result -> returnValues());

  }
}
