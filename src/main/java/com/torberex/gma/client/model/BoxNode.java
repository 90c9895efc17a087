/*
 * Models a box container node, horizontal or vertical, within the client's node tree. It keeps
 * fifteen attributes as typed fields, each paired with a flag that records whether it was ever
 * set. setAttribute parses incoming strings into those fields and raises the flag, getAttribute
 * converts the fields back to strings, and hasAttribute reports the flags. Types outside the
 * fifteen fall through to AbstractNode. The orientation is fixed at construction and decides which
 * NodeType the box reports.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class BoxNode extends AbstractNode {
    /**
     * Style key read by isSplitView through getStyleAttributeString.
     */
    private static final String SPLIT_VIEW_RENDERING = "splitViewRendering";
    /**
     * The fifteen types that the switches below handle locally. getAttributeTypes returns this
     * same static array, so writing into it changes it for every BoxNode.
     */
    private static final AttributeType[] mAttributeTypes = {
        AttributeType.COMMENT,
        AttributeType.FONT_PITCH,
        AttributeType.GRID_HEIGHT,
        AttributeType.GRID_WIDTH,
        AttributeType.HEIGHT,
        AttributeType.HIDDEN,
        AttributeType.NAME,
        AttributeType.POS_X,
        AttributeType.POS_Y,
        AttributeType.SAMPLE,
        AttributeType.SPLITTER,
        AttributeType.STYLE,
        AttributeType.TAG,
        AttributeType.TEXT,
        AttributeType.WIDTH,
    };

    /**
     * These fields hold defaults until setAttribute stores a parsed value. getAttribute returns
     * the defaults even when nothing was set, for example "1" for GRID_HEIGHT, so only
     * hasAttribute tells a default apart from a set value.
     */
    private String mAuiComment = "";
    private FontPitch mAuiFontPitch = FontPitch.DEFAULT;
    private int mAuiGridHeight = 1;
    private int mAuiGridWidth = 1;
    private SizeAttribute mAuiHeight = new SizeAttribute();
    private Visibility mAuiHidden = Visibility.VISIBLE;
    private String mAuiName = "";
    private int mAuiPosX = 0;
    private int mAuiPosY = 0;
    private String mAuiSample = "";
    private boolean mAuiSplitter = false;
    private String mAuiStyle = "";
    private String mAuiTag = "";
    private String mAuiText = "";
    private SizeAttribute mAuiWidth = new SizeAttribute();
    /**
     * Each flag becomes true the first time its attribute is set, and nothing in this class clears
     * it again.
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
    private boolean mHasAuiSplitter = false;
    private boolean mHasAuiStyle = false;
    private boolean mHasAuiTag = false;
    private boolean mHasAuiText = false;
    private boolean mHasAuiWidth = false;
    /**
     * Assigned once in the constructor and not changed anywhere in this class.
     */
    private Orientation mOrientation = null;

    /**
     * Stores the orientation after the base constructor has registered app, idRef and parent. A
     * null orientation is accepted and makes the box report H_BOX.
     */
    public BoxNode(Application app, int idRef, AbstractNode parent, Orientation orientation) {
        super(app, idRef, parent);
        Log.v(new Object[]{"public BoxNode(app='", app, "', idRef='", Integer.valueOf(idRef), "', parent='", parent, "', orientation='", orientation, "')"});
        mOrientation = orientation;
    }

    public final NodeType getType() {
        // Only VERTICAL gives V_BOX. HORIZONTAL and null both reach the H_BOX return.
        if (getOrientation() == Orientation.VERTICAL)
            return NodeType.V_BOX;
        return NodeType.H_BOX;
    }

    /**
     * For the fifteen local types, this answers from the flag without consulting the base class.
     */
    public final boolean hasAttribute(AttributeType attr) {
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

        case SPLITTER:
            return mHasAuiSplitter;

        case STYLE:
            return mHasAuiStyle;

        case TAG:
            return mHasAuiTag;

        case TEXT:
            return mHasAuiText;

        case WIDTH:
            return mHasAuiWidth;

        default:
            break;
        }
        return super.hasAttribute(attr);
    }

    /**
     * Enum fields are rendered with getDvmName and sizes with SizeAttribute.toString, so each case
     * returns the same string form that setAttribute parses.
     */
    public final String getAttribute(AttributeType attr) {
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

        case SPLITTER:
            // The flag is always written back as "1" or "0", whatever integer was originally
            // stored.
            if (mAuiSplitter)
                return "1";
            return "0";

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
     * In each case the value is parsed before its flag is set. If parseInt throws
     * NumberFormatException, for example on "abc" for POS_X, the field and flag stay unchanged,
     * and the exception leaves before super.setAttribute is called.
     */
    public void setAttribute(AttributeType attr, String data) {
        Log.v(new Object[]{"public void setAttribute(attr='", attr, "', value='", data, "')"});
        switch (attr) {
        case COMMENT:
            mAuiComment = data;
            mHasAuiComment = true;
            break;

        case FONT_PITCH:
            mAuiFontPitch = FontPitch.fromDvmName(data);
            mHasAuiFontPitch = true;
            break;

        case GRID_HEIGHT:
            mAuiGridHeight = Integer.parseInt(data);
            mHasAuiGridHeight = true;
            break;

        case GRID_WIDTH:
            mAuiGridWidth = Integer.parseInt(data);
            mHasAuiGridWidth = true;
            break;

        case HEIGHT:
            mAuiHeight = new SizeAttribute(data);
            mHasAuiHeight = true;
            break;

        case HIDDEN:
            mAuiHidden = Visibility.fromDvmName(data);
            mHasAuiHidden = true;
            break;

        case NAME:
            mAuiName = data;
            mHasAuiName = true;
            break;

        case POS_X:
            mAuiPosX = Integer.parseInt(data);
            mHasAuiPosX = true;
            break;

        case POS_Y:
            mAuiPosY = Integer.parseInt(data);
            mHasAuiPosY = true;
            break;

        case SAMPLE:
            mAuiSample = data;
            mHasAuiSample = true;
            break;

        case SPLITTER:
            // Any nonzero integer counts as true. For example, "2" is stored as true and then read
            // back as "1".
            mAuiSplitter = Integer.parseInt(data) != 0;
            mHasAuiSplitter = true;
            break;

        case STYLE:
            mAuiStyle = data;
            mHasAuiStyle = true;
            break;

        case TAG:
            mAuiTag = data;
            mHasAuiTag = true;
            break;

        case TEXT:
            mAuiText = data;
            mHasAuiText = true;
            break;

        case WIDTH:
            mAuiWidth = new SizeAttribute(data);
            mHasAuiWidth = true;
            break;

        default:
            break;
        }
        // The base class receives every attribute, including those already stored above, so both
        // layers see the same value.
        super.setAttribute(attr, data);
    }

    /**
     * Returns true only when the box is horizontal, its splitViewRendering style is exactly "yes",
     * and it has exactly two children. A horizontal box with "yes" but three children gives false,
     * and so does a vertical box with two children.
     */
    private boolean isSplitView() {
        boolean result = false;
        String renderStyle = getStyleAttributeString(SPLIT_VIEW_RENDERING);
        if (getOrientation() == Orientation.HORIZONTAL && renderStyle != null && renderStyle.equals("yes") && getChildCount() == 2) {
            result = true;
        }
        return result;
    }

    /**
     * Returns the shared static array itself, with no per-call copy.
     */
    public AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }

    public final String getAuiComment() {
        return mAuiComment;
    }

    public final FontPitch getAuiFontPitch() {
        return mAuiFontPitch;
    }

    public final Visibility getAuiHidden() {
        return mAuiHidden;
    }

    public final String getAuiName() {
        return mAuiName;
    }

    public final String getAuiSample() {
        return mAuiSample;
    }

    public final String getAuiStyle() {
        return mAuiStyle;
    }

    public final String getAuiTag() {
        return mAuiTag;
    }

    public final String getAuiText() {
        return mAuiText;
    }

    public final Orientation getOrientation() {
        return mOrientation;
    }

    /**
     * Returns null for every box node, matching hasSizePolicy, which always returns false.
     */
    public final SizePolicy getSizePolicy() {
        return null;
    }

    public final boolean hasAuiComment() {
        return mHasAuiComment;
    }

    public final boolean hasAuiFontPitch() {
        return mHasAuiFontPitch;
    }

    public final boolean hasAuiHidden() {
        return mHasAuiHidden;
    }

    public final boolean hasAuiName() {
        return mHasAuiName;
    }

    public final boolean hasAuiSample() {
        return mHasAuiSample;
    }

    public final boolean hasAuiSplitter() {
        return mHasAuiSplitter;
    }

    public final boolean hasAuiStyle() {
        return mHasAuiStyle;
    }

    public final boolean hasAuiTag() {
        return mHasAuiTag;
    }

    public final boolean hasAuiText() {
        return mHasAuiText;
    }

    public final boolean hasSizePolicy() {
        return false;
    }

    /**
     * Gives the parsed boolean behind the SPLITTER attribute, false until it is set.
     */
    public final boolean isAuiSplitter() {
        return mAuiSplitter;
    }
}
