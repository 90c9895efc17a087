/*
 * Holds three string attributes of an action default list node (file name, name and tag), each
 * paired with a flag that tells whether it was ever set. setAttribute fills a field and its flag
 * for these three types and then always passes the call to the parent class; hasAttribute and
 * getAttribute answer for the three and defer to the parent for every other type.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class ActionDefaultListNode
        extends AbstractNode {

    private String mAuiFileName;

    private String mAuiName;

    private String mAuiTag;

    /**
     * The has-flags separate an explicit value from the empty-string default: before any set,
     * getAttribute(NAME) returns "" and hasAttribute(NAME) is false; after setAttribute(NAME, "x")
     * they give "x" and true. No method here resets a flag to false.
     */
    private boolean mHasAuiFileName;

    private boolean mHasAuiName;

    private boolean mHasAuiTag;

    /**
     * The three attribute types this class stores itself, returned as this same array by every
     * call to getAttributeTypes.
     */
    private static final AttributeType[] mAttributeTypes = new AttributeType[] {
            AttributeType.FILE_NAME,
            AttributeType.NAME,
            AttributeType.TAG, };

    public ActionDefaultListNode(final Application app, final int id, final AbstractNode parent) {
        super(app, id, parent);
        mAuiFileName = "";
        mAuiName = "";
        mAuiTag = "";
        mHasAuiFileName = false;
        mHasAuiName = false;
        mHasAuiTag = false;
        Log.v("public ActionDefaultListNode(app='", app,  "', idRef='", id, "', parent='", parent, "')");
    }

    @Override
    public final NodeType getType() {
        return NodeType.ACTION_DEFAULT_LIST;
    }

    @Override
    public final boolean hasAttribute(final AttributeType attr) {

        // Only the flags are consulted, so an attribute set to the empty string still counts as
        // present.
        switch(attr)
        {
            case FILE_NAME:
                return mHasAuiFileName;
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

        switch(attr)
        {
            case FILE_NAME:
                return mAuiFileName;
            case NAME:
                return mAuiName;
            case TAG:
                return mAuiTag;

            default:
                return super.getAttribute(attr);
        }


    }

    @Override
    public void setAttribute(final AttributeType attr, final String value) {
        Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");

        switch(attr)
        {
            case FILE_NAME:
                mAuiFileName = value;
                mHasAuiFileName = true;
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

        // Runs for every attribute, including the three handled above, so the parent sees each
        // value too.
        super.setAttribute(attr, value);

    }

    @Override
    public AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }

    public final String getAuiFileName() {
        return mAuiFileName;
    }

    public final String getAuiName() {
        return mAuiName;
    }

    public final String getAuiTag() {
        return mAuiTag;
    }

    public final boolean hasAuiFileName() {
        return mHasAuiFileName;
    }

    public final boolean hasAuiName() {
        return mHasAuiName;
    }

    public final boolean hasAuiTag() {
        return mHasAuiTag;
    }
}
