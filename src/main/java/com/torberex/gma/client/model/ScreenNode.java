/*
 * Stores a screen node's attributes as typed fields, each paired with a flag that records whether
 * the attribute was written. COLOR has no case here, so it falls through to AbstractNode.
 * setAttribute converts the string, sets the flag and then always forwards the write to
 * AbstractNode. getAttribute renders a field back to text and hasAttribute reports its flag, and
 * both delegate other types to the base class. Typed accessors exist only for comment, font pitch,
 * visibility, name, sample, style, tag and text, so grid sizes, positions, height and width are
 * read only as strings through getAttribute.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class ScreenNode extends AbstractNode {
    /**
     * These defaults are what an unset attribute reads back as: "1" for both grid sizes, "0" for
     * positions, "" for strings, and the DEFAULT and VISIBLE constants rendered through
     * getDvmName.
     */
    private String mAuiComment = "";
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
     * Each flag becomes true only after its setAttribute case has stored a value, and it is never
     * cleared here.
     */
    private boolean mHasAuiComment = false;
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
     * The fourteen types handled by this node's switches; this one static array is shared by all
     * instances and returned as is by getAttributeTypes.
     */
    private static final AbstractNode.AttributeType[] mAttributeTypes = new AttributeType[]{AbstractNode.AttributeType
            .COMMENT, AbstractNode.AttributeType.FONT_PITCH, AbstractNode.AttributeType.GRID_HEIGHT,
            AbstractNode.AttributeType.GRID_WIDTH, AbstractNode.AttributeType.HEIGHT, AbstractNode.AttributeType.HIDDEN,
            AbstractNode.AttributeType.NAME, AbstractNode.AttributeType.POS_X, AbstractNode.AttributeType.POS_Y,
            AbstractNode.AttributeType.SAMPLE, AbstractNode.AttributeType.STYLE, AbstractNode.AttributeType.TAG,
            AbstractNode.AttributeType.TEXT, AbstractNode.AttributeType.WIDTH};

    public ScreenNode(Application app, int idRef, AbstractNode parent) {
        super(app, idRef, parent);

        Log.v("public ", this.getClass().getSimpleName(), "(app='", app, "', idRef='", idRef, "', parent='", parent,
                "')");
    }

    @Override
    public final NodeType getType() {
        return NodeType.SCREEN;
    }

    /**
     * For the fourteen listed types the answer is the matching flag, false until a write succeeds;
     * COLOR and any other type are answered by AbstractNode.
     */
    @Override
    public final boolean hasAttribute(final AttributeType attr) {
        switch(attr) {
            case COMMENT:
                return mHasAuiComment;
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
     * A GRID_WIDTH that was never written still returns "1" here, so check hasAttribute first when
     * unset and default values must be told apart.
     */
    @Override
    public final String getAttribute(final AttributeType attr) {
        switch(attr) {
            case COMMENT:
                return mAuiComment;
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
     * The switch has no default, so types not listed here are only forwarded to AbstractNode;
     * listed types are converted and flagged first, then forwarded too.
     */
    @Override
    public void setAttribute(final AttributeType attr, final String value) {
        Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");

        switch(attr) {
            case COMMENT:
                this.mAuiComment = value;
                mHasAuiComment = true;
                break;
            case FONT_PITCH:
                mAuiFontPitch = AbstractNode.FontPitch.fromDvmName(value);
                mHasAuiFontPitch = true;
                break;
            case GRID_HEIGHT:
                // A value that is not a plain integer throws NumberFormatException here, before
                // the flag is set and before the base class is called.
                mAuiGridHeight = Integer.parseInt(value);
                mHasAuiGridHeight = true;
                break;
            case GRID_WIDTH:
                mAuiGridWidth = Integer.parseInt(value);
                mHasAuiGridWidth = true;
                break;
            case HEIGHT:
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
                // The WIDTH text goes into a new SizeAttribute, which replaces the previous
                // instance.
                mAuiWidth = new SizeAttribute(value);
                mHasAuiWidth = true;
                break;
        }

        // Reached after every successful switch case and for unlisted types, so AbstractNode sees
        // all writes.
        super.setAttribute(attr, value);
    }

    @Override
    public AbstractNode.AttributeType[] getAttributeTypes() {
        return ScreenNode.mAttributeTypes;
    }


    public final String getAuiComment() {
        return mAuiComment;
    }


    public final boolean hasAuiComment() {
        return mHasAuiComment;
    }


    /**
     * Returns the enum constant itself; getAttribute gives its getDvmName text instead.
     */
    public final AbstractNode.FontPitch getAuiFontPitch() {
        return mAuiFontPitch;
    }


    public final boolean hasAuiFontPitch() {
        return mHasAuiFontPitch;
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


    /**
     * True only after a TEXT write; an empty string written explicitly still sets it.
     */
    public final boolean hasAuiText() {
        return mHasAuiText;
    }
}
