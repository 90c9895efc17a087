/*
 * Stores a rectangle node's attributes as typed fields, each paired with a flag that records
 * whether the attribute was ever written. setAttribute is the write path: it converts the incoming
 * string to the field's type, raises the flag, then passes the same pair to AbstractNode.
 * getAttribute turns a field back into text and hasAttribute reports its flag, and both defer to
 * AbstractNode for types not handled here. The getAui and hasAui accessors read the same fields
 * directly, with no string conversion.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class RectangleNode extends AbstractNode {
    /**
     * Each field starts at a default that getAttribute and the typed getters report until a
     * setAttribute call replaces it, so a read alone cannot tell an explicit "1" grid width from
     * the untouched default of 1.
     */
    private String mAuiComment = "";
    private AbstractNode.Color mAuiColor = AbstractNode.Color.BLACK;
    private AbstractNode.FontPitch mAuiFontPitch = AbstractNode.FontPitch.DEFAULT;
    private int mAuiGridHeight = 1;
    private int mAuiGridWidth = 1;
    private SizeAttribute mAuiHeight = new SizeAttribute();
    private AbstractNode.Visibility mAuiHidden = AbstractNode.Visibility.VISIBLE;
    private String mAuiName = "";
    private int mAuiPosX = 0;
    private int mAuiPosY = 0;
    private String mAuiSample = "";
    private String mAuiStyle = "";
    private String mAuiTag = "";
    private String mAuiText = "";
    private SizeAttribute mAuiWidth = new SizeAttribute();
    /**
     * One flag per attribute above; a flag becomes true only after its setAttribute case has
     * stored the value, and nothing here sets it back to false.
     */
    private boolean mHasAuiComment = false;
    private boolean mHasAuiColor = false;
    private boolean mHasAuiFontPitch = false;
    private boolean mHasAuiGridHeight = false;
    private boolean mHasAuiGridWidth = false;
    private boolean mHasAuiHeight = false;
    private boolean mHasAuiHidden = false;
    private boolean mHasAuiName = false;
    private boolean mHasAuiPosX = false;
    private boolean mHasAuiPosY = false;
    private boolean mHasAuiSample = false;
    private boolean mHasAuiStyle = false;
    private boolean mHasAuiTag = false;
    private boolean mHasAuiText = false;
    private boolean mHasAuiWidth = false;

    /**
     * The fifteen attribute types this node handles itself, the same fifteen the switches below
     * cover; this one static array is returned to every caller of getAttributeTypes, across all
     * instances.
     */
    private static final AbstractNode.AttributeType[] mAttributeTypes = new AttributeType[]{AbstractNode.AttributeType
            .COLOR, AbstractNode.AttributeType.COMMENT, AbstractNode.AttributeType.FONT_PITCH,
            AbstractNode.AttributeType.GRID_HEIGHT, AbstractNode.AttributeType.GRID_WIDTH, AbstractNode.AttributeType.HEIGHT,
            AbstractNode.AttributeType.HIDDEN, AbstractNode.AttributeType.NAME, AbstractNode.AttributeType.POS_X,
            AbstractNode.AttributeType.POS_Y, AbstractNode.AttributeType.SAMPLE, AbstractNode.AttributeType.STYLE,
            AbstractNode.AttributeType.TAG, AbstractNode.AttributeType.TEXT, AbstractNode.AttributeType.WIDTH};

    /**
     * Passes the application, id reference and parent to AbstractNode, then logs the call with its
     * arguments; every attribute starts at its field default with its flag false.
     */
    public RectangleNode(Application app, int idRef, AbstractNode parent) {
        super(app, idRef, parent);

        Log.v("public ", this.getClass().getSimpleName(), "(app='", app, "', idRef='", idRef, "', parent='", parent,
                "')");
    }

    @Override
    public final AbstractNode.NodeType getType() {
        return NodeType.RECTANGLE;
    }

    /**
     * For this node's fifteen types the answer is the matching flag, so it stays false until a
     * setAttribute call for that type has completed; any other type is delegated to AbstractNode.
     */
    @Override
    public final boolean hasAttribute(final AbstractNode.AttributeType attr) {
        switch(attr) {
            case COMMENT:
                return mHasAuiComment;
            case COLOR:
                return mHasAuiColor;
            case FONT_PITCH:
                return mHasAuiFontPitch;
            case GRID_HEIGHT:
                return mHasAuiGridHeight;
            case GRID_WIDTH:
                return mHasAuiGridWidth;
            case HEIGHT:
                return mHasAuiHeight;
            case HIDDEN:
                return mHasAuiHidden;
            case NAME:
                return mHasAuiName;
            case POS_X:
                return mHasAuiPosX;
            case POS_Y:
                return mHasAuiPosY;
            case SAMPLE:
                return mHasAuiSample;
            case STYLE:
                return mHasAuiStyle;
            case TAG:
                return mHasAuiTag;
            case TEXT:
                return mHasAuiText;
            case WIDTH:
                return mHasAuiWidth;
            default:
                return super.hasAttribute(attr);
        }
    }


    /**
     * Converts the stored value to text: ints through Integer.toString, enums through getDvmName,
     * sizes through SizeAttribute.toString, and strings as stored. For example, after
     * setAttribute(POS_X, "007") this returns "7", because the value was parsed to the int 7.
     * Unset attributes return their defaults, not null.
     */
    @Override
    public final String getAttribute(final AbstractNode.AttributeType attr) {
        switch(attr) {
            case COMMENT:
                return mAuiComment;
            case COLOR:
                return mAuiColor.getDvmName();
            case FONT_PITCH:
                return mAuiFontPitch.getDvmName();
            case GRID_HEIGHT:
                return Integer.toString(mAuiGridHeight);
            case GRID_WIDTH:
                return Integer.toString(mAuiGridWidth);
            case HEIGHT:
                return mAuiHeight.toString();
            case HIDDEN:
                return mAuiHidden.getDvmName();
            case NAME:
                return mAuiName;
            case POS_X:
                return Integer.toString(mAuiPosX);
            case POS_Y:
                return Integer.toString(mAuiPosY);
            case SAMPLE:
                return mAuiSample;
            case STYLE:
                return mAuiStyle;
            case TAG:
                return mAuiTag;
            case TEXT:
                return mAuiText;
            case WIDTH:
                return mAuiWidth.toString();
            default:
                break;
        }

        return super.getAttribute(attr);
    }

    /**
     * For this node's own types, parses and stores the value and then sets the flag; every call is
     * then forwarded to AbstractNode. The flag is assigned after the conversion, so if a
     * conversion throws, the earlier value and flag are left as they were and the base class is
     * not called.
     */
    @Override
    public void setAttribute(final AbstractNode.AttributeType attr, final String value) {
        Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");

        switch(attr) {
            case COMMENT:
                this.mAuiComment = value;
                mHasAuiComment = true;
                break;
            case COLOR:
                mAuiColor = AbstractNode.Color.fromDvmName(value);
                mHasAuiColor = true;
                break;
            case FONT_PITCH:
                mAuiFontPitch = AbstractNode.FontPitch.fromDvmName(value);
                mHasAuiFontPitch = true;
                break;
            case GRID_HEIGHT:
                // Integer.parseInt rejects text such as "2.5", "" or " 5" with a
                // NumberFormatException, which leaves mAuiGridHeight and its flag untouched.
                mAuiGridHeight = Integer.parseInt(value);
                mHasAuiGridHeight = true;
                break;
            case GRID_WIDTH:
                mAuiGridWidth = Integer.parseInt(value);
                mHasAuiGridWidth = true;
                break;
            case HEIGHT:
                // Each HEIGHT write builds a new SizeAttribute from the text and replaces the
                // earlier instance rather than changing it.
                mAuiHeight = new SizeAttribute(value);
                mHasAuiHeight = true;
                break;
            case HIDDEN:
                mAuiHidden = AbstractNode.Visibility.fromDvmName(value);
                mHasAuiHidden = true;
                break;
            case NAME:
                mAuiName = value;
                mHasAuiName = true;
                break;
            case POS_X:
                mAuiPosX = Integer.parseInt(value);
                mHasAuiPosX = true;
                break;
            case POS_Y:
                mAuiPosY = Integer.parseInt(value);
                mHasAuiPosY = true;
                break;
            case SAMPLE:
                mAuiSample = value;
                mHasAuiSample = true;
                break;
            case STYLE:
                mAuiStyle = value;
                mHasAuiStyle = true;
                break;
            case TAG:
                mAuiTag = value;
                mHasAuiTag = true;
                break;
            case TEXT:
                mAuiText = value;
                mHasAuiText = true;
                break;
            case WIDTH:
                mAuiWidth = new SizeAttribute(value);
                mHasAuiWidth = true;
                break;
        }

        // Runs after the switch for every attribute type, so AbstractNode receives each write
        // whether or not this class also stored it; types with no case above reach only the base
        // class.
        super.setAttribute(attr, value);
    }

    @Override
    public AbstractNode.AttributeType[] getAttributeTypes() {
        return RectangleNode.mAttributeTypes;
    }


    /**
     * The typed getters return the fields directly and so yield the same defaults as getAttribute
     * when nothing was written; pair each with its hasAui check to tell the two cases apart.
     */
    public final AbstractNode.Color getAuiColor() {
        return mAuiColor;
    }


    public final boolean hasAuiColor() {
        return mHasAuiColor;
    }


    public final String getAuiComment() {
        return mAuiComment;
    }


    public final boolean hasAuiComment() {
        return mHasAuiComment;
    }


    public final AbstractNode.FontPitch getAuiFontPitch() {
        return mAuiFontPitch;
    }


    public final boolean hasAuiFontPitch() {
        return mHasAuiFontPitch;
    }


    /**
     * Holds the parsed int, so a value written as "+3" reads back here as 3.
     */
    public final int getAuiGridHeight() {
        return mAuiGridHeight;
    }


    public final boolean hasAuiGridHeight() {
        return mHasAuiGridHeight;
    }


    public final int getAuiGridWidth() {
        return mAuiGridWidth;
    }


    public final boolean hasAuiGridWidth() {
        return mHasAuiGridWidth;
    }


    /**
     * Returns the stored SizeAttribute instance itself, either the one made by the last HEIGHT
     * write or the one created at construction.
     */
    public final SizeAttribute getAuiHeight() {
        return mAuiHeight;
    }


    public final boolean hasAuiHeight() {
        return mHasAuiHeight;
    }


    public final AbstractNode.Visibility getAuiHidden() {
        return mAuiHidden;
    }


    public final boolean hasAuiHidden() {
        return mHasAuiHidden;
    }


    public final String getAuiName() {
        return mAuiName;
    }


    public final boolean hasAuiName() {
        return mHasAuiName;
    }


    public final int getAuiPosX() {
        return mAuiPosX;
    }


    public final boolean hasAuiPosX() {
        return mHasAuiPosX;
    }


    public final int getAuiPosY() {
        return mAuiPosY;
    }


    public final boolean hasAuiPosY() {
        return mHasAuiPosY;
    }


    public final String getAuiSample() {
        return mAuiSample;
    }


    public final boolean hasAuiSample() {
        return mHasAuiSample;
    }


    public final String getAuiStyle() {
        return mAuiStyle;
    }


    public final boolean hasAuiStyle() {
        return mHasAuiStyle;
    }


    public final String getAuiTag() {
        return mAuiTag;
    }


    public final boolean hasAuiTag() {
        return mHasAuiTag;
    }


    public final String getAuiText() {
        return mAuiText;
    }


    public final boolean hasAuiText() {
        return mHasAuiText;
    }


    public final SizeAttribute getAuiWidth() {
        return mAuiWidth;
    }


    public final boolean hasAuiWidth() {
        return mHasAuiWidth;
    }
}
