/*
 * Models a toolbar item as a node holding nine attributes, each kept as a typed value plus a flag
 * that records whether it has ever been set. setAttribute parses the incoming string into the
 * typed field, raises the flag and then forwards the same pair to the parent class. hasAttribute
 * and getAttribute read back the flag and the value, render booleans as "1" or "0" and the action
 * id as decimal text, and defer every other attribute type to the parent class. The action methods
 * expose the name, text and active state, and getActionName drops the qualifier before the first
 * dot.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class ToolBarItemNode extends AbstractActionNode {
   /**
    * Set only through ACTION_ACTIVE, where any non-zero integer makes it true.
    */
   private boolean mAuiActionActive;
   /**
    * Holds -1 until an ACTION_ID_REF value has been parsed in.
    */
   private int mAuiActionIdRef;
   private String mAuiComment;
   private Visibility mAuiHidden;
   private String mAuiImage;
   private String mAuiName;
   private String mAuiStyle;
   private String mAuiTag;
   private String mAuiText;
   /**
    * Each mHas flag turns true the first time its attribute is set and nothing here clears it, so
    * it tells a received value, even an empty one, from the constructor default.
    */
   private boolean mHasAuiActionActive;
   private boolean mHasAuiActionIdRef;
   private boolean mHasAuiComment;
   private boolean mHasAuiHidden;
   private boolean mHasAuiImage;
   private boolean mHasAuiName;
   private boolean mHasAuiStyle;
   private boolean mHasAuiTag;
   private boolean mHasAuiText;
   /**
    * Lists the attribute types this node answers from its own fields; getAttributeTypes hands back
    * this same array on every call.
    */
   private static final AttributeType[] mAttributeTypes = new AttributeType[]{AttributeType.ACTION_ACTIVE, AttributeType.ACTION_ID_REF, AttributeType.COMMENT, AttributeType.HIDDEN, AttributeType.IMAGE, AttributeType.NAME, AttributeType.STYLE, AttributeType.TAG, AttributeType.TEXT};

   /**
    * Every field gets a default (empty strings, VISIBLE, inactive, id -1) and every presence flag
    * starts false, so the getters have values before any attribute arrives.
    */
   public ToolBarItemNode(Application application, int idRef, AbstractNode parent) {
      super(application, idRef, parent);
      this.mAuiActionActive = false;
      this.mAuiActionIdRef = -1;
      this.mAuiComment = "";
      this.mAuiHidden = Visibility.VISIBLE;
      this.mAuiImage = "";
      this.mAuiName = "";
      this.mAuiStyle = "";
      this.mAuiTag = "";
      this.mAuiText = "";
      this.mHasAuiActionActive = false;
      this.mHasAuiActionIdRef = false;
      this.mHasAuiComment = false;
      this.mHasAuiHidden = false;
      this.mHasAuiImage = false;
      this.mHasAuiName = false;
      this.mHasAuiStyle = false;
      this.mHasAuiTag = false;
      this.mHasAuiText = false;
      Object[] logArgs = new Object[]{"public ToolBarItemNode(app='", application, "', idRef='", Integer.valueOf(idRef), "', parent='", parent, "')"};
      Log.v(logArgs);
   }

   public final int getAuiActionIdRef() {
      return this.mAuiActionIdRef;
   }

   @Override
   public final String getAuiComment() {
      return this.mAuiComment;
   }

   @Override
   public final Visibility getAuiHidden() {
      return this.mAuiHidden;
   }

   @Override
   public final String getAuiImage() {
      return this.mAuiImage;
   }

   public final String getAuiName() {
      return this.mAuiName;
   }

   public final String getAuiStyle() {
      return this.mAuiStyle;
   }

   @Override
   public final String getAuiTag() {
      return this.mAuiTag;
   }

   public final String getAuiText() {
      return this.mAuiText;
   }

   public final boolean hasAuiActionActive() {
      return this.mHasAuiActionActive;
   }

   public final boolean hasAuiActionIdRef() {
      return this.mHasAuiActionIdRef;
   }

   @Override
   public final boolean hasAuiComment() {
      return this.mHasAuiComment;
   }

   @Override
   public final boolean hasAuiHidden() {
      return this.mHasAuiHidden;
   }

   @Override
   public final boolean hasAuiImage() {
      return this.mHasAuiImage;
   }

   public final boolean hasAuiName() {
      return this.mHasAuiName;
   }

   public final boolean hasAuiStyle() {
      return this.mHasAuiStyle;
   }

   @Override
   public final boolean hasAuiTag() {
      return this.mHasAuiTag;
   }

   public final boolean hasAuiText() {
      return this.mHasAuiText;
   }

   public final boolean isAuiActionActive() {
      return this.mAuiActionActive;
   }

   /**
    * The nine own types answer from their local flag, and any other type is answered by the parent
    * class; the trailing if only copies has into result.
    */
   @Override
   public final boolean hasAttribute(AttributeType type) {
      boolean result;
      boolean has;
      switch(type) {
         case ACTION_ACTIVE:
            has = this.mHasAuiActionActive;
            break;
         case ACTION_ID_REF:
            has = this.mHasAuiActionIdRef;
            break;
         case COMMENT:
            has = this.mHasAuiComment;
            break;
         case HIDDEN:
            has = this.mHasAuiHidden;
            break;
         case IMAGE:
            has = this.mHasAuiImage;
            break;
         case NAME:
            has = this.mHasAuiName;
            break;
         case STYLE:
            has = this.mHasAuiStyle;
            break;
         case TAG:
            has = this.mHasAuiTag;
            break;
         case TEXT:
            has = this.mHasAuiText;
            break;
         default:
            has = super.hasAttribute(type);
      }

      result = false;
      if(has) {
         result = true;
      }

      return result;
   }

   /**
    * ACTION_ACTIVE comes back as "1" or "0", ACTION_ID_REF as decimal text (an unset id gives
    * "-1"), HIDDEN as the name from getDvmName, and the string attributes as stored, which is ""
    * when never set.
    */
   @Override
   public final String getAttribute(AttributeType type) {
      Object value;
      switch(type) {
         case ACTION_ACTIVE:
            if(this.mAuiActionActive) {
               value = "1";
            } else {
               value = "0";
            }
            break;
         case ACTION_ID_REF:
            value = Integer.toString(this.mAuiActionIdRef);
            break;
         case COMMENT:
            value = this.mAuiComment;
            break;
         case HIDDEN:
            value = this.mAuiHidden.getDvmName();
            break;
         case IMAGE:
            value = this.mAuiImage;
            break;
         case NAME:
            value = this.mAuiName;
            break;
         case STYLE:
            value = this.mAuiStyle;
            break;
         case TAG:
            value = this.mAuiTag;
            break;
         case TEXT:
            value = this.mAuiText;
            break;
         default:
            value = super.getAttribute(type);
      }

      return (String)value;
   }

   /**
    * Drops everything up to and including the first dot, so "file.save" gives "save", "a.b.c"
    * gives "b.c", and a name with no dot comes back whole; getQualifiedActionName keeps the full
    * name.
    */
   @Override
   public final String getActionName() {
      String actionName;
      int dotIndex = this.mAuiName.indexOf(".");
      if(dotIndex != -1) {
         actionName = this.mAuiName.substring(dotIndex + 1);
      } else {
         actionName = this.mAuiName;
      }

      return actionName;
   }

   @Override
   public final NodeType getType() {
      return NodeType.TOOL_BAR_ITEM;
   }

   /**
    * Stores one attribute and marks it present, then forwards the pair to the parent class,
    * including types this class does not hold.
    */
   @Override
   public void setAttribute(AttributeType type, String value) {
      Object[] logArgs = new Object[]{"public void setAttribute(attr='", type, "', value='", value, "')"};
      Log.v(logArgs);
      switch(type) {
         case ACTION_ACTIVE:
            // Integer.parseInt throws NumberFormatException on text that is not a whole number,
            // before any field changes; "2" and "-1" both count as active.
            int intValue = Integer.parseInt(value);
            boolean active = false;
            if(intValue != 0) {
               active = true;
            }

            this.mAuiActionActive = active;
            this.mHasAuiActionActive = true;
            break;
         case ACTION_ID_REF:
            // A non-numeric value throws here, leaving the old id and its flag untouched.
            this.mAuiActionIdRef = Integer.parseInt(value);
            this.mHasAuiActionIdRef = true;
            break;
         case COMMENT:
            this.mAuiComment = value;
            this.mHasAuiComment = true;
            break;
         case HIDDEN:
            // The stored Visibility comes from fromDvmName, and getAttribute turns it back into
            // text with getDvmName.
            this.mAuiHidden = Visibility.fromDvmName(value);
            this.mHasAuiHidden = true;
            break;
         case IMAGE:
            this.mAuiImage = value;
            this.mHasAuiImage = true;
            break;
         case NAME:
            this.mAuiName = value;
            this.mHasAuiName = true;
            break;
         case STYLE:
            this.mAuiStyle = value;
            this.mHasAuiStyle = true;
            break;
         case TAG:
            this.mAuiTag = value;
            this.mHasAuiTag = true;
            break;
         case TEXT:
            this.mAuiText = value;
            this.mHasAuiText = true;
            break;
         default:
            break;
      }

      // Runs after the local update, so a parse failure above skips this call as well.
      super.setAttribute(type, value);
   }

   @Override
   public String getActionText() {
      return this.mAuiText;
   }

   @Override
   public AttributeType[] getAttributeTypes() {
      return mAttributeTypes;
   }

   @Override
   public String getQualifiedActionName() {
      return this.mAuiName;
   }

   @Override
   public boolean hasActionName() {
      return this.mHasAuiName;
   }

   @Override
   public boolean hasActionText() {
      return this.mHasAuiText;
   }

   /**
    * Gives the same result as hasAuiActionActive.
    */
   public boolean hasAuiActive() {
      return this.mHasAuiActionActive;
   }

   @Override
   public final boolean isActionActive() {
      return this.mAuiActionActive;
   }

   /**
    * Reads the same field as isAuiActionActive and isActionActive.
    */
   public boolean isAuiActive() {
      return this.mAuiActionActive;
   }

   /**
    * True only when the hidden state equals VISIBLE; every other Visibility value counts as not
    * visible.
    */
   @Override
   public boolean isVisible() {
      boolean visible;
      if(this.mAuiHidden == Visibility.VISIBLE) {
         visible = true;
      } else {
         visible = false;
      }

      return visible;
   }
}
