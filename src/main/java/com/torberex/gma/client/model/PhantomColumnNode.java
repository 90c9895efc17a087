/*
 * A model node that holds a fixed set of column attributes. Each attribute is stored as a typed
 * field paired with a boolean flag recording whether it has been set. setAttribute parses an
 * incoming string into the typed field, raises the flag and then forwards the same pair to
 * AbstractNode. getAttribute turns the typed value back into a string, and hasAttribute reports
 * the flag. Attribute types outside this node's set fall through to the superclass in the two read
 * methods. Callers can also read values directly through the typed getters, which return the field
 * defaults until a value is set.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

/**
 * Declared final, so the switch-based attribute handling cannot be extended by subclasses; adding
 * an attribute means updating the array, all three switches and both field blocks together.
 */
public final class PhantomColumnNode extends AbstractNode {

	/**
	 * Shared by every instance and holds 31 entries, one for each case handled in hasAttribute,
	 * getAttribute and setAttribute; keep the list and those switches in step.
	 */
	private static final AttributeType[] mAttributeTypes =
	{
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
	 * Java runs the field initializers below only after this super call returns, so anything
	 * assigned to this node's fields during the superclass constructor would be replaced by the
	 * defaults.
	 */
	public PhantomColumnNode(Application application, int idRef, AbstractNode parent) {
		super(application, idRef, parent);
		Log.v("public PhantomColumnNode(app='", application, "', idRef='", idRef, "', parent='", parent, "')");
	}


	@Override
	public final NodeType getType() {
		// A constant tag, independent of which attributes have been set.
		return NodeType.PHANTOM_COLUMN;
	}

	@Override
	public final boolean hasAttribute(AttributeType attr) {
		// Switching on a null enum throws NullPointerException before any case is tried; attribute
		// types not listed here are answered by AbstractNode.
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

	@Override
	public final String getAttribute(AttributeType attr) {
		// Renders values in one format per kind: booleans as "1" or "0", ints in decimal via
		// Integer.toString, and enum-like types via getDvmName. Strings are returned exactly as
		// stored.
		switch (attr) {
			case ACTIVE:
				// The stored boolean loses the original text, so setting ACTIVE to "7" and reading
				// it back yields "1".
				return mAuiActive ? "1" : "0";
			case AGGREGATE_TEXT:
				return mAuiAggregateText;
			case AGGREGATE_TYPE:
				// Returns the name of the default SUM when the attribute was never set; use
				// hasAttribute to tell a default from a received value.
				return mAuiAggregateType.getDvmName();
			case AGGREGATE_VALUE:
				return mAuiAggregateValue;
			case COL_NAME:
				return mAuiColName;
			case CURSOR:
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
				return mAuiVarType.getDvmName();
			default:
				// Only attribute types outside this node's 31 reach the superclass here.
				return super.getAttribute(attr);
		}
	}

	@Override
	public void setAttribute(AttributeType attr, String value) {
		// Logged before parsing, so a value that then fails to parse still appears in the log.
		Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");
		// There is no default branch, so an attribute type outside this node's set changes no
		// field here and is passed only to the superclass below.
		switch (attr) {
			case ACTIVE:
				// Integer.parseInt throws NumberFormatException for empty, null, non-numeric or
				// out-of-int-range text. In that case the flag stays unchanged and
				// super.setAttribute is skipped. Any nonzero number counts as true, so "1", "2"
				// and "-1" all set true and only "0" sets false.
				mAuiActive = (Integer.parseInt(value) != 0);
				mHasAuiActive = true;
				break;
			case AGGREGATE_TEXT:
				mAuiAggregateText = value;
				mHasAuiAggregateText = true;
				break;
			case AGGREGATE_TYPE:
				// The flag is raised after fromDvmName returns, so if that conversion throws, the
				// previous value and flag are kept.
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
				// Parsed as a signed decimal int, so "2147483648" throws rather than wrapping.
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
				mAuiDirty = (Integer.parseInt(value) != 0);
				mHasAuiDirty = true;
				break;
			case FIELD_ID:
				mAuiFieldId = Integer.parseInt(value);
				mHasAuiFieldId = true;
				break;
			case HIDDEN:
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
				mAuiNoEntry = (Integer.parseInt(value) != 0);
				mHasAuiNoEntry = true;
				break;
			case NOT_NULL:
				mAuiNotNull = (Integer.parseInt(value) != 0);
				mHasAuiNotNull = true;
				break;
			case NUM_ALIGN:
				mAuiNumAlign = (Integer.parseInt(value) != 0);
				mHasAuiNumAlign = true;
				break;
			case REQUIRED:
				mAuiRequired = (Integer.parseInt(value) != 0);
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
				mAuiTouched = (Integer.parseInt(value) != 0);
				mHasAuiTouched = true;
				break;
			case UNHIDABLE:
				mAuiUnhidable = (Integer.parseInt(value) != 0);
				mHasAuiUnhidable = true;
				break;
			case UNMOVABLE:
				mAuiUnmovable = (Integer.parseInt(value) != 0);
				mHasAuiUnmovable = true;
				break;
			case UNSIZABLE:
				mAuiUnsizable = (Integer.parseInt(value) != 0);
				mHasAuiUnsizable = true;
				break;
			case UNSORTABLE:
				mAuiUnsortable = (Integer.parseInt(value) != 0);
				mHasAuiUnsortable = true;
				break;
			case VAR_TYPE:
				// Builds a fresh VariableType from the text on every call, replacing the object
				// held before rather than modifying it.
				mAuiVarType = new VariableType(value);
				mHasAuiVarType = true;
				break;
		}
		// Reached only when the switch completed without an exception, so the superclass sees an
		// attribute only after this node has stored it.
		super.setAttribute(attr, value);
	}

	@Override
	public AttributeType[] getAttributeTypes() {
		return mAttributeTypes;
	}

	/**
	 * These defaults are what the getters and getAttribute return before setAttribute has supplied
	 * a value; string attributes default to the empty string, never null.
	 */
	private boolean mAuiActive = false;
	private String mAuiAggregateText = "";
	private AggregateType mAuiAggregateType = AggregateType.SUM;
	private String mAuiAggregateValue = "";
	private String mAuiColName = "";
	private int mAuiCursor = 0;
	private int mAuiCursor2 = 0;
	private String mAuiDefaultValue = "";
	private DialogType mAuiDialogType = DialogType.NONE;
	private boolean mAuiDirty = false;
	private int mAuiFieldId = 0;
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
	private VariableType mAuiVarType = new VariableType();

	/**
	 * One flag per attribute, each starting false. In the shown code they are only ever set to
	 * true, by setAttribute, and hasAttribute and the has accessors read them.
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
	 * The typed getters return the field without checking its flag, so an unset attribute yields
	 * its default, for example "" here.
	 */
	public final String getAuiAggregateText() {
		return mAuiAggregateText;
	}

	public final AggregateType getAuiAggregateType() {
		return mAuiAggregateType;
	}

	public final String getAuiAggregateValue() {
		return mAuiAggregateValue;
	}

	public final String getAuiColName() {
		return mAuiColName;
	}

	/**
	 * Holds the int parsed in setAttribute; 0 both by default and when "0" was received, which
	 * only hasAuiCursor distinguishes.
	 */
	public final int getAuiCursor() {
		return mAuiCursor;
	}

	public final int getAuiCursor2() {
		return mAuiCursor2;
	}

	public final String getAuiDefaultValue() {
		return mAuiDefaultValue;
	}

	public final DialogType getAuiDialogType() {
		return mAuiDialogType;
	}

	public final int getAuiFieldId() {
		return mAuiFieldId;
	}

	/**
	 * Returns VISIBLE until a HIDDEN value has been set.
	 */
	public final Visibility getAuiHidden() {
		return mAuiHidden;
	}

	public final String getAuiImageColumn() {
		return mAuiImageColumn;
	}

	public final String getAuiInclude() {
		return mAuiInclude;
	}

	public final String getAuiName() {
		return mAuiName;
	}

	public final String getAuiSqlTabName() {
		return mAuiSqlTabName;
	}

	public final String getAuiSqlType() {
		return mAuiSqlType;
	}

	public final int getAuiTabIndex() {
		return mAuiTabIndex;
	}

	public final int getAuiTabIndexRt() {
		return mAuiTabIndexRt;
	}

	public final String getAuiTag() {
		return mAuiTag;
	}

	public final String getAuiText() {
		return mAuiText;
	}

	/**
	 * Returns the VariableType object this node holds rather than a string. A later setAttribute
	 * for VAR_TYPE swaps in a new object, so a reference kept from here does not follow later
	 * changes.
	 */
	public VariableType getAuiVarType() {
		return mAuiVarType;
	}

	/**
	 * Each has accessor returns the same flag that hasAttribute reports for the matching attribute
	 * type.
	 */
	public final boolean hasAuiActive() {
		return mHasAuiActive;
	}

	public final boolean hasAuiAggregateText() {
		return mHasAuiAggregateText;
	}

	public final boolean hasAuiAggregateType() {
		return mHasAuiAggregateType;
	}

	public final boolean hasAuiAggregateValue() {
		return mHasAuiAggregateValue;
	}

	public final boolean hasAuiColName() {
		return mHasAuiColName;
	}

	public final boolean hasAuiCursor() {
		return mHasAuiCursor;
	}

	public final boolean hasAuiCursor2() {
		return mHasAuiCursor2;
	}

	public final boolean hasAuiDefaultValue() {
		return mHasAuiDefaultValue;
	}

	public final boolean hasAuiDialogType() {
		return mHasAuiDialogType;
	}

	public final boolean hasAuiDirty() {
		return mHasAuiDirty;
	}

	public final boolean hasAuiFieldId() {
		return mHasAuiFieldId;
	}

	public final boolean hasAuiHidden() {
		return mHasAuiHidden;
	}

	public final boolean hasAuiImageColumn() {
		return mHasAuiImageColumn;
	}

	public final boolean hasAuiInclude() {
		return mHasAuiInclude;
	}

	public final boolean hasAuiName() {
		return mHasAuiName;
	}

	public final boolean hasAuiNoEntry() {
		return mHasAuiNoEntry;
	}

	public final boolean hasAuiNotNull() {
		return mHasAuiNotNull;
	}

	public final boolean hasAuiNumAlign() {
		return mHasAuiNumAlign;
	}

	public final boolean hasAuiRequired() {
		return mHasAuiRequired;
	}

	public final boolean hasAuiSqlTabName() {
		return mHasAuiSqlTabName;
	}

	public final boolean hasAuiSqlType() {
		return mHasAuiSqlType;
	}

	public final boolean hasAuiTabIndex() {
		return mHasAuiTabIndex;
	}

	public final boolean hasAuiTabIndexRt() {
		return mHasAuiTabIndexRt;
	}

	public final boolean hasAuiTag() {
		return mHasAuiTag;
	}

	public final boolean hasAuiText() {
		return mHasAuiText;
	}

	public final boolean hasAuiTouched() {
		return mHasAuiTouched;
	}

	public final boolean hasAuiUnhidable() {
		return mHasAuiUnhidable;
	}

	public final boolean hasAuiUnmovable() {
		return mHasAuiUnmovable;
	}

	public final boolean hasAuiUnsizable() {
		return mHasAuiUnsizable;
	}

	public final boolean hasAuiUnsortable() {
		return mHasAuiUnsortable;
	}

	public final boolean hasAuiVarType() {
		return mHasAuiVarType;
	}

	/**
	 * The is accessors read the parsed booleans directly and return false both when unset and when
	 * "0" was received.
	 */
	public final boolean isAuiActive() {
		return mAuiActive;
	}

	public final boolean isAuiDirty() {
		return mAuiDirty;
	}

	public final boolean isAuiNoEntry() {
		return mAuiNoEntry;
	}

	public final boolean isAuiNotNull() {
		return mAuiNotNull;
	}

	public final boolean isAuiNumAlign() {
		return mAuiNumAlign;
	}

	public final boolean isAuiRequired() {
		return mAuiRequired;
	}

	public final boolean isAuiTouched() {
		return mAuiTouched;
	}

	public final boolean isAuiUnhidable() {
		return mAuiUnhidable;
	}

	public final boolean isAuiUnmovable() {
		return mAuiUnmovable;
	}

	public final boolean isAuiUnsizable() {
		return mAuiUnsizable;
	}

	/**
	 * Set to true by any nonzero UNSORTABLE value, such as "3".
	 */
	public final boolean isAuiUnsortable() {
		return mAuiUnsortable;
	}
}
