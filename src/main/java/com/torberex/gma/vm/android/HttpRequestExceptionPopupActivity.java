/*
 * Shows an HTTP request error from a DVM connection in a modal popup and asks the user whether to
 * retry or give up. onCreate reads a connection id, the chunk type, data, page id, user-activity
 * flag, title and message from the launching intent. It finishes as soon as one of them is missing
 * or the id does not resolve to an HttpDvmConnection. The Send button asks every HttpDvmConnection
 * the service holds to restore itself. Cancel shows a toast and closes connections through
 * ConnectivityService by the HttpDvmConnection class.
 */
package com.torberex.gma.vm.android;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torberex.gma.client.AbstractPopupActivity;
import com.torberex.gma.core.R;
import com.torberex.gma.core.android.Boast;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.monitor.ConnectivityService;
import com.torberex.gma.vm.DvmChunk;
import com.torberex.gma.vm.connection.AbstractDvmConnection;
import com.torberex.gma.vm.connection.HttpDvmConnection;

/**
 * This popup is displayed when http request exception comes from the DVM
 * connection or from the AUI tree
 */
public class HttpRequestExceptionPopupActivity extends AbstractPopupActivity {

    /** Abstract dvm connection id we are currently on */
    public static final String DVM_CONNECTION_ID = "DVM_CONNECTION_ID";

    /** Type of the current dvm chunk */
    public static final String DVM_CHUNK_TYPE = "DVM_CHUNK_TYPE";

    /** Data of the current dvm chunk */
    public static final String DVM_CHUNK_DATA = "DVM_CHUNK_DATA";

    /** Page id of the current dvm chunk */
    public static final String DVM_CHUNK_PAGE_ID = "DVM_CHUNK_PAGE_ID";

    /** Is user activity setting of the current dvm chunk */
    public static final String DVM_CHUNK_IS_USER_ACTIVITY = "DVM_CHUNK_IS_USER_ACTIVITY";

    /** Message to display */
    public static final String MESSAGE = "MESSAGE";

    /** Popup's title */
    public static final String TITLE = "TITLE";

    /** Http dvm connection. Useful to close it when we receive an error */
    private HttpDvmConnection mHttpDvmConnection;

    /** Type of the current dvm chunk */
    private DvmChunk.Type mType;

    /** Data of the current dvm chunk */
    private String mData;

    /** Page id of the current dvm chunk */
    private int mPageId;

    /** Is user activity setting of the current dvm chunk */
    private boolean mIsUserActivity;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.v("protected void onCreate(savedInstanceState='", savedInstanceState, "')");

        setContentView(R.layout.gma_activity_http_request_exception_popup);
        setFinishOnTouchOutside(false);

        Intent launcherIntent = getIntent();
        // Without extras the method returns without finishing, so the popup stays open with no
        // message and no button handlers.
        if(launcherIntent.getExtras() == null) {
            return;
        }

        long connectionId;
        if(launcherIntent.hasExtra(DVM_CONNECTION_ID)) {
            // Since hasExtra was checked just before, the 0 default is returned only if the extra
            // holds a value that is not a long.
            connectionId = launcherIntent.getLongExtra(DVM_CONNECTION_ID, 0);
            ConnectivityService connectivityService = ConnectivityService.getInstance();

            // A null service instance means the id cannot be resolved, so the popup closes.
            if(connectivityService == null) {
                Log.e("[VM] Non http dvm connection isn't allowed to start this activity");
                finish();
                return;
            }

            AbstractDvmConnection connection = connectivityService.getDvmConnection(connectionId);
            // instanceof is false for null as well, so an unknown id and a non-HTTP connection
            // both end the activity here.
            if(!(connection instanceof HttpDvmConnection)) {
                Log.e("Non http dvm connection isn't allowed to start this activity");
                finish();
                return;
            }

            // The connection is looked up a second time for the cast. The check above makes the
            // cast hold as long as the service returns the same object for the same id.
            mHttpDvmConnection = (HttpDvmConnection)connectivityService.getDvmConnection(connectionId);
        } else {
            Log.e("[VM] Intent should contain an abstract dvm connection id");
            finish();
            return;
        }

        if(launcherIntent.hasExtra(DVM_CHUNK_TYPE)) {
            // The byte goes through DvmChunk.Type.fromByte. The -1 default appears only if the
            // extra is not stored as a byte.
            mType = DvmChunk.Type.fromByte(launcherIntent.getByteExtra(DVM_CHUNK_TYPE, (byte)-1));
        } else {
            Log.e("[VM] Intent should contain a dvm chunk type");
            finish();
            return;
        }

        if(launcherIntent.hasExtra(DVM_CHUNK_DATA)) {
            mData = launcherIntent.getStringExtra(DVM_CHUNK_DATA);
        } else {
            Log.e("[VM] Intent should contain a dvm chunk data");
            finish();
            return;
        }

        if(launcherIntent.hasExtra(DVM_CHUNK_PAGE_ID)) {
            // As with the other reads, the -1 default here and the true default below are returned
            // only when the stored extra has a different type.
            mPageId = launcherIntent.getIntExtra(DVM_CHUNK_PAGE_ID, -1);
        } else {
            Log.e("[VM] Intent should contain a dvm chunk page id");
            finish();
            return;
        }

        if(launcherIntent.hasExtra(DVM_CHUNK_IS_USER_ACTIVITY)) {
            mIsUserActivity = launcherIntent.getBooleanExtra(DVM_CHUNK_IS_USER_ACTIVITY, true);
        } else {
            Log.e("[VM] Intent should contain a dvm chunk is user activity");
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

        final TextView connectionErrorTxt = (TextView)findViewById(R.id.gmaHttpRequestExceptionPopupText);
        // Unlike the sibling popups, this text view is used without a null check, so the layout
        // has to define it.
        connectionErrorTxt.setText(message);
        connectionErrorTxt.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                Log.v("public boolean onLongClick(v='", v, "')");
                if(connectionErrorTxt.getText() == null) {
                    return false;
                }
                ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("messageContent", connectionErrorTxt.getText()
                        .toString()));
                // Returning false leaves the long press unconsumed, and no toast confirms the
                // copy.
                return false;
            }
        });

        Button btn = (Button)findViewById(R.id.gmaHttpRequestExceptionPopupSend);
        if(btn != null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Log.v("public void onClick(v='", v, "')");
                    // The popup finishes first. The restore is then requested for every
                    // HttpDvmConnection the service holds, not only the one named by the intent's
                    // id, and connections of other kinds are skipped.
                    finish();
                    ConnectivityService connectivityService = ConnectivityService.getInstance();
                    if(connectivityService != null) {
                        for(AbstractDvmConnection connection : connectivityService.getDvmConnections()) {
                            if(connection instanceof HttpDvmConnection) {
                                ((HttpDvmConnection)connection).tryRestoreConnection();
                            }
                        }
                    }
                }
            });
        }

        btn = (Button)findViewById(R.id.gmaHttpRequestExceptionPopupCancel);
        if(btn != null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Log.v("public void onClick(v='", v, "')");
                    finish();
                    // The toast is shown before anything is closed, and it appears even when
                    // ConnectivityService is null and no close happens.
                    Boast.showText(HttpRequestExceptionPopupActivity.this,
                                   getString(R.string.http_connection_has_been_closed), Toast.LENGTH_LONG);
                    ConnectivityService connectivityService = ConnectivityService.getInstance();
                    if(connectivityService != null) {
                        // A connection class is passed rather than mHttpDvmConnection, so the
                        // close selects connections by type instead of using the one resolved from
                        // the intent.
                        connectivityService.closeDvmConnections(HttpDvmConnection.class);
                    }
                }
            });
        }
    }
}
