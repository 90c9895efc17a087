package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

/**
 * Holds the attributes of a scroll-area node as typed fields, each paired with a flag that records
 * whether the attribute was ever set, so an unset attribute can be told apart from one set to its
 * default value.
 */
public final class ScrollAreaNode extends AbstractNode {
    /**
     * This ScrollAreaNode mAuiActive attribute specifies if the scroll area is active.
     */
    private boolean mAuiActive = false;

    /**
     * This ScrollAreaNode mAuiBufferSize attribute specifies the size of the scroll
     * buffer for data.
     */
    private int mAuiBufferSize = 0;

    /**
     * This ScrollAreaNode mAuiCurrentRow attribute is the current row cursor.
     */
    private int mAuiCurrentRow = -1;

    /**
     * This ScrollAreaNode mAuiGridHeight attribute corresponds to the height of a row
     * in the scroll-area.
     */
    private int mAuiGridHeight = 1;

    /**
     * This ScrollAreaNode mAuiGridWidth attribute corresponds to the width of the
     * scroll-area.
     */
    private int mAuiGridWidth = 1;

    /**
     * This ScrollAreaNode mAuiName attribute is the ScrollAreaNode identifier.
     */
    private String mAuiName = "";

    /**
     * This ScrollAreaNode mAuiOffset attribute specifies the first row in the page of rows.
     */
    private int mAuiOffset = 0;

    /**
     * This ScrollAreaNode mAuiPageSize attribute is the size of a page of rows.
     */
    private int mAuiPageSize = 0;

    /**
     * This ScrollAreaNode mAuiPosX attribute is the X position of the ScrollAreaNode.
     */
    private int mAuiPosX = 0;

    /**
     * This ScrollAreaNode mAuiPosY attribute is the Y position of the ScrollAreaNode.
     */
    private int mAuiPosY = 0;

    /**
     * This ScrollAreaNode mAuiSize attribute is the number of rows displayed.
     */
    private int mAuiSize = 0;

    /**
     * This ScrollAreaNode mAuiTag attribute is a user-defined tag that will be associated with the ScrollAreaNode.
     */
    private String mAuiTag = "";

    /**
     * Each flag becomes true on the first setAttribute for its attribute and is never cleared, so
     * hasAttribute keeps answering true even after a later value equals the default.
     */
    private boolean mHasAuiActive = false;
    private boolean mHasAuiBufferSize = false;
    private boolean mHasAuiCurrentRow = false;
    private boolean mHasAuiGridHeight = false;
    private boolean mHasAuiGridWidth = false;
    private boolean mHasAuiName = false;
    private boolean mHasAuiOffset = false;
    private boolean mHasAuiPageSize = false;
    private boolean mHasAuiPosX = false;
    private boolean mHasAuiPosY = false;
    private boolean mHasAuiSize = false;
    private boolean mHasAuiTag = false;

    /**
     * This is the ScrollAreaNode class constructor. Construct a new ScrollAreaNode
     * class object.
     *
     * @param app    the application.
     * @param idRef   the reference identifier.
     * @param parent the parent node.
     */
    public ScrollAreaNode( Application app, int idRef, AbstractNode parent ) {
        super(app, idRef, parent);
        Log.v("public ScrollAreaNode(app='", app, "', idRef='", idRef, "', parent='", parent, "')");
    }

    @Override
    public final NodeType getType() { return NodeType.SCROLL_AREA; }

    /**
     * Answers for this node's own attributes from the presence flags; any other attribute is
     * passed to the base class.
     */
    @Override
    public final boolean hasAttribute( AttributeType attr ) {
        switch (attr) {
            case ACTIVE: return mHasAuiActive;
            case BUFFER_SIZE: return mHasAuiBufferSize;
            case CURRENT_ROW: return mHasAuiCurrentRow;
            case GRID_HEIGHT: return mHasAuiGridHeight;
            case GRID_WIDTH: return mHasAuiGridWidth;
            case NAME: return mHasAuiName;
            case OFFSET: return mHasAuiOffset;
            case PAGE_SIZE: return mHasAuiPageSize;
            case POS_X: return mHasAuiPosX;
            case POS_Y: return mHasAuiPosY;
            case SIZE: return mHasAuiSize;
            case TAG: return mHasAuiTag;
        }
        return super.hasAttribute(attr);
    }

    /**
     * Returns the current value as the string form used by setAttribute, so a value read here can
     * be written back unchanged. An unset attribute still yields its default, for example "-1" for
     * CURRENT_ROW or "1" for GRID_HEIGHT, so hasAttribute is needed to tell whether it was ever
     * set.
     */
    @Override
    public final String getAttribute( AttributeType attr ) {
        switch (attr) {
            case ACTIVE: return mAuiActive ? "1" : "0";
            case BUFFER_SIZE: return Integer.toString(mAuiBufferSize);
            case CURRENT_ROW: return Integer.toString(mAuiCurrentRow);
            case GRID_HEIGHT: return Integer.toString(mAuiGridHeight);
            case GRID_WIDTH: return Integer.toString(mAuiGridWidth);
            case NAME: return mAuiName;
            case OFFSET: return Integer.toString(mAuiOffset);
            case PAGE_SIZE: return Integer.toString(mAuiPageSize);
            case POS_X: return Integer.toString(mAuiPosX);
            case POS_Y: return Integer.toString(mAuiPosY);
            case SIZE: return Integer.toString(mAuiSize);
            case TAG: return mAuiTag;
        }
        return super.getAttribute(attr);
    }

    /*
    This is the ScrollAreaNode setAttribute function. This function set an attribute value.
    attr : the attribute to update
    value: the new attribute value
    */
    @Override
    public void setAttribute( AttributeType attr, String value ) {
        Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");
        switch (attr) {
            // ACTIVE is parsed as an integer and any nonzero value counts as true, so "2"
            // activates the area just as "1" does; getAttribute always reports it back as "1" or
            // "0".
            case ACTIVE: mAuiActive = Integer.parseInt(value) != 0; mHasAuiActive = true; break;
            // Integer.parseInt throws NumberFormatException on an empty, non-numeric or
            // out-of-int-range value, and then neither the field nor its flag changes and
            // super.setAttribute is not reached.
            case BUFFER_SIZE: mAuiBufferSize = Integer.parseInt(value); mHasAuiBufferSize = true; break;
            case CURRENT_ROW: mAuiCurrentRow = Integer.parseInt(value); mHasAuiCurrentRow = true; break;
            case GRID_HEIGHT: mAuiGridHeight = Integer.parseInt(value); mHasAuiGridHeight = true; break;
            case GRID_WIDTH: mAuiGridWidth = Integer.parseInt(value); mHasAuiGridWidth = true; break;
            // NAME and TAG store the string as given with no parsing, so an empty value is
            // accepted and still marks the attribute as present.
            case NAME: mAuiName = value; mHasAuiName = true; break;
            case OFFSET: mAuiOffset = Integer.parseInt(value); mHasAuiOffset = true; break;
            case PAGE_SIZE: mAuiPageSize = Integer.parseInt(value); mHasAuiPageSize = true; break;
            case POS_X: mAuiPosX = Integer.parseInt(value); mHasAuiPosX = true; break;
            case POS_Y: mAuiPosY = Integer.parseInt(value); mHasAuiPosY = true; break;
            case SIZE: mAuiSize = Integer.parseInt(value); mHasAuiSize = true; break;
            case TAG: mAuiTag = value; mHasAuiTag = true; break;
            default: break;
        }
        // The call to super runs for every attribute, including the ones handled above, so the
        // base class sees each update as well.
        super.setAttribute(attr, value);
    }

    /**
     * This list must name the same attributes that the switch statements above handle; an
     * attribute added to one and not the others would be skipped by code that walks
     * getAttributeTypes.
     */
    private final static AttributeType[] mAttributeTypes = {
            AttributeType.ACTIVE,
            AttributeType.BUFFER_SIZE,
            AttributeType.CURRENT_ROW,
            AttributeType.GRID_HEIGHT,
            AttributeType.GRID_WIDTH,
            AttributeType.NAME,
            AttributeType.OFFSET,
            AttributeType.PAGE_SIZE,
            AttributeType.POS_X,
            AttributeType.POS_Y,
            AttributeType.SIZE,
            AttributeType.TAG,
    };

    /**
     * Returns the shared static array itself, so a caller that writes into it changes the result
     * for every ScrollAreaNode.
     */
    @Override
    public AttributeType[] getAttributeTypes() { return mAttributeTypes; }

    public final int getAuiBufferSize() { return mAuiBufferSize; }
    public final int getAuiCurrentRow() { return mAuiCurrentRow; }
    public final int getAuiGridHeight() { return mAuiGridHeight; }
    public final int getAuiGridWidth() { return mAuiGridWidth; }
    public final String getAuiName() { return mAuiName; }
    public final int getAuiOffset() { return mAuiOffset; }
    public final int getAuiPageSize() { return mAuiPageSize; }
    public final int getAuiPosX() { return mAuiPosX; }
    public final int getAuiPosY() { return mAuiPosY; }
    public final int getAuiSize() { return mAuiSize; }
    public final String getAuiTag() { return mAuiTag; }

    /**
     * These accessors mirror hasAttribute for each attribute without going through the switch.
     */
    public final boolean hasAuiActive() { return mHasAuiActive; }
    public final boolean hasAuiBufferSize() { return mHasAuiBufferSize; }
    public final boolean hasAuiCurrentRow() { return mHasAuiCurrentRow; }
    public final boolean hasAuiGridHeight() { return mHasAuiGridHeight; }
    public final boolean hasAuiGridWidth() { return mHasAuiGridWidth; }
    public final boolean hasAuiName() { return mHasAuiName; }
    public final boolean hasAuiOffset() { return mHasAuiOffset; }
    public final boolean hasAuiPageSize() { return mHasAuiPageSize; }
    public final boolean hasAuiPosX() { return mHasAuiPosX; }
    public final boolean hasAuiPosY() { return mHasAuiPosY; }
    public final boolean hasAuiSize() { return mHasAuiSize; }
    public final boolean hasAuiTag() { return mHasAuiTag; }

    public final boolean isAuiActive() { return mAuiActive; }
}
