package com.torberex.gma.client.controllers.functioncalls.standard;

import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.core.android.Log;

/**
 * "_getenv"
 * _getenv(string) query the environment variables from the system
 * (for example, FGLSERVER, FGLPROFILE, etc.), and return the value
 * of variable, so that a program can finally act accordingly.
 */
public class GetEnv extends AbstractFunctionCall {

  @Override
  public void invoke(Object[] args) throws RuntimeException {
    Log.v("public void invoke(args='", args, "')");

    if (args.length != 1) {
      throwIllegalArgumentException(Arg.ONE);
    }
    if (args[0] == null) {
      raiseError("First argument is null");
      return;
    }

    // Reads the Android process environment. An unset variable returns null.
    returnValues(System.getenv((String) args[0]));
  }

}
