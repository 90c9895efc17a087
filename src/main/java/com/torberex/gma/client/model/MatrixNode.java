/*
 * Holds the attribute state of one matrix node in the client model, each attribute as a typed
 * field paired with a flag recording whether a value has been received. setAttribute is the only
 * writer: it parses the incoming string into the field's type, raises the flag, then hands the
 * same pair to AbstractNode. getAttribute turns fields back into strings, with booleans as
 * "1"/"0", ints in decimal and enum-like values through getDvmName. hasAttribute reports the
 * flags. Attribute types this class does not handle fall through to AbstractNode in all three
 * methods, and getAttributeTypes exposes the static list of handled types.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

/**
 * Final, so the switch-based attribute handling below cannot be extended by subclassing. Any new
 * attribute needs a value field, a flag field, a case in each of the three switches and an entry
 * in mAttributeTypes.
 */
public final class MatrixNode extends AbstractNode implements IValueContainerNode {
   //---------------------------------------------------------------------------------------------
   private static final AttributeType[] mAttributeTypes = new AttributeType[] {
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

   //---------------------------------------------------------------------------------------------
   private boolean mAuiActive = false;
   /**
    * Value fields hold defaults until setAttribute stores a parsed value. getAttribute and the
    * getters return these defaults even when nothing was received, so only the matching mHasAui
    * flag tells a default from a sent value.
    */
   private int mAuiBufferSize = 0;
   private String mAuiColName = "";
   private int mAuiColumnCount = 0;
   /**
    * Starts at -1 rather than 0, so before any CURRENT_ROW arrives getAuiCurrentRow returns -1 and
    * getAttribute(CURRENT_ROW) returns "-1".
    */
   private int mAuiCurrentRow = -1;
   private int mAuiCursor = 0;
   private int mAuiCursor2 = 0;
   private String mAuiDefaultValue = "";
   /**
    * Default dialog type reported by getAttribute as NONE's getDvmName until a DIALOG_TYPE value
    * is set.
    */
   private DialogType mAuiDialogType = DialogType.NONE;
   private boolean mAuiDirty = false;
   private int mAuiFieldId = 0;
   /**
    * Defaults to VISIBLE, so an unset HIDDEN attribute reads as visible.
    */
   private Visibility mAuiHidden = Visibility.VISIBLE;
   private String mAuiInclude = "";
   private String mAuiName = "";
   private boolean mAuiNoEntry = false;
   private boolean mAuiNotNull = false;
   private boolean mAuiNumAlign = false;
   private int mAuiOffset = 0;
   private int mAuiPageSize = 0;
   private boolean mAuiRequired = false;
   private String mAuiScreenRecord = "";
   private int mAuiSize = 0;
   private String mAuiSqlTabName = "";
   private String mAuiSqlType = "";
   private int mAuiStepX = 0;
   private int mAuiStepY = 0;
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
    * Starts as a default-constructed VariableType; setAttribute replaces this instance rather than
    * changing it.
    */
   private VariableType mAuiVarType = new VariableType();

   //---------------------------------------------------------------------------------------------
   private boolean mHasAuiActive = false;
   /**
    * Presence flags, one per value field. In the code shown they are only ever set to true, by a
    * successful setAttribute, and nothing here clears them.
    */
   private boolean mHasAuiBufferSize = false;
   private boolean mHasAuiColName = false;
   private boolean mHasAuiColumnCount = false;
   private boolean mHasAuiCurrentRow = false;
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
   private boolean mHasAuiOffset = false;
   private boolean mHasAuiPageSize = false;
   private boolean mHasAuiRequired = false;
   private boolean mHasAuiScreenRecord = false;
   private boolean mHasAuiSize = false;
   private boolean mHasAuiSqlTabName = false;
   private boolean mHasAuiSqlType = false;
   private boolean mHasAuiStepX = false;
   private boolean mHasAuiStepY = false;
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

   //---------------------------------------------------------------------------------------------
   public MatrixNode(Application application, int idRef, AbstractNode parent) {
      // The base constructor runs first, so the parent link and id reference are in place before
      // logging or any attribute is set.
      super(application, idRef, parent);
      // Verbose log of the constructor arguments; it has no effect on node state.
      Log.v("public MatrixNode(app='", application, "', idRef='", idRef, "', parent='", parent, "')");
   }

   //---------------------------------------------------------------------------------------------
   @Override
   public final NodeType getType() {
      // Callers use this constant to identify the node kind without an instanceof check.
      return NodeType.MATRIX;
   }

   //---------------------------------------------------------------------------------------------
   @Override
   public final boolean hasAttribute(AttributeType attr) {
      // Answers from the presence flags, not the values. An attribute set to "0" reports true here
      // while its is* getter reports false.
      switch(attr){
         case ACTIVE:
            return mHasAuiActive;
         case BUFFER_SIZE:
            return mHasAuiBufferSize;
         case COL_NAME:
            return mHasAuiColName;
         case COLUMN_COUNT:
            return mHasAuiColumnCount;
         case CURRENT_ROW:
            return mHasAuiCurrentRow;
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
         case OFFSET:
            return mHasAuiOffset;
         case PAGE_SIZE:
            return mHasAuiPageSize;
         case REQUIRED:
            return mHasAuiRequired;
         case SCREEN_RECORD:
            return mHasAuiScreenRecord;
         case SIZE:
            return mHasAuiSize;
         case SQL_TAB_NAME:
            return mHasAuiSqlTabName;
         case SQL_TYPE:
            return mHasAuiSqlType;
         case STEP_X:
            return mHasAuiStepX;
         case STEP_Y:
            return mHasAuiStepY;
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
            // Attributes outside this class's list are answered by AbstractNode, so base-class
            // attributes still work on a matrix node.
            return super.hasAttribute(attr);
      }
   }

   //---------------------------------------------------------------------------------------------
   @Override
   public final String getAttribute(AttributeType attr) {
      // Always returns the current field value, whether or not it was ever set. Check hasAttribute
      // first to tell a default from a received value.
      switch(attr){
         case ACTIVE:
            // Booleans come back as "1" or "0" whatever was received. Setting ACTIVE to "5" stores
            // true, and this returns "1".
            return mAuiActive ? "1" : "0";
         case BUFFER_SIZE:
            // Ints round-trip through decimal text. A value set as "007" is parsed to 7 and read
            // back as "7".
            return Integer.toString(mAuiBufferSize);
         case COL_NAME:
            return mAuiColName;
         case COLUMN_COUNT:
            return Integer.toString(mAuiColumnCount);
         case CURRENT_ROW:
            return Integer.toString(mAuiCurrentRow);
         case CURSOR:
            return Integer.toString(mAuiCursor);
         case CURSOR2:
            return Integer.toString(mAuiCursor2);
         case DEFAULT_VALUE:
            return mAuiDefaultValue;
         case DIALOG_TYPE:
            // Enum-like values are rendered through getDvmName, the counterpart of the fromDvmName
            // parse in setAttribute.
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
         case OFFSET:
            return Integer.toString(mAuiOffset);
         case PAGE_SIZE:
            return Integer.toString(mAuiPageSize);
         case REQUIRED:
            return mAuiRequired ? "1" : "0";
         case SCREEN_RECORD:
            return mAuiScreenRecord;
         case SIZE:
            return Integer.toString(mAuiSize);
         case SQL_TAB_NAME:
            return mAuiSqlTabName;
         case SQL_TYPE:
            return mAuiSqlType;
         case STEP_X:
            return Integer.toString(mAuiStepX);
         case STEP_Y:
            return Integer.toString(mAuiStepY);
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
            // The variable type is rendered by the stored VariableType instance itself.
            return mAuiVarType.getDvmName();
         default:
            // Unhandled types are delegated, so this method never needs to know about base-class
            // attributes.
            return super.getAttribute(attr);
      }
   }

   //---------------------------------------------------------------------------------------------
   @Override
   public void setAttribute(AttributeType attr, String value) {
      // Logs every incoming pair before parsing, so a value that later fails to parse still shows
      // up in the verbose log.
      Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");
      switch(attr){
         case ACTIVE:
            // Boolean attributes are sent as integers, and any non-zero value counts as true: "0"
            // gives false, while "1", "2" and "-1" all give true. A non-numeric or null value
            // makes Integer.parseInt throw NumberFormatException. That happens before the flag
            // line, so the flag keeps its old value and super.setAttribute is not reached.
            mAuiActive = (Integer.parseInt(value) != 0);
            mHasAuiActive = true;
            break;
         case BUFFER_SIZE:
            // Int attributes use Integer.parseInt, so text outside the int range or with
            // surrounding spaces throws. The field and its flag then stay unchanged.
            mAuiBufferSize = Integer.parseInt(value);
            mHasAuiBufferSize = true;
            break;
         case COL_NAME:
            // String attributes are stored exactly as received, with no parsing or trimming, and
            // getAttribute returns the same reference.
            mAuiColName = value;
            mHasAuiColName = true;
            break;
         case COLUMN_COUNT:
            mAuiColumnCount = Integer.parseInt(value);
            mHasAuiColumnCount = true;
            break;
         case CURRENT_ROW:
            mAuiCurrentRow = Integer.parseInt(value);
            mHasAuiCurrentRow = true;
            break;
         case CURSOR:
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
            // The DVM name is converted by DialogType.fromDvmName. getAttribute converts it back
            // with getDvmName.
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
            // The HIDDEN attribute is stored as a Visibility value rather than a boolean, so it
            // goes through fromDvmName instead of the "non-zero means true" rule.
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
         case OFFSET:
            mAuiOffset = Integer.parseInt(value);
            mHasAuiOffset = true;
            break;
         case PAGE_SIZE:
            mAuiPageSize = Integer.parseInt(value);
            mHasAuiPageSize = true;
            break;
         case REQUIRED:
            mAuiRequired = (Integer.parseInt(value) != 0);
            mHasAuiRequired = true;
            break;
         case SCREEN_RECORD:
            mAuiScreenRecord = value;
            mHasAuiScreenRecord = true;
            break;
         case SIZE:
            mAuiSize = Integer.parseInt(value);
            mHasAuiSize = true;
            break;
         case SQL_TAB_NAME:
            mAuiSqlTabName = value;
            mHasAuiSqlTabName = true;
            break;
         case SQL_TYPE:
            mAuiSqlType = value;
            mHasAuiSqlType = true;
            break;
         case STEP_X:
            mAuiStepX = Integer.parseInt(value);
            mHasAuiStepX = true;
            break;
         case STEP_Y:
            mAuiStepY = Integer.parseInt(value);
            mHasAuiStepY = true;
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
            // Each VAR_TYPE update builds a fresh VariableType from the text. A reference obtained
            // earlier from getAuiVarType keeps the old instance and does not see the change.
            mAuiVarType = new VariableType(value);
            mHasAuiVarType = true;
            break;
         // Attributes not listed here change no local field and raise no flag, but still reach the
         // base call below.
         default:
            break;
      }
      // Runs after the local update for every attribute, including the ones handled above, so
      // AbstractNode sees each successfully applied value. It is skipped only when parsing above
      // throws.
      super.setAttribute(attr, value);
   }

   //---------------------------------------------------------------------------------------------
   @Override
   public AttributeType[] getAttributeTypes() {
      // Returns the single static array shared by every MatrixNode, not a copy. Writing into the
      // returned array would change the list for all instances.
      return mAttributeTypes;
   }

   //---------------------------------------------------------------------------------------------
   // Getters
   //---------------------------------------------------------------------------------------------
   public final int getAuiBufferSize(){
      // Returns 0 until BUFFER_SIZE is set; use hasAuiBufferSize to tell a received 0 from the
      // default.
      return mAuiBufferSize;
   }
   
   public final String getAuiColName(){
      return mAuiColName;
   }
   
   public final int getAuiColumnCount(){
      return mAuiColumnCount;
   }
   
   /**
    * Returns -1, not 0, until a CURRENT_ROW value has been received.
    */
   public final int getAuiCurrentRow(){
      return mAuiCurrentRow;
   }
   
   public final int getAuiCursor(){
      return mAuiCursor;
   }
   
   public final int getAuiCursor2(){
      return mAuiCursor2;
   }
   
   public final String getAuiDefaultValue(){
      return mAuiDefaultValue;
   }
   
   public final DialogType getAuiDialogType(){
      // Returns DialogType.NONE until a DIALOG_TYPE value is set.
      return mAuiDialogType;
   }
   
   public final int getAuiFieldId(){
      return mAuiFieldId;
   }
   
   public final Visibility getAuiHidden(){
      // Returns Visibility.VISIBLE until a HIDDEN value is set.
      return mAuiHidden;
   }
   
   public final String getAuiInclude(){
      return mAuiInclude;
   }
   
   public final String getAuiName(){
      // Returns the empty string until NAME is set, so an empty name and a missing one look the
      // same without hasAuiName.
      return mAuiName;
   }
   
   public final int getAuiOffset(){
      return mAuiOffset;
   }
   
   public final int getAuiPageSize(){
      return mAuiPageSize;
   }
   
   public final String getAuiScreenRecord(){
      return mAuiScreenRecord;
   }
   
   public final int getAuiSize(){
      return mAuiSize;
   }
   
   public final String getAuiSqlTabName(){
      return mAuiSqlTabName;
   }
   
   public final String getAuiSqlType(){
      return mAuiSqlType;
   }
   
   public final int getAuiStepX(){
      return mAuiStepX;
   }
   
   public final int getAuiStepY(){
      return mAuiStepY;
   }
   
   public final int getAuiTabIndex(){
      return mAuiTabIndex;
   }
   
   public final int getAuiTabIndexRt(){
      return mAuiTabIndexRt;
   }
   
   public final String getAuiTag(){
      return mAuiTag;
   }
   
   public final String getAuiText(){
      return mAuiText;
   }
   
   /**
    * Returns the instance held now. Because setAttribute replaces it on each VAR_TYPE update,
    * callers should fetch it again rather than cache it.
    */
   public VariableType getAuiVarType(){
      return mAuiVarType;
   }
   
   /**
    * Each has* accessor reads the same flag hasAttribute uses for that attribute, so both ways of
    * asking always agree.
    */
   public final boolean hasAuiActive(){
      return mHasAuiActive;
   }
   
   public final boolean hasAuiBufferSize(){
      return mHasAuiBufferSize;
   }
   
   public final boolean hasAuiColName(){
      return mHasAuiColName;
   }
   
   public final boolean hasAuiColumnCount(){
      return mHasAuiColumnCount;
   }
   
   public final boolean hasAuiCurrentRow(){
      return mHasAuiCurrentRow;
   }
   
   public final boolean hasAuiCursor(){
      return mHasAuiCursor;
   }
   
   public final boolean hasAuiCursor2(){
      return mHasAuiCursor2;
   }
   
   public final boolean hasAuiDefaultValue(){
      return mHasAuiDefaultValue;
   }
   
   public final boolean hasAuiDialogType(){
      return mHasAuiDialogType;
   }
   
   public final boolean hasAuiDirty(){
      return mHasAuiDirty;
   }
   
   public final boolean hasAuiFieldId(){
      return mHasAuiFieldId;
   }
   
   public final boolean hasAuiHidden(){
      return mHasAuiHidden;
   }
   
   public final boolean hasAuiInclude(){
      return mHasAuiInclude;
   }
   
   public final boolean hasAuiName(){
      return mHasAuiName;
   }
   
   public final boolean hasAuiNoEntry(){
      return mHasAuiNoEntry;
   }
   
   public final boolean hasAuiNotNull(){
      return mHasAuiNotNull;
   }
   
   public final boolean hasAuiNumAlign(){
      return mHasAuiNumAlign;
   }
   
   public final boolean hasAuiOffset(){
      return mHasAuiOffset;
   }
   
   public final boolean hasAuiPageSize(){
      return mHasAuiPageSize;
   }
   
   public final boolean hasAuiRequired(){
      return mHasAuiRequired;
   }
   
   public final boolean hasAuiScreenRecord(){
      return mHasAuiScreenRecord;
   }
   
   public final boolean hasAuiSize(){
      return mHasAuiSize;
   }
   
   public final boolean hasAuiSqlTabName(){
      return mHasAuiSqlTabName;
   }
   
   public final boolean hasAuiSqlType(){
      return mHasAuiSqlType;
   }
   
   public final boolean hasAuiStepX(){
      return mHasAuiStepX;
   }
   
   public final boolean hasAuiStepY(){
      return mHasAuiStepY;
   }
   
   public final boolean hasAuiTabIndex(){
      return mHasAuiTabIndex;
   }
   
   public final boolean hasAuiTabIndexRt(){
      return mHasAuiTabIndexRt;
   }
   
   public final boolean hasAuiTag(){
      return mHasAuiTag;
   }
   
   public final boolean hasAuiText(){
      return mHasAuiText;
   }
   
   public final boolean hasAuiTouched(){
      return mHasAuiTouched;
   }
   
   public final boolean hasAuiUnhidable(){
      return mHasAuiUnhidable;
   }
   
   public final boolean hasAuiUnmovable(){
      return mHasAuiUnmovable;
   }
   
   public final boolean hasAuiUnsizable(){
      return mHasAuiUnsizable;
   }
   
   public final boolean hasAuiUnsortable(){
      return mHasAuiUnsortable;
   }
   
   public final boolean hasAuiVarType(){
      return mHasAuiVarType;
   }
   
   /**
    * The is* accessors return false both when the attribute was never set and when it was set to
    * "0"; pair them with the matching hasAui* accessor to tell the two apart.
    */
   public final boolean isAuiActive(){
      return mAuiActive;
   }
   
   public final boolean isAuiDirty(){
      return mAuiDirty;
   }
   
   public final boolean isAuiNoEntry(){
      return mAuiNoEntry;
   }
   
   public final boolean isAuiNotNull(){
      return mAuiNotNull;
   }
   
   public final boolean isAuiNumAlign(){
      return mAuiNumAlign;
   }
   
   public final boolean isAuiRequired(){
      return mAuiRequired;
   }
   
   /**
    * Reflects the last TOUCHED value received, since setAttribute is the only writer of this field
    * in the code shown.
    */
   public final boolean isAuiTouched(){
      return mAuiTouched;
   }
   
   public final boolean isAuiUnhidable(){
      return mAuiUnhidable;
   }
   
   public final boolean isAuiUnmovable(){
      return mAuiUnmovable;
   }
   
   public final boolean isAuiUnsizable(){
      return mAuiUnsizable;
   }
   
   /**
    * Like the other is* accessors, stays false until an UNSORTABLE value with a non-zero integer
    * arrives.
    */
   public final boolean isAuiUnsortable(){
      return mAuiUnsortable;
   }

}
