/*
 * Turns exceptions recorded on an HttpDvmConnection or StreamDvmConnection into popup activities,
 * one per exception, started from the running ConnectivityService instance. Nothing is shown when
 * getInstance returns null. For example, a connection holding two exceptions opens two popups.
 */
package com.torberex.gma.core.helpers;

import android.content.Intent;

import com.torberex.gma.client.MessagePopupActivity;
import com.torberex.gma.core.R;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.monitor.ConnectivityService;
import com.torberex.gma.vm.android.HttpConnectionExceptionPopupActivity;
import com.torberex.gma.vm.connection.HttpDvmConnection;
import com.torberex.gma.vm.connection.StreamDvmConnection;

public class NotificationsHelper {

    /**
     * HTTP popups carry the connection's base URL, a localized title built from the exception's
     * simple class name, and the connection's own formatting of the exception. NEW_TASK is needed
     * because the activity is started from a service, not from an activity.
     */
    public static void onException(HttpDvmConnection httpDvmConnection) {
        Log.v("public void onException(httpDvmConnection='", httpDvmConnection, "')");

        final ConnectivityService connectivityService = ConnectivityService.getInstance();

        if (connectivityService != null) {
            for (final Exception raisedException : httpDvmConnection.getRaisedExceptions()) {
                Intent onExceptionIntent = new Intent(connectivityService, HttpConnectionExceptionPopupActivity.class);
                onExceptionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                onExceptionIntent.putExtra("BASE_URL", httpDvmConnection.getBaseUrl());
                onExceptionIntent.putExtra("TITLE",
                    connectivityService.getString(R.string.http_connection_error, raisedException.getClass().getSimpleName()));
                onExceptionIntent.putExtra("MESSAGE", httpDvmConnection.formatException(raisedException));
                connectivityService.startActivity(onExceptionIntent);
            }
        }
    }

    /**
     * Stream popups use the exception's simple class name as the title and its localized message,
     * which can be null, as the body.
     */
    public static void onException(StreamDvmConnection streamDvmConnection) {
        Log.v("public void onException(streamDvmConnection='", streamDvmConnection, "')");

        final ConnectivityService connectivityService = ConnectivityService.getInstance();

        if (connectivityService != null) {
            for (final Exception raisedException : streamDvmConnection.getRaisedExceptions()) {
                Intent onExceptionIntent = new Intent(connectivityService, MessagePopupActivity.class);
                onExceptionIntent.putExtra("TITLE", raisedException.getClass().getSimpleName());
                onExceptionIntent.putExtra("MESSAGE", raisedException.getLocalizedMessage());
                onExceptionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                connectivityService.startActivity(onExceptionIntent);
            }
        }
    }
}
