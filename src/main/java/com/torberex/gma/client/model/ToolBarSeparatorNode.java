/*
 * Models a toolbar separator as a node with four attributes (hidden state, name, style and tag),
 * each kept with a flag that records whether it was ever set. setAttribute stores and flags the
 * value, then forwards it to the parent class. hasAttribute and getAttribute answer for these four
 * and defer every other attribute type to the parent class.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class ToolBarSeparatorNode extends AbstractNode {
   private Visibility mAuiHidden;
   private String mAuiName;
   private String mAuiStyle;
   private String mAuiTag;
   private boolean mHasAuiHidden;
   private boolean mHasAuiName;
   private boolean mHasAuiStyle;
   private boolean mHasAuiTag;
   /**
    * These four types are answered locally, and getAttributeTypes returns this array.
    */
   private static final AttributeType[] mAttributeTypes = new AttributeType[]{AttributeType.HIDDEN, AttributeType.NAME, AttributeType.STYLE, AttributeType.TAG};

   /**
    * Starts VISIBLE with empty strings and every flag false, so the getters have values before any
    * attribute is set.
    */
   public ToolBarSeparatorNode(Application application, int idRef, AbstractNode parent) {
      super(application, idRef, parent);
      this.mAuiHidden = Visibility.VISIBLE;
      this.mAuiName = "";
      this.mAuiStyle = "";
      this.mAuiTag = "";
      this.mHasAuiHidden = false;
      this.mHasAuiName = false;
      this.mHasAuiStyle = false;
      this.mHasAuiTag = false;
      Object[] logArgs = new Object[]{"public ToolBarSeparatorNode(app='", application, "', idRef='", Integer.valueOf(idRef), "', parent='", parent, "')"};
      Log.v(logArgs);
   }

   public final Visibility getAuiHidden() {
      return this.mAuiHidden;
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

   public final boolean hasAuiHidden() {
      return this.mHasAuiHidden;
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

   /**
    * A type counts as present only once setAttribute has stored it here; any other type is decided
    * by the parent class.
    */
   @Override
   public final boolean hasAttribute(AttributeType type) {
      boolean result;
      boolean has;
      switch(type) {
         case HIDDEN:
            has = this.mHasAuiHidden;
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
    * HIDDEN is turned into text with getDvmName, the counterpart of the fromDvmName call in
    * setAttribute, and the string fields come back as stored, "" if unset.
    */
   @Override
   public final String getAttribute(AttributeType type) {
      Object value;
      switch(type) {
         case HIDDEN:
            value = this.mAuiHidden.getDvmName();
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
         default:
            value = super.getAttribute(type);
      }

      return (String)value;
   }

   @Override
   public final NodeType getType() {
      return NodeType.TOOL_BAR_SEPARATOR;
   }

   /**
    * Updates the local field and flag, then forwards every type to the parent class, so types not
    * listed here still reach it.
    */
   @Override
   public void setAttribute(AttributeType type, String value) {
      Object[] logArgs = new Object[]{"public void setAttribute(attr='", type, "', value='", value, "')"};
      Log.v(logArgs);
      switch(type) {
         case HIDDEN:
            // Whatever fromDvmName returns for the text becomes the stored state, and the flag is
            // raised regardless.
            this.mAuiHidden = Visibility.fromDvmName(value);
            this.mHasAuiHidden = true;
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
         default:
            break;
      }

      super.setAttribute(type, value);
   }

   @Override
   public AttributeType[] getAttributeTypes() {
      return mAttributeTypes;
   }
}
