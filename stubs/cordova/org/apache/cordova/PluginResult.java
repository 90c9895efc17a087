/*
 * Stand-in (stubs/): part of the small replacement of the modified Cordova that the app is written against
 * (no registry serves it), written from the app's callers. A plugin's result: a status (compared by ordinal),
 * a message type and the message, as text (getStrMessage) or in JSON form (getMessage).
 */
package org.apache.cordova;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginResult {

    public enum Status {
        NO_RESULT,
        OK,
        CLASS_NOT_FOUND_EXCEPTION,
        ILLEGAL_ACCESS_EXCEPTION,
        INSTANTIATION_EXCEPTION,
        MALFORMED_URL_EXCEPTION,
        IO_EXCEPTION,
        INVALID_ACTION,
        JSON_EXCEPTION,
        ERROR
    }

    public static final int MESSAGE_TYPE_STRING = 1;
    public static final int MESSAGE_TYPE_JSON = 2;
    public static final int MESSAGE_TYPE_NUMBER = 3;
    public static final int MESSAGE_TYPE_BOOLEAN = 4;
    public static final int MESSAGE_TYPE_NULL = 5;
    public static final int MESSAGE_TYPE_ARRAYBUFFER = 6;

    private final int mStatus;
    private final int mMessageType;
    private final String mStrMessage;
    private final String mEncodedMessage;
    private boolean mKeepCallback;

    private PluginResult(Status status, int messageType, String strMessage, String encodedMessage) {
        mStatus = status.ordinal();
        mMessageType = messageType;
        mStrMessage = strMessage;
        mEncodedMessage = encodedMessage;
    }

    public PluginResult(Status status) {
        this(status, MESSAGE_TYPE_NULL, "", "null");
    }

    public PluginResult(Status status, String message) {
        this(status, message == null ? MESSAGE_TYPE_NULL : MESSAGE_TYPE_STRING,
                message == null ? "" : message, message == null ? "null" : JSONObject.quote(message));
    }

    public PluginResult(Status status, JSONObject message) {
        this(status, MESSAGE_TYPE_JSON, message.toString(), message.toString());
    }

    public PluginResult(Status status, JSONArray message) {
        this(status, MESSAGE_TYPE_JSON, message.toString(), message.toString());
    }

    public PluginResult(Status status, byte[] data) {
        this(status, MESSAGE_TYPE_ARRAYBUFFER, Base64.encodeToString(data, Base64.NO_WRAP),
                Base64.encodeToString(data, Base64.NO_WRAP));
    }

    public PluginResult(Status status, int i) {
        this(status, MESSAGE_TYPE_NUMBER, String.valueOf(i), String.valueOf(i));
    }

    public void setKeepCallback(boolean keepCallback) {
        mKeepCallback = keepCallback;
    }

    public boolean getKeepCallback() {
        return mKeepCallback;
    }

    /**
     * @return the ordinal of the status
     */
    public int getStatus() {
        return mStatus;
    }

    public int getMessageType() {
        return mMessageType;
    }

    /**
     * @return the message in JSON form: a string quoted, an object or array as JSON, data in Base64
     */
    public String getMessage() {
        return mEncodedMessage;
    }

    /**
     * @return the message as text; empty for no message
     */
    public String getStrMessage() {
        return mStrMessage;
    }

    @Override
    public String toString() {
        return "{STATUS=" + Status.values()[mStatus] + ", TYPE=" + mMessageType + ", MESSAGE=" + mEncodedMessage + "}";
    }
}
