/*
 * Holds the eleven attributes a Value node of the AUI tree keeps locally, each as a typed field
 * paired with a flag that records whether the attribute has been received. setAttribute parses the
 * incoming string into the typed field, sets the flag, and then passes the same pair on to
 * AbstractNode.setAttribute. hasAttribute and getAttribute answer from the local fields for these
 * eleven types and defer to AbstractNode for any other type. getAttribute turns booleans back into
 * "1" or "0" and the color into its DVM name, so values read back come in that normalized form.
 * Typed getters and has/is accessors expose the same fields directly.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

/**
 * Represents a Value node of the AUI tree
 * 
 * @see AbstractNode
 */
public final class ValueNode extends AbstractNode implements IValueNode, IAttributeNode {
    /**
     * Lists exactly the attribute types handled by the three switch statements below, so it must
     * be kept in step with them. getAttributeTypes hands this same static array instance to every
     * caller.
     */
    private static final AttributeType[] mAttributeTypes = { AttributeType.BLINK, AttributeType.BOLD, AttributeType.COLOR, 
        AttributeType.DIM, AttributeType.IMAGE, AttributeType.IS_PASSWORD, AttributeType.NAME, AttributeType.REVERSE, 
        AttributeType.TAG, AttributeType.UNDERLINE, AttributeType.VALUE };
    
    // local attributes
    private boolean mAuiBlink = false;
    /**
     * These initial values are what getAttribute reports before anything is received. For example,
     * BOLD reads "0" and COLOR reads Color.BLACK's DVM name while hasAttribute still returns
     * false.
     */
    private boolean mAuiBold = false;
    private Color mAuiColor = Color.BLACK;
    private boolean mAuiDim = false;
    private String mAuiImage = "";
    private boolean mAuiIsPassword = false;
    private String mAuiName = "";
    private boolean mAuiReverse = false;
    private String mAuiTag = "";
    private boolean mAuiUnderline = false;
    private String mAuiValue = "";

    // indicate if the attribute of the node has been received
    private boolean mHasAuiBlink = false;
    /**
     * Each flag starts false, is set only by setAttribute, and is never cleared here. Once an
     * attribute arrives, it counts as received for the node's lifetime, even if its value equals
     * the default.
     */
    private boolean mHasAuiBold = false;
    private boolean mHasAuiColor = false;
    private boolean mHasAuiDim = false;
    private boolean mHasAuiImage = false;
    private boolean mHasAuiIsPassword = false;
    private boolean mHasAuiName = false;
    private boolean mHasAuiReverse = false;
    private boolean mHasAuiTag = false;
    private boolean mHasAuiUnderline = false;
    private boolean mHasAuiValue = false;

    /**
     * Constructor
     * @param application
     *            the Application instance in which this AbstractNode is created ... i.e. the Application "owner" of this type of Node
     * @param ref
     *            the reference id of this AbstractNode
     * @param parent
     *            the parent of this AbstractNode
     */
    public ValueNode(final Application application, final int ref, final AbstractNode parent) {
        // Passes the owner application, reference id and parent straight to AbstractNode; this
        // class adds no construction state beyond the field initializers.
        super(application, ref, parent);

        Log.v("public ValueNode(app='", application, "', idRef='", Integer.valueOf(ref), "', parent='", parent, "')");
    }
    
    @Override
    public final NodeType getType() {
        return NodeType.VALUE;
    }

    /* (non-Javadoc)
     * @see com.torberex.gma.client.model.AbstractNode#hasAttribute(com.torberex.gma.client.model.AbstractNode.AttributeType)
     */
    @Override
    public final boolean hasAttribute(final AttributeType attr) {
        // override here only if this class manages local attributes for the attribute passed in parameter
        switch (attr) {
        // Reports receipt, not value. A node whose BLINK arrived as "0" returns true here although
        // isAuiBlink() is false.
        case BLINK:
            return mHasAuiBlink;
        case BOLD:
            return mHasAuiBold;
        case COLOR:
            return mHasAuiColor;
        case DIM:
            return mHasAuiDim;
        case IMAGE:
            return mHasAuiImage;
        case IS_PASSWORD:
            return mHasAuiIsPassword;
        case NAME:
            return mHasAuiName;
        case REVERSE:
            return mHasAuiReverse;
        case TAG:
            return mHasAuiTag;
        case UNDERLINE:
            return mHasAuiUnderline;
        case VALUE:
            return mHasAuiValue;
        default:
            // not managed locally, defer to parent class
            return super.hasAttribute(attr);
        }
    }

    /* (non-Javadoc)
     * @see com.torberex.gma.client.model.AbstractNode#getAttribute(com.torberex.gma.client.model.AbstractNode.AttributeType)
     */
    @Override
    public final String getAttribute(AttributeType attr) {
        // override here only if this class manages local attributes for the attribute passed in parameter
        switch (attr) {
        // Booleans are rendered as "1" or "0" whatever text was received; after
        // setAttribute(BLINK, "5") this returns "1".
        case BLINK:
            return (mAuiBlink) ? "1" : "0";
        case BOLD:
            return (mAuiBold) ? "1" : "0";
        case COLOR:
            // Uses the stored Color's DVM name, so the text returned comes from Color.getDvmName
            // rather than from the string given to setAttribute.
            return mAuiColor.getDvmName();
        case DIM:
            return (mAuiDim) ? "1" : "0";
        case IMAGE:
            return mAuiImage;
        case IS_PASSWORD:
            return (mAuiIsPassword) ? "1" : "0";
        case NAME:
            return mAuiName;
        case REVERSE:
            return (mAuiReverse) ? "1" : "0";
        case TAG:
            return mAuiTag;
        case UNDERLINE:
            return (mAuiUnderline) ? "1" : "0";
        case VALUE:
            return mAuiValue;
        default:
            // not managed locally, defer to parent class
            return super.getAttribute(attr);
        }
    }
    
    /* (non-Javadoc)
     * @see com.torberex.gma.client.model.AbstractNode#setAttribute(com.torberex.gma.client.model.AbstractNode.AttributeType, java.lang.String)
     */
    @Override
    public void setAttribute(AttributeType attr, String value) {
        Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");

        // override here only if this class manages local attributes for the attribute passed in parameter
        switch (attr) {
        case BLINK:
            // Any decimal integer is accepted and any non-zero value counts as true, so "-1" and
            // "2" both set blink. Non-numeric or null text makes Integer.parseInt throw
            // NumberFormatException before the flag is set or the superclass is reached.
            mAuiBlink = (Integer.parseInt(value) != 0);
            mHasAuiBlink = true;
            break;
        case BOLD:
            mAuiBold = (Integer.parseInt(value) != 0);
            mHasAuiBold = true;
            break;
        case COLOR:
            mAuiColor = Color.fromDvmName(value);
            mHasAuiColor = true;
            break;
        case DIM:
            mAuiDim = (Integer.parseInt(value) != 0);
            mHasAuiDim = true;
            break;
        case IMAGE:
            mAuiImage = value;
            mHasAuiImage = true;
            break;
        case IS_PASSWORD:
            mAuiIsPassword = (Integer.parseInt(value) != 0);
            mHasAuiIsPassword = true;
            break;
        case NAME:
            mAuiName = value;
            mHasAuiName = true;
            break;
        case REVERSE:
            mAuiReverse = (Integer.parseInt(value) != 0);
            mHasAuiReverse = true;
            break;
        case TAG:
            mAuiTag = value;
            mHasAuiTag = true;
            break;
        case UNDERLINE:
            mAuiUnderline = (Integer.parseInt(value) != 0);
            mHasAuiUnderline = true;
            break;
        case VALUE:
            mAuiValue = value;
            mHasAuiValue = true;
            break;
        }
        
        // Runs after the local update for every attribute type, including the eleven above. Types
        // not listed in the switch are handled only here, since it has no default branch.
        super.setAttribute(attr, value);

    }

    /* (non-Javadoc)
     * @see com.torberex.gma.client.model.IAttributeNode#getAttributeTypes()
     */
    @Override
    public AttributeType[] getAttributeTypes() {
        // Returns the shared static array itself, so every ValueNode hands out the same instance.
        return mAttributeTypes;
    }

    @Override
    public final Color getAuiColor() {
        // Gives the Color object itself, whereas getAttribute(COLOR) gives its DVM name.
        return mAuiColor;
    }

    public final String getAuiImage() {
        return mAuiImage;
    }

    @Override
    public final String getAuiName() {
        return mAuiName;
    }

    public final String getAuiTag() {
        return mAuiTag;
    }

    @Override
    public final String getAuiValue() {
        return mAuiValue;
    }

    /**
     * Each has accessor returns the same flag that hasAttribute checks for the matching type.
     */
    public final boolean hasAuiBlink() {
        return mHasAuiBlink;
    }

    public final boolean hasAuiBold() {
        return mHasAuiBold;
    }

    public final boolean hasAuiColor() {
        return mHasAuiColor;
    }

    public final boolean hasAuiDim() {
        return mHasAuiDim;
    }

    public final boolean hasAuiImage() {
        return mHasAuiImage;
    }

    public final boolean hasAuiIsPassword() {
        return mHasAuiIsPassword;
    }

    @Override
    public final boolean hasAuiName() {
        return mHasAuiName;
    }

    public final boolean hasAuiReverse() {
        return mHasAuiReverse;
    }

    public final boolean hasAuiTag() {
        return mHasAuiTag;
    }

    public final boolean hasAuiUnderline() {
        return mHasAuiUnderline;
    }

    @Override
    public final boolean hasAuiValue() {
        return mHasAuiValue;
    }

    /**
     * Returns the parsed boolean that getAttribute renders as "1" or "0".
     */
    public final boolean isAuiBlink() {
        return mAuiBlink;
    }

    public final boolean isAuiBold() {
        return mAuiBold;
    }

    public final boolean isAuiDim() {
        return mAuiDim;
    }

    @Override
    public final boolean isAuiIsPassword() {
        return mAuiIsPassword;
    }

    @Override
    public final boolean isAuiReverse() {
        return mAuiReverse;
    }

    @Override
    public final boolean isAuiUnderline() {
        return mAuiUnderline;
    }

}
