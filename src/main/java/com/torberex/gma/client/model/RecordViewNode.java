package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

/**
 * Stores only NAME, TAB_NAME and TAG itself. Every other attribute is handled by the parent alone.
 */
public final class RecordViewNode extends AbstractNode {

    /**
     * Creates a new record_view
     *
     * @param app the application this node belongs to
     * @param idRef the reference id
     * @param parent the parent of this node
     */
    public RecordViewNode(Application app, int idRef, AbstractNode parent) {
        super(app, idRef, parent);
        Log.v(new Object[]{"public RecordViewNode(app='", app, "', idRef='", Integer.valueOf(idRef), "', parent='", parent, "')"});
    }

    /**
     * @see AbstractNode#getType()
     */
    @Override
    public final NodeType getType() {
        return NodeType.RECORD_VIEW;
    }

    // <editor-fold defaultstate="collapsed" desc="Functions to handle Attributes used">

    /**
     * @return Returns <code>true</code> if the given attribute has been set on this
     *     Node, otherwise the result of the parent implementation
     */
    @Override
    public final boolean hasAttribute(AttributeType attr) {
        switch (attr) {

        case NAME: return mHasAuiName;
        case TAB_NAME: return mHasAuiTabName;
        case TAG: return mHasAuiTag;
        default: return super.hasAttribute(attr);

        }
    }

    /**
     * @return Returns the value of the given AttributeType
     */
    @Override
    public final String getAttribute(AttributeType attr) {
        // Unset attributes read as "", so use hasAttribute to tell an empty value from a missing
        // one.
        switch (attr) {

        case NAME: return mAuiName;
        case TAB_NAME: return mAuiTabName;
        case TAG: return mAuiTag;
        default: return super.getAttribute(attr);

        }
    }

    /**
     * Change the value of a Attribute
     */
    @Override
    public void setAttribute(AttributeType attr, String value) {
        Log.v(new Object[]{"public void setAttribute(attr='", attr, "', value='", value, "')"});
        switch (attr) {

        // The value is stored unchecked, so null or empty is kept and still marks the attribute as
        // set.
        case NAME: mHasAuiName = true; mAuiName = value; break;
        case TAB_NAME: mHasAuiTabName = true; mAuiTabName = value; break;
        case TAG: mHasAuiTag = true; mAuiTag = value; break;

        }
        // The parent also receives the three attributes handled above, not only unknown ones.
        super.setAttribute(attr, value);

    }

    @Override
    public AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }

    /**
     * Must list exactly the cases in the switches above. The array is shared across instances.
     */
    private static final AttributeType[] mAttributeTypes = new AttributeType[] {
        AttributeType.NAME, AttributeType.TAB_NAME, AttributeType.TAG };

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Getter methods">

    /**
     * @return the auiName
     */
    public final String getAuiName() {
        return mAuiName;
    }

    /**
     * @return the auiTabName
     */
    public final String getAuiTabName() {
        return mAuiTabName;
    }

    /**
     * @return the auiTag
     */
    public final String getAuiTag() {
        return mAuiTag;
    }

    /**
     * @return whether auiName has been set
     */
    public final boolean hasAuiName() {
        return mHasAuiName;
    }

    /**
     * @return whether auiTabName has been set
     */
    public final boolean hasAuiTabName() {
        return mHasAuiTabName;
    }

    /**
     * @return whether auiTag has been set
     */
    public final boolean hasAuiTag() {
        return mHasAuiTag;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Attribute storage variables">

    private String mAuiName = "";
    private String mAuiTabName = "";
    private String mAuiTag = "";

    private boolean mHasAuiName = false;
    private boolean mHasAuiTabName = false;
    private boolean mHasAuiTag = false;

    // </editor-fold>

}
