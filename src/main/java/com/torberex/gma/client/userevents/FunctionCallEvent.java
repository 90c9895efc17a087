/*
 * Builds the reply sent back for a function call. setError writes a FUNCTION_ERROR result (-4)
 * with a message; set writes any status code plus numbered return values. Each of these appends a
 * whole event to one buffer, so the text holds a single event only when exactly one of them is
 * called, once. Firing uses the base class unchanged.
 */
package com.torberex.gma.client.userevents;

import com.torberex.gma.client.model.INode;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.StringHelper;

public class FunctionCallEvent extends AbstractUserEvent {

    public enum Status {
        SUCCESS(0),
        UNKNOWN_FUNCTION(-1),
        UNKNOWN_MODULE(-2),
        STACK_ERROR(-3),
        FUNCTION_ERROR(-4);

        int mCode;

        Status(int pCode) {
            mCode = pCode;
        }

        public int getCode() {
            return mCode;
        }
    }

    private StringBuilder mEvent = new StringBuilder();

    public FunctionCallEvent(INode node) {
        super(node);

        Log.v("public FunctionCallEvent(node='", node, "')");
    }

    public FunctionCallEvent setError(String errorMessage) {
        Log.v("public FunctionCallEvent setError(message='", errorMessage, "')");

        mEvent.append("{FunctionCallEvent 0 {{result \"");
        mEvent.append(Status.FUNCTION_ERROR.getCode());
        mEvent.append("\"} {errorMessage \"");
        // A null message is sent as an empty string.
        if (errorMessage != null) {
            mEvent.append(StringHelper.escape(errorMessage));
        }
        mEvent.append("\"}}}");

        return this;
    }

    /**
     * Example: set(SUCCESS, null) gives {FunctionCallEvent 0{{result "0"}}}. An empty array adds
     * an empty {} block before the closing brace.
     */
    public FunctionCallEvent set(Status status, Object[] returnValues) {
        Log.v("public FunctionCallEvent set(status='", status, "', returnValues='", returnValues, "')");

        mEvent.append("{FunctionCallEvent 0");

        // results
        mEvent.append("{{result \"");
        mEvent.append(status.getCode());
        mEvent.append("\"}}");

        // returnValues
        if (returnValues != null) {
            mEvent.append("{");
            for (int i = 0; i < returnValues.length; i++) {
                mEvent.append("{FunctionCallReturn ");
                // Return values are numbered from 1, in array order.
                mEvent.append(i + 1);
                mEvent.append("{");

                Object object = returnValues[i];

                // A null entry is sent with isNull 1 and an empty value. Any other entry is sent
                // as its toString text, escaped.
                String isNull = object == null ? "1" : "0";
                String value = "";
                if (object != null) {
                    if (object instanceof Integer) {
                        value = object.toString();
                    } else {
                        value = object.toString();
                    }
                }

                mEvent.append("{isNull \"").append(isNull).append("\"}");
                mEvent.append("{value \"");
                mEvent.append(StringHelper.escape(value));
                mEvent.append("\"}");

                mEvent.append("}{}}");
            }
            mEvent.append("}");
        }

        mEvent.append("}");

        return this;
    }

    @Override
    public String toString() {
        return mEvent.toString();
    }
}
