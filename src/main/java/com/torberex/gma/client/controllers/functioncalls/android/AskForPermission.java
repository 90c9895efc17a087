/*
 * Requests one runtime permission for the current activity and answers asynchronously: invoke
 * checks for exactly one argument and hands the permission name to ActivityPermissionsHelper with
 * an anonymous requester, whose granted or denied callback then supplies the result, "ok" or
 * "rejected".
 */
package com.torberex.gma.client.controllers.functioncalls.android;

import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.extension.v1.ActivityPermissionsHelper;
import com.torberex.gma.extension.v1.IPermissionsRequester;

public class AskForPermission extends AbstractFunctionCall
{

    /**
     * Result string sent when the permission is refused; the granted case answers with the literal
     * "ok" instead.
     */
    private static final String REJECTED = "rejected";

    @Override
    public void invoke(Object[] args) throws RuntimeException
    {
        Log.v("public void invoke(args='", args, "')");
        if (args.length != 1)
        {
            throwIllegalArgumentException(Arg.ONE);
        }
        // The single argument is cast to String, so a non-string permission name fails here with a
        // ClassCastException.
        String permission = (String) args[0];
        ActivityPermissionsHelper.askForPermission(getCurrentActivity(), permission, new IPermissionsRequester()
        {
            @Override
            public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults)
            {
                // Only logs; the call's result comes from the granted or denied callback instead.
                Log.v("public void onPermissionResult(requestCode='", requestCode, "', permissions='", permissions, "', grantResults='", grantResults, "')");
            }

            @Override
            public void onPermissionGranted(int requestCode, String... permissions)
            {
                Log.v("public void onPermissionGranted(permissions='", permissions, "')");
                returnValues("ok");
            }

            @Override
            public void onPermissionDenied(int requestCode, String... permissions)
            {
                Log.v("public void onPermissionDenied(permissions='", permissions, "')");
                returnValues(REJECTED);
            }
        });
    }
}
