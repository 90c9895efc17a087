/*
 * Holds the nine attributes of a canvas polygon node. The start point is parsed into two integers,
 * and the other seven values are strings, including XY_LIST, which is stored as raw text and never
 * parsed here. Each value has a flag recording whether it was ever set. setAttribute stores and
 * flags a value, then forwards it to the base class. getAttribute and hasAttribute serve the
 * listed attributes from these fields and pass the rest to the base class.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class CanvasPolygonNode extends AbstractNode {
    /**
     * Alphabetical list of exactly the nine attributes the switches handle. getAttributeTypes
     * returns this one shared array.
     */
    private static final AttributeType[] mAttributeTypes = {
        AttributeType.ACCELERATOR_KEY1,
        AttributeType.ACCELERATOR_KEY3,
        AttributeType.COMMENT,
        AttributeType.FILL_COLOR,
        AttributeType.NAME,
        AttributeType.START_X,
        AttributeType.START_Y,
        AttributeType.TAG,
        AttributeType.XY_LIST
    };

    /**
     * Unset strings read as empty and unset start coordinates as 0, so an empty point list and an
     * unset one look alike except through mHasAuiXyList.
     */
    private String mAuiAcceleratorKey1 = "";
    private String mAuiAcceleratorKey3 = "";
    private String mAuiComment = "";
    private String mAuiFillColor = "";
    private String mAuiName = "";
    private int mAuiStartX = 0;
    private int mAuiStartY = 0;
    private String mAuiTag = "";
    private String mAuiXyList = "";

    /**
     * Each flag turns true on the first setAttribute for its attribute that does not throw, and
     * nothing here resets it.
     */
    private boolean mHasAuiAcceleratorKey1 = false;
    private boolean mHasAuiAcceleratorKey3 = false;
    private boolean mHasAuiComment = false;
    private boolean mHasAuiFillColor = false;
    private boolean mHasAuiName = false;
    private boolean mHasAuiStartX = false;
    private boolean mHasAuiStartY = false;
    private boolean mHasAuiTag = false;
    private boolean mHasAuiXyList = false;

    public CanvasPolygonNode(Application app, int idRef, AbstractNode parent) {
        super(app, idRef, parent);
        Log.v(new Object[]{"public CanvasPolygonNode(app='", app, "', idRef='", idRef, "', parent='", parent, "')"});
    }

    public final AbstractNode.NodeType getType() {
        return AbstractNode.NodeType.CANVAS_POLYGON;
    }

    /**
     * Reports this node's flags for the nine listed attributes and asks the base class about any
     * other attribute.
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
            case XY_LIST: {
                return mHasAuiXyList;
            }
            default: {
                return super.hasAttribute(attr);
            }
        }
    }

    /**
     * START_X and START_Y are rendered with Integer.toString, so a stored 7 reads "7". The point
     * list and the other strings come back exactly as stored.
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
            case XY_LIST: {
                return mAuiXyList;
            }
            default: {
                return super.getAttribute(attr);
            }
        }
    }

    /**
     * Stores the value locally, then always forwards the same pair to the base class, even for
     * attributes this class does not keep. Only the two start coordinates go through
     * Integer.parseInt, so "-3" stores -3. Non-numeric text or null throws NumberFormatException
     * before the flag is set or the base class is called.
     */
    public void setAttribute(AbstractNode.AttributeType attr, String value) {
        Log.v(new Object[]{"public void setAttribute(attr='", attr, "', value='", value, "')"});

        switch (attr) {
            case ACCELERATOR_KEY1: {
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
            case XY_LIST: {
                // The point list is stored as given; nothing here checks its format or splits it
                // into coordinates.
                mAuiXyList = value;
                mHasAuiXyList = true;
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
     * These accessors read the fields directly; the start coordinates come back as int, and the
     * point list as its raw string.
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

    public final String getAuiXyList() {
        return mAuiXyList;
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

    public final boolean hasAuiXyList() {
        return mHasAuiXyList;
    }
}
