/*
 * Holds the ten attributes of a canvas oval node: start and end coordinates parsed as integers,
 * plus six string values, each with a flag recording whether it was ever set. setAttribute
 * converts and stores an incoming string, sets its flag, and then forwards the pair to the base
 * class. getAttribute and hasAttribute answer from these fields for the listed attributes and pass
 * every other attribute to the base class.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class CanvasOvalNode extends AbstractNode {
    /**
     * Alphabetical list of exactly the ten attributes the switches handle. getAttributeTypes hands
     * out this single shared array.
     */
    private static final AttributeType[] mAttributeTypes = {
        AttributeType.ACCELERATOR_KEY1,
        AttributeType.ACCELERATOR_KEY3,
        AttributeType.COMMENT,
        AttributeType.END_X,
        AttributeType.END_Y,
        AttributeType.FILL_COLOR,
        AttributeType.NAME,
        AttributeType.START_X,
        AttributeType.START_Y,
        AttributeType.TAG
    };

    /**
     * Until they are set, strings read as empty and coordinates read as 0. The has-flags below
     * tell such a default apart from an explicit value, such as an END_X set to "0".
     */
    private String mAuiAcceleratorKey1 = "";
    private String mAuiAcceleratorKey3 = "";
    private String mAuiComment = "";
    private int mAuiEndX = 0;
    private int mAuiEndY = 0;
    private String mAuiFillColor = "";
    private String mAuiName = "";
    private int mAuiStartX = 0;
    private int mAuiStartY = 0;
    private String mAuiTag = "";

    /**
     * Each flag turns true on the first setAttribute for its attribute that does not throw, and
     * nothing here resets it.
     */
    private boolean mHasAuiAcceleratorKey1 = false;
    private boolean mHasAuiAcceleratorKey3 = false;
    private boolean mHasAuiComment = false;
    private boolean mHasAuiEndX = false;
    private boolean mHasAuiEndY = false;
    private boolean mHasAuiFillColor = false;
    private boolean mHasAuiName = false;
    private boolean mHasAuiStartX = false;
    private boolean mHasAuiStartY = false;
    private boolean mHasAuiTag = false;

    public CanvasOvalNode(Application app, int idRef, AbstractNode parent) {
        super(app, idRef, parent);
        Log.v(new Object[]{"public CanvasOvalNode(app='", app, "', idRef='", idRef, "', parent='", parent, "')"});
    }

    public final AbstractNode.NodeType getType() {
        return AbstractNode.NodeType.CANVAS_OVAL;
    }

    /**
     * Flag lookup for the ten listed attributes; the base class answers for any other attribute.
     */
    public final boolean hasAttribute(AbstractNode.AttributeType attr) {
        switch (attr) {
            case ACCELERATOR_KEY1: {
                return mHasAuiAcceleratorKey1;
            }
            case ACCELERATOR_KEY3: {
                return mHasAuiAcceleratorKey3;
            }
            case COMMENT: {
                return mHasAuiComment;
            }
            case END_X: {
                return mHasAuiEndX;
            }
            case END_Y: {
                return mHasAuiEndY;
            }
            case FILL_COLOR: {
                return mHasAuiFillColor;
            }
            case NAME: {
                return mHasAuiName;
            }
            case START_X: {
                return mHasAuiStartX;
            }
            case START_Y: {
                return mHasAuiStartY;
            }
            case TAG: {
                return mHasAuiTag;
            }
            default: {
                return super.hasAttribute(attr);
            }
        }
    }

    /**
     * Coordinates are returned through Integer.toString, so a stored START_X of -4 reads as "-4".
     * Strings come back as stored, and unset values come back as their defaults.
     */
    public final String getAttribute(AbstractNode.AttributeType attr) {
        switch (attr) {
            case ACCELERATOR_KEY1: {
                return mAuiAcceleratorKey1;
            }
            case ACCELERATOR_KEY3: {
                return mAuiAcceleratorKey3;
            }
            case COMMENT: {
                return mAuiComment;
            }
            case END_X: {
                return Integer.toString(mAuiEndX);
            }
            case END_Y: {
                return Integer.toString(mAuiEndY);
            }
            case FILL_COLOR: {
                return mAuiFillColor;
            }
            case NAME: {
                return mAuiName;
            }
            case START_X: {
                return Integer.toString(mAuiStartX);
            }
            case START_Y: {
                return Integer.toString(mAuiStartY);
            }
            case TAG: {
                return mAuiTag;
            }
            default: {
                return super.getAttribute(attr);
            }
        }
    }

    /**
     * Stores the value locally, then always calls the base class with the same arguments, also for
     * attributes not in the list. For the four coordinates, Integer.parseInt turns "25" into 25. A
     * value such as "25px", or null, throws NumberFormatException and leaves the old value, the
     * flag and the base class untouched.
     */
    public void setAttribute(AbstractNode.AttributeType attr, String value) {
        Log.v(new Object[]{"public void setAttribute(attr='", attr, "', value='", value, "')"});

        switch (attr) {
            case ACCELERATOR_KEY1: {
                // The two accelerator keys and the fill color are kept as the raw strings given,
                // with no parsing.
                mAuiAcceleratorKey1 = value;
                mHasAuiAcceleratorKey1 = true;
                break;
            }
            case ACCELERATOR_KEY3: {
                mAuiAcceleratorKey3 = value;
                mHasAuiAcceleratorKey3 = true;
                break;
            }
            case COMMENT: {
                mAuiComment = value;
                mHasAuiComment = true;
                break;
            }
            case END_X: {
                mAuiEndX = Integer.parseInt(value);
                mHasAuiEndX = true;
                break;
            }
            case END_Y: {
                mAuiEndY = Integer.parseInt(value);
                mHasAuiEndY = true;
                break;
            }
            case FILL_COLOR: {
                mAuiFillColor = value;
                mHasAuiFillColor = true;
                break;
            }
            case NAME: {
                mAuiName = value;
                mHasAuiName = true;
                break;
            }
            case START_X: {
                mAuiStartX = Integer.parseInt(value);
                mHasAuiStartX = true;
                break;
            }
            case START_Y: {
                mAuiStartY = Integer.parseInt(value);
                mHasAuiStartY = true;
                break;
            }
            case TAG: {
                mAuiTag = value;
                mHasAuiTag = true;
                break;
            }
        }
        // Reached only when no parse in the switch above has thrown.
        super.setAttribute(attr, value);
    }

    public AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }

    /**
     * These accessors read the fields directly; coordinates come back as int rather than text.
     */
    public final String getAuiAcceleratorKey1() {
        return mAuiAcceleratorKey1;
    }

    public final String getAuiAcceleratorKey3() {
        return mAuiAcceleratorKey3;
    }

    public final String getAuiComment() {
        return mAuiComment;
    }

    public final int getAuiEndX() {
        return mAuiEndX;
    }

    public final int getAuiEndY() {
        return mAuiEndY;
    }

    public final String getAuiFillColor() {
        return mAuiFillColor;
    }

    public final String getAuiName() {
        return mAuiName;
    }

    public final int getAuiStartX() {
        return mAuiStartX;
    }

    public final int getAuiStartY() {
        return mAuiStartY;
    }

    public final String getAuiTag() {
        return mAuiTag;
    }

    /**
     * These return the same flags that hasAttribute reports.
     */
    public final boolean hasAuiAcceleratorKey1() {
        return mHasAuiAcceleratorKey1;
    }

    public final boolean hasAuiAcceleratorKey3() {
        return mHasAuiAcceleratorKey3;
    }

    public final boolean hasAuiComment() {
        return mHasAuiComment;
    }

    public final boolean hasAuiEndX() {
        return mHasAuiEndX;
    }

    public final boolean hasAuiEndY() {
        return mHasAuiEndY;
    }

    public final boolean hasAuiFillColor() {
        return mHasAuiFillColor;
    }

    public final boolean hasAuiName() {
        return mHasAuiName;
    }

    public final boolean hasAuiStartX() {
        return mHasAuiStartX;
    }

    public final boolean hasAuiStartY() {
        return mHasAuiStartY;
    }

    public final boolean hasAuiTag() {
        return mHasAuiTag;
    }
}
