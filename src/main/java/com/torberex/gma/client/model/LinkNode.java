/*
 * Holds a link node's COL_NAME, FIELD_ID_REF, NAME and TAG attributes, each with a flag recording
 * whether it was assigned. setAttribute stores the value, raises the flag and then forwards the
 * pair to AbstractNode. getAttribute and hasAttribute serve these four types and defer every other
 * type to AbstractNode.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class LinkNode extends AbstractNode {

    private static final AttributeType[] mAttributeTypes = new AttributeType[] { AttributeType.COL_NAME,
            AttributeType.FIELD_ID_REF, AttributeType.NAME, AttributeType.TAG };

    /* MEMBERS */

    private String mAuiColName = "";
    /**
     * Reads as "0" through getAttribute until FIELD_ID_REF is set; hasAuiFieldIdRef tells this
     * default apart from an assigned 0.
     */
    private int mAuiFieldIdRef = 0;
    private String mAuiName = "";
    private String mAuiTag = "";

    private boolean mHasAuiColName = false;
    private boolean mHasAuiFieldIdRef = false;
    private boolean mHasAuiName = false;
    private boolean mHasAuiTag = false;

    /* CONSTRUCTORS */

    public LinkNode(final Application app, final int idRef, final AbstractNode parent) {
        super(app, idRef, parent);

        // No attribute is set here, so every flag starts false.
        Log.v("public LinkNode(app='", app, "', idRef='", idRef, "', parent='", parent, "')");
    }

    /* PUBLIC METHODS */

    @Override
    public final NodeType getType() {
        return NodeType.LINK;
    }

    @Override
    public final boolean hasAttribute(final AttributeType attr) {
        switch (attr) {
            case COL_NAME:
                return mHasAuiColName;
            case FIELD_ID_REF:
                return mHasAuiFieldIdRef;
            case NAME:
                return mHasAuiName;
            case TAG:
                return mHasAuiTag;
            default:
                return super.hasAttribute(attr);
        }
    }

    @Override
    public final String getAttribute(final AttributeType attr) {
        switch (attr) {
            case COL_NAME:
                return mAuiColName;
            case FIELD_ID_REF:
                return Integer.toString(mAuiFieldIdRef);
            case NAME:
                return mAuiName;
            case TAG:
                return mAuiTag;
            default:
                return super.getAttribute(attr);
        }
    }

    /**
     * FIELD_ID_REF is the only case that parses: text such as "12a" makes Integer.parseInt throw
     * before the field, the flag or AbstractNode changes. The other three cases store the string
     * as given.
     */
    @Override
    public void setAttribute(final AttributeType attr, final String value) {
        Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");

        switch (attr) {
            case COL_NAME:
                mAuiColName = value;
                mHasAuiColName = true;
                break;
            case FIELD_ID_REF:
                mAuiFieldIdRef = Integer.parseInt(value);
                mHasAuiFieldIdRef = true;
                break;
            case NAME:
                mAuiName = value;
                mHasAuiName = true;
                break;
            case TAG:
                mAuiTag = value;
                mHasAuiTag = true;
                break;
            default:
                break;
        }

        // Forwards every type, whether handled here or not, after the local update.
        super.setAttribute(attr, value);
    }

    @Override
    public AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }

    /**
     * The typed getters return the stored field, which holds its default until assigned.
     */
    public final String getAuiColName() {
        return mAuiColName;
    }

    public final int getAuiFieldIdRef() {
        return mAuiFieldIdRef;
    }

    public final String getAuiName() {
        return mAuiName;
    }

    public final String getAuiTag() {
        return mAuiTag;
    }

    /**
     * Each hasAui method returns the flag that hasAttribute reports for its type.
     */
    public final boolean hasAuiColName() {
        return mHasAuiColName;
    }

    public final boolean hasAuiFieldIdRef() {
        return mHasAuiFieldIdRef;
    }

    public final boolean hasAuiName() {
        return mHasAuiName;
    }

    public final boolean hasAuiTag() {
        return mHasAuiTag;
    }
}
