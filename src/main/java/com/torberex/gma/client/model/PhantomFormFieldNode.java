/*
 * Models one form field as a node in a client-side tree, holding a fixed set of typed attributes,
 * each paired with a flag that records whether a value was ever received. Values arrive as strings
 * through setAttribute, which parses each into a boolean, int, enum or VariableType, raises the
 * matching flag, and then passes the same pair on to the superclass. getAttribute turns stored
 * values back into strings, so a boolean set from "7" reads back as "1". hasAttribute and
 * getAttribute answer only for the types this class lists and defer the rest to the superclass, so
 * the array, the fields and all three switches must change together.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class PhantomFormFieldNode extends AbstractNode {
	// Instance methods
	public PhantomFormFieldNode(Application app, int idRef, AbstractNode parent) {
		super(app, idRef, parent);
		Log.v(new Object[]{"public PhantomFormFieldNode(app='", app, "', idRef='", Integer.valueOf(idRef), "', parent='", parent, "')"});
	}

	@Override
	public final NodeType getType() {
		// The node kind is fixed per class and does not depend on which attributes have been set.
		return NodeType.PHANTOM_FORM_FIELD;
	}
	
	// Attribute methods
	private static final AttributeType[] mAttributeTypes = new AttributeType[] {
		AttributeType.ACTIVE,
		AttributeType.COL_NAME,
		AttributeType.CURSOR,
		AttributeType.CURSOR2,
		AttributeType.DEFAULT_VALUE,
		AttributeType.DIALOG_TYPE,
		AttributeType.DIRTY,
		AttributeType.FIELD_ID,
		AttributeType.HIDDEN,
		AttributeType.INCLUDE,
		AttributeType.NAME,
		AttributeType.NO_ENTRY,
		AttributeType.NOT_NULL,
		AttributeType.NUM_ALIGN,
		AttributeType.REQUIRED,
		AttributeType.SCREEN_RECORD,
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
		AttributeType.VALUE,
		AttributeType.VAR_TYPE,
	};
	
	// Instance variables
	private boolean mAuiActive = false;
	/**
	 * These defaults (empty string, zero, false, NONE, VISIBLE) are what the getters and
	 * getAttribute return before any value arrives, so a caller must check the matching has flag
	 * to tell a default apart from a received value that happens to be equal.
	 */
	private String mAuiColName = "";
	private int mAuiCursor = 0;
	private int mAuiCursor2 = 0;
	private String mAuiDefaultValue = "";
	private DialogType mAuiDialogType = DialogType.NONE;
	private boolean mAuiDirty = false;
	private int mAuiFieldId = 0;
	private Visibility mAuiHidden =  Visibility.VISIBLE;
	private String mAuiInclude = "";
	private String mAuiName = "";
	private boolean mAuiNoEntry = false;
	private boolean mAuiNotNull = false;
	private boolean mAuiNumAlign = false;
	private boolean mAuiRequired = false;
	private String mAuiScreenRecord = "";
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
	private String mAuiValue = "";
	/**
	 * Starts as a default-constructed VariableType; a VAR_TYPE update replaces this object with a
	 * new one instead of changing it.
	 */
	private VariableType mAuiVarType = new VariableType();

	/**
	 * Each flag starts false and is set to true only by a successful setAttribute for its type;
	 * nothing in this class sets one back to false.
	 */
	private boolean mHasAuiActive = false;
	private boolean mHasAuiColName = false;
	private boolean mHasAuiCursor = false;
	private boolean mHasAuiCursor2 = false;
	private boolean mHasAuiDefaultValue = false;
	private boolean mHasAuiDialogType = false;
	private boolean mHasAuiDirty = false;
	private boolean mHasAuiFieldId = false;
	private boolean mHasAuiHidden = false;
	private boolean mHasAuiInclude = false;
	private boolean mHasAuiName = false;
	private boolean mHasAuiNoEntry = false;
	private boolean mHasAuiNotNull = false;
	private boolean mHasAuiNumAlign = false;
	private boolean mHasAuiRequired = false;
	private boolean mHasAuiScreenRecord = false;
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
	private boolean mHasAuiValue = false;
	private boolean mHasAuiVarType = false;

	/**
	 * Reports whether a value has been received, not whether the value differs from its default;
	 * types outside this class's list get the superclass's answer.
	 */
	@Override
	public final boolean hasAttribute(AttributeType attr) {
		switch (attr) {
			case ACTIVE: return mHasAuiActive;
			case COL_NAME: return mHasAuiColName;
			case CURSOR:  return mHasAuiCursor;
			case CURSOR2:  return mHasAuiCursor2;
			case DEFAULT_VALUE:  return mHasAuiDefaultValue;
			case DIALOG_TYPE:  return mHasAuiDialogType;
			case DIRTY:  return mHasAuiDirty;
			case FIELD_ID:  return mHasAuiFieldId;
			case HIDDEN: return mHasAuiHidden;
			case INCLUDE: return mHasAuiInclude;
			case NAME: return mHasAuiName;
			case NO_ENTRY:  return mHasAuiNoEntry;
			case NOT_NULL:  return mHasAuiNotNull;
			case NUM_ALIGN:  return mHasAuiNumAlign;
			case REQUIRED:  return mHasAuiRequired;
			case SCREEN_RECORD:  return mHasAuiScreenRecord;
			case SQL_TAB_NAME:  return mHasAuiSqlTabName;
			case SQL_TYPE:  return mHasAuiSqlType;
			case TAB_INDEX:  return mHasAuiTabIndex;
			case TAB_INDEX_RT:  return mHasAuiTabIndexRt;
			case TAG:  return mHasAuiTag;
			case TEXT: return mHasAuiText;
			case TOUCHED:  return mHasAuiTouched;
			case UNHIDABLE:  return mHasAuiUnhidable;
			case UNMOVABLE:  return mHasAuiUnmovable;
			case UNSIZABLE:  return mHasAuiUnsizable;
			case UNSORTABLE:  return mHasAuiUnsortable;
			case VALUE: return mHasAuiValue;
			case VAR_TYPE:  return mHasAuiVarType;
			default: return super.hasAttribute(attr);
		}
	}
	
	/**
	 * Encodes by kind: booleans as "1" or "0", ints in decimal via Integer.toString, enums and the
	 * variable type through getDvmName, and strings exactly as stored. For example, after
	 * setAttribute(TAB_INDEX, "007") this returns "7", because only the parsed int is kept.
	 */
	@Override
	public final String getAttribute(AttributeType attr) {
		switch (attr) {
			// Only the parsed truth value survives, so any nonzero input such as "-2" comes back
			// as "1".
			case ACTIVE:  return (mAuiActive) ? "1" : "0";
			case COL_NAME: return mAuiColName;
			case CURSOR: return Integer.toString(mAuiCursor);
			case CURSOR2: return Integer.toString(mAuiCursor2);
			case DEFAULT_VALUE: return mAuiDefaultValue;
			// Before any DIALOG_TYPE update this gives the name of the NONE default.
			case DIALOG_TYPE: return mAuiDialogType.getDvmName();
			case DIRTY: return (mAuiDirty) ? "1" : "0";
			case FIELD_ID: return Integer.toString(mAuiFieldId);
			case HIDDEN: return mAuiHidden.getDvmName();
			case INCLUDE: return mAuiInclude;
			case NAME: return mAuiName;
			case NO_ENTRY: return (mAuiNoEntry) ? "1" : "0";
			case NOT_NULL:  return (mAuiNotNull) ? "1" : "0";
			case NUM_ALIGN: return (mAuiNumAlign) ? "1" : "0";
			case REQUIRED: return (mAuiRequired) ? "1" : "0";
			case SCREEN_RECORD:  return mAuiScreenRecord;
			case SQL_TAB_NAME:  return mAuiSqlTabName;
			case SQL_TYPE: return mAuiSqlType;
			case TAB_INDEX:  return Integer.toString(mAuiTabIndex);
			case TAB_INDEX_RT:  return Integer.toString(mAuiTabIndexRt);
			case TAG: return mAuiTag;
			case TEXT: return mAuiText;
			case TOUCHED: return (mAuiTouched) ? "1" : "0";
			case UNHIDABLE: return (mAuiUnhidable) ? "1" : "0";
			case UNMOVABLE: return (mAuiUnmovable) ? "1" : "0";
			case UNSIZABLE: return (mAuiUnsizable) ? "1" : "0";
			case UNSORTABLE: return (mAuiUnsortable) ? "1" : "0";
			case VALUE:  return mAuiValue;
			case VAR_TYPE: return mAuiVarType.getDvmName();
			default: return super.getAttribute(attr);
		}
	}
	
	/**
	 * The local switch runs before the superclass call, so when Integer.parseInt throws
	 * NumberFormatException (for example on "", "abc" or "true"), the field and its flag keep
	 * their old values and the superclass never sees the pair. String attributes are stored
	 * exactly as given, with no trimming or null check here.
	 */
	@Override
	public void setAttribute(AttributeType attr, String value) {
		Log.v(new Object[]{"public void setAttribute(attr='", attr, "', value='", value, "')"});
		switch (attr) {
			// A boolean is read as an int and compared with zero: "1" and "42" give true, "0"
			// gives false.
			case ACTIVE:  mAuiActive = (Integer.parseInt(value) != 0); mHasAuiActive = true; break;
			case COL_NAME: mAuiColName = value; mHasAuiColName = true; break;
			// Cursor positions take any int that parseInt accepts, negative ones included; no
			// range is enforced here.
			case CURSOR: mAuiCursor = Integer.parseInt(value); mHasAuiCursor = true; break;
			case CURSOR2: mAuiCursor2 = Integer.parseInt(value); mHasAuiCursor2 = true; break;
			case DEFAULT_VALUE: mAuiDefaultValue = value; mHasAuiDefaultValue = true; break;
			// The enum lookup is done by DialogType.fromDvmName, so how an unknown name is handled
			// depends on that method.
			case DIALOG_TYPE: mAuiDialogType = DialogType.fromDvmName(value); mHasAuiDialogType = true; break;
			case DIRTY: mAuiDirty = (Integer.parseInt(value) != 0); mHasAuiDirty = true; break;
			case FIELD_ID: mAuiFieldId = Integer.parseInt(value); mHasAuiFieldId = true; break;
			// The flag goes up even when the parsed visibility equals the VISIBLE default, so
			// hasAuiHidden tells the two cases apart.
			case HIDDEN: mAuiHidden = Visibility.fromDvmName(value); mHasAuiHidden = true; break;
			case INCLUDE: mAuiInclude = value; mHasAuiInclude = true; break;
			case NAME: mAuiName = value; mHasAuiName = true; break;
			case NO_ENTRY:  mAuiNoEntry = (Integer.parseInt(value) != 0); mHasAuiNoEntry = true; break;
			case NOT_NULL:  mAuiNotNull = (Integer.parseInt(value) != 0); mHasAuiNotNull = true; break;
			case NUM_ALIGN: mAuiNumAlign = (Integer.parseInt(value) != 0); mHasAuiNumAlign = true; break;
			case REQUIRED: mAuiRequired = (Integer.parseInt(value) != 0); mHasAuiRequired = true; break;
			case SCREEN_RECORD:  mAuiScreenRecord = value; mHasAuiScreenRecord = true; break;
			case SQL_TAB_NAME:  mAuiSqlTabName = value; mHasAuiSqlTabName = true; break;
			case SQL_TYPE: mAuiSqlType = value; mHasAuiSqlType = true; break;
			case TAB_INDEX:  mAuiTabIndex = Integer.parseInt(value); mHasAuiTabIndex = true; break;
			case TAB_INDEX_RT:  mAuiTabIndexRt = Integer.parseInt(value); mHasAuiTabIndexRt = true; break;
			case TAG: mAuiTag = value; mHasAuiTag = true; break;
			case TEXT: mAuiText = value; mHasAuiText = true; break;
			case TOUCHED: mAuiTouched = (Integer.parseInt(value) != 0); mHasAuiTouched = true; break;
			case UNHIDABLE: mAuiUnhidable = (Integer.parseInt(value) != 0); mHasAuiUnhidable = true; break;
			case UNMOVABLE: mAuiUnmovable = (Integer.parseInt(value) != 0); mHasAuiUnmovable = true; break;
			case UNSIZABLE: mAuiUnsizable = (Integer.parseInt(value) != 0); mHasAuiUnsizable = true; break;
			case UNSORTABLE: mAuiUnsortable = (Integer.parseInt(value) != 0); mHasAuiUnsortable = true; break;
			case VALUE: mAuiValue = value; mHasAuiValue = true; break;
			// Building a new VariableType from the string replaces the previous object, so a
			// reference obtained earlier from getAuiVarType no longer reflects this node.
			case VAR_TYPE: mAuiVarType = new VariableType(value); mHasAuiVarType = true; break;
			// Types this class does not handle store nothing here but still reach the superclass
			// below.
			default: break;
		}
		// Runs for every attribute, including those stored above, so the superclass sees the same
		// attribute and raw string after the local state has been updated.
		super.setAttribute(attr, value);
	}
	
	@Override
	public AttributeType[] getAttributeTypes() {
		// Returns the one static array shared by all instances, listing the 29 types handled by
		// the switches; callers that change its contents change it for every node.
		return mAttributeTypes;
	}

	/**
	 * The typed has accessors return the same flags as hasAttribute, without going through the
	 * switch.
	 */
	public final boolean hasAuiActive() {
		return mHasAuiActive;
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

	public final boolean hasAuiScreenRecord() {
		return mHasAuiScreenRecord;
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

	public final boolean hasAuiValue() {
		return mHasAuiValue;
	}

	public final boolean hasAuiVarType() {
		return mHasAuiVarType;
	}

	/**
	 * Each typed getter returns the stored field as is, meaning the default until the matching
	 * attribute is set; boolean attributes are read through the is accessors further down.
	 */
	public final String getAuiColName() {
		return mAuiColName;
	}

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
	 * Returns the parsed Visibility enum, whereas getAttribute(HIDDEN) gives its name.
	 */
	public final Visibility getAuiHidden() {
		return mAuiHidden;
	}

	public final String getAuiInclude() {
		return mAuiInclude;
	}

	public final String getAuiName() {
		return mAuiName;
	}

	public final String getAuiScreenRecord() {
		return mAuiScreenRecord;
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

	public final String getAuiValue() {
		return mAuiValue;
	}

	/**
	 * Returns the held object itself, so the caller and this node share one instance until the
	 * next VAR_TYPE update replaces it.
	 */
	public VariableType getAuiVarType() {
		return mAuiVarType;
	}

	/**
	 * The is accessors give the parsed truth value; a false result can mean either a received zero
	 * or no value at all, which hasAuiActive and its siblings distinguish.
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

	/**
	 * Like the other flags, touched changes only through setAttribute(TOUCHED, …); this class has
	 * no method that sets or clears it directly.
	 */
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

	public final boolean isAuiUnsortable() {
		return mAuiUnsortable;
	}
}
