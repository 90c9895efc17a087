package com.torberex.gma.vm;

import android.app.Service;
import android.content.Context;

/***
 * Compile-time stub for FglRun; every call to it fails at run time.
 */

public abstract class FglRun extends Service {
    /**
     * Always throws; this class is only a compile-time stub.
     */
    public static Context getContext() throws Exception {
        throw new Exception ( "com.torberex.gma.vm.FglRun Stubs" );
    }

}
