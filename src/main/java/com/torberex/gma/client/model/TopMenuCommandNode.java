/*
 * Models a top-menu command as an action node holding ten attributes, each stored as a typed value
 * plus a flag that records whether it has been set. setAttribute parses each incoming string into
 * its field, raises the flag and forwards the pair to the parent class. hasAttribute and
 * getAttribute read the values back as strings and defer any other attribute type to the parent
 * class. Through IActionNode it exposes its name, text and active state, and getActionName and
 * getQualifiedActionName both return the full stored name.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class TopMenuCommandNode extends AbstractNode implements IActionNode {
   /**
    * Stored as plain text without parsing, "" until set.
    */
   private String mAuiAcceleratorName;
   private boolean mAuiActionActive;
   /**
    * Holds -1 until an ACTION_ID_REF value arrives.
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
    * Each flag becomes true on the first set of its attribute and stays true, telling a received
    * value from a default.
    */
   private boolean mHasAuiAcceleratorName;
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
    * Lists the ten types this node stores itself; getAttributeTypes returns this array.
    */
   private static final AttributeType[] mAttributeTypes = new AttributeType[]{AttributeType.ACCELERATOR_NAME, AttributeType.ACTION_ACTIVE, AttributeType.ACTION_ID_REF, AttributeType.COMMENT, AttributeType.HIDDEN, AttributeType.IMAGE, AttributeType.NAME, AttributeType.STYLE, AttributeType.TAG, AttributeType.TEXT};

   /**
    * Every value starts at a default (empty strings, VISIBLE, inactive, id -1) with all flags
    * false.
    */
   public TopMenuCommandNode(Application application, int idRef, AbstractNode parent) {
      super(application, idRef, parent);
      this.mAuiAcceleratorName = "";
      this.mAuiActionActive = false;
      this.mAuiActionIdRef = -1;
      this.mAuiComment = "";
      this.mAuiHidden = Visibility.VISIBLE;
      this.mAuiImage = "";
      this.mAuiName = "";
      this.mAuiStyle = "";
      this.mAuiTag = "";
      this.mAuiText = "";
      this.mHasAuiAcceleratorName = false;
      this.mHasAuiActionActive = false;
      this.mHasAuiActionIdRef = false;
      this.mHasAuiComment = false;
      this.mHasAuiHidden = false;
      this.mHasAuiImage = false;
      this.mHasAuiName = false;
      this.mHasAuiStyle = false;
      this.mHasAuiTag = false;
      this.mHasAuiText = false;
      Object[] logArgs = new Object[]{"public TopMenuCommandNode(app='", application, "', idRef='", Integer.valueOf(idRef), "', parent='", parent, "')"};
      Log.v(logArgs);
   }

   public final String getAuiAcceleratorName() {
      return this.mAuiAcceleratorName;
   }

   public final int getAuiActionIdRef() {
      return this.mAuiActionIdRef;
   }

   public final String getAuiComment() {
      return this.mAuiComment;
   }

   public final Visibility getAuiHidden() {
      return this.mAuiHidden;
   }

   public final String getAuiImage() {
      return this.mAuiImage;
   }

   public final String getAuiName() {
      return this.mAuiName;
   }

   public final String getAuiStyle() {
      return this.mAuiStyle;
   }

   public final String getAuiTag() {
      return this.mAuiTag;
   }

   public final String getAuiText() {
      return this.mAuiText;
   }

   public final boolean hasAuiAcceleratorName() {
      return this.mHasAuiAcceleratorName;
   }

   public final boolean hasAuiActionActive() {
      return this.mHasAuiActionActive;
   }

   public final boolean hasAuiActionIdRef() {
      return this.mHasAuiActionIdRef;
   }

   public final boolean hasAuiComment() {
      return this.mHasAuiComment;
   }

   public final boolean hasAuiHidden() {
      return this.mHasAuiHidden;
   }

   public final boolean hasAuiImage() {
      return this.mHasAuiImage;
   }

   public final boolean hasAuiName() {
      return this.mHasAuiName;
   }

   public final boolean hasAuiStyle() {
      return this.mHasAuiStyle;
   }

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
    * The ten own types answer from their local flag, and everything else is answered by the parent
    * class; an own type reports true only after a value has been set.
    */
   @Override
   public final boolean hasAttribute(AttributeType type) {
      boolean result;
      boolean has;
      switch(type) {
         case ACCELERATOR_NAME:
            has = this.mHasAuiAcceleratorName;
            break;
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
    * ACTION_ACTIVE renders as "1" or "0", so setting it to "5" reads back as "1"; ACTION_ID_REF
    * renders as decimal text, HIDDEN through getDvmName, and the strings as stored.
    */
   @Override
   public final String getAttribute(AttributeType type) {
      Object value;
      switch(type) {
         case ACCELERATOR_NAME:
            value = this.mAuiAcceleratorName;
            break;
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

   @Override
   public final NodeType getType() {
      return NodeType.TOP_MENU_COMMAND;
   }

   /**
    * Stores one attribute, marks it present, then hands the same pair to the parent class for
    * every type.
    */
   @Override
   public void setAttribute(AttributeType type, String value) {
      Object[] logArgs = new Object[]{"public void setAttribute(attr='", type, "', value='", value, "')"};
      Log.v(logArgs);
      switch(type) {
         case ACCELERATOR_NAME:
            this.mAuiAcceleratorName = value;
            this.mHasAuiAcceleratorName = true;
            break;
         case ACTION_ACTIVE:
            // parseInt throws NumberFormatException on text that is not a whole number, leaving
            // the field and flag unchanged; any non-zero value, such as "3" or "-1", means active.
            int intValue = Integer.parseInt(value);
            boolean active = false;
            if(intValue != 0) {
               active = true;
            }

            this.mAuiActionActive = active;
            this.mHasAuiActionActive = true;
            break;
         case ACTION_ID_REF:
            // Non-numeric text throws here before the id or its flag changes.
            this.mAuiActionIdRef = Integer.parseInt(value);
            this.mHasAuiActionIdRef = true;
            break;
         case COMMENT:
            this.mAuiComment = value;
            this.mHasAuiComment = true;
            break;
         case HIDDEN:
            // The text is turned into a Visibility by fromDvmName, and getAttribute reverses it
            // with getDvmName.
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

      // Forwarded only after a successful local update, since a parse failure above leaves the
      // method first.
      super.setAttribute(type, value);
   }

   /**
    * Returns the name whole, with no cut at a dot, so it matches getQualifiedActionName; a toolbar
    * item strips the part before the first dot instead.
    */
   @Override
   public String getActionName() {
      return this.mAuiName;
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
    * Reads the same field as isAuiActionActive, which stays false until ACTION_ACTIVE arrives with
    * a non-zero value.
    */
   @Override
   public boolean isActionActive() {
      return this.mAuiActionActive;
   }
}
