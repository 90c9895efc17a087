/*
 * Keeps the attributes of a table-column node as typed fields and converts them to and from the
 * string form used by the generic attribute calls. setAttribute parses an incoming string into the
 * matching field, marks it present and then always forwards the pair to AbstractNode; getAttribute
 * turns the field back into a string, and hasAttribute reports the presence flag. Attributes
 * outside this node's set go straight to AbstractNode in all three calls. The typed getAui, isAui
 * and hasAui methods read the same fields directly, so both views always agree.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class TableColumnNode extends AbstractNode implements IValueContainerNode {

    /**
     * The 31 attributes this node handles itself, in the same set as the cases of the three
     * switches below; adding an attribute means updating this array, all three switches, and
     * adding a value field and a has-flag. The one static array is shared by every instance and
     * returned as is by getAttributeTypes, so callers must not write into it.
     */
    private static final AttributeType[] mAttributeTypes = new AttributeType[] {
        AttributeType.ACTIVE,
        AttributeType.AGGREGATE_TEXT,
        AttributeType.AGGREGATE_TYPE,
        AttributeType.AGGREGATE_VALUE,
        AttributeType.COL_NAME,
        AttributeType.CURSOR,
        AttributeType.CURSOR2,
        AttributeType.DEFAULT_VALUE,
        AttributeType.DIALOG_TYPE,
        AttributeType.DIRTY,
        AttributeType.FIELD_ID,
        AttributeType.HIDDEN,
        AttributeType.IMAGE_COLUMN,
        AttributeType.INCLUDE,
        AttributeType.NAME,
        AttributeType.NO_ENTRY,
        AttributeType.NOT_NULL,
        AttributeType.NUM_ALIGN,
        AttributeType.REQUIRED,
        AttributeType.SQL_TAB_NAME,
        AttributeType.SQL_TYPE,
        AttributeType.TAB_INDEX,
        AttributeType.TAB_INDEX_RT,
        AttributeType.TAG,
        AttributeType.TEXT,
        AttributeType.TOUCHED,
        AttributeType.UNHIDABLE,
        AttributeType.UNMOVABLE,
        AttributeType.UNSIZABLE,
        AttributeType.UNSORTABLE,
        AttributeType.VAR_TYPE
    };

    /**
     * Defaults reported before any setAttribute call; for example getAttribute(CURSOR) on a fresh
     * node returns "0" while hasAttribute(CURSOR) is false.
     */
    private boolean mAuiActive = false;
    private String mAuiAggregateText = "";
    /**
     * An unset aggregate type still reads back as SUM through getAttribute and
     * getAuiAggregateType, so only hasAuiAggregateType tells a real SUM from the default.
     */
    private AggregateType mAuiAggregateType = AggregateType.SUM;
    private String mAuiAggregateValue = "";
    private String mAuiColName = "";
    private int mAuiCursor = 0;
    private int mAuiCursor2 = 0;
    private String mAuiDefaultValue = "";
    private DialogType mAuiDialogType = DialogType.NONE;
    private boolean mAuiDirty = false;
    private int mAuiFieldId = 0;
    /**
     * An unset HIDDEN reads as VISIBLE, so callers wanting to know whether the value was sent
     * check hasAuiHidden.
     */
    private Visibility mAuiHidden = Visibility.VISIBLE;
    private String mAuiImageColumn = "";
    private String mAuiInclude = "";
    private String mAuiName = "";
    private boolean mAuiNoEntry = false;
    private boolean mAuiNotNull = false;
    private boolean mAuiNumAlign = false;
    private boolean mAuiRequired = false;
    private String mAuiSqlTabName = "";
    private String mAuiSqlType = "";
    private int mAuiTabIndex = 0;
    private int mAuiTabIndexRt = 0;
    private String mAuiTag = "";
    private String mAuiText = "";
    private boolean mAuiTouched = false;
    private boolean mAuiUnhidable = false;
    private boolean mAuiUnmovable = false;
    private boolean mAuiUnsizable = false;
    private boolean mAuiUnsortable = false;
    /**
     * Each node gets its own VariableType object here; setAttribute(VAR_TYPE) replaces this
     * reference and never changes the object in place.
     */
    private VariableType mAuiVarType = new VariableType();

    /**
     * Presence flags, one per value field. Only setAttribute sets them, and nothing in this class
     * clears them, so once true a flag stays true for the node's life. Each flag is assigned after
     * its value is parsed, so a parse that throws leaves both the flag and the value as they were.
     */
    private boolean mHasAuiActive = false;
    private boolean mHasAuiAggregateText = false;
    private boolean mHasAuiAggregateType = false;
    private boolean mHasAuiAggregateValue = false;
    private boolean mHasAuiColName = false;
    private boolean mHasAuiCursor = false;
    private boolean mHasAuiCursor2 = false;
    private boolean mHasAuiDefaultValue = false;
    private boolean mHasAuiDialogType = false;
    private boolean mHasAuiDirty = false;
    private boolean mHasAuiFieldId = false;
    private boolean mHasAuiHidden = false;
    private boolean mHasAuiImageColumn = false;
    private boolean mHasAuiInclude = false;
    private boolean mHasAuiName = false;
    private boolean mHasAuiNoEntry = false;
    private boolean mHasAuiNotNull = false;
    private boolean mHasAuiNumAlign = false;
    private boolean mHasAuiRequired = false;
    private boolean mHasAuiSqlTabName = false;
    private boolean mHasAuiSqlType = false;
    private boolean mHasAuiTabIndex = false;
    private boolean mHasAuiTabIndexRt = false;
    private boolean mHasAuiTag = false;
    private boolean mHasAuiText = false;
    private boolean mHasAuiTouched = false;
    private boolean mHasAuiUnhidable = false;
    private boolean mHasAuiUnmovable = false;
    private boolean mHasAuiUnsizable = false;
    private boolean mHasAuiUnsortable = false;
    private boolean mHasAuiVarType = false;

    /**
     * Field initializers run after the superclass constructor returns, so every node starts with
     * the defaults above and every has-flag false.
     */
    public TableColumnNode(Application app, int idRef, AbstractNode parent) {
        super(app, idRef, parent);
        Log.v("public TableColumnNode(app='", app, "', idRef='", Integer.valueOf(idRef), "', parent='", parent, "')");
    }

    /**
     * Fixed type tag for every instance of this class.
     */
    @Override
    public final NodeType getType() {
        return NodeType.TABLE_COLUMN;
    }

    /**
     * Answers from the presence flags for the 31 attributes held here; for any other attribute it
     * defers to AbstractNode, so attributes that class keeps still answer correctly.
     */
    @Override
    public final boolean hasAttribute(AttributeType attr) {
        switch (attr) {
            case ACTIVE:
                return mHasAuiActive;
            case AGGREGATE_TEXT:
                return mHasAuiAggregateText;
            case AGGREGATE_TYPE:
                return mHasAuiAggregateType;
            case AGGREGATE_VALUE:
                return mHasAuiAggregateValue;
            case COL_NAME:
                return mHasAuiColName;
            case CURSOR:
                return mHasAuiCursor;
            case CURSOR2:
                return mHasAuiCursor2;
            case DEFAULT_VALUE:
                return mHasAuiDefaultValue;
            case DIALOG_TYPE:
                return mHasAuiDialogType;
            case DIRTY:
                return mHasAuiDirty;
            case FIELD_ID:
                return mHasAuiFieldId;
            case HIDDEN:
                return mHasAuiHidden;
            case IMAGE_COLUMN:
                return mHasAuiImageColumn;
            case INCLUDE:
                return mHasAuiInclude;
            case NAME:
                return mHasAuiName;
            case NO_ENTRY:
                return mHasAuiNoEntry;
            case NOT_NULL:
                return mHasAuiNotNull;
            case NUM_ALIGN:
                return mHasAuiNumAlign;
            case REQUIRED:
                return mHasAuiRequired;
            case SQL_TAB_NAME:
                return mHasAuiSqlTabName;
            case SQL_TYPE:
                return mHasAuiSqlType;
            case TAB_INDEX:
                return mHasAuiTabIndex;
            case TAB_INDEX_RT:
                return mHasAuiTabIndexRt;
            case TAG:
                return mHasAuiTag;
            case TEXT:
                return mHasAuiText;
            case TOUCHED:
                return mHasAuiTouched;
            case UNHIDABLE:
                return mHasAuiUnhidable;
            case UNMOVABLE:
                return mHasAuiUnmovable;
            case UNSIZABLE:
                return mHasAuiUnsizable;
            case UNSORTABLE:
                return mHasAuiUnsortable;
            case VAR_TYPE:
                return mHasAuiVarType;
            default:
                return super.hasAttribute(attr);
        }
    }

    /**
     * Turns the stored typed value back into text, so the result is the normalised value, not the
     * original string. For example setAttribute(CURSOR, "007") stores 7 and this returns "7";
     * setAttribute(ACTIVE, "5") stores true and this returns "1". String attributes come back
     * exactly as set, and unset attributes return their field default.
     */
    @Override
    public final String getAttribute(AttributeType attr) {
        switch (attr) {
            case ACTIVE:
                // Booleans always come out as "1" or "0", whatever non-zero number was given to
                // setAttribute.
                return mAuiActive ? "1" : "0";
            case AGGREGATE_TEXT:
                return mAuiAggregateText;
            case AGGREGATE_TYPE:
                // Enum-like fields round-trip through their DVM name: setAttribute parses with
                // fromDvmName and this renders with getDvmName.
                return mAuiAggregateType.getDvmName();
            case AGGREGATE_VALUE:
                return mAuiAggregateValue;
            case COL_NAME:
                return mAuiColName;
            case CURSOR:
                // Integers are rendered in plain decimal, so negatives keep their minus sign, for
                // example -3 becomes "-3".
                return Integer.toString(mAuiCursor);
            case CURSOR2:
                return Integer.toString(mAuiCursor2);
            case DEFAULT_VALUE:
                return mAuiDefaultValue;
            case DIALOG_TYPE:
                return mAuiDialogType.getDvmName();
            case DIRTY:
                return mAuiDirty ? "1" : "0";
            case FIELD_ID:
                return Integer.toString(mAuiFieldId);
            case HIDDEN:
                return mAuiHidden.getDvmName();
            case IMAGE_COLUMN:
                return mAuiImageColumn;
            case INCLUDE:
                return mAuiInclude;
            case NAME:
                return mAuiName;
            case NO_ENTRY:
                return mAuiNoEntry ? "1" : "0";
            case NOT_NULL:
                return mAuiNotNull ? "1" : "0";
            case NUM_ALIGN:
                return mAuiNumAlign ? "1" : "0";
            case REQUIRED:
                return mAuiRequired ? "1" : "0";
            case SQL_TAB_NAME:
                return mAuiSqlTabName;
            case SQL_TYPE:
                return mAuiSqlType;
            case TAB_INDEX:
                return Integer.toString(mAuiTabIndex);
            case TAB_INDEX_RT:
                return Integer.toString(mAuiTabIndexRt);
            case TAG:
                return mAuiTag;
            case TEXT:
                return mAuiText;
            case TOUCHED:
                return mAuiTouched ? "1" : "0";
            case UNHIDABLE:
                return mAuiUnhidable ? "1" : "0";
            case UNMOVABLE:
                return mAuiUnmovable ? "1" : "0";
            case UNSIZABLE:
                return mAuiUnsizable ? "1" : "0";
            case UNSORTABLE:
                return mAuiUnsortable ? "1" : "0";
            case VAR_TYPE:
                // The text form comes from the stored VariableType object, which setAttribute
                // builds from the incoming string.
                return mAuiVarType.getDvmName();
            default:
                // Attributes not held by this class, such as ones AbstractNode stores, are
                // answered there.
                return super.getAttribute(attr);
        }
    }

    /**
     * Parses value by the attribute's kind and stores it with its presence flag, then always
     * passes the pair on to AbstractNode. Boolean attributes take an integer string where any
     * non-zero value means true, for example "0" gives false and "-1" or "2" give true. For
     * integer and boolean attributes a null or non-numeric value makes Integer.parseInt throw
     * NumberFormatException, which leaves the field, its flag and the superclass untouched. String
     * attributes store the value as given, null included.
     */
    @Override
    public void setAttribute(AttributeType attr, String value) {
        // Every call is logged verbosely before parsing, including calls that later throw.
        Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");
        switch (attr) {
            case ACTIVE:
                // Parse first and mark present second: this order keeps the has-flag false if the
                // number is not valid.
                mAuiActive = Integer.parseInt(value) != 0;
                mHasAuiActive = true;
                break;
            case AGGREGATE_TEXT:
                mAuiAggregateText = value;
                mHasAuiAggregateText = true;
                break;
            case AGGREGATE_TYPE:
                // Whatever fromDvmName returns for the text is stored and the flag set, so this
                // method does not check the name itself.
                mAuiAggregateType = AggregateType.fromDvmName(value);
                mHasAuiAggregateType = true;
                break;
            case AGGREGATE_VALUE:
                mAuiAggregateValue = value;
                mHasAuiAggregateValue = true;
                break;
            case COL_NAME:
                mAuiColName = value;
                mHasAuiColName = true;
                break;
            case CURSOR:
                // Integer.parseInt takes an optional sign and decimal digits only; a value outside
                // the int range also throws instead of wrapping.
                mAuiCursor = Integer.parseInt(value);
                mHasAuiCursor = true;
                break;
            case CURSOR2:
                mAuiCursor2 = Integer.parseInt(value);
                mHasAuiCursor2 = true;
                break;
            case DEFAULT_VALUE:
                mAuiDefaultValue = value;
                mHasAuiDefaultValue = true;
                break;
            case DIALOG_TYPE:
                mAuiDialogType = DialogType.fromDvmName(value);
                mHasAuiDialogType = true;
                break;
            case DIRTY:
                mAuiDirty = Integer.parseInt(value) != 0;
                mHasAuiDirty = true;
                break;
            case FIELD_ID:
                mAuiFieldId = Integer.parseInt(value);
                mHasAuiFieldId = true;
                break;
            case HIDDEN:
                // Stored as a Visibility, so getAuiHidden and getAttribute(HIDDEN) both reflect
                // this value and no longer the VISIBLE default.
                mAuiHidden = Visibility.fromDvmName(value);
                mHasAuiHidden = true;
                break;
            case IMAGE_COLUMN:
                mAuiImageColumn = value;
                mHasAuiImageColumn = true;
                break;
            case INCLUDE:
                mAuiInclude = value;
                mHasAuiInclude = true;
                break;
            case NAME:
                mAuiName = value;
                mHasAuiName = true;
                break;
            case NO_ENTRY:
                mAuiNoEntry = Integer.parseInt(value) != 0;
                mHasAuiNoEntry = true;
                break;
            case NOT_NULL:
                mAuiNotNull = Integer.parseInt(value) != 0;
                mHasAuiNotNull = true;
                break;
            case NUM_ALIGN:
                mAuiNumAlign = Integer.parseInt(value) != 0;
                mHasAuiNumAlign = true;
                break;
            case REQUIRED:
                mAuiRequired = Integer.parseInt(value) != 0;
                mHasAuiRequired = true;
                break;
            case SQL_TAB_NAME:
                mAuiSqlTabName = value;
                mHasAuiSqlTabName = true;
                break;
            case SQL_TYPE:
                mAuiSqlType = value;
                mHasAuiSqlType = true;
                break;
            case TAB_INDEX:
                mAuiTabIndex = Integer.parseInt(value);
                mHasAuiTabIndex = true;
                break;
            case TAB_INDEX_RT:
                mAuiTabIndexRt = Integer.parseInt(value);
                mHasAuiTabIndexRt = true;
                break;
            case TAG:
                mAuiTag = value;
                mHasAuiTag = true;
                break;
            case TEXT:
                mAuiText = value;
                mHasAuiText = true;
                break;
            case TOUCHED:
                mAuiTouched = Integer.parseInt(value) != 0;
                mHasAuiTouched = true;
                break;
            case UNHIDABLE:
                mAuiUnhidable = Integer.parseInt(value) != 0;
                mHasAuiUnhidable = true;
                break;
            case UNMOVABLE:
                mAuiUnmovable = Integer.parseInt(value) != 0;
                mHasAuiUnmovable = true;
                break;
            case UNSIZABLE:
                mAuiUnsizable = Integer.parseInt(value) != 0;
                mHasAuiUnsizable = true;
                break;
            case UNSORTABLE:
                mAuiUnsortable = Integer.parseInt(value) != 0;
                mHasAuiUnsortable = true;
                break;
            case VAR_TYPE:
                // A new VariableType object replaces the stored one, so a reference taken earlier
                // from getAuiVarType keeps showing the previous type.
                mAuiVarType = new VariableType(value);
                mHasAuiVarType = true;
                break;
            // Attributes not listed in mAttributeTypes change no field here; they are left to
            // AbstractNode in the call below.
            default:
                break;
        }
        // Reached for every attribute, including those just stored here, so AbstractNode sees each
        // value after the local field is updated; it is not reached when parsing above threw.
        super.setAttribute(attr, value);
    }

    /**
     * Returns the shared static list of the 31 handled attributes, so every instance returns the
     * same array.
     */
    @Override
    public AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }

    /**
     * The typed getters return the stored value without the string conversion getAttribute
     * applies, and give the field default when the attribute was never set; pair each with its
     * hasAui method to tell a default from a value that was sent.
     */
    public final String getAuiAggregateText() {
        return mAuiAggregateText;
    }

    /**
     * Returns the enum itself, SUM when never set; getAttribute(AGGREGATE_TYPE) gives its DVM
     * name.
     */
    public final AggregateType getAuiAggregateType() {
        return mAuiAggregateType;
    }

    public final String getAuiAggregateValue() {
        return mAuiAggregateValue;
    }

    @Override
    public final String getAuiColName() {
        return mAuiColName;
    }

    /**
     * Raw int, 0 until a CURSOR value is parsed; getAttribute(CURSOR) returns the same number as
     * text.
     */
    @Override
    public final int getAuiCursor() {
        return mAuiCursor;
    }

    @Override
    public final int getAuiCursor2() {
        return mAuiCursor2;
    }

    @Override
    public final String getAuiDefaultValue() {
        return mAuiDefaultValue;
    }

    @Override
    public final DialogType getAuiDialogType() {
        return mAuiDialogType;
    }

    @Override
    public final int getAuiFieldId() {
        return mAuiFieldId;
    }

    /**
     * Returns the Visibility enum itself; getAttribute(HIDDEN) gives its DVM name.
     */
    @Override
    public final Visibility getAuiHidden() {
        return mAuiHidden;
    }

    /**
     * Empty string until IMAGE_COLUMN is set, and it is returned as given.
     */
    public final String getAuiImageColumn() {
        return mAuiImageColumn;
    }

    @Override
    public final String getAuiInclude() {
        return mAuiInclude;
    }

    @Override
    public final String getAuiName() {
        return mAuiName;
    }

    @Override
    public final String getAuiSqlTabName() {
        return mAuiSqlTabName;
    }

    @Override
    public final String getAuiSqlType() {
        return mAuiSqlType;
    }

    @Override
    public final int getAuiTabIndex() {
        return mAuiTabIndex;
    }

    @Override
    public final int getAuiTabIndexRt() {
        return mAuiTabIndexRt;
    }

    @Override
    public final String getAuiTag() {
        return mAuiTag;
    }

    @Override
    public final String getAuiText() {
        return mAuiText;
    }

    /**
     * Returns the current VariableType object; a later setAttribute(VAR_TYPE) swaps it for a new
     * object and does not change this one.
     */
    @Override
    public VariableType getAuiVarType() {
        return mAuiVarType;
    }

    /**
     * Each hasAui method returns the same flag hasAttribute reports for its attribute, true only
     * after setAttribute stored a value for it.
     */
    @Override
    public final boolean hasAuiActive() {
        return mHasAuiActive;
    }

    /**
     * True once AGGREGATE_TEXT has been set, even to the empty string, which matches the default.
     */
    public final boolean hasAuiAggregateText() {
        return mHasAuiAggregateText;
    }

    public final boolean hasAuiAggregateType() {
        return mHasAuiAggregateType;
    }

    public final boolean hasAuiAggregateValue() {
        return mHasAuiAggregateValue;
    }

    /**
     * Lets callers tell a column name that was sent as empty from one that was never sent, because
     * both read as "".
     */
    @Override
    public final boolean hasAuiColName() {
        return mHasAuiColName;
    }

    @Override
    public final boolean hasAuiCursor() {
        return mHasAuiCursor;
    }

    @Override
    public final boolean hasAuiCursor2() {
        return mHasAuiCursor2;
    }

    @Override
    public final boolean hasAuiDefaultValue() {
        return mHasAuiDefaultValue;
    }

    @Override
    public final boolean hasAuiDialogType() {
        return mHasAuiDialogType;
    }

    @Override
    public final boolean hasAuiDirty() {
        return mHasAuiDirty;
    }

    /**
     * True only after a FIELD_ID value parsed; a value sent as "0" returns the same getAuiFieldId
     * result as an unset one.
     */
    @Override
    public final boolean hasAuiFieldId() {
        return mHasAuiFieldId;
    }

    @Override
    public final boolean hasAuiHidden() {
        return mHasAuiHidden;
    }

    public final boolean hasAuiImageColumn() {
        return mHasAuiImageColumn;
    }

    @Override
    public final boolean hasAuiInclude() {
        return mHasAuiInclude;
    }

    @Override
    public final boolean hasAuiName() {
        return mHasAuiName;
    }

    /**
     * The boolean has-flags matter because these fields default to false, so an explicit "0" and
     * an absent value read the same.
     */
    @Override
    public final boolean hasAuiNoEntry() {
        return mHasAuiNoEntry;
    }

    @Override
    public final boolean hasAuiNotNull() {
        return mHasAuiNotNull;
    }

    @Override
    public final boolean hasAuiNumAlign() {
        return mHasAuiNumAlign;
    }

    @Override
    public final boolean hasAuiRequired() {
        return mHasAuiRequired;
    }

    @Override
    public final boolean hasAuiSqlTabName() {
        return mHasAuiSqlTabName;
    }

    @Override
    public final boolean hasAuiSqlType() {
        return mHasAuiSqlType;
    }

    @Override
    public final boolean hasAuiTabIndex() {
        return mHasAuiTabIndex;
    }

    @Override
    public final boolean hasAuiTabIndexRt() {
        return mHasAuiTabIndexRt;
    }

    @Override
    public final boolean hasAuiTag() {
        return mHasAuiTag;
    }

    @Override
    public final boolean hasAuiText() {
        return mHasAuiText;
    }

    @Override
    public final boolean hasAuiTouched() {
        return mHasAuiTouched;
    }

    @Override
    public final boolean hasAuiUnhidable() {
        return mHasAuiUnhidable;
    }

    @Override
    public final boolean hasAuiUnmovable() {
        return mHasAuiUnmovable;
    }

    @Override
    public final boolean hasAuiUnsizable() {
        return mHasAuiUnsizable;
    }

    @Override
    public final boolean hasAuiUnsortable() {
        return mHasAuiUnsortable;
    }

    /**
     * False until a VAR_TYPE string was parsed into a new VariableType; before that getAuiVarType
     * returns the default-constructed one.
     */
    @Override
    public final boolean hasAuiVarType() {
        return mHasAuiVarType;
    }

    /**
     * The isAui getters return the stored boolean, false until set; getAttribute renders the same
     * value as "1" or "0".
     */
    @Override
    public final boolean isAuiActive() {
        return mAuiActive;
    }

    /**
     * True only when the last DIRTY value given to setAttribute was a non-zero integer.
     */
    @Override
    public final boolean isAuiDirty() {
        return mAuiDirty;
    }

    @Override
    public final boolean isAuiNoEntry() {
        return mAuiNoEntry;
    }

    /**
     * Reads the NOT_NULL flag as parsed; this class only stores it and never enforces it against
     * any value.
     */
    @Override
    public final boolean isAuiNotNull() {
        return mAuiNotNull;
    }

    @Override
    public final boolean isAuiNumAlign() {
        return mAuiNumAlign;
    }

    /**
     * Reads REQUIRED as parsed; false both when sent as "0" and when never sent, which
     * hasAuiRequired tells apart.
     */
    @Override
    public final boolean isAuiRequired() {
        return mAuiRequired;
    }

    @Override
    public final boolean isAuiTouched() {
        return mAuiTouched;
    }

    /**
     * The four Un- flags (hidable, movable, sizable, sortable) are only stored here; each is false
     * until a non-zero integer is set for it.
     */
    @Override
    public final boolean isAuiUnhidable() {
        return mAuiUnhidable;
    }

    @Override
    public final boolean isAuiUnmovable() {
        return mAuiUnmovable;
    }

    @Override
    public final boolean isAuiUnsizable() {
        return mAuiUnsizable;
    }

    /**
     * Last boolean getter; like the others it returns the parsed flag, false by default.
     */
    @Override
    public final boolean isAuiUnsortable() {
        return mAuiUnsortable;
    }

}
