package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

/**
 * A ButtonEdit node of the AUI tree: an edit field with a button; the web client draws it.
 */
public class ButtonEditNode
    extends AbstractNode
{
    public ButtonEditNode(final Application application,
                          final int idRef,
                          final AbstractNode parent)
    {
        super(application, idRef, parent);
        Log.v("public ButtonEditNode(app='", application, "', idRef='", idRef, "', parent='", parent, "')");
    }

    @Override
    public NodeType getType()
    {
        return NodeType.BUTTON_EDIT;
    }

    @Override
    public AttributeType[] getAttributeTypes()
    {
        // Returns the same shared empty array on every call. Callers get no attribute of this node
        // to handle, and must not write into the array.
        return mAttributeTypes;
    }

    /**
     * Empty, as for the other nodes that only the web client draws.
     */
    private static final AttributeType[] mAttributeTypes =
        new AttributeType[]{};
}
