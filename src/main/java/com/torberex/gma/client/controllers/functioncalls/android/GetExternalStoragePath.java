/*
 * Returns the public root storage path for the current activity from zero or one argument; with
 * one, that string goes to the Path.getPublicRootPath overload that takes it, otherwise the
 * no-argument variant is used.
 */
package com.torberex.gma.client.controllers.functioncalls.android;

import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.core.Path;
import com.torberex.gma.core.android.Log;

public class GetExternalStoragePath extends AbstractFunctionCall {

  @Override
  public void invoke(Object[] args) throws RuntimeException {
    Log.v("public void invoke(args='", args, "')");
    if (args.length > 1) {
      throwIllegalArgumentException(Arg.NO, Arg.ONE);
    }
    if (args.length == 1) {
      returnValues(Path.getPublicRootPath(getCurrentActivity(), (String) args[0]));
    } else {
      returnValues(Path.getPublicRootPath(getCurrentActivity()));
    }
  }
}
