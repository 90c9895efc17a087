/*
 * Holds the client-side state of a scroll-grid node as typed attribute values, each paired with a
 * flag that records whether that attribute has been received. setAttribute parses each incoming
 * string into its field and raises the flag, then passes the same pair to the superclass.
 * hasAttribute and getAttribute read the flags and fields back, rendering booleans as "1"/"0",
 * integers in decimal and enum or size values by their string names, and hand any other type to
 * the superclass. The double-click value also serves as the node's action, and the focus queries
 * walk the node tree through the enclosing user-interface node and nested matrix nodes.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

/**
 * Remote representation of a SCROLLGRID node.
 */
public final class ScrollGridNode extends AbstractMultipleValuesContainerNode
    implements IActionContainerNode, IActionNode {

  private boolean mAuiActive = false;

  private int mAuiBufferSize = 0;

  private String mAuiComment = "";

  /**
   * Stays -1 until CURRENT_ROW arrives, so getAttribute reports "-1" for a grid that has not been
   * told its row.
   */
  private int mAuiCurrentRow = -1;

  private String mAuiDoubleClick = "";

  private FontPitch mAuiFontPitch = FontPitch.DEFAULT;

  private boolean mAuiGridChildrenInParent = false;

  /**
   * Both grid dimensions start at 1 rather than 0, so an unset GRID_HEIGHT or GRID_WIDTH still
   * reads back as "1".
   */
  private int mAuiGridHeight = 1;

  private int mAuiGridWidth = 1;

  /**
   * The no-argument SizeAttribute is 1 in the character unit, so an unset HEIGHT or WIDTH reads
   * back as "1".
   */
  private SizeAttribute mAuiHeight = new SizeAttribute();

  private Visibility mAuiHidden = Visibility.VISIBLE;

  private String mAuiFilter = "";

  private boolean mAuiNoFilter = false;

  private String mAuiName = "";

  private int mAuiOffset = 0;

  private int mAuiPageSize = 0;

  private int mAuiPosX = 0;

  private int mAuiPosY = 0;

  private String mAuiSample = "";

  private int mAuiSize = 0;

  private String mAuiStyle = "";

  private String mAuiTag = "";

  private String mAuiText = "";

  private boolean mAuiWantFixedPageSize = false;

  private SizeAttribute mAuiWidth = new SizeAttribute();

  /**
   * Each presence flag turns true the first time setAttribute receives its attribute, and nothing
   * in this class clears it again.
   */
  private boolean mHasAuiActive = false;

  private boolean mHasAuiBufferSize = false;

  private boolean mHasAuiComment = false;

  private boolean mHasAuiCurrentRow = false;

  private boolean mHasAuiDoubleClick = false;

  private boolean mHasAuiFilter = false;

  private boolean mHasAuiNoFilter = false;

  private boolean mHasAuiFontPitch = false;

  private boolean mHasAuiGridChildrenInParent = false;

  private boolean mHasAuiGridHeight = false;

  private boolean mHasAuiGridWidth = false;

  private boolean mHasAuiHeight = false;

  private boolean mHasAuiHidden = false;

  private boolean mHasAuiName = false;

  private boolean mHasAuiOffset = false;

  private boolean mHasAuiPageSize = false;

  private boolean mHasAuiPosX = false;

  private boolean mHasAuiPosY = false;

  private boolean mHasAuiSample = false;

  private boolean mHasAuiSize = false;

  private boolean mHasAuiStyle = false;

  private boolean mHasAuiTag = false;

  private boolean mHasAuiText = false;

  private boolean mHasAuiWidth = false;

  private boolean mHasAuiWantFixedPageSize = false;

  /**
   * Lists the 25 attribute types this class stores itself, the same set its switches handle,
   * though in a different order. getAttributeTypes returns this static array itself, so every
   * instance shares it.
   */
  private static final AttributeType[] mAttributeTypes =
      new AttributeType[] {AttributeType.ACTIVE, AttributeType.BUFFER_SIZE, AttributeType.COMMENT,
          AttributeType.CURRENT_ROW, AttributeType.WANT_FIXED_PAGE_SIZE, AttributeType.DOUBLE_CLICK,
          AttributeType.FONT_PITCH, AttributeType.GRID_CHILDREN_IN_PARENT,
          AttributeType.GRID_HEIGHT, AttributeType.GRID_WIDTH, AttributeType.FILTER,
          AttributeType.NO_FILTER, AttributeType.HEIGHT, AttributeType.HIDDEN, AttributeType.NAME,
          AttributeType.OFFSET, AttributeType.PAGE_SIZE, AttributeType.POS_X, AttributeType.POS_Y,
          AttributeType.SAMPLE, AttributeType.SIZE, AttributeType.STYLE, AttributeType.TAG,
          AttributeType.TEXT, AttributeType.WIDTH};

  public ScrollGridNode(Application application, int idRef, AbstractNode parent) {
    super(application, idRef, parent);
    Log.v("public ScrollGridNode(app='", application, "', idRef='", idRef, "', parent='", parent,
        "')");
  }

  @Override
  public final NodeType getType() {
    return NodeType.SCROLL_GRID;
  }

  /**
   * Answers from this class's own flags for the 25 types it stores and asks the superclass for any
   * other type.
   */
  @Override
  public final boolean hasAttribute(AttributeType type) {
    switch (type) {
      case ACTIVE: {
        return mHasAuiActive;
      }
      case BUFFER_SIZE: {
        return mHasAuiBufferSize;
      }
      case COMMENT: {
        return mHasAuiComment;
      }
      case CURRENT_ROW: {
        return mHasAuiCurrentRow;
      }
      case DOUBLE_CLICK: {
        return mHasAuiDoubleClick;
      }
      case FILTER: {
        return mHasAuiFilter;
      }
      case NO_FILTER: {
        return mHasAuiNoFilter;
      }
      case FONT_PITCH: {
        return mHasAuiFontPitch;
      }
      case GRID_CHILDREN_IN_PARENT: {
        return mHasAuiGridChildrenInParent;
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
      case OFFSET: {
        return mHasAuiOffset;
      }
      case PAGE_SIZE: {
        return mHasAuiPageSize;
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
      case SIZE: {
        return mHasAuiSize;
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
      case WANT_FIXED_PAGE_SIZE: {
        return mHasAuiWantFixedPageSize;
      }
      default: {
        return super.hasAttribute(type);
      }
    }
  }

  /**
   * Returns the field even when its presence flag is false, so callers get the defaults:
   * GRID_HEIGHT reads "1" and CURRENT_ROW reads "-1" before either is set.
   */
  @Override
  public final String getAttribute(AttributeType type) {
    switch (type) {
      case ACTIVE: {
        return mAuiActive ? "1" : "0";
      }
      case BUFFER_SIZE: {
        return Integer.toString(mAuiBufferSize);
      }
      case COMMENT: {
        return mAuiComment;
      }
      case CURRENT_ROW: {
        return Integer.toString(mAuiCurrentRow);
      }
      case DOUBLE_CLICK: {
        return mAuiDoubleClick;
      }
      case FILTER: {
        return mAuiFilter;
      }
      case NO_FILTER: {
        return mAuiNoFilter ? "1" : "0";
      }
      case FONT_PITCH: {
        return mAuiFontPitch.getDvmName();
      }
      case GRID_CHILDREN_IN_PARENT: {
        return mAuiGridChildrenInParent ? "1" : "0";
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
      case OFFSET: {
        return Integer.toString(mAuiOffset);
      }
      case PAGE_SIZE: {
        return Integer.toString(mAuiPageSize);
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
      case SIZE: {
        return Integer.toString(mAuiSize);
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
      case WANT_FIXED_PAGE_SIZE: {
        return mAuiWantFixedPageSize ? "1" : "0";
      }
      default: {
        return super.getAttribute(type);
      }
    }
  }

  /**
   * Numeric and boolean attributes go through Integer.parseInt, so non-numeric text throws
   * NumberFormatException before the flag is raised or the superclass is called. Types with no
   * case here change nothing in this class and only reach the superclass.
   */
  @Override
  public void setAttribute(AttributeType attr, String value) {
    Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");

    switch (attr) {
      case ACTIVE: {
        // Any nonzero integer counts as true, so "2" is stored as true and getAttribute later
        // reports it as "1".
        mAuiActive = Integer.parseInt(value) != 0;
        mHasAuiActive = true;
        break;
      }
      case BUFFER_SIZE: {
        mAuiBufferSize = Integer.parseInt(value);
        mHasAuiBufferSize = true;
        break;
      }
      case COMMENT: {
        mAuiComment = value;
        mHasAuiComment = true;
        break;
      }
      case CURRENT_ROW: {
        mAuiCurrentRow = Integer.parseInt(value);
        mHasAuiCurrentRow = true;
        break;
      }
      case DOUBLE_CLICK: {
        mAuiDoubleClick = value;
        mHasAuiDoubleClick = true;
        break;
      }
      case FILTER: {
        mAuiFilter = value;
        mHasAuiFilter = true;
        break;
      }
      case NO_FILTER: {
        mAuiNoFilter = Integer.parseInt(value) != 0;
        mHasAuiNoFilter = true;
        break;
      }
      case FONT_PITCH: {
        mAuiFontPitch = FontPitch.fromDvmName(value);
        mHasAuiFontPitch = true;
        break;
      }
      case GRID_CHILDREN_IN_PARENT: {
        mAuiGridChildrenInParent = Integer.parseInt(value) != 0;
        mHasAuiGridChildrenInParent = true;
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
        // The size string is parsed by SizeAttribute, so "10ln" becomes 10 lines and reads back as
        // "10ln".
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
      case OFFSET: {
        mAuiOffset = Integer.parseInt(value);
        mHasAuiOffset = true;
        break;
      }
      case PAGE_SIZE: {
        mAuiPageSize = Integer.parseInt(value);
        mHasAuiPageSize = true;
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
      case SIZE: {
        mAuiSize = Integer.parseInt(value);
        mHasAuiSize = true;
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
      case WANT_FIXED_PAGE_SIZE: {
        mAuiWantFixedPageSize = Integer.parseInt(value) != 0;
        mHasAuiWantFixedPageSize = true;
        break;
      }
    }

    // Runs after the switch for every attribute, including those already stored above, so the
    // superclass sees the same updates.
    super.setAttribute(attr, value);
  }

  /**
   * Always answers false, whatever attributes have been set.
   */
  @Override
  public boolean containsActionWithImage() {
    Log.v("public boolean containsActionWithImage()");
    return false;
  }

  @Override
  public boolean isFocusOnField() {
    // Returns true as soon as any matrix node found among the children has current row -1. It
    // returns false when none does or when there are no matrix children.
    for (MatrixNode matrixNode : getChildrenRecursively(MatrixNode.class)) {
      if (matrixNode.getAuiCurrentRow() == -1) {
        return true;
      }
    }

    return false;
  }

  /**
   * Drops everything up to and including the first dot: "grid.accept" gives "accept" and "a.b.c"
   * gives "b.c". A value with no dot, including the unset default, is returned whole.
   */
  @Override
  public String getActionName() {
    int indexOf = mAuiDoubleClick.indexOf(".");

    if (indexOf != -1) {
      return mAuiDoubleClick.substring(indexOf + 1);
    }

    return mAuiDoubleClick;
  }

  @Override
  public boolean isFocused() {
    // Without an enclosing user-interface node there is no focused node to compare, so the grid
    // reports itself unfocused.
    UserInterfaceNode ui = getAncestor(UserInterfaceNode.class);

    if (ui != null) {
      AbstractNode n = ui.getFocusedNode();
      // True when the interface's focused node is one of this grid's descendants, such as a field
      // inside it.
      return getDescendants().contains(n);
    }

    return false;
  }

  /**
   * Returns the raw double-click value with any dotted prefix kept, even though hasActionText
   * reports no text.
   */
  @Override
  public String getActionText() {
    return mAuiDoubleClick;
  }

  @Override
  public AttributeType[] getAttributeTypes() {
    return mAttributeTypes;
  }

  public final int getAuiBufferSize() {
    return mAuiBufferSize;
  }

  public final String getAuiComment() {
    return mAuiComment;
  }

  @Override
  public final int getAuiCurrentRow() {
    return mAuiCurrentRow;
  }

  public final String getAuiDoubleClick() {
    return mAuiDoubleClick;
  }

  @Override
  public final String getAuiFilter() {
    return mAuiFilter;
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

  public final SizeAttribute getAuiHeight() {
    return mAuiHeight;
  }

  public final Visibility getAuiHidden() {
    return mAuiHidden;
  }

  @Override
  public final String getAuiName() {
    return mAuiName;
  }

  @Override
  public final int getAuiOffset() {
    return mAuiOffset;
  }

  public final int getAuiPageSize() {
    return mAuiPageSize;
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

  public final int getAuiSize() {
    return mAuiSize;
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
   * Unlike getActionName, keeps the part before the first dot.
   */
  @Override
  public String getQualifiedActionName() {
    return mAuiDoubleClick;
  }

  /**
   * Turns true once DOUBLE_CLICK has been received, even if the value received was empty.
   */
  @Override
  public boolean hasActionName() {
    return mHasAuiDoubleClick;
  }

  @Override
  public boolean hasActionText() {
    return false;
  }

  public final boolean hasAuiActive() {
    return mHasAuiActive;
  }

  public final boolean hasAuiBufferSize() {
    return mHasAuiBufferSize;
  }

  public final boolean hasAuiComment() {
    return mHasAuiComment;
  }

  public final boolean hasAuiCurrentRow() {
    return mHasAuiCurrentRow;
  }

  public final boolean hasAuiDoubleClick() {
    return mHasAuiDoubleClick;
  }

  public final boolean hasAuiFilter() {
    return mHasAuiFilter;
  }

  public final boolean hasAuiFontPitch() {
    return mHasAuiFontPitch;
  }

  public final boolean hasAuiGridChildrenInParent() {
    return mHasAuiGridChildrenInParent;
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

  @Override
  public final boolean hasAuiName() {
    return mHasAuiName;
  }

  public final boolean hasAuiNoFilter() {
    return mHasAuiNoFilter;
  }

  public final boolean hasAuiOffset() {
    return mHasAuiOffset;
  }

  public final boolean hasAuiPageSize() {
    return mHasAuiPageSize;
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

  public final boolean hasAuiSize() {
    return mHasAuiSize;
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

  public final boolean hasAuiWantFixedPageSize() {
    return mHasAuiWantFixedPageSize;
  }

  public final boolean hasAuiWidth() {
    return mHasAuiWidth;
  }

  /**
   * isActionActive, isActive and isAuiActive all read the same field, which is false until ACTIVE
   * arrives with a nonzero value.
   */
  @Override
  public boolean isActionActive() {
    return mAuiActive;
  }

  @Override
  public boolean isActive() {
    return mAuiActive;
  }

  @Override
  public final boolean isAuiActive() {
    return mAuiActive;
  }

  public final boolean isAuiGridChildrenInParent() {
    return mAuiGridChildrenInParent;
  }

  @Override
  public final boolean isAuiNoFilter() {
    return mAuiNoFilter;
  }

  public final boolean isAuiWantFixedPageSize() {
    return mAuiWantFixedPageSize;
  }
}
