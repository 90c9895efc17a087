/*
 * Models a toolbar as a node that stores five attributes, each with a presence flag, and serves as
 * a container for the action nodes among its children. Attributes go in through setAttribute,
 * which parses, stores and flags the value and then forwards it to the parent class. They come out
 * through hasAttribute and getAttribute, which defer other types to the parent class. The
 * container methods walk the direct children: one finds an action by its qualified name, another
 * tests whether any toolbar item has an image, and isActive ties the toolbar's state to its
 * enclosing window.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

import java.util.Iterator;

public final class ToolBarNode extends AbstractNode implements IActionContainerNode {
   /**
    * Written through BUTTON_TEXT_HIDDEN as an integer, where non-zero means true.
    */
   private boolean mAuiButtonTextHidden;
   private String mAuiFileName;
   private String mAuiName;
   private String mAuiStyle;
   private String mAuiTag;
   /**
    * Presence flags become true on the first set and stay true, letting callers tell a received
    * empty value from the default.
    */
   private boolean mHasAuiButtonTextHidden;
   private boolean mHasAuiFileName;
   private boolean mHasAuiName;
   private boolean mHasAuiStyle;
   private boolean mHasAuiTag;
   private static final AttributeType[] mAttributeTypes = new AttributeType[]{AttributeType.BUTTON_TEXT_HIDDEN, AttributeType.FILE_NAME, AttributeType.NAME, AttributeType.STYLE, AttributeType.TAG};

   /**
    * Starts with empty strings, text shown, and every flag false.
    */
   public ToolBarNode(Application application, int idRef, AbstractNode parent) {
      super(application, idRef, parent);
      this.mAuiButtonTextHidden = false;
      this.mAuiFileName = "";
      this.mAuiName = "";
      this.mAuiStyle = "";
      this.mAuiTag = "";
      this.mHasAuiButtonTextHidden = false;
      this.mHasAuiFileName = false;
      this.mHasAuiName = false;
      this.mHasAuiStyle = false;
      this.mHasAuiTag = false;
      Object[] logArgs = new Object[]{"public ToolBarNode(app='", application, "', idRef='", Integer.valueOf(idRef), "', parent='", parent, "')"};
      Log.v(logArgs);
   }

   public final String getAuiFileName() {
      return this.mAuiFileName;
   }

   @Override
   public final String getAuiName() {
      return this.mAuiName;
   }

   public final String getAuiStyle() {
      return this.mAuiStyle;
   }

   public final String getAuiTag() {
      return this.mAuiTag;
   }

   public final boolean hasAuiButtonTextHidden() {
      return this.mHasAuiButtonTextHidden;
   }

   public final boolean hasAuiFileName() {
      return this.mHasAuiFileName;
   }

   @Override
   public final boolean hasAuiName() {
      return this.mHasAuiName;
   }

   public final boolean hasAuiStyle() {
      return this.mHasAuiStyle;
   }

   public final boolean hasAuiTag() {
      return this.mHasAuiTag;
   }

   public final boolean isAuiButtonTextHidden() {
      return this.mAuiButtonTextHidden;
   }

   @Override
   public final boolean hasAttribute(AttributeType type) {
      boolean result;
      boolean has;
      switch(type) {
         case BUTTON_TEXT_HIDDEN:
            has = this.mHasAuiButtonTextHidden;
            break;
         case FILE_NAME:
            has = this.mHasAuiFileName;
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
    * The boolean comes back as "1" or "0" and the strings as stored, "" until set; other types
    * come from the parent class.
    */
   @Override
   public final String getAttribute(AttributeType type) {
      Object value;
      switch(type) {
         case BUTTON_TEXT_HIDDEN:
            if(this.mAuiButtonTextHidden) {
               value = "1";
            } else {
               value = "0";
            }
            break;
         case FILE_NAME:
            value = this.mAuiFileName;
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
      return NodeType.TOOL_BAR;
   }

   @Override
   public void setAttribute(AttributeType type, String value) {
      Object[] logArgs = new Object[]{"public void setAttribute(attr='", type, "', value='", value, "')"};
      Log.v(logArgs);
      switch(type) {
         case BUTTON_TEXT_HIDDEN:
            // A non-numeric value throws NumberFormatException here, before the field, the flag or
            // the parent class is touched.
            int intValue = Integer.parseInt(value);
            boolean hidden = false;
            if(intValue != 0) {
               hidden = true;
            }

            this.mAuiButtonTextHidden = hidden;
            this.mHasAuiButtonTextHidden = true;
            break;
         case FILE_NAME:
            this.mAuiFileName = value;
            this.mHasAuiFileName = true;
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

   /**
    * Scans only the direct children in order and returns the first IMenuActionNode whose qualified
    * name equals qualifiedName. It returns null when nothing matches, and children of other types
    * are skipped, so a toolbar holding only separators yields null.
    */
   @Override
   public IMenuActionNode getActionNode(String qualifiedName) {
      Iterator iterator = this.getChildren().iterator();

      IMenuActionNode actionNode;
      while(true) {
         if(!iterator.hasNext()) {
            // Reached only when the children run out; it overwrites any non-matching candidate
            // still held in actionNode.
            actionNode = null;
            break;
         }

         AbstractNode child = (AbstractNode)iterator.next();
         if(child instanceof IMenuActionNode) {
            actionNode = (IMenuActionNode)child;
            String name = actionNode.getQualifiedActionName();
            // The match is exact and case-sensitive, so an item named "file.save" is found by
            // "file.save" and not by the short "save" that its getActionName returns.
            if(name.equals(qualifiedName)) {
               break;
            }
         }
      }

      return actionNode;
   }

   /**
    * Returns true at the first ToolBarItemNode child whose IMAGE flag is set, and false when there
    * is none; the flag counts even if the image value is an empty string.
    */
   @Override
   public boolean containsActionWithImage() {
      Object[] logArgs = new Object[]{"public boolean containsActionWithImage()"};
      Log.v(logArgs);
      Iterator iterator = this.getChildren(ToolBarItemNode.class).iterator();

      do {
         if(!iterator.hasNext()) {
            return false;
         }
      } while(!((ToolBarItemNode)iterator.next()).hasAuiImage());

      return true;
   }

   @Override
   public AttributeType[] getAttributeTypes() {
      return mAttributeTypes;
   }

   /**
    * Inside a WindowNode the toolbar is active only while that window reports being the current
    * window; with no WindowNode ancestor it is treated as active.
    */
   @Override
   public boolean isActive() {
      boolean active;
      WindowNode window = this.getAncestor(WindowNode.class);
      if(window != null) {
         active = window.isCurrentWindow();
      } else {
         active = true;
      }

      return active;
   }
}
