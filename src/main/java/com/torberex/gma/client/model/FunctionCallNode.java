/*
 * Stores six attributes of a function call node as typed values plus has-flags: setAttribute
 * parses them from strings, getAttribute and hasAttribute report them back, and other attribute
 * types go to the superclass. When the node is added, it creates a FunctionCallController. The
 * controller's callbacks turn either a returned result or a raised error into a FunctionCallEvent
 * on this node and fire it. onAdded raises the application's waitForFunctionCallReturn flag and
 * onRemoved clears it, so the flag is true between those two calls.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.AbstractController;
import com.torberex.gma.client.controllers.FunctionCallController;
import com.torberex.gma.client.userevents.FunctionCallEvent;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.extension.v1.IFunctionCall;

public final class FunctionCallNode extends AbstractNode {

    @Override
    public final NodeType getType() {
        return NodeType.FUNCTION_CALL;
    }

    public FunctionCallNode(final Application app,
                       final int idRef,
                       final AbstractNode parent) {
        super(app, idRef, parent);
        Log.v("public FunctionCallNode(app='", app, "', idRef='", idRef , "', parent='", parent, "')");
    }

    // Attributes

    private boolean mAuiIsSystem = false;
    /**
     * Defaults reported until setAttribute runs: IS_SYSTEM reads as "0", both counts as "0", and
     * the names and tag as empty strings.
     */
    private String mAuiModuleName = "";
    private String mAuiName = "";
    private int mAuiParamCount = 0;
    private int mAuiReturnCount = 0;
    private String mAuiTag = "";

    /**
     * Set to true only by setAttribute and never cleared in this class.
     */
    private boolean mHasAuiIsSystem = false;
    private boolean mHasAuiModuleName = false;
    private boolean mHasAuiName = false;
    private boolean mHasAuiParamCount = false;
    private boolean mHasAuiReturnCount = false;
    private boolean mHasAuiTag = false;

    /**
     * Attribute types other than these six match no case and are answered by the superclass; a
     * null attr throws NullPointerException from the enum switch.
     */
    @Override
    public final boolean hasAttribute(AttributeType attr) {
        switch (attr) {
            case IS_SYSTEM:
                return mHasAuiIsSystem;
            case MODULE_NAME:
                return mHasAuiModuleName;
            case NAME:
                return mHasAuiName;
            case PARAM_COUNT:
                return mHasAuiParamCount;
            case RETURN_COUNT:
                return mHasAuiReturnCount;
            case TAG:
                return mHasAuiTag;
        }
        return super.hasAttribute(attr);
    }

    /**
     * An unset PARAM_COUNT or RETURN_COUNT reads as "0", the same as one set to zero, so
     * hasAttribute is needed to tell them apart.
     */
    @Override
    public final String getAttribute(AttributeType attr) {
        switch (attr) {
            case IS_SYSTEM:
                return mAuiIsSystem ? "1" : "0";
            case MODULE_NAME:
                return mAuiModuleName;
            case NAME:
                return mAuiName;
            case PARAM_COUNT:
                return Integer.toString(mAuiParamCount);
            case RETURN_COUNT:
                return Integer.toString(mAuiReturnCount);
            case TAG:
                return mAuiTag;
        }
        return super.getAttribute(attr);
    }

    /**
     * IS_SYSTEM treats any nonzero integer as true, and the counts are stored as parsed with no
     * range check. A non-numeric value throws NumberFormatException before the flag is raised or
     * super.setAttribute runs, and the pair reaches the superclass in every other case.
     */
    @Override
    public void setAttribute(AttributeType attr, String value) {
        Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");
        switch (attr) {
            case IS_SYSTEM:
                mAuiIsSystem = Integer.parseInt(value) != 0;
                mHasAuiIsSystem = true;
                break;
            case MODULE_NAME:
                mAuiModuleName = value;
                mHasAuiModuleName = true;
                break;
            case NAME:
                mAuiName = value;
                mHasAuiName = true;
                break;
            case PARAM_COUNT:
                mAuiParamCount = Integer.parseInt(value);
                mHasAuiParamCount = true;
                break;
            case RETURN_COUNT:
                mAuiReturnCount = Integer.parseInt(value);
                mHasAuiReturnCount = true;
                break;
            case TAG:
                mAuiTag = value;
                mHasAuiTag = true;
                break;
        }
        super.setAttribute(attr, value);
    }
    /**
     * One static array is shared by all instances and returned by getAttributeTypes without
     * copying.
     */
    private static final AttributeType[] mAttributeTypes = new AttributeType[] {
            AttributeType.IS_SYSTEM,
            AttributeType.MODULE_NAME,
            AttributeType.NAME,
            AttributeType.PARAM_COUNT,
            AttributeType.RETURN_COUNT,
            AttributeType.TAG,
    };
    @Override
    public AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }

    /************************************************************************/
    /*			Functions			*/
    /************************************************************************/

    @Override
    public final void onAdded() {
        // The controller is built only here, so getController returns null before the node is
        // added. Its callbacks create events against FunctionCallNode.this, tying each result to
        // this node.
        Log.v("public void onAdded()");
        mController = new FunctionCallController(this, new FunctionCallController.Callback() {
            @Override
            public void onReturnValue(IFunctionCall functionCall, FunctionCallEvent.Status status, Object... values) {
                Log.v("public void onReturnValue(functionCall='", functionCall, "', status='", status, "', values='", values, "')");
                // A returned result becomes one new FunctionCallEvent carrying the status and the
                // values exactly as received, and it is fired at once.
                FunctionCallEvent functionCallEvent = new FunctionCallEvent(FunctionCallNode.this);
                functionCallEvent.set(status, values);
                functionCallEvent.fire();
            }

            @Override
            public void onRaiseError(IFunctionCall functionCall, String messsage) {
                Log.v("public void onRaiseError(functionCall='", functionCall, "', message='", messsage, "')");
                // An error uses the same event type but carries only the message through setError,
                // so listeners get one event kind for both outcomes.
                FunctionCallEvent functionCallEvent = new FunctionCallEvent(FunctionCallNode.this);
                functionCallEvent.setError(messsage);
                functionCallEvent.fire();
            }
        });

        // Raised only after mController has been assigned; onRemoved clears it again.
        this.getApplication().setWaitForFunctionCallReturn(true);
    }

    @Override
    public final void onRemoved() {
        Log.v("public void onRemoved()");
        // Clears the wait flag only; mController is kept, so getController still returns the old
        // controller after removal.
        this.getApplication().setWaitForFunctionCallReturn(false);
    }

    /**
     * Package-private and null until onAdded; each onAdded call replaces it with a new controller.
     */
    FunctionCallController mController;

    @Override
    public AbstractController getController() {
        return mController;
    }

    /**
     * Getters return the typed fields, defaults included; check the matching has-method to know
     * whether the value was actually set.
     */
    public final boolean isAuiIsSystem() {
        return mAuiIsSystem;
    }

    public final String getAuiModuleName() {
        return mAuiModuleName;
    }

    public final String getAuiName() {
        return mAuiName;
    }

    public final int getAuiParamCount() {
        return mAuiParamCount;
    }

    public final int getAuiReturnCount() {
        return mAuiReturnCount;
    }

    public final String getAuiTag() {
        return mAuiTag;
    }

    // Has

    public final boolean hasAuiIsSystem() {
        // Each has-method reports the same flag that hasAttribute returns for its attribute type.
        return mHasAuiIsSystem;
    }

    public final boolean hasAuiModuleName() {
        return mHasAuiModuleName;
    }

    public final boolean hasAuiName() {
        return mHasAuiName;
    }

    public final boolean hasAuiParamCount() {
        return mHasAuiParamCount;
    }

    public final boolean hasAuiReturnCount() {
        return mHasAuiReturnCount;
    }

    public final boolean hasAuiTag() {
        return mHasAuiTag;
    }

}
