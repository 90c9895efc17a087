/*
 * Shows an error from the DVM HTTP connection in a modal popup and lets the user either dismiss it
 * or open a new HTTP connection to the same base URL. onCreate reads the base URL, title and
 * message from the launching intent and finishes early if any one is missing. It then makes the
 * message copyable on long press and wires the OK and Retry buttons. The Retry path builds and
 * starts a fresh connection whose close callback passes any raised exceptions to the notification
 * helper.
 */
package com.torberex.gma.vm.android;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torberex.gma.client.AbstractPopupActivity;
import com.torberex.gma.core.R;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.NotificationsHelper;
import com.torberex.gma.monitor.ConnectivityService;
import com.torberex.gma.vm.connection.AbstractDvmConnection;
import com.torberex.gma.vm.connection.HttpDvmConnection;

import java.net.URL;

/**
 * This popup is displayed when an exception comes from the DVM http connection
 */
public class HttpConnectionExceptionPopupActivity extends AbstractPopupActivity {

    /** Message to display */
    public static final String MESSAGE = "MESSAGE";

    /** Popup's title */
    public static final String TITLE = "TITLE";

    /** Url to retry the connection */
    public static final String BASE_URL = "BASE_URL";

    /** Url used to retry the connection */
    private URL mBaseUrl;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.v("protected void onCreate(savedInstanceState='", savedInstanceState, "')");

        setContentView(R.layout.gma_activity_http_connection_exception_popup);
        setFinishOnTouchOutside(false);

        Intent launcherIntent = getIntent();
        // With no extras at all the method returns here without finishing, so the popup stays open
        // with no message set and no button listeners.
        if(launcherIntent.getExtras() == null) {
            return;
        }

        // The required extras are checked in order: base URL, then title, then message. The first
        // missing one is logged and the activity finishes before any view is filled.
        if(launcherIntent.hasExtra(BASE_URL)) {
            // The extra must hold a java.net.URL stored as a Serializable, or the cast fails.
            // mBaseUrl is kept for the Retry handler below.
            mBaseUrl = (URL)launcherIntent.getSerializableExtra(BASE_URL);
        } else {
            Log.e("[VM] Intent should contain a base url");
            finish();
            return;
        }

        if(launcherIntent.hasExtra(TITLE)) {
            setTitle(launcherIntent.getStringExtra(TITLE));
        } else {
            Log.e("[VM] Intent should contain a activity title");
            finish();
            return;
        }

        String message;
        if(launcherIntent.hasExtra(MESSAGE)) {
            message = launcherIntent.getStringExtra(MESSAGE);
        } else {
            Log.e("[VM] Intent should contain a activity message");
            finish();
            return;
        }

        final TextView connectionErrorTxt = (TextView)findViewById(R.id.gmaHttpConnectionExceptionPopupText);
        // The text view and both buttons are null-checked, so a layout lacking any of them simply
        // skips that wiring.
        if(connectionErrorTxt != null) {
            connectionErrorTxt.setText(message);
            connectionErrorTxt.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View v) {
                    Log.v("public boolean onLongClick(v='", v, "')");
                    if(connectionErrorTxt.getText() == null) {
                        return false;
                    }
                    ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("messageContent", connectionErrorTxt
                            .getText().toString()));
                    // Returning false leaves the long press unconsumed. Unlike the StdErr popup,
                    // no toast confirms the copy.
                    return false;
                }
            });
        }

        Button btn = (Button)findViewById(R.id.gmaHttpConnectionExceptionPopupOk);
        if(btn != null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Log.v("public void onClick(v='", v, "')");
                    finish();
                }
            });
        }

        btn = (Button)findViewById(R.id.gmaHttpConnectionExceptionPopupRetry);
        if(btn != null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Log.v("public void onClick(v='", v, "')");
                    // The popup is finished before the new connection is built, so it closes
                    // whatever the outcome of the retry.
                    finish();

                    // A new HttpDvmConnection is built from the ConnectivityService instance and
                    // the stored base URL, then started at once. No existing connection object is
                    // reused.
                    new HttpDvmConnection.Builder(ConnectivityService.getInstance(), mBaseUrl)
                    .setOnConnectionStateChanged(new AbstractDvmConnection.OnConnectionStateChanged() {
                                @Override
                                public void onConnectionClosed(
                                        final AbstractDvmConnection abstractDvmConnection) {
                                    Log.v("public void onConnectionClosed(abstractDvmConnection='",
                                            abstractDvmConnection, "')");
                                    // Only a close that raised exceptions leads to a notification.
                                    // The cast holds because this listener is attached only to the
                                    // HttpDvmConnection built here.
                                    if(abstractDvmConnection.raisedExceptions()) {
                                        NotificationsHelper.onException((HttpDvmConnection)abstractDvmConnection);
                                    }
                                }
                            }).start();
                }
            });
        }
    }

}
