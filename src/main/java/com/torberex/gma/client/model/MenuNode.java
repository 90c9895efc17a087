/*
 * Holds the attributes of one menu node in typed fields with presence flags, following the same
 * pattern: setAttribute parses and records a value and then forwards it to the superclass,
 * getAttribute formats it back, and hasAttribute reports the flag, with attributes not handled
 * here going to the superclass. As an action container, it answers queries by scanning its
 * children returned by getChildren. getActionNode matches them by exact qualified name, and
 * containsActionWithImage checks their image flag. The nested MenuStyle enum maps style names to
 * constants and falls back to DEFAULT for any name it does not know.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

import java.util.HashMap;

/**
 * Model class representing the AUI node of type 'menu'
 */
public final class MenuNode extends AbstractNode implements IActionContainerNode {

	// Constants
	private static final AttributeType[] mAttributeTypes = {
		AbstractNode.AttributeType.ACTIVE,
		AbstractNode.AttributeType.COMMENT,
		AbstractNode.AttributeType.HIDDEN,
		AbstractNode.AttributeType.IMAGE,
		AbstractNode.AttributeType.NAME,
		AbstractNode.AttributeType.PARENT,
		AbstractNode.AttributeType.POS_Y,
		AbstractNode.AttributeType.SELECTION,
		AbstractNode.AttributeType.STYLE,
		AbstractNode.AttributeType.TAG,
		AbstractNode.AttributeType.TEXT
	};

	// Attributes
	private boolean mAuiActive = false;
	/**
	 * Each presence flag becomes true the first time its attribute is set, and nothing here clears
	 * it again.
	 */
	private boolean mHasAuiActive = false;
	private boolean mHasAuiComment = false;
	private boolean mHasAuiHidden = false;
	private boolean mHasAuiImage = false;
	private boolean mHasAuiName = false;
	private boolean mHasAuiParent = false;
	private boolean mHasAuiPosY = false;
	private boolean mHasAuiSelection = false;
	private boolean mHasAuiStyle = false;
	private boolean mHasAuiTag = false;
	private boolean mHasAuiText = false;
	private int mAuiParent = 0;
	private int mAuiPosY = 0;
	private String mAuiComment = "";
	private String mAuiImage = "";
	private String mAuiName = "";
	private String mAuiSelection = "";
	private String mAuiTag = "";
	private String mAuiText = "";
	private Visibility mAuiHidden = Visibility.VISIBLE;
	private MenuStyle mAuiStyle = MenuStyle.DEFAULT;
	/**
	 * Separate from the AUI attributes: it is not listed in mAttributeTypes and changes only
	 * through setAlreadyAdded.
	 */
	private boolean mAlreadyAdded = false;

	public MenuNode(final Application app, final int idRef, final AbstractNode parent) {
		super(app, idRef, parent);
		Log.v("public MenuNode(app='", app, "', idRef='", idRef, "', parent='", parent, "')");
	}

	@Override
	public final NodeType getType() {
		return NodeType.MENU;
	}

	@Override
	public final boolean hasAttribute(final AttributeType attr) {
		// Reports presence, so an attribute explicitly set to an empty string or 0 still returns
		// true.
		switch (attr) {
		case ACTIVE:
			return mHasAuiActive;

		case COMMENT:
			return mHasAuiComment;

		case HIDDEN:
			return mHasAuiHidden;

		case IMAGE:
			return mHasAuiImage;

		case NAME:
			return mHasAuiName;

		case PARENT:
			return mHasAuiParent;

		case POS_Y:
			return mHasAuiPosY;

		case SELECTION:
			return mHasAuiSelection;

		case STYLE:
			return mHasAuiStyle;

		case TAG:
			return mHasAuiTag;

		case TEXT:
			return mHasAuiText;

		default:
			return super.hasAttribute(attr);
		}
	}

	@Override
	public final String getAttribute(final AttributeType attr) {
		// PARENT and POS_Y read back as decimal strings, and STYLE reads back as the MenuStyle DVM
		// name. A style sent as "Popup" was stored as DEFAULT, so it reads back as "default".
		switch (attr) {
		case ACTIVE:
			return mAuiActive ? "1" : "0";

		case COMMENT:
			return mAuiComment;

		case HIDDEN:
			return mAuiHidden.getDvmName();

		case IMAGE:
			return mAuiImage;

		case NAME:
			return mAuiName;

		case PARENT:
			return Integer.toString(mAuiParent);

		case POS_Y:
			return Integer.toString(mAuiPosY);

		case SELECTION:
			return mAuiSelection;

		case STYLE:
			return mAuiStyle.getDvmName();

		case TAG:
			return mAuiTag;

		case TEXT:
			return mAuiText;

		default:
			return super.getAttribute(attr);
		}
	}

	@Override
	public void setAttribute(final AttributeType attr, final String value) {
		Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");

		switch (attr) {
		case ACTIVE:
			// Nonzero means true. Non-numeric text throws NumberFormatException, as it also does
			// for PARENT and POS_Y, before the flag is set or the superclass is called.
			mAuiActive = Integer.parseInt(value) != 0;
			mHasAuiActive = true;
			break;

		case COMMENT:
			mAuiComment = value;
			mHasAuiComment = true;
			break;

		case HIDDEN:
			mAuiHidden = Visibility.fromDvmName(value);
			mHasAuiHidden = true;
			break;

		case IMAGE:
			mAuiImage = value;
			mHasAuiImage = true;
			break;

		case NAME:
			mAuiName = value;
			mHasAuiName = true;
			break;

		case PARENT:
			mAuiParent = Integer.parseInt(value);
			mHasAuiParent = true;
			break;

		case POS_Y:
			mAuiPosY = Integer.parseInt(value);
			mHasAuiPosY = true;
			break;

		case SELECTION:
			mAuiSelection = value;
			mHasAuiSelection = true;
			break;

		case STYLE:
			// Never throws for an unknown name, because fromDvmName falls back to DEFAULT; the
			// flag is still set.
			mAuiStyle = MenuStyle.fromDvmName(value);
			mHasAuiStyle = true;
			break;

		case TAG:
			mAuiTag = value;
			mHasAuiTag = true;
			break;

		case TEXT:
			mAuiText = value;
			mHasAuiText = true;
			break;

		default:
			break;
		}

		// Every attribute reaches the superclass with its raw string, after the local switch has
		// run without an exception.
		super.setAttribute(attr, value);
	}

	public void setAlreadyAdded(final boolean value) {
		Log.v("public void setAlreadyAdded(value='", value, "')");
		mAlreadyAdded = value;
	}

	@Override
	public IMenuActionNode getActionNode(final String actionName) {

		// Compares full qualified names with equals, so "file.save" does not match a child named
		// "save". Returns the first matching child in getChildren order, or null when none
		// matches.
		for (IMenuActionNode menuActionNode : getChildren(IMenuActionNode.class)) {
			if (menuActionNode.getQualifiedActionName().equals(actionName)) {
				return menuActionNode;
			}
		}
		return null;
	}

	@Override
	public boolean containsActionWithImage() {
		Log.v("public boolean containsActionWithImage()");

		// Checks only MenuActionNode children, and checks the image presence flag rather than the
		// value, so an image explicitly set to an empty string still counts.
		for (MenuActionNode action : getChildren(MenuActionNode.class)) {
			if (action.hasAuiImage()) {
				return true; // one action with an image is enough
			}
		}
		return false;
	}

	@Override
	public AttributeType[] getAttributeTypes() {
		return mAttributeTypes;
	}

	public final String getAuiComment() {
		return mAuiComment;
	}

	public final Visibility getAuiHidden() {
		return mAuiHidden;
	}

	public final String getAuiImage() {
		return mAuiImage;
	}

	@Override
	public final String getAuiName() {
		return mAuiName;
	}

	public final int getAuiParent() {
		return mAuiParent;
	}

	public final int getAuiPosY() {
		return mAuiPosY;
	}

	public final String getAuiSelection() {
		return mAuiSelection;
	}

	public final MenuStyle getAuiStyle() {
		return mAuiStyle;
	}

	public final String getAuiTag() {
		return mAuiTag;
	}

	public final String getAuiText() {
		return mAuiText;
	}

	public final boolean hasAuiActive() {
		return mHasAuiActive;
	}

	public final boolean hasAuiComment() {
		return mHasAuiComment;
	}

	public final boolean hasAuiHidden() {
		return mHasAuiHidden;
	}

	public final boolean hasAuiImage() {
		return mHasAuiImage;
	}

	@Override
	public final boolean hasAuiName() {
		return mHasAuiName;
	}

	public final boolean hasAuiParent() {
		return mHasAuiParent;
	}

	public final boolean hasAuiPosY() {
		return mHasAuiPosY;
	}

	public final boolean hasAuiSelection() {
		return mHasAuiSelection;
	}

	public final boolean hasAuiStyle() {
		return mHasAuiStyle;
	}

	public final boolean hasAuiTag() {
		return mHasAuiTag;
	}

	public final boolean hasAuiText() {
		return mHasAuiText;
	}

	@Override
	public boolean isActive() {
		// False until ACTIVE has been set to a nonzero integer.
		return mAuiActive;
	}

	public final boolean isAlreadyAdded() {
		return mAlreadyAdded;
	}

	public final boolean isAuiActive() {
		return mAuiActive;
	}

	public enum MenuStyle {
		DEFAULT("default"),
		DIALOG("dialog"),
		POPUP("popup"),
		WINMSG("winmsg");

		// -----------------------------------------------------------------------------------------------
		// Attributes
		// -----------------------------------------------------------------------------------------------

		private static final HashMap<String, MenuStyle> mLookup = new HashMap<String, MenuStyle>();

		static {
			// Fills the lookup from each constant's DVM name during class initialisation, so it is
			// complete before fromDvmName can run.
			final MenuStyle[] values = MenuStyle.values();
			for (MenuStyle value : values) {
				mLookup.put(value.getDvmName(), value);
			}
		}

		private final String mDvmName;
		private MenuStyle(final String dvmName) {
			mDvmName = dvmName;
		}

		/**
		 * The match is exact and case-sensitive: "popup" gives POPUP, while "Popup", an empty
		 * string or null give DEFAULT, because HashMap.get returns null for keys it does not hold.
		 */
		public static MenuStyle fromDvmName(final String dvmName) {
			Log.v("public MenuStyle fromDvmName(name='", dvmName, "')");
			final MenuStyle style = mLookup.get(dvmName);
			return (style != null) ? style : MenuStyle.DEFAULT;
		}

		public final String getDvmName() {
			return mDvmName;
		}
	}

}
