/*
 * Tracks a single SELECTED attribute for a row info node as a boolean plus a flag marking whether
 * it was ever written; all other attributes are left to AbstractNode.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class RowInfoNode extends AbstractNode {
    private boolean mAuiSelected = false;
    private boolean mHasAuiSelected = false;

    private static final AbstractNode.AttributeType[] mAttributeTypes = new AttributeType[]{AbstractNode.AttributeType
            .SELECTED};

    public RowInfoNode(Application app, int idRef, AbstractNode parent) {
        super(app, idRef, parent);

        Log.v("public ", this.getClass().getSimpleName(), "(app='", app, "', idRef='", idRef, "', parent='", parent,
                "')");
    }

    @Override
    public final AbstractNode.NodeType getType() {
        return NodeType.ROW_INFO;
    }

    @Override
    public final boolean hasAttribute(AttributeType attr) {
        switch (attr) {
            case SELECTED:
                return mHasAuiSelected;
            default:
                return super.hasAttribute(attr);
        }
    }


    /**
     * Always answers "1" or "0" for SELECTED, whatever text was written, so a write of "5" reads
     * back as "1".
     */
    @Override
    public final String getAttribute(AttributeType attr) {
        switch (attr) {
            case SELECTED:
                return mAuiSelected ? "1" : "0";
            default:
                return super.getAttribute(attr);
        }
    }

    @Override
    public void setAttribute(AttributeType attr, String value) {
        Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");

        switch (attr) {
            case SELECTED:
                // Any nonzero integer counts as selected, so "-1" gives true. Text that is not an
                // integer throws NumberFormatException before the flag is set, and the base class
                // is then not called.
                mAuiSelected = Integer.parseInt(value) != 0;
                mHasAuiSelected = true;
                break;
        }

        super.setAttribute(attr, value);
    }

    @Override
    public AbstractNode.AttributeType[] getAttributeTypes() {
        return RowInfoNode.mAttributeTypes;
    }


    public final boolean isAuiSelected() {
        return mAuiSelected;
    }


    public final boolean hasAuiSelected() {
        return mHasAuiSelected;
    }
}
