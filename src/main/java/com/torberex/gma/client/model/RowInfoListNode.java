/*
 * Stores the NAME and TAG attributes of a row info list node as strings, each with a flag set on
 * the first write. setAttribute stores the value, raises the flag and then forwards every write to
 * AbstractNode. getAttribute and hasAttribute answer for these two types and delegate all others.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class RowInfoListNode extends AbstractNode {
    private String mAuiName = "";
    private String mAuiTag = "";
    private boolean mHasAuiName = false;
    private boolean mHasAuiTag = false;

    /**
     * The two types handled here; every instance returns this one static array.
     */
    private static final AbstractNode.AttributeType[] mAttributeTypes = new AttributeType[]{AbstractNode.AttributeType
            .NAME, AbstractNode.AttributeType.TAG};

    public RowInfoListNode(Application app, int idRef, AbstractNode parent) {
        super(app, idRef, parent);

        Log.v("public ", this.getClass().getSimpleName(), "(app='", app, "', idRef='", idRef, "', parent='", parent,
                "')");
    }

    @Override
    public final AbstractNode.NodeType getType() {
        return NodeType.ROW_INFO_LIST;
    }

    @Override
    public final boolean hasAttribute(final AbstractNode.AttributeType attr) {
        switch(attr) {
            case NAME:
                return mHasAuiName;
            case TAG:
                return mHasAuiTag;
            default:
                return super.hasAttribute(attr);
        }
    }


    @Override
    public final String getAttribute(final AbstractNode.AttributeType attr) {
        switch(attr) {
            case NAME:
                return mAuiName;
            case TAG:
                return mAuiTag;
            default:
                return super.getAttribute(attr);
        }
    }

    /**
     * Strings are stored unchanged, so a NAME or TAG write cannot fail here. Writing "" still sets
     * the flag, after which hasAttribute reports true while getAttribute returns "" as before.
     */
    @Override
    public void setAttribute(final AbstractNode.AttributeType attr, final String value) {
        Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");

        switch(attr) {
            case NAME:
                this.mAuiName = value;
                mHasAuiName = true;
                break;
            case TAG:
                mAuiTag = value;
                mHasAuiTag = true;
                break;
        }

        super.setAttribute(attr, value);
    }

    @Override
    public AbstractNode.AttributeType[] getAttributeTypes() {
        return RowInfoListNode.mAttributeTypes;
    }


    public final String getAuiName() {
        return mAuiName;
    }


    public final boolean hasAuiName() {
        return mHasAuiName;
    }


    public final String getAuiTag() {
        return mAuiTag;
    }


    public final boolean hasAuiTag() {
        return mHasAuiTag;
    }
}
