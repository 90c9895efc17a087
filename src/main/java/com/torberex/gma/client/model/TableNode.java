/*
 * Holds the client-side state of a table element. Each listed attribute has a typed value field
 * and a flag that records whether a value was ever received. setAttribute takes string values,
 * parses them into the typed fields and then forwards every call to the superclass. Booleans are
 * parsed from integers, enums through fromDvmName, and sizes through SizeAttribute. getAttribute
 * turns the fields back into strings and hasAttribute reports the flags; both defer to the
 * superclass for any attribute not handled here. The double-click attribute serves as this node's
 * action text, and action lookups are delegated to an enclosing WindowNode.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

/**
 * Class created to represent a <b>Table</b> element.
 * <p>
 * This is the placeholder class inside the model which represents a <b>Table</b> element.
 */
public final class TableNode extends AbstractMultipleValuesContainerNode implements IActionNode, IActionContainerNode {

    /** List of all attributes holded by this node. */
    private final static AttributeType[]    mAttributeTypes         = new AttributeType[] {
        AttributeType.ACTION_ACTIVE,
        AttributeType.ACTION_ID_REF,
        AttributeType.ACTIVE,
        AttributeType.AGGREGATE_TEXT,
        AttributeType.BUFFER_SIZE,
        AttributeType.COMMENT,
        AttributeType.CURRENT_COLUMN,
        AttributeType.CURRENT_ROW,
        AttributeType.DIALOG_TYPE,
        AttributeType.DOUBLE_CLICK,
        AttributeType.EXPANDED_COLUMN,
        AttributeType.FILTER,
        AttributeType.NO_FILTER,
        AttributeType.FONT_PITCH,
        AttributeType.FOCUS_ON_FIELD,
        AttributeType.GRID_HEIGHT,
        AttributeType.GRID_WIDTH,
        AttributeType.HEIGHT,
        AttributeType.HIDDEN,
        AttributeType.ID_COLUMN,
        AttributeType.IMAGE_COLLAPSED,
        AttributeType.IMAGE_EXPANDED,
        AttributeType.IMAGE_LEAF,
        AttributeType.IS_NODE_COLUMN,
        AttributeType.IS_TREE,
        AttributeType.MULTI_ROW_SELECTION,
        AttributeType.NAME,
        AttributeType.OFFSET,
        AttributeType.PAGE_SIZE,
        AttributeType.PARENT_ID_COLUMN,
        AttributeType.POS_X,
        AttributeType.POS_Y,
        AttributeType.SAMPLE,
        AttributeType.SIZE,
        AttributeType.SORT_COLUMN,
        AttributeType.SORT_TYPE,
        AttributeType.STYLE,
        AttributeType.TAB_NAME,
        AttributeType.TAG,
        AttributeType.TEXT,
        AttributeType.UNHIDABLE_COLUMNS,
        AttributeType.UNMOVABLE_COLUMNS,
        AttributeType.UNSIZABLE_COLUMNS,
        AttributeType.UNSORTABLE_COLUMNS,
        AttributeType.WANT_FIXED_PAGE_SIZE,
        AttributeType.WIDTH };

    /*
     * Placeholder for all attributes
     */
    private boolean                         mAuiActionActive        = false;
    /**
     * Starts at -1 rather than 0, so getAttribute(ACTION_ID_REF) returns "-1" until setAttribute
     * stores a parsed value.
     */
    private int                             mAuiActionIdRef         = -1;
    private boolean                         mAuiActive              = false;
    /**
     * String attributes default to the empty string. Until the first setAttribute, getAttribute
     * and the typed getters return "" for them.
     */
    private String                          mAuiAggregateText       = "";
    private int                             mAuiBufferSize          = 0;
    private String                          mAuiComment             = "";
    private int                             mAuiCurrentColumn       = 0;
    /**
     * Defaults to -1 while the current column defaults to 0, so getAttribute returns "-1" for the
     * row and "0" for the column before either is set.
     */
    private int                             mAuiCurrentRow          = -1;
    /**
     * Enum-typed fields start at a fixed constant and are replaced by the result of the enum's
     * fromDvmName when set.
     */
    private DialogType                      mAuiDialogType          = DialogType.NONE;
    /**
     * This value drives every action method below: getActionText and getQualifiedActionName return
     * it whole, and getActionName returns the part after its first dot.
     */
    private String                          mAuiDoubleClick         = "";
    private String                          mAuiExpandedColumn      = "";
    private String                          mAuiFilter              = "";
    private boolean                         mAuiNoFilter            = false;
    private boolean                         mAuiFocusOnField        = false;
    private FontPitch                       mAuiFontPitch           = FontPitch.DEFAULT;
    /**
     * Grid height and width start at 1, unlike the other integer attributes, which start at 0 or
     * -1.
     */
    private int                             mAuiGridHeight          = 1;
    private int                             mAuiGridWidth           = 1;
    /**
     * A fresh SizeAttribute per instance. setAttribute replaces the object rather than changing
     * it, and getAttribute returns its toString().
     */
    private SizeAttribute                   mAuiHeight              = new SizeAttribute();
    /**
     * Starts as VISIBLE, so getAttribute(HIDDEN) returns that constant's DVM name until a value
     * arrives.
     */
    private Visibility                      mAuiHidden              = Visibility.VISIBLE;
    private String                          mAuiIdColumn            = "";
    private String                          mAuiImageCollapsed      = "";
    private String                          mAuiImageExpanded       = "";
    private String                          mAuiImageLeaf           = "";
    private String                          mAuiIsNodeColumn        = "";
    private boolean                         mAuiIsTree              = false;
    private boolean                         mAuiMultiRowSelection   = false;
    /**
     * Stored exactly as received; getAuiName and hasAuiName override supertype methods and expose
     * this field and its flag.
     */
    private String                          mAuiName                = "";
    private int                             mAuiOffset              = 0;
    private int                             mAuiPageSize            = 0;
    private String                          mAuiParentIdColumn      = "";
    private int                             mAuiPosX                = 0;
    private int                             mAuiPosY                = 0;
    private String                          mAuiSample              = "";
    private int                             mAuiSize                = 0;
    /**
     * Like the current row, the sort column starts at -1, so getAttribute(SORT_COLUMN) returns
     * "-1" before it is set.
     */
    private int                             mAuiSortColumn          = -1;
    /**
     * Replaced through SortType.fromDvmName on set and turned back into text through getDvmName on
     * get.
     */
    private SortType                        mAuiSortType            = SortType.NONE;
    private String                          mAuiStyle               = "";
    private String                          mAuiTabName             = "";
    private String                          mAuiTag                 = "";
    private String                          mAuiText                = "";
    /**
     * The four column flags and the fixed-page-size flag are booleans parsed from integers, so "0"
     * is false and any other integer is true.
     */
    private boolean                         mAuiUnhidableColumns    = false;
    private boolean                         mAuiUnmovableColumns    = false;
    private boolean                         mAuiUnsizableColumns    = false;
    private boolean                         mAuiUnsortableColumns   = false;
    private boolean                         mAuiWantFixedPageSize   = false;
    /**
     * Width uses the same SizeAttribute handling as height: rebuilt from the string on each set.
     */
    private SizeAttribute                   mAuiWidth               = new SizeAttribute();

    /*
     * hasXXX field corresponds to the following information: Had this attribute been set at least one time
     */
    private boolean                         mHasAuiActionActive      = false;
    /**
     * Each flag is set to true only by its case in setAttribute, and no method here sets one back
     * to false. A flag therefore reports whether a value was ever received, even one equal to the
     * default, such as ACTIVE set to "0".
     */
    private boolean                         mHasAuiActive            = false;
    private boolean                         mHasAuiActionIdRef       = false;
    private boolean                         mHasAuiAggregateText     = false;
    private boolean                         mHasAuiBufferSize        = false;
    private boolean                         mHasAuiComment           = false;
    private boolean                         mHasAuiCurrentColumn     = false;
    private boolean                         mHasAuiCurrentRow        = false;
    private boolean                         mHasAuiDialogType        = false;
    private boolean                         mHasAuiDoubleClick       = false;
    private boolean                         mHasAuiExpandedColumn    = false;
    private boolean                         mHasAuiFilter            = false;
    private boolean                         mHasAuiNoFilter          = false;
    private boolean                         mHasAuiFocusOnField      = false;
    private boolean                         mHasAuiFontPitch         = false;
    private boolean                         mHasAuiGridHeight        = false;
    private boolean                         mHasAuiGridWidth         = false;
    private boolean                         mHasAuiHeight            = false;
    private boolean                         mHasAuiHidden            = false;
    private boolean                         mHasAuiIdColumn          = false;
    private boolean                         mHasAuiImageCollapsed    = false;
    private boolean                         mHasAuiImageExpanded     = false;
    private boolean                         mHasAuiImageLeaf         = false;
    private boolean                         mHasAuiIsNodeColumn      = false;
    /**
     * hasAttribute(IS_TREE) and hasAuiIsTree both read this flag, so the two answers always agree.
     */
    private boolean                         mHasAuiIsTree            = false;
    private boolean                         mHasAuiMultiRowSelection = false;
    private boolean                         mHasAuiName              = false;
    private boolean                         mHasAuiOffset            = false;
    private boolean                         mHasAuiPageSize          = false;
    private boolean                         mHasAuiParentIdColumn    = false;
    private boolean                         mHasAuiPosX              = false;
    private boolean                         mHasAuiPosY              = false;
    private boolean                         mHasAuiSample            = false;
    private boolean                         mHasAuiSize              = false;
    private boolean                         mHasAuiSortColumn        = false;
    private boolean                         mHasAuiSortType          = false;
    private boolean                         mHasAuiStyle             = false;
    private boolean                         mHasAuiTabName           = false;
    private boolean                         mHasAuiTag               = false;
    private boolean                         mHasAuiText              = false;
    private boolean                         mHasAuiUnhidableColumns  = false;
    private boolean                         mHasAuiUnmovableColumns  = false;
    private boolean                         mHasAuiUnsizableColumns  = false;
    private boolean                         mHasAuiUnsortableColumns = false;
    private boolean                         mHasAuiWantFixedPageSize = false;
    /**
     * Width has a flag here but no dedicated hasAui accessor; hasAttribute(WIDTH) is the only way
     * to read it.
     */
    private boolean                         mHasAuiWidth             = false;

    /**
     * Creates a new node.
     *
     * @param app
     *            - current application
     * @param idRef
     *            - the id received from the parser
     * @param parent
     *            - the parent node.
     */
    public TableNode(final Application app, final int idRef, final AbstractNode parent) {
        // All node wiring to the application and parent happens in the superclass; this
        // constructor adds only a verbose log line.
        super(app, idRef, parent);
        // Log.v receives the parts as separate arguments instead of one concatenated string.
        Log.v("public TableNode(app='", app, "', idRef='", idRef, "', parent='", parent, "')");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final NodeType getType() {
        // A fixed constant, so every TableNode reports NodeType.TABLE whatever attributes it
        // holds.
        return NodeType.TABLE;
    }

    /**
     * @param attr
     *            - The specified attribute
     * @return whether or not this node has a value for the 'attr' attribute
     */
    @Override
    public final boolean hasAttribute(final AttributeType attr) {
        // Reads only the "ever set" flags, not the values: an attribute holding its default
        // returns false until setAttribute has handled it once. The attributes handled here match
        // those in the array returned by getAttributeTypes; any other attribute goes to the
        // superclass.
        switch (attr) {
            case ACTION_ACTIVE:
                return mHasAuiActionActive;
            case ACTION_ID_REF:
                return mHasAuiActionIdRef;
            case ACTIVE:
                return mHasAuiActive;
            case AGGREGATE_TEXT:
                return mHasAuiAggregateText;
            case BUFFER_SIZE:
                return mHasAuiBufferSize;
            case COMMENT:
                return mHasAuiComment;
            case CURRENT_COLUMN:
                return mHasAuiCurrentColumn;
            case CURRENT_ROW:
                return mHasAuiCurrentRow;
            case DIALOG_TYPE:
                return mHasAuiDialogType;
            case DOUBLE_CLICK:
                return mHasAuiDoubleClick;
            case EXPANDED_COLUMN:
                return mHasAuiExpandedColumn;
            case FILTER:
                return mHasAuiFilter;
            case NO_FILTER:
                return mHasAuiNoFilter;
            case FOCUS_ON_FIELD:
                return mHasAuiFocusOnField;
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
            case ID_COLUMN:
                return mHasAuiIdColumn;
            case IMAGE_COLLAPSED:
                return mHasAuiImageCollapsed;
            case IMAGE_EXPANDED:
                return mHasAuiImageExpanded;
            case IMAGE_LEAF:
                return mHasAuiImageLeaf;
            case IS_NODE_COLUMN:
                return mHasAuiIsNodeColumn;
            case IS_TREE:
                return mHasAuiIsTree;
            case MULTI_ROW_SELECTION:
                return mHasAuiMultiRowSelection;
            case NAME:
                return mHasAuiName;
            case OFFSET:
                return mHasAuiOffset;
            case PAGE_SIZE:
                return mHasAuiPageSize;
            case PARENT_ID_COLUMN:
                return mHasAuiParentIdColumn;
            case POS_X:
                return mHasAuiPosX;
            case POS_Y:
                return mHasAuiPosY;
            case SAMPLE:
                return mHasAuiSample;
            case SIZE:
                return mHasAuiSize;
            case SORT_COLUMN:
                return mHasAuiSortColumn;
            case SORT_TYPE:
                return mHasAuiSortType;
            case STYLE:
                return mHasAuiStyle;
            case TAB_NAME:
                return mHasAuiTabName;
            case TAG:
                return mHasAuiTag;
            case TEXT:
                return mHasAuiText;
            case UNHIDABLE_COLUMNS:
                return mHasAuiUnhidableColumns;
            case UNMOVABLE_COLUMNS:
                return mHasAuiUnmovableColumns;
            case UNSIZABLE_COLUMNS:
                return mHasAuiUnsizableColumns;
            case UNSORTABLE_COLUMNS:
                return mHasAuiUnsortableColumns;
            case WANT_FIXED_PAGE_SIZE:
                return mHasAuiWantFixedPageSize;
            case WIDTH:
                return mHasAuiWidth;
            default:
                // Attributes with no field in this class are answered by the superclass.
                return super.hasAttribute(attr);
        }
    }

    /**
     * @param attr
     *            - The specified attribute
     * @return The AUI value for the attribute 'attr'
     */
    @Override
    public final String getAttribute(final AttributeType attr) {
        // Serializes each typed field back to the string form setAttribute accepts. Booleans
        // become "1" or "0", integers use Integer.toString, and enums use getDvmName. Boolean text
        // is normalized on the way back: setAttribute(ACTIVE, "5") stores true, so
        // getAttribute(ACTIVE) then returns "1".
        switch (attr) {
            case ACTION_ACTIVE:
                // Always "1" or "0", whatever integer was originally passed in.
                return mAuiActionActive ? "1" : "0";
            case ACTION_ID_REF:
                return Integer.toString(mAuiActionIdRef);
            case ACTIVE:
                return mAuiActive ? "1" : "0";
            case AGGREGATE_TEXT:
                return mAuiAggregateText;
            case BUFFER_SIZE:
                return Integer.toString(mAuiBufferSize);
            case COMMENT:
                return mAuiComment;
            case CURRENT_COLUMN:
                return Integer.toString(mAuiCurrentColumn);
            case CURRENT_ROW:
                return Integer.toString(mAuiCurrentRow);
            case DIALOG_TYPE:
                // getDvmName is the counterpart of the fromDvmName call used by setAttribute for
                // the same attribute.
                return mAuiDialogType.getDvmName();
            case DOUBLE_CLICK:
                return mAuiDoubleClick;
            case EXPANDED_COLUMN:
                return mAuiExpandedColumn;
            case FILTER:
                return mAuiFilter;
            case NO_FILTER:
                return mAuiNoFilter ? "1" : "0";
            case FOCUS_ON_FIELD:
                return mAuiFocusOnField ? "1" : "0";
            case FONT_PITCH:
                return mAuiFontPitch.getDvmName();
            case GRID_HEIGHT:
                return Integer.toString(mAuiGridHeight);
            case GRID_WIDTH:
                return Integer.toString(mAuiGridWidth);
            case HEIGHT:
                // Built by SizeAttribute's toString, so the text follows that class's format
                // rather than the exact string that was passed in.
                return mAuiHeight.toString();
            case HIDDEN:
                return mAuiHidden.getDvmName();
            case ID_COLUMN:
                return mAuiIdColumn;
            case IMAGE_COLLAPSED:
                return mAuiImageCollapsed;
            case IMAGE_EXPANDED:
                return mAuiImageExpanded;
            case IMAGE_LEAF:
                return mAuiImageLeaf;
            case IS_NODE_COLUMN:
                return mAuiIsNodeColumn;
            case IS_TREE:
                return mAuiIsTree ? "1" : "0";
            case MULTI_ROW_SELECTION:
                return mAuiMultiRowSelection ? "1" : "0";
            case NAME:
                return mAuiName;
            case OFFSET:
                return Integer.toString(mAuiOffset);
            case PAGE_SIZE:
                return Integer.toString(mAuiPageSize);
            case PARENT_ID_COLUMN:
                return mAuiParentIdColumn;
            case POS_X:
                return Integer.toString(mAuiPosX);
            case POS_Y:
                return Integer.toString(mAuiPosY);
            case SAMPLE:
                return mAuiSample;
            case SIZE:
                return Integer.toString(mAuiSize);
            case SORT_COLUMN:
                return Integer.toString(mAuiSortColumn);
            case SORT_TYPE:
                return mAuiSortType.getDvmName();
            case STYLE:
                return mAuiStyle;
            case TAB_NAME:
                return mAuiTabName;
            case TAG:
                return mAuiTag;
            case TEXT:
                return mAuiText;
            case UNHIDABLE_COLUMNS:
                return mAuiUnhidableColumns ? "1" : "0";
            case UNMOVABLE_COLUMNS:
                return mAuiUnmovableColumns ? "1" : "0";
            case UNSIZABLE_COLUMNS:
                return mAuiUnsizableColumns ? "1" : "0";
            case UNSORTABLE_COLUMNS:
                return mAuiUnsortableColumns ? "1" : "0";
            case WANT_FIXED_PAGE_SIZE:
                return mAuiWantFixedPageSize ? "1" : "0";
            case WIDTH:
                return mAuiWidth.toString();
            default:
                // Attributes not listed in this switch are read from the superclass.
                return super.getAttribute(attr);
        }
    }

    /**
     * Sets the specified attribute with a new value.
     *
     * @param attr
     *            the attribute to update
     * @param value
     *            the new value
     */
    @Override
    public void setAttribute(final AttributeType attr, final String value) {

        // Logs the raw value before any parsing, so it is logged even when a later parse throws.
        Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");

        // set the attribute
        switch (attr) {
            case ACTION_ACTIVE:
                // Integer.parseInt throws NumberFormatException on text that is not an integer,
                // such as "true", and on null. Because the flag is assigned after the parse, a
                // failed parse leaves both the value and the flag unchanged and skips the
                // superclass call. Examples: "0" gives false, while "1" or "-1" gives true.
                mAuiActionActive = Integer.parseInt(value) != 0;
                mHasAuiActionActive = true;
                break;
            case ACTION_ID_REF:
                // Values outside the int range also throw; for example, "2147483648" fails in
                // Integer.parseInt and nothing is stored.
                mAuiActionIdRef = Integer.parseInt(value);
                mHasAuiActionIdRef = true;
                break;
            case ACTIVE:
                mAuiActive = Integer.parseInt(value) != 0;
                mHasAuiActive = true;
                break;
            case AGGREGATE_TEXT:
                // Stored as received, with no trimming or validation; an empty string still sets
                // the flag.
                mAuiAggregateText = value;
                mHasAuiAggregateText = true;
                break;
            case BUFFER_SIZE:
                mAuiBufferSize = Integer.parseInt(value);
                mHasAuiBufferSize = true;
                break;
            case COMMENT:
                mAuiComment = value;
                mHasAuiComment = true;
                break;
            case CURRENT_COLUMN:
                mAuiCurrentColumn = Integer.parseInt(value);
                mHasAuiCurrentColumn = true;
                break;
            case CURRENT_ROW:
                mAuiCurrentRow = Integer.parseInt(value);
                mHasAuiCurrentRow = true;
                break;
            case DIALOG_TYPE:
                // The value is passed to DialogType.fromDvmName unchanged; the flag is set only
                // after that call returns.
                mAuiDialogType = DialogType.fromDvmName(value);
                mHasAuiDialogType = true;
                break;
            case DOUBLE_CLICK:
                // Setting this also makes hasActionName return true and changes the results of
                // getActionName, getActionText and getQualifiedActionName.
                mAuiDoubleClick = value;
                mHasAuiDoubleClick = true;
                break;
            case EXPANDED_COLUMN:
                mAuiExpandedColumn = value;
                mHasAuiExpandedColumn = true;
                break;
            case FILTER:
                mAuiFilter = value;
                mHasAuiFilter = true;
                break;
            case NO_FILTER:
                mAuiNoFilter = Integer.parseInt(value) != 0;
                mHasAuiNoFilter = true;
                break;
            case FOCUS_ON_FIELD:
                mAuiFocusOnField = Integer.parseInt(value) != 0;
                mHasAuiFocusOnField = true;
                break;
            case FONT_PITCH:
                mAuiFontPitch = FontPitch.fromDvmName(value);
                mHasAuiFontPitch = true;
                break;
            case GRID_HEIGHT:
                mAuiGridHeight = Integer.parseInt(value);
                mHasAuiGridHeight = true;
                break;
            case GRID_WIDTH:
                mAuiGridWidth = Integer.parseInt(value);
                mHasAuiGridWidth = true;
                break;
            case HEIGHT:
                // Replaces the height object with a new SizeAttribute built from the text instead
                // of changing the existing one.
                mAuiHeight = new SizeAttribute(value);
                mHasAuiHeight = true;
                break;
            case HIDDEN:
                mAuiHidden = Visibility.fromDvmName(value);
                mHasAuiHidden = true;
                break;
            case ID_COLUMN:
                mAuiIdColumn = value;
                mHasAuiIdColumn = true;
                break;
            case IMAGE_COLLAPSED:
                mAuiImageCollapsed = value;
                mHasAuiImageCollapsed = true;
                break;
            case IMAGE_EXPANDED:
                mAuiImageExpanded = value;
                mHasAuiImageExpanded = true;
                break;
            case IMAGE_LEAF:
                mAuiImageLeaf = value;
                mHasAuiImageLeaf = true;
                break;
            case IS_NODE_COLUMN:
                mAuiIsNodeColumn = value;
                mHasAuiIsNodeColumn = true;
                break;
            case IS_TREE:
                mAuiIsTree = Integer.parseInt(value) != 0;
                mHasAuiIsTree = true;
                break;
            case MULTI_ROW_SELECTION:
                mAuiMultiRowSelection = Integer.parseInt(value) != 0;
                mHasAuiMultiRowSelection = true;
                break;
            case NAME:
                mAuiName = value;
                mHasAuiName = true;
                break;
            case OFFSET:
                mAuiOffset = Integer.parseInt(value);
                mHasAuiOffset = true;
                break;
            case PAGE_SIZE:
                // Page size and offset are plain integers, stored without range checks, so
                // negative values are kept.
                mAuiPageSize = Integer.parseInt(value);
                mHasAuiPageSize = true;
                break;
            case PARENT_ID_COLUMN:
                mAuiParentIdColumn = value;
                mHasAuiParentIdColumn = true;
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
            case SIZE:
                mAuiSize = Integer.parseInt(value);
                mHasAuiSize = true;
                break;
            case SORT_COLUMN:
                // A negative value such as "-1" parses normally and can restore the initial
                // default.
                mAuiSortColumn = Integer.parseInt(value);
                mHasAuiSortColumn = true;
                break;
            case SORT_TYPE:
                mAuiSortType = SortType.fromDvmName(value);
                mHasAuiSortType = true;
                break;
            case STYLE:
                mAuiStyle = value;
                mHasAuiStyle = true;
                break;
            case TAB_NAME:
                mAuiTabName = value;
                mHasAuiTabName = true;
                break;
            case TAG:
                mAuiTag = value;
                mHasAuiTag = true;
                break;
            case TEXT:
                mAuiText = value;
                mHasAuiText = true;
                break;
            case UNHIDABLE_COLUMNS:
                mAuiUnhidableColumns = Integer.parseInt(value) != 0;
                mHasAuiUnhidableColumns = true;
                break;
            case UNMOVABLE_COLUMNS:
                mAuiUnmovableColumns = Integer.parseInt(value) != 0;
                mHasAuiUnmovableColumns = true;
                break;
            case UNSIZABLE_COLUMNS:
                mAuiUnsizableColumns = Integer.parseInt(value) != 0;
                mHasAuiUnsizableColumns = true;
                break;
            case UNSORTABLE_COLUMNS:
                mAuiUnsortableColumns = Integer.parseInt(value) != 0;
                mHasAuiUnsortableColumns = true;
                break;
            case WANT_FIXED_PAGE_SIZE:
                mAuiWantFixedPageSize = Integer.parseInt(value) != 0;
                mHasAuiWantFixedPageSize = true;
                break;
            case WIDTH:
                mAuiWidth = new SizeAttribute(value);
                mHasAuiWidth = true;
                break;
            // Attributes not handled by this class store nothing here and are left to the
            // superclass call below.
            default:
                break;
        }

        // Runs for every attribute, handled or not, so the superclass sees every successful
        // update. It is reached only if the parsing above did not throw.
        super.setAttribute(attr, value);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getActionName() {
        // Cuts the double-click text at its first dot only. "form.save" gives "save", "a.b.c"
        // gives "b.c", and text without a dot, including "", is returned unchanged.
        final int indexOf = this.mAuiDoubleClick.indexOf(".");
        if (indexOf != -1) {
            return this.mAuiDoubleClick.substring(indexOf + 1);
        } else {
            return this.mAuiDoubleClick;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IMenuActionNode getActionNode(final String uniqueId) {
        // Action nodes are resolved by the WindowNode returned by getAncestor, not by the table
        // itself.
        final WindowNode node = getAncestor(WindowNode.class);
        if (node != null) {
            return node.getActionNode(uniqueId);
        } else {
            // Without a WindowNode ancestor, no lookup is attempted and the result is null.
            return null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean containsActionWithImage() {
        // A fixed answer for every table; only the log line runs.
        Log.v("public boolean containsActionWithImage()");
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onNoVMRespond() {
        // Only logs; the table keeps no state that needs changing here.
        Log.v("public void onNoVMRespond()");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getActionText() {
        // Returns the whole double-click text, dot prefix included, even though hasActionText
        // reports false.
        return mAuiDoubleClick;
    }

    /**
     * Returns the static array shared by every TableNode, not a copy.
     */
    @Override
    public AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }

    /**
     * The typed getters return the raw fields, skipping the string conversion that getAttribute
     * does.
     */
    public final int getAuiActionIdRef() {
        return mAuiActionIdRef;
    }

    public final String getAuiAggregateText() {
        return mAuiAggregateText;
    }

    public final int getAuiBufferSize() {
        return mAuiBufferSize;
    }

    public final String getAuiComment() {
        return mAuiComment;
    }

    public final int getAuiCurrentColumn() {
        return mAuiCurrentColumn;
    }

    /**
     * This overrides a supertype method, so the -1 default is what callers of that supertype get
     * before CURRENT_ROW is set.
     */
    @Override
    public final int getAuiCurrentRow() {
        return mAuiCurrentRow;
    }

    public final DialogType getAuiDialogType() {
        return mAuiDialogType;
    }

    public final String getAuiDoubleClick() {
        return mAuiDoubleClick;
    }

    public final String getAuiExpandedColumn() {
        return mAuiExpandedColumn;
    }

    /**
     * Overrides a supertype getter; it returns the filter text as received, or "" before it is
     * set.
     */
    @Override
    public final String getAuiFilter() {
        return mAuiFilter;
    }

    public final FontPitch getAuiFontPitch() {
        return mAuiFontPitch;
    }

    public final Visibility getAuiHidden() {
        return mAuiHidden;
    }

    public final String getAuiIdColumn() {
        return mAuiIdColumn;
    }

    public final String getAuiImageCollapsed() {
        return mAuiImageCollapsed;
    }

    public final String getAuiImageExpanded() {
        return mAuiImageExpanded;
    }

    public final String getAuiImageLeaf() {
        return mAuiImageLeaf;
    }

    public final String getAuiIsNodeColumn() {
        return mAuiIsNodeColumn;
    }

    @Override
    public final String getAuiName() {
        return mAuiName;
    }

    /**
     * Overrides a supertype getter; it returns 0 until OFFSET is parsed.
     */
    @Override
    public final int getAuiOffset() {
        return mAuiOffset;
    }

    public final int getAuiPageSize() {
        return mAuiPageSize;
    }

    public final String getAuiParentIdColumn() {
        return mAuiParentIdColumn;
    }

    public final String getAuiSample() {
        return mAuiSample;
    }

    public final int getAuiSize() {
        return mAuiSize;
    }

    /**
     * Returns -1 until SORT_COLUMN is set, matching the field's initial value.
     */
    public final int getAuiSortColumn() {
        return mAuiSortColumn;
    }

    public final SortType getAuiSortType() {
        return mAuiSortType;
    }

    public final String getAuiStyle() {
        return mAuiStyle;
    }

    public final String getAuiTabName() {
        return mAuiTabName;
    }

    public final String getAuiTag() {
        return mAuiTag;
    }

    public final String getAuiText() {
        return mAuiText;
    }

    /**
     * Same value as getActionText: the full double-click text with no splitting at the dot.
     */
    @Override
    public String getQualifiedActionName() {
        return mAuiDoubleClick;
    }

    /**
     * @return whether or not this node has a value for the 'actionName' ui field
     */
    @Override
    public boolean hasActionName() {
        // True after any successful DOUBLE_CLICK set, even to "", in which case getActionName
        // returns "".
        return mHasAuiDoubleClick;
    }

    /**
     * @return whether or not this node has a value for the 'actionText' ui field
     */
    @Override
    public boolean hasActionText() {
        // Constant false, independent of whether a double-click value exists.
        return false;
    }

    /**
     * The hasAui accessors return the same flags that hasAttribute reads, so the two forms agree
     * for each attribute.
     */
    public final boolean hasAuiActionActive() {
        return mHasAuiActionActive;
    }

    public final boolean hasAuiActionIdRef() {
        return mHasAuiActionIdRef;
    }

    public final boolean hasAuiActive() {
        return mHasAuiActive;
    }

    public final boolean hasAuiAggregateText() {
        return mHasAuiAggregateText;
    }

    public final boolean hasAuiBufferSize() {
        return mHasAuiBufferSize;
    }

    public final boolean hasAuiComment() {
        return mHasAuiComment;
    }

    public final boolean hasAuiCurrentColumn() {
        return mHasAuiCurrentColumn;
    }

    public final boolean hasAuiCurrentRow() {
        return mHasAuiCurrentRow;
    }

    public final boolean hasAuiDialogType() {
        return mHasAuiDialogType;
    }

    public final boolean hasAuiDoubleClick() {
        return mHasAuiDoubleClick;
    }

    public final boolean hasAuiExpandedColumn() {
        return mHasAuiExpandedColumn;
    }

    public final boolean hasAuiFilter() {
        return mHasAuiFilter;
    }

    public final boolean hasAuiFocusOnField() {
        return mHasAuiFocusOnField;
    }

    public final boolean hasAuiFontPitch() {
        return mHasAuiFontPitch;
    }

    public final boolean hasAuiHidden() {
        return mHasAuiHidden;
    }

    public final boolean hasAuiIdColumn() {
        return mHasAuiIdColumn;
    }

    public final boolean hasAuiImageCollapsed() {
        return mHasAuiImageCollapsed;
    }

    public final boolean hasAuiImageExpanded() {
        return mHasAuiImageExpanded;
    }

    public final boolean hasAuiImageLeaf() {
        return mHasAuiImageLeaf;
    }

    public final boolean hasAuiIsNodeColumn() {
        return mHasAuiIsNodeColumn;
    }

    public final boolean hasAuiIsTree() {
        return mHasAuiIsTree;
    }

    public final boolean hasAuiMultiRowSelection() {
        return mHasAuiMultiRowSelection;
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

    public final boolean hasAuiParentIdColumn() {
        return mHasAuiParentIdColumn;
    }

    public final boolean hasAuiSample() {
        return mHasAuiSample;
    }

    public final boolean hasAuiSize() {
        return mHasAuiSize;
    }

    public final boolean hasAuiSortColumn() {
        return mHasAuiSortColumn;
    }

    public final boolean hasAuiSortType() {
        return mHasAuiSortType;
    }

    public final boolean hasAuiStyle() {
        return mHasAuiStyle;
    }

    public final boolean hasAuiTabName() {
        return mHasAuiTabName;
    }

    public final boolean hasAuiTag() {
        return mHasAuiTag;
    }

    public final boolean hasAuiText() {
        return mHasAuiText;
    }

    public final boolean hasAuiUnhidableColumns() {
        return mHasAuiUnhidableColumns;
    }

    public final boolean hasAuiUnmovableColumns() {
        return mHasAuiUnmovableColumns;
    }

    public final boolean hasAuiUnsizableColumns() {
        return mHasAuiUnsizableColumns;
    }

    public final boolean hasAuiUnsortableColumns() {
        return mHasAuiUnsortableColumns;
    }

    public final boolean hasAuiWantFixedPageSize() {
        return mHasAuiWantFixedPageSize;
    }

    /**
     * @return the value of the 'actionActive' ui field
     */
    @Override
    public boolean isActionActive() {
        // Reads the same field as isAuiActionActive; the two differ only in which supertype
        // declares them.
        return mAuiActionActive;
    }

    /**
     * @return the value of the 'active' ui field
     */
    @Override
    public boolean isActive() {
        // Same field as isAuiActive: true only after ACTIVE was set to a nonzero integer.
        return mAuiActive;
    }

    public final boolean isAuiActionActive() {
        return mAuiActionActive;
    }

    @Override
    public final boolean isAuiActive() {
        return mAuiActive;
    }

    /**
     * isFocusOnField below returns the same field.
     */
    public final boolean isAuiFocusOnField() {
        return mAuiFocusOnField;
    }

    public final boolean isAuiIsTree() {
        return mAuiIsTree;
    }

    public final boolean isAuiMultiRowSelection() {
        return mAuiMultiRowSelection;
    }

    /**
     * Overrides a supertype method; it is true only after NO_FILTER was set to a nonzero integer.
     */
    @Override
    public final boolean isAuiNoFilter() {
        return mAuiNoFilter;
    }

    public final boolean isAuiUnhidableColumns() {
        return mAuiUnhidableColumns;
    }

    public final boolean isAuiUnmovableColumns() {
        return mAuiUnmovableColumns;
    }

    public final boolean isAuiUnsizableColumns() {
        return mAuiUnsizableColumns;
    }

    public final boolean isAuiUnsortableColumns() {
        return mAuiUnsortableColumns;
    }

    /**
     * Stays false until WANT_FIXED_PAGE_SIZE is set to a nonzero integer.
     */
    public final boolean isAuiWantFixedPageSize() {
        return mAuiWantFixedPageSize;
    }

    /**
     * @return the value of the 'focusOnField' ui field
     */
    @Override
    public boolean isFocusOnField() {
        // Shares its field with isAuiFocusOnField, so both change together when FOCUS_ON_FIELD is
        // set.
        return mAuiFocusOnField;
    }

}
