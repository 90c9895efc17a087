/*
 * Holds the fourteen attributes of a canvas node in typed fields, each paired with a flag that
 * records whether a value was ever set. Values arrive as strings through setAttribute. It converts
 * each one into its typed field, sets the flag, and then passes the same pair to the base class.
 * getAttribute turns the fields back into strings and hasAttribute reports the flags, and both
 * hand any attribute outside the list to the base class. The typed getters and has-getters give
 * direct access without the string conversion.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class CanvasNode extends AbstractNode {
    /**
     * Lists exactly the attributes that the switches below handle, in alphabetical order of the
     * enum names. getAttributeTypes returns this one static array to every caller and for every
     * instance, so a change to its elements would be seen by all canvas nodes.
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
        AttributeType.STYLE,
        AttributeType.TAG,
        AttributeType.TEXT,
        AttributeType.WIDTH
    };

    /**
     * These defaults stay in place until setAttribute supplies a value: empty strings, 1 for both
     * grid sizes, 0 for both positions, the DEFAULT font pitch, VISIBLE, and SizeAttribute objects
     * built with no argument. getAttribute returns them even while the matching has-flag is false.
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
    private String mAuiStyle = "";
    private String mAuiTag = "";
    private String mAuiText = "";
    private SizeAttribute mAuiWidth = new SizeAttribute();

    /**
     * Each flag turns true the first time its attribute is set, and nothing here clears it. A flag
     * is therefore the only way to tell an explicit value from a default equal to it. For example,
     * a grid width set to "1" and an unset grid width both read 1, but only the first has
     * mHasAuiGridWidth true.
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
     * Hands app, idRef and parent to the base constructor, then logs all three arguments. Every
     * attribute field starts at its declared default.
     */
    public CanvasNode(Application app, int idRef, AbstractNode parent) {
        super(app, idRef, parent);
        Log.v(new Object[]{"public CanvasNode(app='", app, "', idRef='", idRef, "', parent='", parent, "')"});
    }

    public final AbstractNode.NodeType getType() {
        return AbstractNode.NodeType.CANVAS;
    }

    /**
     * Answers from this node's own flags for the fourteen listed attributes and asks the base
     * class about any other attribute.
     */
    public final boolean hasAttribute(AbstractNode.AttributeType attr) {
        switch (attr) {
            case COMMENT: {
                return mHasAuiComment;
            }
            case FONT_PITCH: {
                return mHasAuiFontPitch;
            }
            case GRID_HEIGHT: {
                return mHasAuiGridHeight;
            }
            case GRID_WIDTH: {
                return mHasAuiGridWidth;
            }
            case HEIGHT: {
                return mHasAuiHeight;
            }
            case HIDDEN: {
                return mHasAuiHidden;
            }
            case NAME: {
                return mHasAuiName;
            }
            case POS_X: {
                return mHasAuiPosX;
            }
            case POS_Y: {
                return mHasAuiPosY;
            }
            case SAMPLE: {
                return mHasAuiSample;
            }
            case STYLE: {
                return mHasAuiStyle;
            }
            case TAG: {
                return mHasAuiTag;
            }
            case TEXT: {
                return mHasAuiText;
            }
            case WIDTH: {
                return mHasAuiWidth;
            }
            default: {
                return super.hasAttribute(attr);
            }
        }
    }

    /**
     * Returns each stored value as text. Strings come back as stored, integers go through
     * Integer.toString (a grid height of 3 gives "3"), font pitch and visibility go through
     * getDvmName, and sizes go through SizeAttribute.toString. The result is the current value
     * whether or not it was ever set; use hasAttribute to tell the two apart.
     */
    public final String getAttribute(AbstractNode.AttributeType attr) {
        switch (attr) {
            case COMMENT: {
                return mAuiComment;
            }
            case FONT_PITCH: {
                return mAuiFontPitch.getDvmName();
            }
            case GRID_HEIGHT: {
                return Integer.toString(mAuiGridHeight);
            }
            case GRID_WIDTH: {
                return Integer.toString(mAuiGridWidth);
            }
            case HEIGHT: {
                return mAuiHeight.toString();
            }
            case HIDDEN: {
                return mAuiHidden.getDvmName();
            }
            case NAME: {
                return mAuiName;
            }
            case POS_X: {
                return Integer.toString(mAuiPosX);
            }
            case POS_Y: {
                return Integer.toString(mAuiPosY);
            }
            case SAMPLE: {
                return mAuiSample;
            }
            case STYLE: {
                return mAuiStyle;
            }
            case TAG: {
                return mAuiTag;
            }
            case TEXT: {
                return mAuiText;
            }
            case WIDTH: {
                return mAuiWidth.toString();
            }
            default: {
                return super.getAttribute(attr);
            }
        }
    }

    /**
     * Converts the string into the typed field and sets its flag, then always forwards the same
     * attribute and value to the base class, including attributes this class does not store.
     * Integer attributes use Integer.parseInt, so "12" stores 12. A non-numeric or null value
     * throws NumberFormatException, which leaves the old value and the flag unchanged and skips
     * the base-class call.
     */
    public void setAttribute(AbstractNode.AttributeType attr, String value) {
        Log.v(new Object[]{"public void setAttribute(attr='", attr, "', value='", value, "')"});

        switch (attr) {
            case COMMENT: {
                mAuiComment = value;
                mHasAuiComment = true;
                break;
            }
            case FONT_PITCH: {
                mAuiFontPitch = FontPitch.fromDvmName(value);
                mHasAuiFontPitch = true;
                break;
            }
            case GRID_HEIGHT: {
                mAuiGridHeight = Integer.parseInt(value);
                mHasAuiGridHeight = true;
                break;
            }
            case GRID_WIDTH: {
                mAuiGridWidth = Integer.parseInt(value);
                mHasAuiGridWidth = true;
                break;
            }
            case HEIGHT: {
                // A new SizeAttribute replaces the old object rather than updating it, so a
                // SizeAttribute obtained earlier from getAuiHeight keeps its earlier value.
                mAuiHeight = new SizeAttribute(value);
                mHasAuiHeight = true;
                break;
            }
            case HIDDEN: {
                mAuiHidden = Visibility.fromDvmName(value);
                mHasAuiHidden = true;
                break;
            }
            case NAME: {
                mAuiName = value;
                mHasAuiName = true;
                break;
            }
            case POS_X: {
                mAuiPosX = Integer.parseInt(value);
                mHasAuiPosX = true;
                break;
            }
            case POS_Y: {
                mAuiPosY = Integer.parseInt(value);
                mHasAuiPosY = true;
                break;
            }
            case SAMPLE: {
                mAuiSample = value;
                mHasAuiSample = true;
                break;
            }
            case STYLE: {
                mAuiStyle = value;
                mHasAuiStyle = true;
                break;
            }
            case TAG: {
                mAuiTag = value;
                mHasAuiTag = true;
                break;
            }
            case TEXT: {
                mAuiText = value;
                mHasAuiText = true;
                break;
            }
            case WIDTH: {
                mAuiWidth = new SizeAttribute(value);
                mHasAuiWidth = true;
                break;
            }
        }
        // Runs after the local switch, so the base class is called only once this node's own field
        // and flag have already changed.
        super.setAttribute(attr, value);
    }

    /**
     * Only logs; a canvas node does no further work when it is added.
     */
    public void onAdded() {
        Log.v(new Object[]{"public void onAdded()"});
    }

    public AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }

    /**
     * These getters return the typed fields directly, without the string conversion getAttribute
     * applies.
     */
    public final String getAuiComment() {
        return mAuiComment;
    }

    public final FontPitch getAuiFontPitch() {
        return mAuiFontPitch;
    }

    public final int getAuiGridHeight() {
        return mAuiGridHeight;
    }

    public final int getAuiGridWidth() {
        return mAuiGridWidth;
    }

    /**
     * Returns the stored SizeAttribute object itself, not a copy.
     */
    public final SizeAttribute getAuiHeight() {
        return mAuiHeight;
    }

    public final Visibility getAuiHidden() {
        return mAuiHidden;
    }

    public final String getAuiName() {
        return mAuiName;
    }

    public final int getAuiPosX() {
        return mAuiPosX;
    }

    public final int getAuiPosY() {
        return mAuiPosY;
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

    public final SizeAttribute getAuiWidth() {
        return mAuiWidth;
    }

    /**
     * These report the same flags as hasAttribute, without going through the switch.
     */
    public final boolean hasAuiComment() {
        return mHasAuiComment;
    }

    public final boolean hasAuiFontPitch() {
        return mHasAuiFontPitch;
    }

    public final boolean hasAuiGridHeight() {
        return mHasAuiGridHeight;
    }

    public final boolean hasAuiGridWidth() {
        return mHasAuiGridWidth;
    }

    public final boolean hasAuiHeight() {
        return mHasAuiHeight;
    }

    public final boolean hasAuiHidden() {
        return mHasAuiHidden;
    }

    public final boolean hasAuiName() {
        return mHasAuiName;
    }

    public final boolean hasAuiPosX() {
        return mHasAuiPosX;
    }

    public final boolean hasAuiPosY() {
        return mHasAuiPosY;
    }

    public final boolean hasAuiSample() {
        return mHasAuiSample;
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

    public final boolean hasAuiWidth() {
        return mHasAuiWidth;
    }
}
