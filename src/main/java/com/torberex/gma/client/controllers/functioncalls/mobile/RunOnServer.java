/*
 * Starts a new HTTP DVM connection to a given URL with an optional timeout, and reports "ok" or
 * the connection's formatted exceptions when that connection closes. The call is refused when the
 * current activity already uses an HTTP connection; when it uses a stream connection, that
 * connection becomes the parent of the new one. The result is delivered asynchronously from the
 * close listener, not from invoke.
 */
package com.torberex.gma.client.controllers.functioncalls.mobile;

import com.torberex.gma.client.AbstractClientActivity;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.monitor.ConnectivityService;
import com.torberex.gma.vm.connection.AbstractDvmConnection;
import com.torberex.gma.vm.connection.HttpDvmConnection;
import com.torberex.gma.vm.connection.StreamDvmConnection;

import java.net.MalformedURLException;
import java.net.URL;

public class RunOnServer extends AbstractFunctionCall {

    @Override
    public void invoke(Object[] args) throws RuntimeException {
        Log.v("public void invoke(args='", args, "')");

        // Accepts one or two arguments: the URL, then an optional timeout in seconds.
        if (args.length == 0 || args.length > 2) {
            throwIllegalArgumentException(Arg.ONE, Arg.TWO);
        }

        if(((AbstractClientActivity)getCurrentActivity()).getDvmConnection() instanceof HttpDvmConnection){
            raiseError("runonserver isn't allowed from distant apps");
            return;
        }

        final String url = args[0].toString();
        // Timeout in milliseconds. A second argument of "10" gives 10 * 1000 = 10000; without it
        // the value is 5000. A non-numeric value throws NumberFormatException, which the
        // MalformedURLException catch below does not handle.
        final int timeout = (args.length == 2) ? (Integer.parseInt(args[1].toString()) * 1000) : 5000;
        try {

            final AbstractDvmConnection.OnConnectionStateChanged listener = new AbstractDvmConnection.OnConnectionStateChanged() {
                @Override
                public void onConnectionClosed(AbstractDvmConnection httpDvmConnection) {
                    Log.v("public void onConnectionClosed(httpDvmConnection='", httpDvmConnection, "')");

                    // Only an HttpDvmConnection whose app id is 0 produces a result. Other app ids
                    // close without any value or error from this listener.
                    if (httpDvmConnection instanceof HttpDvmConnection) {
                        if (((HttpDvmConnection) httpDvmConnection).getAppId() == 0) {
                            if (httpDvmConnection.raisedExceptions()) {
                                raiseError(httpDvmConnection.getFormattedRaisedExceptions());
                            } else {
                                returnValues("ok");
                            }
                        }
                    } else {
                        raiseError("Started another dvm connection instead of http");
                    }
                }
            };

            // new URL throws MalformedURLException for a bad string, and the catch turns its
            // message into an error.
            final AbstractDvmConnection.Builder builder = new HttpDvmConnection.Builder(ConnectivityService.getInstance(), new URL(url))
                    .setTimeout(timeout)
                    .setOnConnectionStateChanged(listener);

            final AbstractDvmConnection currentDvmConnection = ((AbstractClientActivity) getCurrentActivity()).getDvmConnection();
            if (currentDvmConnection instanceof StreamDvmConnection) {
                builder.setParentDvmConnection(currentDvmConnection);
            }

            builder.start();
        } catch (MalformedURLException e) {
            raiseError(e.getMessage());
        }
    }
}
