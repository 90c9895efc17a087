/*
 * Holds the name, tag and value strings of one styleAttribute node in the model tree, each paired
 * with a flag that records whether it was ever set. Writes arrive through setAttribute, which
 * fills the matching field and flag and then passes the pair on to the base class. Reads through
 * hasAttribute and getAttribute serve these three types locally and defer every other type to the
 * base class.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

/**
 * Model of the styleAttribute UI tag.
 */
public final class StyleAttributeNode extends AbstractNode {

    public StyleAttributeNode(final Application app, final int idRef, final AbstractNode parent) {
        super(app, idRef, parent);
        Log.v(new Object[] {"public StyleAttributeNode(app='", app, "', idRef='", idRef, "', parent='", parent, "')"});
    }


    // Abstract Node method implementations
    // ------------------------------------

    @Override
    public final NodeType getType() {
        return NodeType.STYLE_ATTRIBUTE;
    }

    /**
     * Answers from the has-flags, so an attribute explicitly set to an empty string reports true
     * while one never set reports false, even though both read back as empty.
     */
    @Override
    public final boolean hasAttribute(final AttributeType attr) {
        switch (attr) {
            case NAME: return mHasAuiName;
            case TAG: return mHasAuiTag;
            case VALUE: return mHasAuiValue;

            default: return super.hasAttribute(attr);
        }
    }

    @Override
    public final String getAttribute(final AttributeType attr) {
        switch (attr) {
            case NAME: return mAuiName;
            case TAG: return mAuiTag;
            case VALUE: return mAuiValue;

            default: return super.getAttribute(attr);
        }
    }

    @Override
    public void setAttribute(final AttributeType attr, final String value) {
        Log.v(new Object[] {"public void setAttribute(attr='" , attr , "', value='" , value , "')"});

        switch (attr) {
            case NAME: mAuiName = value; mHasAuiName = true; break;
            case TAG: mAuiTag = value; mHasAuiTag = true; break;
            case VALUE: mAuiValue = value; mHasAuiValue = true; break;

            default: break;
        }

        // Runs after the local switch for every type, including the three stored here, so the base
        // class also receives each write.
        super.setAttribute(attr, value);
    }

    /**
     * Returns the shared static array itself rather than a copy, so every instance hands out the
     * same array.
     */
    @Override
    public AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }


    // Accessors
    // ---------

    public final String getAuiName()           { return mAuiName;  }
    public final String getAuiTag()            { return mAuiTag;   }
    public final String getAuiValue()          { return mAuiValue; }
    public final boolean hasAuiName()  { return mHasAuiName;  }
    public final boolean hasAuiTag()   { return mHasAuiTag;   }
    public final boolean hasAuiValue() { return mHasAuiValue; }


    // Attribute storage
    // -----------------

    private final static AttributeType[] mAttributeTypes = {
        AttributeType.NAME,
        AttributeType.TAG,
        AttributeType.VALUE,
    };

    /**
     * Unset attributes read back as empty strings rather than null; only the has-flags tell them
     * apart from values set to empty.
     */
    private String  mAuiName  = "";
    private String  mAuiTag   = "";
    private String  mAuiValue = "";
    private boolean mHasAuiName  = false;
    private boolean mHasAuiTag   = false;
    private boolean mHasAuiValue = false;
}
