/*
 * Stores the attributes of one form-field node, each kept as a typed field paired with a flag that
 * records whether the attribute has been set. setAttribute parses the incoming string into its
 * field, raises the matching flag, and then passes the same pair to the base class. getAttribute
 * turns each field back into a string: booleans become "1" or "0", ints become decimal text, and
 * enum-like values use their getDvmName form. hasAttribute reports the flags. Attribute types
 * outside this node's list fall through to AbstractNode. The typed getters and has/is methods read
 * the same fields directly.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

import java.util.List;

/**
 * Node for a form field, serving both the value-container and value-node interfaces from a single
 * set of fields; its attribute names are the 29 entries of mAttributeTypes, and hasAttribute,
 * getAttribute and setAttribute each have a case for every one of them.
 */
public final class FormFieldNode extends AbstractNode implements IValueContainerNode, IValueNode {

	/**
	 * AttributeTypes provided by this type of Node.
	 */
	private static final AttributeType[] mAttributeTypes = new AttributeType[] {AttributeType.ACTIVE,
	    AttributeType.COL_NAME, AttributeType.CURSOR, AttributeType.CURSOR2, AttributeType.DEFAULT_VALUE,
	    AttributeType.DIALOG_TYPE, AttributeType.DIRTY, AttributeType.FIELD_ID, AttributeType.HIDDEN,
	    AttributeType.INCLUDE, AttributeType.NAME, AttributeType.NO_ENTRY, AttributeType.NOT_NULL,
	    AttributeType.NUM_ALIGN, AttributeType.REQUIRED, AttributeType.SCREEN_RECORD, AttributeType.SQL_TAB_NAME,
	    AttributeType.SQL_TYPE, AttributeType.TAB_INDEX, AttributeType.TAB_INDEX_RT, AttributeType.TAG,
	    AttributeType.TEXT, AttributeType.TOUCHED, AttributeType.UNHIDABLE, AttributeType.UNMOVABLE,
	    AttributeType.UNSIZABLE, AttributeType.UNSORTABLE, AttributeType.VALUE, AttributeType.VAR_TYPE
	};

	/**
	 * Set from an integer string, where any non-zero number means true; getAttribute reports it
	 * back as "1" or "0".
	 */
	private boolean mAuiActive;

	private String mAuiColName;

	/**
	 * Stored as the int parsed from the attribute string and reported back through
	 * Integer.toString, so "07" is stored as 7 and read back as "7".
	 */
	private int mAuiCursor;

	private int mAuiCursor2;

	private String mAuiDefaultValue;

	/**
	 * Built by DialogType.fromDvmName in setAttribute and turned back into text with getDvmName in
	 * getAttribute.
	 */
	private DialogType mAuiDialogType;

	private boolean mAuiDirty;

	private int mAuiFieldId;

	/**
	 * Built by Visibility.fromDvmName, so this holds an enum-like value rather than a boolean; it
	 * starts as VISIBLE.
	 */
	private Visibility mAuiHidden;

	private String mAuiInclude;

	private String mAuiName;

	private boolean mAuiNoEntry;

	private boolean mAuiNotNull;

	private boolean mAuiNumAlign;

	private boolean mAuiRequired;

	private String mAuiScreenRecord;

	private String mAuiSqlTabName;

	private String mAuiSqlType;

	private int mAuiTabIndex;

	private int mAuiTabIndexRt;

	private String mAuiTag;

	private String mAuiText;

	private boolean mAuiTouched;

	private boolean mAuiUnhidable;

	private boolean mAuiUnmovable;

	private boolean mAuiUnsizable;

	private boolean mAuiUnsortable;

	private String mAuiValue;

	/**
	 * Replaced by a new VariableType built from the attribute string on every VAR_TYPE update,
	 * never changed in place.
	 */
	private VariableType mAuiVarType;

	/**
	 * True when the actual value is defined
	 */
	private boolean mHasAuiActive;

	/**
	 * Each of these flags is raised only in the matching setAttribute case, and nothing in this
	 * class clears it again.
	 */
	private boolean mHasAuiColName;

	private boolean mHasAuiCursor;

	private boolean mHasAuiCursor2;

	private boolean mHasAuiDefaultValue;

	private boolean mHasAuiDialogType;

	private boolean mHasAuiDirty;

	private boolean mHasAuiFieldId;

	private boolean mHasAuiHidden;

	private boolean mHasAuiInclude;

	private boolean mHasAuiName;

	private boolean mHasAuiNoEntry;

	private boolean mHasAuiNotNull;

	private boolean mHasAuiNumAlign;

	private boolean mHasAuiRequired;

	private boolean mHasAuiScreenRecord;

	private boolean mHasAuiSqlTabName;

	private boolean mHasAuiSqlType;

	private boolean mHasAuiTabIndex;

	private boolean mHasAuiTabIndexRt;

	private boolean mHasAuiTag;

	private boolean mHasAuiText;

	private boolean mHasAuiTouched;

	private boolean mHasAuiUnhidable;

	private boolean mHasAuiUnmovable;

	private boolean mHasAuiUnsizable;

	private boolean mHasAuiUnsortable;

	private boolean mHasAuiValue;

	private boolean mHasAuiVarType;

	/**
	 * Creates a new FormField instance
	 *
	 * @param application
	 * @param idRef
	 * @param parent
	 */
	public FormFieldNode(final Application application, final int idRef, final AbstractNode parent) {
		// The base constructor runs first, so the parent link and id reference exist before any
		// field here is given its default.
		super(application, idRef, parent);

		// Use precise values
		mAuiActive = false;
		// Empty strings, zeros, false, NONE, VISIBLE and a default VariableType are what getters
		// and getAttribute return before the server sends a value, so getters never return null on
		// a fresh node.
		mAuiColName = "";
		mAuiCursor = 0;
		mAuiCursor2 = 0;
		mAuiDefaultValue = "";
		mAuiDialogType = DialogType.NONE;
		mAuiDirty = false;
		mAuiFieldId = 0;
		mAuiHidden = Visibility.VISIBLE;
		mAuiInclude = "";
		mAuiName = "";
		mAuiNoEntry = false;
		mAuiNotNull = false;
		mAuiNumAlign = false;
		mAuiRequired = false;
		mAuiScreenRecord = "";
		mAuiSqlTabName = "";
		mAuiSqlType = "";
		mAuiTabIndex = 0;
		mAuiTabIndexRt = 0;
		mAuiTag = "";
		mAuiText = "";
		mAuiTouched = false;
		mAuiUnhidable = false;
		mAuiUnmovable = false;
		mAuiUnsizable = false;
		mAuiUnsortable = false;
		mAuiValue = "";
		// A fresh default VariableType; getAttribute(VAR_TYPE) reports its getDvmName even while
		// hasAuiVarType is false.
		mAuiVarType = new VariableType();

		// Flags start false so hasAttribute can tell a default apart from a received value.
		// Example: after construction getAttribute(DIRTY) returns "0", yet hasAttribute(DIRTY) is
		// false.
		mHasAuiActive = false;
		mHasAuiColName = false;
		mHasAuiCursor = false;
		mHasAuiCursor2 = false;
		mHasAuiDefaultValue = false;
		mHasAuiDialogType = false;
		mHasAuiDirty = false;
		mHasAuiFieldId = false;
		mHasAuiHidden = false;
		mHasAuiInclude = false;
		mHasAuiName = false;
		mHasAuiNoEntry = false;
		mHasAuiNotNull = false;
		mHasAuiNumAlign = false;
		mHasAuiRequired = false;
		mHasAuiScreenRecord = false;
		mHasAuiSqlTabName = false;
		mHasAuiSqlType = false;
		mHasAuiTabIndex = false;
		mHasAuiTabIndexRt = false;
		mHasAuiTag = false;
		mHasAuiText = false;
		mHasAuiTouched = false;
		mHasAuiUnhidable = false;
		mHasAuiUnmovable = false;
		mHasAuiUnsizable = false;
		mHasAuiUnsortable = false;
		mHasAuiValue = false;
		mHasAuiVarType = false;

		// Verbose trace of the construction arguments only; it has no effect on state.
		Log.v("public FormFieldNode(app='", application, "', idRef='", idRef, "', parent='", parent, "')");
	}

	/**
	 * @see com.torberex.gma.client.model.AbstractNode#getType()
	 */
	@Override
	public final NodeType getType() {
		// Lets code that holds an AbstractNode tell a form field apart without an instanceof
		// check.
		return NodeType.FORM_FIELD;
	}

	/**
	 * @see com.torberex.gma.client.model.AbstractNode#hasAttribute(com.torberex.gma.client.model.AbstractNode.AttributeType)
	 */
	@Override
	public final boolean hasAttribute(final AttributeType attr) {
		// Each of the 29 listed attribute types returns its own flag, so the answer is true only
		// after setAttribute has handled that type at least once.
		switch (attr) {
		case ACTIVE:
			return mHasAuiActive;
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
		case SCREEN_RECORD:
			return mHasAuiScreenRecord;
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
		case VALUE:
			return mHasAuiValue;
		case VAR_TYPE:
			return mHasAuiVarType;
		default:
			// Types this node does not store are answered by the base class, which may hold them
			// itself or pass them further up.
			return super.hasAttribute(attr);
		}
	}

	/**
	 * @see com.torberex.gma.client.model.AbstractNode#getAttribute(com.torberex.gma.client.model.AbstractNode.AttributeType)
	 */
	@Override
	public final String getAttribute(final AttributeType attr) {
		// Returns the formatted field whether or not it was ever set, so callers that need to know
		// whether a value is real must check hasAttribute first.
		switch (attr) {
		case ACTIVE:
			// Booleans are always rendered as "1" or "0". A received "5" becomes true and is read
			// back as "1", so the original text is not kept.
			return mAuiActive ? "1" : "0";
		case COL_NAME:
			return mAuiColName;
		case CURSOR:
			return Integer.toString(mAuiCursor);
		case CURSOR2:
			return Integer.toString(mAuiCursor2);
		case DEFAULT_VALUE:
			return mAuiDefaultValue;
		case DIALOG_TYPE:
			// Uses the dialog type's own name form, the counterpart of the fromDvmName call in
			// setAttribute.
			return mAuiDialogType.getDvmName();
		case DIRTY:
			return mAuiDirty ? "1" : "0";
		case FIELD_ID:
			return Integer.toString(mAuiFieldId);
		case HIDDEN:
			return mAuiHidden.getDvmName();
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
		case SCREEN_RECORD:
			return mAuiScreenRecord;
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
		case VALUE:
			return mAuiValue;
		case VAR_TYPE:
			return mAuiVarType.getDvmName();
		default:
			// Unknown types are delegated, matching the fall-through in hasAttribute and
			// setAttribute.
			return super.getAttribute(attr);
		}
	}

	/**
	 * @see com.torberex.gma.client.model.AbstractNode#setAttribute(com.torberex.gma.client.model.AbstractNode.AttributeType, java.lang.String)
	 */
	@Override
	public void setAttribute(final AttributeType attr, final String value) {
		// Logs every incoming pair, including those that belong to the base class and are ignored
		// by the switch.
		Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");
		switch (attr) {
		case ACTIVE:
			// Integer.parseInt throws NumberFormatException for text such as "true", "" or null.
			// In that case the field and flag stay unchanged and super.setAttribute below is never
			// reached, because the exception leaves the method first.
			mAuiActive = Integer.parseInt(value) != 0;
			mHasAuiActive = true;
			break;

		case COL_NAME:
			// String attributes are stored exactly as received, with no trimming or checking, so a
			// null value is kept and later returned by getAttribute and getAuiColName.
			mAuiColName = value;
			mHasAuiColName = true;
			break;

		case CURSOR:
			// Any value an int can hold is accepted, negatives included; a number outside the int
			// range makes parseInt throw, with the same effect as for a boolean attribute.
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
			// The parsed dialog type replaces the old one even when the value is the same, and the
			// flag is raised either way.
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
			// Note that HIDDEN is stored as a Visibility value, not parsed as "1" or "0" like the
			// other flag-style attributes.
			mAuiHidden = Visibility.fromDvmName(value);
			mHasAuiHidden = true;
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

		case SCREEN_RECORD:
			mAuiScreenRecord = value;
			mHasAuiScreenRecord = true;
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

		case VALUE:
			mAuiValue = value;
			mHasAuiValue = true;
			break;

		case VAR_TYPE:
			// A new VariableType is built from the text, so any earlier instance returned by
			// getAuiVarType keeps its old state.
			mAuiVarType = new VariableType(value);
			mHasAuiVarType = true;
			break;
		// Attributes this node does not own leave every field here untouched and go only to the
		// base class below.
		default:
			// The casual case is that the attribute belongs to a parent node class, so we need to call
			// super.setAttribute(attr, value) in order to call its own setAttribute(attr, value) which will treat the
			// attribute "attr" or call its super.setAttribute(attr, value) so that at the end the node which
			// implement "attr" will treat it. For this reason we cannot throw an IllegalArgumentException here, since
			// we might receive attributes which are not for this class.
			break;
		}
		// Runs after every case that does not throw, including the handled ones, so the base class
		// sees each attribute this node stored as well as the ones it ignored.
		super.setAttribute(attr, value);
	}

	/**
	 * Adds only a trace log and then delegates; all reaction to a batch of changed attributes
	 * happens in the base class.
	 */
	@Override
	public void onSetAttributes(final List<AttributeType> attributes) {
		Log.v("public void onSetAttributes(attributes='", attributes, "')");
		super.onSetAttributes(attributes);
	}

	/**
	 * @see com.torberex.gma.client.model.AbstractNode#getAttributeTypes()
	 */
	@Override
	public AttributeType[] getAttributeTypes() {
		// Returns the static array itself, so every FormFieldNode hands out the same array object
		// and its contents are shared across instances.
		return mAttributeTypes;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueNode#getAuiColName()
	 */
	@Override
	public final String getAuiColName() {
		// Like the other typed getters, this reads the field without checking its flag. Before
		// COL_NAME arrives it returns the constructor default "".
		return mAuiColName;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueNode#getAuiCursor()
	 */
	@Override
	public final int getAuiCursor() {
		return mAuiCursor;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueNode#getAuiCursor2()
	 */
	@Override
	public final int getAuiCursor2() {
		return mAuiCursor2;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueNode#getAuiDefaultValue()
	 */
	@Override
	public final String getAuiDefaultValue() {
		return mAuiDefaultValue;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueNode#getAuiDialogType()
	 */
	@Override
	public final DialogType getAuiDialogType() {
		// Never null unless DialogType.fromDvmName returned null, since the constructor sets it to
		// NONE.
		return mAuiDialogType;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueNode#getAuiFieldId()
	 */
	@Override
	public final int getAuiFieldId() {
		return mAuiFieldId;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueNode#getAuiHidden()
	 */
	@Override
	public final Visibility getAuiHidden() {
		// Returns the Visibility value itself; getAttribute(HIDDEN) gives its text form instead.
		return mAuiHidden;
	}

	/** @see com.torberex.gma.client.model.IValueNode#getAuiInclude() */
	@Override
	public final String getAuiInclude() {
		return mAuiInclude;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueNode#getAuiName()
	 */
	@Override
	public final String getAuiName() {
		return mAuiName;
	}

	/**
	 * Returns the screen record name, or "" until SCREEN_RECORD has been received.
	 */
	public final String getAuiScreenRecord() {
		return mAuiScreenRecord;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueNode#getAuiSqlTabName()
	 */
	@Override
	public final String getAuiSqlTabName() {
		return mAuiSqlTabName;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueNode#getAuiSqlType()
	 */
	@Override
	public final String getAuiSqlType() {
		return mAuiSqlType;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueNode#getAuiTabIndex()
	 */
	@Override
	public final int getAuiTabIndex() {
		return mAuiTabIndex;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueNode#getAuiTabIndexRt()
	 */
	@Override
	public final int getAuiTabIndexRt() {
		return mAuiTabIndexRt;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueNode#getAuiTag()
	 */
	@Override
	public final String getAuiTag() {
		return mAuiTag;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueNode#getAuiText()
	 */
	@Override
	public final String getAuiText() {
		return mAuiText;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueContainerNode#getAuiValue()
	 */
	@Override
	public final String getAuiValue() {
		return mAuiValue;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueContainerNode#getAuiVarType()
	 */
	@Override
	public VariableType getAuiVarType() {
		// Unlike most accessors here this one is not final, so a subclass could override it; it
		// returns the current VariableType object.
		return mAuiVarType;
	}

	/**
	 * True once ACTIVE has been parsed successfully, even if the parsed value was 0.
	 */
	@Override
	public final boolean hasAuiActive() {
		return mHasAuiActive;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueContainerNode#hasAuiColName()
	 */
	@Override
	public final boolean hasAuiColName() {
		return mHasAuiColName;
	}

	@Override
	public final boolean hasAuiCursor() {
		return mHasAuiCursor;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueNode#hasAuiCursor2()
	 */
	@Override
	public final boolean hasAuiCursor2() {
		return mHasAuiCursor2;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueNode#hasAuiDefaultValue()
	 */
	@Override
	public final boolean hasAuiDefaultValue() {
		return mHasAuiDefaultValue;
	}

	@Override
	public final boolean hasAuiDialogType() {
		return mHasAuiDialogType;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueNode#hasAuiDirty()
	 */
	@Override
	public final boolean hasAuiDirty() {
		return mHasAuiDirty;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueNode#hasAuiFieldId()
	 */
	@Override
	public final boolean hasAuiFieldId() {
		return mHasAuiFieldId;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueNode#hasAuiHidden()
	 */
	@Override
	public final boolean hasAuiHidden() {
		return mHasAuiHidden;
	}

	/** @see com.torberex.gma.client.model.IValueNode#hasAuiInclude() */
	@Override
	public final boolean hasAuiInclude() {
		return mHasAuiInclude;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueNode#hasAuiName()
	 */
	@Override
	public final boolean hasAuiName() {
		return mHasAuiName;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueNode#hasAuiNoEntry()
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

	/**
	 * Same rule as the other flags: true after the first SCREEN_RECORD update and never reset.
	 */
	public final boolean hasAuiScreenRecord() {
		return mHasAuiScreenRecord;
	}

	/** @see com.torberex.gma.client.model.IValueNode#hasAuiSqlTabName() */
	@Override
	public final boolean hasAuiSqlTabName() {
		return mHasAuiSqlTabName;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueNode#hasAuiSqlType()
	 */
	@Override
	public final boolean hasAuiSqlType() {
		return mHasAuiSqlType;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueNode#hasAuiTabIndex()
	 */
	@Override
	public final boolean hasAuiTabIndex() {
		return mHasAuiTabIndex;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueNode#hasAuiTabIndexRt()
	 */
	@Override
	public final boolean hasAuiTabIndexRt() {
		return mHasAuiTabIndexRt;
	}

	@Override
	public final boolean hasAuiTag() {
		return mHasAuiTag;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueNode#hasAuiText()
	 */
	@Override
	public final boolean hasAuiText() {
		return mHasAuiText;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueNode#hasAuiTouched()
	 */
	@Override
	public final boolean hasAuiTouched() {
		return mHasAuiTouched;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueNode#hasAuiUnhidable()
	 */
	@Override
	public final boolean hasAuiUnhidable() {
		return mHasAuiUnhidable;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueNode#hasAuiUnmovable()
	 */
	@Override
	public final boolean hasAuiUnmovable() {
		return mHasAuiUnmovable;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueNode#hasAuiUnsizable()
	 */
	@Override
	public final boolean hasAuiUnsizable() {
		return mHasAuiUnsizable;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueNode#hasAuiUnsortable()
	 */
	@Override
	public final boolean hasAuiUnsortable() {
		return mHasAuiUnsortable;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueNode#hasAuiValue()
	 */
	@Override
	public final boolean hasAuiValue() {
		return mHasAuiValue;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueContainerNode#hasAuiVarType()
	 */
	@Override
	public final boolean hasAuiVarType() {
		return mHasAuiVarType;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueNode#isAuiActive()
	 */
	@Override
	public final boolean isAuiActive() {
		// The value is meaningful only when hasAuiActive is true; otherwise it is the
		// constructor's false.
		return mAuiActive;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueNode#isAuiDirty()
	 */
	@Override
	public final boolean isAuiDirty() {
		// Reads the dirty state as parsed from the last DIRTY update; a value of "0" yields false
		// here even though hasAuiDirty is true.
		return mAuiDirty;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueNode#isAuiNoEntry()
	 */
	@Override
	public final boolean isAuiNoEntry() {
		return mAuiNoEntry;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueNode#isAuiNotNull()
	 */
	@Override
	public final boolean isAuiNotNull() {
		return mAuiNotNull;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueNode#isAuiNumAlign()
	 */
	@Override
	public final boolean isAuiNumAlign() {
		return mAuiNumAlign;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueNode#isAuiRequired()
	 */
	@Override
	public final boolean isAuiRequired() {
		return mAuiRequired;
	}

	/** @see com.torberex.gma.client.model.IValueNode#isAuiTouched() */
	@Override
	public final boolean isAuiTouched() {
		// Returns false both when TOUCHED was never sent and when it was sent as "0";
		// hasAuiTouched tells the two apart.
		return mAuiTouched;
	}

	/** @see com.torberex.gma.client.model.IValueNode#isAuiUnhidable() */
	@Override
	public final boolean isAuiUnhidable() {
		return mAuiUnhidable;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueNode#isAuiUnmovable()
	 */
	@Override
	public final boolean isAuiUnmovable() {
		return mAuiUnmovable;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueNode#isAuiUnsizable()
	 */
	@Override
	public final boolean isAuiUnsizable() {
		return mAuiUnsizable;
	}

	/**
	 * @see com.torberex.gma.client.model.IValueNode#isAuiUnsortable()
	 */
	@Override
	public final boolean isAuiUnsortable() {
		// Last of the boolean readers. Like the others, it returns only the stored field and does
		// no parsing or delegation.
		return mAuiUnsortable;
	}
}
