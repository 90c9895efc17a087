/*
 * Checked exception thrown when the UR web view client cannot start, such as when there is no
 * current application.
 */
package com.torberex.gma.client.ur.exceptions;

import com.torberex.gma.core.android.Log;

public class BootstrapException extends Exception {

    public BootstrapException(String message) {
        super(message);

        Log.v("public BootstrapException(message='", message, "')");
    }
}
