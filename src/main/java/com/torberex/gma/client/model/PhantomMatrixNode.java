/*
 * Keeps the attribute state of a node of the PHANTOM_MATRIX type. Attributes arrive and leave as
 * strings but are held as typed fields. Each of the 36 attributes listed in mAttributeTypes has a
 * value field with a default and a boolean flag that turns true once a value has been set.
 * setAttribute parses the incoming string into its field, sets the flag and then also hands the
 * pair to AbstractNode. getAttribute turns the field back into a string, hasAttribute reports the
 * flag, and both pass any attribute type without a case of their own to the superclass.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

/**
 * Declared final, so these switches are the last word for this node type. When an attribute is
 * added or removed, its case in hasAttribute, getAttribute and setAttribute, its field pair, its
 * accessors and its entry in mAttributeTypes must all change together.
 */
public final class PhantomMatrixNode extends AbstractNode {

    /**
     * Passes the application, id reference and parent straight to AbstractNode. Every attribute
     * field starts at its declared default with its presence flag false, so a new node reports
     * none of these attributes until setAttribute is called.
     */
    public PhantomMatrixNode(Application app, int idRef, AbstractNode parent) {
        super(app, idRef, parent);
        // Trace call with the constructor arguments split into label and value pieces; it does not
        // touch the node's state.
        Log.v("public PhantomMatrixNode(app='", app, "', idRef='", idRef, "', parent='", parent, "')");
    }

    /**
     * Returns a constant, so every instance reports PHANTOM_MATRIX whatever its attributes hold.
     */
    @Override
    public final NodeType getType() {
        return NodeType.PHANTOM_MATRIX;
    }


    /**
     * Answers from the presence flags, not from the values. An attribute still at its default,
     * such as CURRENT_ROW at -1, reports false until setAttribute has stored something for it. The
     * flag stays true afterwards because nothing in this class sets a flag back to false.
     */
    @Override
    public final boolean hasAttribute(AbstractNode.AttributeType attr) {
        switch (attr) {
            case COL_NAME:      return mHasAuiColName;
            case COLUMN_COUNT:  return mHasAuiColumnCount;
            case CURRENT_ROW:   return mHasAuiCurrentRow;
            case DIRTY:         return mHasAuiDirty;
            case OFFSET:        return mHasAuiOffset;
            case NUM_ALIGN:     return mHasAuiNumAlign;
            case BUFFER_SIZE:   return mHasAuiBufferSize;
            case TOUCHED:       return mHasAuiTouched;
            case ACTIVE:        return mHasAuiActive;
            case CURSOR2:       return mHasAuiCursor2;
            case FIELD_ID:      return mHasAuiFieldId;
            case PAGE_SIZE:     return mHasAuiPageSize;
            case UNHIDABLE:     return mHasAuiUnhidable;
            case UNMOVABLE:     return mHasAuiUnmovable;
            case UNSIZABLE:     return mHasAuiUnsizable;
            case UNSORTABLE:    return mHasAuiUnsortable;
            case SQL_TAB_NAME:  return mHasAuiSqlTabName;
            case SCREEN_RECORD: return mHasAuiScreenRecord;
            case STEP_X:        return mHasAuiStepX;
            case STEP_Y:        return mHasAuiStepY;
            case NO_ENTRY:      return mHasAuiNoEntry;
            case NOT_NULL:      return mHasAuiNotNull;
            case REQUIRED:      return mHasAuiRequired;
            case SQL_TYPE:      return mHasAuiSqlType;
            case CURSOR:        return mHasAuiCursor;
            case TAB_INDEX:     return mHasAuiTabIndex;
            case TAB_INDEX_RT:  return mHasAuiTabIndexRt;
            case NAME:          return mHasAuiName;
            case TAG:           return mHasAuiTag;
            case TEXT:          return mHasAuiText;
            case INCLUDE:       return mHasAuiInclude;
            case HIDDEN:        return mHasAuiHidden;
            case DIALOG_TYPE:   return mHasAuiDialogType;
            case SIZE:          return mHasAuiSize;
            case DEFAULT_VALUE: return mHasAuiDefaultValue;
            case VAR_TYPE:      return mHasAuiVarType;
            // Attribute types without a case here are answered by AbstractNode.
            default:
                return super.hasAttribute(attr);
        }
    }

    /**
     * Renders the typed field back into the string form that setAttribute accepts, whether or not
     * the attribute was ever set. Before any set, getAttribute(CURRENT_ROW) returns "-1" and
     * getAttribute(NAME) returns the empty string. Callers that must tell a default from a set
     * value have to ask hasAttribute first.
     */
    @Override
    public final String getAttribute(AbstractNode.AttributeType attr) {
        switch (attr) {
            case COL_NAME:      return mAuiColName;
            // Integers are written in plain decimal by Integer.toString, so 25 becomes "25" and -1
            // becomes "-1", and Integer.parseInt in setAttribute reads them back unchanged.
            case COLUMN_COUNT:  return Integer.toString(mAuiColumnCount);
            case CURRENT_ROW:   return Integer.toString(mAuiCurrentRow);
            // Booleans are written as "1" or "0". setAttribute treats any nonzero number as true,
            // so the round trip normalizes: storing "7" later reads back as "1".
            case DIRTY:         return mAuiDirty     ? "1" : "0";
            case OFFSET:        return Integer.toString(mAuiOffset);
            case NUM_ALIGN:     return mAuiNumAlign  ? "1" : "0";
            case BUFFER_SIZE:   return Integer.toString(mAuiBufferSize);
            case TOUCHED:       return mAuiTouched   ? "1" : "0";
            case ACTIVE:        return mAuiActive    ? "1" : "0";
            case CURSOR2:       return Integer.toString(mAuiCursor2);
            case FIELD_ID:      return Integer.toString(mAuiFieldId);
            case PAGE_SIZE:     return Integer.toString(mAuiPageSize);
            case UNHIDABLE:     return mAuiUnhidable ? "1" : "0";
            case UNMOVABLE:     return mAuiUnmovable ? "1" : "0";
            case UNSIZABLE:     return mAuiUnsizable ? "1" : "0";
            case UNSORTABLE:    return mAuiUnsortable ? "1" : "0";
            // String attributes are returned exactly as stored, so a null passed to setAttribute
            // for one of them comes back here as null.
            case SQL_TAB_NAME:  return mAuiSqlTabName;
            case SCREEN_RECORD: return mAuiScreenRecord;
            case STEP_X:        return Integer.toString(mAuiStepX);
            case STEP_Y:        return Integer.toString(mAuiStepY);
            case NO_ENTRY:      return mAuiNoEntry   ? "1" : "0";
            case NOT_NULL:      return mAuiNotNull   ? "1" : "0";
            case REQUIRED:      return mAuiRequired  ? "1" : "0";
            case SQL_TYPE:      return mAuiSqlType;
            case CURSOR:        return Integer.toString(mAuiCursor);
            case TAB_INDEX:     return Integer.toString(mAuiTabIndex);
            case TAB_INDEX_RT:  return Integer.toString(mAuiTabIndexRt);
            case NAME:          return mAuiName;
            case TAG:           return mAuiTag;
            case TEXT:          return mAuiText;
            case INCLUDE:       return mAuiInclude;
            // Enum values are turned back into their wire names through getDvmName, the
            // counterpart of the fromDvmName call that setAttribute uses. The default
            // Visibility.VISIBLE is rendered the same way when nothing was set.
            case HIDDEN:        return mAuiHidden.getDvmName();
            case DIALOG_TYPE:   return mAuiDialogType.getDvmName();
            case SIZE:          return Integer.toString(mAuiSize);
            case DEFAULT_VALUE: return mAuiDefaultValue;
            // The text returned comes from VariableType's own getDvmName on the object that
            // setAttribute built from the incoming string.
            case VAR_TYPE:      return mAuiVarType.getDvmName();
            default:
                return super.getAttribute(attr);
        }
    }

    /**
     * Stores a string value in the matching typed field, marks its flag, then forwards the same
     * pair to AbstractNode.setAttribute. In each case the value is written before the flag. If
     * parsing throws, neither assignment runs, the previous value and flag survive, and the call
     * to super is skipped because the exception leaves the method.
     */
    @Override
    public void setAttribute(AbstractNode.AttributeType attr, String value) {
        // Logs the raw attribute and value before any parsing, so a value that then fails to parse
        // still appears in the trace.
        Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");
        // There is no default branch. An attribute type not listed changes nothing here and is
        // only passed on to super below.
        switch (attr) {
            // String attributes are stored as given, with no parsing, so they never throw here and
            // accept empty or null values.
            case COL_NAME:      mAuiColName      = value;   mHasAuiColName      = true;     break;
            // Numeric attributes use Integer.parseInt, so the value must be a base-10 int with an
            // optional sign. "", " 3", "3.0", null, or a number beyond the int range throws
            // NumberFormatException out of this method.
            case COLUMN_COUNT:  mAuiColumnCount  = Integer.parseInt(value);   mHasAuiColumnCount  = true;     break;
            case CURRENT_ROW:   mAuiCurrentRow   = Integer.parseInt(value);   mHasAuiCurrentRow   = true;     break;
            // Boolean attributes are parsed as integers and compared with zero. "0" gives false
            // and "1" or "-2" give true, while "true" or "" throws NumberFormatException instead
            // of being read as a boolean.
            case DIRTY:         mAuiDirty        = Integer.parseInt(value) != 0; mHasAuiDirty        = true;     break;
            case OFFSET:        mAuiOffset       = Integer.parseInt(value);   mHasAuiOffset       = true;     break;
            case NUM_ALIGN:     mAuiNumAlign     = Integer.parseInt(value) != 0; mHasAuiNumAlign     = true;     break;
            case BUFFER_SIZE:   mAuiBufferSize   = Integer.parseInt(value);   mHasAuiBufferSize   = true;     break;
            case TOUCHED:       mAuiTouched      = Integer.parseInt(value) != 0; mHasAuiTouched      = true;     break;
            case ACTIVE:        mAuiActive       = Integer.parseInt(value) != 0; mHasAuiActive       = true;     break;
            case CURSOR2:       mAuiCursor2      = Integer.parseInt(value);   mHasAuiCursor2      = true;     break;
            case FIELD_ID:      mAuiFieldId      = Integer.parseInt(value);   mHasAuiFieldId      = true;     break;
            case PAGE_SIZE:     mAuiPageSize     = Integer.parseInt(value);   mHasAuiPageSize     = true;     break;
            case UNHIDABLE:     mAuiUnhidable    = Integer.parseInt(value) != 0; mHasAuiUnhidable    = true;     break;
            case UNMOVABLE:     mAuiUnmovable    = Integer.parseInt(value) != 0; mHasAuiUnmovable    = true;     break;
            case UNSIZABLE:     mAuiUnsizable    = Integer.parseInt(value) != 0; mHasAuiUnsizable    = true;     break;
            case UNSORTABLE:    mAuiUnsortable   = Integer.parseInt(value) != 0; mHasAuiUnsortable   = true;     break;
            case SQL_TAB_NAME:  mAuiSqlTabName   = value;   mHasAuiSqlTabName   = true;     break;
            case SCREEN_RECORD: mAuiScreenRecord = value;   mHasAuiScreenRecord = true;     break;
            case STEP_X:        mAuiStepX        = Integer.parseInt(value);   mHasAuiStepX        = true;     break;
            case STEP_Y:        mAuiStepY        = Integer.parseInt(value);   mHasAuiStepY        = true;     break;
            case NO_ENTRY:      mAuiNoEntry      = Integer.parseInt(value) != 0; mHasAuiNoEntry      = true;     break;
            case NOT_NULL:      mAuiNotNull      = Integer.parseInt(value) != 0; mHasAuiNotNull      = true;     break;
            case REQUIRED:      mAuiRequired     = Integer.parseInt(value) != 0; mHasAuiRequired     = true;     break;
            case SQL_TYPE:      mAuiSqlType      = value;   mHasAuiSqlType      = true;     break;
            case CURSOR:        mAuiCursor       = Integer.parseInt(value);   mHasAuiCursor       = true;     break;
            case TAB_INDEX:     mAuiTabIndex     = Integer.parseInt(value);   mHasAuiTabIndex     = true;     break;
            case TAB_INDEX_RT:  mAuiTabIndexRt   = Integer.parseInt(value);   mHasAuiTabIndexRt   = true;     break;
            case NAME:          mAuiName         = value;   mHasAuiName         = true;     break;
            case TAG:           mAuiTag          = value;   mHasAuiTag          = true;     break;
            case TEXT:          mAuiText         = value;   mHasAuiText         = true;     break;
            case INCLUDE:       mAuiInclude      = value;   mHasAuiInclude      = true;     break;
            // HIDDEN and DIALOG_TYPE are mapped from their wire names by the types' fromDvmName,
            // and the flag is set whenever that call returns normally.
            case HIDDEN:        mAuiHidden       = Visibility.fromDvmName(value);    mHasAuiHidden       = true;     break;
            case DIALOG_TYPE:   mAuiDialogType   = DialogType.fromDvmName(value);    mHasAuiDialogType   = true;     break;
            case SIZE:          mAuiSize         = Integer.parseInt(value);   mHasAuiSize         = true;     break;
            case DEFAULT_VALUE: mAuiDefaultValue = value;   mHasAuiDefaultValue = true;     break;
            // A fresh VariableType is built from the string on every set. It replaces the instance
            // held before instead of changing it.
            case VAR_TYPE:      mAuiVarType      = new VariableType(value);   mHasAuiVarType      = true;     break;
        }
        // Runs after the local switch for every attribute type, whether or not it has a case here,
        // so AbstractNode receives the same value. It is not reached when a parse above throws.
        super.setAttribute(attr, value);
    }

    /**
     * Returns the same static array on every call, not a new one, so all instances share it.
     */
    @Override
    public AbstractNode.AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }
    /**
     * Lists exactly the 36 attribute types that have a value field, a flag and a case in each of
     * hasAttribute, getAttribute and setAttribute.
     */
    private static final AbstractNode.AttributeType[] mAttributeTypes = new AttributeType[] {
            AttributeType.ACTIVE,
            AttributeType.BUFFER_SIZE,
            AttributeType.COL_NAME,
            AttributeType.COLUMN_COUNT,
            AttributeType.CURRENT_ROW,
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
            AttributeType.OFFSET,
            AttributeType.PAGE_SIZE,
            AttributeType.REQUIRED,
            AttributeType.SCREEN_RECORD,
            AttributeType.SIZE,
            AttributeType.SQL_TAB_NAME,
            AttributeType.SQL_TYPE,
            AttributeType.STEP_X,
            AttributeType.STEP_Y,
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
     * Each line pairs an attribute's typed value with its presence flag. The value starts at the
     * default that getAttribute reports. The flag starts false and is set true only in
     * setAttribute, which lets hasAttribute tell "never sent" from "sent with the default value",
     * for example ACTIVE explicitly set to "0".
     */
    private boolean         mAuiActive         = false;  private boolean mHasAuiActive         = false;
    private int             mAuiBufferSize     = 0;      private boolean mHasAuiBufferSize     = false;
    private String          mAuiColName        = "";     private boolean mHasAuiColName        = false;
    private int             mAuiColumnCount    = 0;      private boolean mHasAuiColumnCount    = false;
    /**
     * Unlike the other integers, the current row defaults to -1, which getAuiCurrentRow and
     * getAttribute return until a row is set.
     */
    private int             mAuiCurrentRow     = -1;     private boolean mHasAuiCurrentRow     = false;
    private int             mAuiCursor         = 0;      private boolean mHasAuiCursor         = false;
    private int             mAuiCursor2        = 0;      private boolean mHasAuiCursor2        = false;
    private String          mAuiDefaultValue   = "";     private boolean mHasAuiDefaultValue   = false;
    /**
     * The object defaults DialogType.NONE, Visibility.VISIBLE and a no-argument VariableType give
     * getAttribute a non-null object to call getDvmName on before any set.
     */
    private DialogType      mAuiDialogType     = DialogType.NONE; private boolean mHasAuiDialogType  = false;
    private boolean         mAuiDirty          = false;  private boolean mHasAuiDirty          = false;
    private int             mAuiFieldId        = 0;      private boolean mHasAuiFieldId        = false;
    private Visibility      mAuiHidden         = Visibility.VISIBLE; private boolean mHasAuiHidden    = false;
    private String          mAuiInclude        = "";     private boolean mHasAuiInclude        = false;
    private String          mAuiName           = "";     private boolean mHasAuiName           = false;
    private boolean         mAuiNoEntry        = false;  private boolean mHasAuiNoEntry        = false;
    private boolean         mAuiNotNull        = false;  private boolean mHasAuiNotNull        = false;
    private boolean         mAuiNumAlign       = false;  private boolean mHasAuiNumAlign       = false;
    private int             mAuiOffset         = 0;      private boolean mHasAuiOffset         = false;
    private int             mAuiPageSize       = 0;      private boolean mHasAuiPageSize       = false;
    private boolean         mAuiRequired       = false;  private boolean mHasAuiRequired       = false;
    private String          mAuiScreenRecord   = "";     private boolean mHasAuiScreenRecord   = false;
    private int             mAuiSize           = 0;      private boolean mHasAuiSize           = false;
    private String          mAuiSqlTabName     = "";     private boolean mHasAuiSqlTabName     = false;
    private String          mAuiSqlType        = "";     private boolean mHasAuiSqlType        = false;
    private int             mAuiStepX          = 0;      private boolean mHasAuiStepX          = false;
    private int             mAuiStepY          = 0;      private boolean mHasAuiStepY          = false;
    private int             mAuiTabIndex       = 0;      private boolean mHasAuiTabIndex       = false;
    private int             mAuiTabIndexRt     = 0;      private boolean mHasAuiTabIndexRt     = false;
    private String          mAuiTag            = "";     private boolean mHasAuiTag            = false;
    private String          mAuiText           = "";     private boolean mHasAuiText           = false;
    private boolean         mAuiTouched        = false;  private boolean mHasAuiTouched        = false;
    private boolean         mAuiUnhidable      = false;  private boolean mHasAuiUnhidable      = false;
    private boolean         mAuiUnmovable      = false;  private boolean mHasAuiUnmovable      = false;
    private boolean         mAuiUnsizable      = false;  private boolean mHasAuiUnsizable      = false;
    private boolean         mAuiUnsortable     = false;  private boolean mHasAuiUnsortable     = false;
    private VariableType    mAuiVarType        = new VariableType(); private boolean mHasAuiVarType   = false;

    /**
     * Typed accessors return the stored value directly, with no flag check, so an unset attribute
     * yields its field default. Pair them with the hasAui methods below when the difference
     * matters.
     */
    public final boolean isAuiActive()                 { return mAuiActive; }
    public final int getAuiBufferSize()                { return mAuiBufferSize; }
    public final String getAuiColName()                { return mAuiColName; }
    public final int getAuiColumnCount()               { return mAuiColumnCount; }
    public final int getAuiCurrentRow()                { return mAuiCurrentRow; }
    public final int getAuiCursor()                    { return mAuiCursor; }
    public final int getAuiCursor2()                   { return mAuiCursor2; }
    public final String getAuiDefaultValue()           { return mAuiDefaultValue; }
    public final DialogType getAuiDialogType()         { return mAuiDialogType; }
    public final boolean isAuiDirty()                  { return mAuiDirty; }
    public final int getAuiFieldId()                   { return mAuiFieldId; }
    public final Visibility getAuiHidden()             { return mAuiHidden; }
    public final String getAuiInclude()                { return mAuiInclude; }
    public final String getAuiName()                   { return mAuiName; }
    public final boolean isAuiNoEntry()                { return mAuiNoEntry; }
    public final boolean isAuiNotNull()                { return mAuiNotNull; }
    public final boolean isAuiNumAlign()               { return mAuiNumAlign; }
    public final int getAuiOffset()                    { return mAuiOffset; }
    public final int getAuiPageSize()                  { return mAuiPageSize; }
    public final boolean isAuiRequired()               { return mAuiRequired; }
    public final String getAuiScreenRecord()           { return mAuiScreenRecord; }
    public final int getAuiSize()                      { return mAuiSize; }
    public final String getAuiSqlTabName()             { return mAuiSqlTabName; }
    public final String getAuiSqlType()                { return mAuiSqlType; }
    public final int getAuiStepX()                     { return mAuiStepX; }
    public final int getAuiStepY()                     { return mAuiStepY; }
    public final int getAuiTabIndex()                  { return mAuiTabIndex; }
    public final int getAuiTabIndexRt()                { return mAuiTabIndexRt; }
    public final String getAuiTag()                    { return mAuiTag; }
    public final String getAuiText()                   { return mAuiText; }
    public final boolean isAuiTouched()                { return mAuiTouched; }
    public final boolean isAuiUnhidable()              { return mAuiUnhidable; }
    public final boolean isAuiUnmovable()              { return mAuiUnmovable; }
    public final boolean isAuiUnsizable()              { return mAuiUnsizable; }
    public final boolean isAuiUnsortable()             { return mAuiUnsortable; }
    /**
     * Returns the held VariableType object itself: either the one built by the latest VAR_TYPE set
     * or the default instance.
     */
    public VariableType getAuiVarType()                { return mAuiVarType; }

    /**
     * Presence accessors read the same flags as hasAttribute, so hasAuiName() and
     * hasAttribute(AttributeType.NAME) always agree for this node.
     */
    public final boolean hasAuiActive()                { return mHasAuiActive; }
    public final boolean hasAuiBufferSize()            { return mHasAuiBufferSize; }
    public final boolean hasAuiColName()               { return mHasAuiColName; }
    public final boolean hasAuiColumnCount()           { return mHasAuiColumnCount;}
    public final boolean hasAuiCurrentRow()            { return mHasAuiCurrentRow; }
    public final boolean hasAuiCursor()                { return mHasAuiCursor; }
    public final boolean hasAuiCursor2()               { return mHasAuiCursor2; }
    public final boolean hasAuiDefaultValue()          { return mHasAuiDefaultValue; }
    public final boolean hasAuiDialogType()            { return mHasAuiDialogType; }
    public final boolean hasAuiDirty()                 { return mHasAuiDirty; }
    public final boolean hasAuiFieldId()               { return mHasAuiFieldId; }
    public final boolean hasAuiHidden()                { return mHasAuiHidden; }
    public final boolean hasAuiInclude()               { return mHasAuiInclude; }
    public final boolean hasAuiName()                  { return mHasAuiName; }
    public final boolean hasAuiNoEntry()               { return mHasAuiNoEntry; }
    public final boolean hasAuiNotNull()               { return mHasAuiNotNull; }
    public final boolean hasAuiNumAlign()              { return mHasAuiNumAlign; }
    public final boolean hasAuiOffset()                { return mHasAuiOffset; }
    public final boolean hasAuiPageSize()              { return mHasAuiPageSize; }
    public final boolean hasAuiRequired()              { return mHasAuiRequired; }
    public final boolean hasAuiScreenRecord()          { return mHasAuiScreenRecord; }
    public final boolean hasAuiSize()                  { return mHasAuiSize; }
    public final boolean hasAuiSqlTabName()            { return mHasAuiSqlTabName; }
    public final boolean hasAuiSqlType()               { return mHasAuiSqlType; }
    public final boolean hasAuiStepX()                 { return mHasAuiStepX; }
    public final boolean hasAuiStepY()                 { return mHasAuiStepY; }
    public final boolean hasAuiTabIndex()              { return mHasAuiTabIndex; }
    public final boolean hasAuiTabIndexRt()            { return mHasAuiTabIndexRt; }
    public final boolean hasAuiTag()                   { return mHasAuiTag; }
    public final boolean hasAuiText()                  { return mHasAuiText; }
    public final boolean hasAuiTouched()               { return mHasAuiTouched; }
    public final boolean hasAuiUnhidable()             { return mHasAuiUnhidable; }
    public final boolean hasAuiUnmovable()             { return mHasAuiUnmovable; }
    public final boolean hasAuiUnsizable()             { return mHasAuiUnsizable; }
    public final boolean hasAuiUnsortable()            { return mHasAuiUnsortable; }
    public final boolean hasAuiVarType()               { return mHasAuiVarType; }

}
