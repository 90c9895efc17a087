/*
 * Models a default actions node that carries only a NAME and a TAG string, each with a flag
 * recording whether it was received. setAttribute stores these two and always forwards the call to
 * AbstractNode, while hasAttribute and getAttribute answer these two locally and defer every other
 * type to the superclass.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

/**
 * Represent a default actions aui node.
 */

public final class DefaultActionsNode extends AbstractNode {

    public DefaultActionsNode(Application context, int idRef, AbstractNode parent) {
        super(context, idRef, parent);
        Log.v(new Object[]{"public DefaultActionsNode(app='", context, "', idRef='", idRef, "', parent='", parent, "')"});
    }

    @Override
    public final AbstractNode.NodeType getType() {
        return AbstractNode.NodeType.DEFAULT_ACTIONS;
    }

    @Override
    public final boolean hasAttribute(AbstractNode.AttributeType attr) {
        // Reports whether the attribute was ever set, not whether it is non-empty; setting NAME to
        // "" still makes this true.
        switch(attr) {
            case NAME:
                return this.mHasAuiName;
            case TAG:
                return this.mHasAuiTag;
            default:
                return super.hasAttribute(attr);
        }
    }

    @Override
    public final String getAttribute(AbstractNode.AttributeType attr) {
        switch (attr) {
            case NAME: return this.mAuiName;
            case TAG: return this.mAuiTag;
            default: return super.getAttribute(attr);
        }
    }

    @Override
    public void setAttribute(AbstractNode.AttributeType attr, String value) {

        Log.v(new Object[]{"public void setAttribute(attr='", attr, "', value='", value, "')"});

        switch (attr) {
            case NAME:
                // Strings are kept as given, and a repeated call replaces the earlier value.
                this.mAuiName = value;
                this.mHasAuiName = true;
                break;

            case TAG:
                this.mAuiTag = value;
                this.mHasAuiTag = true;
                break;

            default:
            break;
        }

        // Reached for every type after the switch, so the superclass also receives NAME and TAG.
        super.setAttribute(attr, value);
    }

    @Override
    public AbstractNode.AttributeType[] getAttributeTypes() {
        return DefaultActionsNode.mAttributeTypes;
    }

    public final String getAuiName() {
        return this.mAuiName;
    }

    public final String getAuiTag() {
        return this.mAuiTag;
    }

    public final boolean hasAuiName() {
        return this.mHasAuiName;
    }

    public final boolean hasAuiTag() {
        return this.mHasAuiTag;
    }

    /**
     * Same array for every instance; its two entries must match the cases in the three switches
     * above.
     */
    private static final AbstractNode.AttributeType[] mAttributeTypes = {
            AbstractNode.AttributeType.NAME,
            AbstractNode.AttributeType.TAG
    };
    /**
     * Both strings read as empty through getAttribute until they are set.
     */
    private String  mAuiName            = "";
    private String  mAuiTag             = "";

    private boolean mHasAuiName         = false;
    private boolean mHasAuiTag          = false;
}
