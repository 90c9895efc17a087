/*
 * Holds the attribute values of one menu action node, each typed field paired with a flag that
 * records whether that attribute was ever set. setAttribute parses the incoming string into the
 * typed field, with booleans read from integer strings and enums from their DVM names, and then
 * passes the same pair on to the superclass. getAttribute turns the typed fields back into
 * strings, and hasAttribute reports the flags; all three hand attributes they do not handle to the
 * superclass. The action-facing methods derive their answers from the stored name, text, hidden,
 * default-view and active values.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

/**
 * Model class representing the AUI node of type 'menuaction'
 */
public final class MenuActionNode extends AbstractActionNode implements IMenuActionNode {

	// Constants
	private static final AttributeType[] mAttributeTypes = {
		AttributeType.ACCELERATOR_NAME,
		AttributeType.ACCELERATOR_NAME2,
		AttributeType.ACCELERATOR_NAME3,
		AttributeType.ACCELERATOR_NAME4,
		AttributeType.ACTIVE,
		AttributeType.COMMENT,
		AttributeType.CONTEXT_MENU,
		AttributeType.DEFAULT_VIEW,
		AttributeType.DISCLOSURE_INDICATOR,
		AttributeType.HELP_NUM,
		AttributeType.HIDDEN,
		AttributeType.IMAGE,
		AttributeType.IS_HOT_KEY,
		AttributeType.NAME,
		AttributeType.TAB_INDEX_RT,
		AttributeType.TAG,
		AttributeType.TEXT,
		AttributeType.VALIDATE
	};

	// Attributes
	private boolean mAuiActive = false;
	/**
	 * Typed values start at false, 0, an empty string or the enum defaults, and the getters return
	 * these defaults when the attribute was never sent.
	 */
	private boolean mAuiDisclosureIndicator = false;
	private int mAuiHelpNum = 0;
	private int mAuiIsHotKey = 0;
	private int mAuiTabIndexRt = 0;
	private String mAuiAcceleratorName = "";
	private String mAuiAcceleratorName2 = "";
	private String mAuiAcceleratorName3 = "";
	private String mAuiAcceleratorName4 = "";
	private String mAuiComment = "";
	private String mAuiImage = "";
	private String mAuiName = "";
	private String mAuiTag = "";
	private String mAuiText = "";
	private String mAuiValidate = "";
	private ViewType mAuiContextMenu = ViewType.SHOW_IF_NO_EXPLICIT_VIEW;
	private ViewType mAuiDefaultView = ViewType.SHOW_IF_NO_EXPLICIT_VIEW;
	private Visibility mAuiHidden = Visibility.VISIBLE;
	/**
	 * Each presence flag becomes true the first time its attribute passes through setAttribute,
	 * and nothing in this class resets it. This lets hasAttribute tell an explicitly sent default,
	 * such as an empty text, apart from an attribute that was never sent.
	 */
	private boolean mHasAuiActive = false;
	private boolean mHasAuiDisclosureIndicator = false;
	private boolean mHasAuiHelpNum = false;
	private boolean mHasAuiIsHotKey = false;
	private boolean mHasAuiTabIndexRt = false;
	private boolean mHasAuiAcceleratorName = false;
	private boolean mHasAuiAcceleratorName2 = false;
	private boolean mHasAuiAcceleratorName3 = false;
	private boolean mHasAuiAcceleratorName4 = false;
	private boolean mHasAuiComment = false;
	private boolean mHasAuiContextMenu = false;
	private boolean mHasAuiDefaultView = false;
	private boolean mHasAuiHidden = false;
	private boolean mHasAuiImage = false;
	private boolean mHasAuiName = false;
	private boolean mHasAuiTag = false;
	private boolean mHasAuiText = false;
	private boolean mHasAuiValidate = false;
	/**
	 * Not an AUI attribute: it is absent from mAttributeTypes, no attribute call touches it, and
	 * only setAlreadyAdded changes it.
	 */
	private boolean mAlreadyAdded = false;

	public MenuActionNode(final Application app, final int idRef, final AbstractNode parent) {
		super(app, idRef, parent);
		Log.v("public MenuActionNode(app='", app, "', idRef='", idRef, "', parent='", parent, "')");
	}

	@Override
	public final NodeType getType() {
		return NodeType.MENU_ACTION;
	}

	/**
	 * Answers from the presence flags, not the values, so an attribute set to its default value
	 * still reports true.
	 */
	@Override
	public final boolean hasAttribute(final AttributeType attr) {
		switch (attr) {
		case ACCELERATOR_NAME:
			return mHasAuiAcceleratorName;

		case ACCELERATOR_NAME2:
			return mHasAuiAcceleratorName2;

		case ACCELERATOR_NAME3:
			return mHasAuiAcceleratorName3;

		case ACCELERATOR_NAME4:
			return mHasAuiAcceleratorName4;

		case ACTIVE:
			return mHasAuiActive;

		case COMMENT:
			return mHasAuiComment;

		case CONTEXT_MENU:
			return mHasAuiContextMenu;

		case DEFAULT_VIEW:
			return mHasAuiDefaultView;

		case DISCLOSURE_INDICATOR:
			return mHasAuiDisclosureIndicator;

		case HELP_NUM:
			return mHasAuiHelpNum;

		case HIDDEN:
			return mHasAuiHidden;

		case IMAGE:
			return mHasAuiImage;

		case IS_HOT_KEY:
			return mHasAuiIsHotKey;

		case NAME:
			return mHasAuiName;

		case TAB_INDEX_RT:
			return mHasAuiTabIndexRt;

		case TAG:
			return mHasAuiTag;

		case TEXT:
			return mHasAuiText;

		case VALIDATE:
			return mHasAuiValidate;

		default:
			return super.hasAttribute(attr);
		}
	}

	/**
	 * Converts typed fields back to strings: booleans become "1" or "0", ints use
	 * Integer.toString, and enums use their DVM names. An ACTIVE sent as "2" therefore reads back
	 * as "1", and an unset attribute returns its field default rather than null.
	 */
	@Override
	public final String getAttribute(final AttributeType attr) {
		switch (attr) {
		case ACCELERATOR_NAME:
			return mAuiAcceleratorName;

		case ACCELERATOR_NAME2:
			return mAuiAcceleratorName2;

		case ACCELERATOR_NAME3:
			return mAuiAcceleratorName3;

		case ACCELERATOR_NAME4:
			return mAuiAcceleratorName4;

		case ACTIVE:
			return mAuiActive ? "1" : "0";

		case COMMENT:
			return mAuiComment;

		case CONTEXT_MENU:
			return mAuiContextMenu.getDvmName();

		case DEFAULT_VIEW:
			return mAuiDefaultView.getDvmName();

		case DISCLOSURE_INDICATOR:
			return mAuiDisclosureIndicator ? "1" : "0";

		case HELP_NUM:
			return Integer.toString(mAuiHelpNum);

		case HIDDEN:
			return mAuiHidden.getDvmName();

		case IMAGE:
			return mAuiImage;

		case IS_HOT_KEY:
			return Integer.toString(mAuiIsHotKey);

		case NAME:
			return mAuiName;

		case TAB_INDEX_RT:
			return Integer.toString(mAuiTabIndexRt);

		case TAG:
			return mAuiTag;

		case TEXT:
			return mAuiText;

		case VALIDATE:
			return mAuiValidate;

		default:
			return super.getAttribute(attr);
		}
	}

	/**
	 * The local switch runs before the superclass call, and every attribute reaches the
	 * superclass, including the ones handled here.
	 */
	@Override
	public void setAttribute(final AttributeType attr, final String value) {
		Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");

		switch (attr) {
		case ACCELERATOR_NAME:
			mAuiAcceleratorName = value;
			mHasAuiAcceleratorName = true;
			break;

		case ACCELERATOR_NAME2:
			mAuiAcceleratorName2 = value;
			mHasAuiAcceleratorName2 = true;
			break;

		case ACCELERATOR_NAME3:
			mAuiAcceleratorName3 = value;
			mHasAuiAcceleratorName3 = true;
			break;

		case ACCELERATOR_NAME4:
			mAuiAcceleratorName4 = value;
			mHasAuiAcceleratorName4 = true;
			break;

		case ACTIVE:
			// Any nonzero integer string counts as true, so "5" and "-1" both give true. A
			// non-numeric value makes Integer.parseInt throw NumberFormatException before the flag
			// is set and before the superclass call.
			mAuiActive = Integer.parseInt(value) != 0;
			mHasAuiActive = true;
			break;

		case COMMENT:
			mAuiComment = value;
			mHasAuiComment = true;
			break;

		case CONTEXT_MENU:
			mAuiContextMenu = ViewType.fromDvmName(value);
			mHasAuiContextMenu = true;
			break;

		case DEFAULT_VIEW:
			mAuiDefaultView = ViewType.fromDvmName(value);
			mHasAuiDefaultView = true;
			break;

		case DISCLOSURE_INDICATOR:
			mAuiDisclosureIndicator = Integer.parseInt(value) != 0;
			mHasAuiDisclosureIndicator = true;
			break;

		case HELP_NUM:
			// HELP_NUM, IS_HOT_KEY and TAB_INDEX_RT have the same parse rule: the value must be a
			// decimal int, or the call throws and leaves the old value and flag in place.
			mAuiHelpNum = Integer.parseInt(value);
			mHasAuiHelpNum = true;
			break;

		case HIDDEN:
			mAuiHidden = Visibility.fromDvmName(value);
			mHasAuiHidden = true;
			break;

		case IMAGE:
			mAuiImage = value;
			mHasAuiImage = true;
			break;

		case IS_HOT_KEY:
			mAuiIsHotKey = Integer.parseInt(value);
			mHasAuiIsHotKey = true;
			break;

		case NAME:
			mAuiName = value;
			mHasAuiName = true;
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

		case VALIDATE:
			mAuiValidate = value;
			mHasAuiValidate = true;
			break;

		default:
			break;
		}

		// Reached only if no parse above threw. The superclass receives the raw string, not the
		// parsed value.
		super.setAttribute(attr, value);
	}

	public void setAlreadyAdded(final boolean value) {
		Log.v("public void setAlreadyAdded(value='", value, "')");
		mAlreadyAdded = value;
	}

	@Override
	public String getActionName() {
		final int dotPos = mAuiName.indexOf(".");
		if (dotPos != -1) {
			final int dotPosP1 = dotPos + 1;
			return mAuiName.substring(dotPosP1);
		} else {
			return mAuiName;
		}

	}

	@Override
	public boolean isVisible() {
		// Visible only when hidden is VISIBLE and the default view is not SHOW_NEVER; the view is
		// consulted only after DEFAULT_VIEW has been set. For example, hidden VISIBLE with a
		// default view of SHOW_NEVER gives false.
		return (mAuiHidden == Visibility.VISIBLE) && (!mHasAuiDefaultView || (mAuiDefaultView != ViewType.SHOW_NEVER));
	}

	@Override
	public String getActionText() {
		return mAuiText;
	}

	@Override
	public AttributeType[] getAttributeTypes() {
		// Returns the single static array that all instances share, which lists the attributes
		// this class handles itself.
		return mAttributeTypes;
	}

	public final String getAuiAcceleratorName() {
		return mAuiAcceleratorName;
	}

	public final String getAuiAcceleratorName2() {
		return mAuiAcceleratorName2;
	}

	public final String getAuiAcceleratorName3() {
		return mAuiAcceleratorName3;
	}

	public final String getAuiAcceleratorName4() {
		return mAuiAcceleratorName4;
	}

	@Override
	public final String getAuiComment() {
		return mAuiComment;
	}

	public final ViewType getAuiContextMenu() {
		return mAuiContextMenu;
	}

	public final ViewType getAuiDefaultView() {
		return mAuiDefaultView;
	}

	public final int getAuiHelpNum() {
		return mAuiHelpNum;
	}

	@Override
	public final Visibility getAuiHidden() {
		return mAuiHidden;
	}

	@Override
	public final String getAuiImage() {
		return mAuiImage;
	}

	public final int getAuiIsHotKey() {
		return mAuiIsHotKey;
	}

	public final String getAuiName() {
		return mAuiName;
	}

	public final int getAuiTabIndexRt() {
		return mAuiTabIndexRt;
	}

	@Override
	public final String getAuiTag() {
		return mAuiTag;
	}

	public final String getAuiText() {
		return mAuiText;
	}

	public final String getAuiValidate() {
		return mAuiValidate;
	}

	@Override
	public String getQualifiedActionName() {
		return mAuiName;
	}

	@Override
	public boolean hasActionName() {
		return mHasAuiName;
	}

	@Override
	public boolean hasActionText() {
		return mHasAuiText;
	}

	public final boolean hasAuiAcceleratorName() {
		return mHasAuiAcceleratorName;
	}

	public final boolean hasAuiAcceleratorName2() {
		return mHasAuiAcceleratorName2;
	}

	public final boolean hasAuiAcceleratorName3() {
		return mHasAuiAcceleratorName3;
	}

	public final boolean hasAuiAcceleratorName4() {
		return mHasAuiAcceleratorName4;
	}

	public final boolean hasAuiActive() {
		return mHasAuiActive;
	}

	@Override
	public final boolean hasAuiComment() {
		return mHasAuiComment;
	}

	public final boolean hasAuiContextMenu() {
		return mHasAuiContextMenu;
	}

	public final boolean hasAuiDefaultView() {
		return mHasAuiDefaultView;
	}

	public final boolean hasAuiDisclosureIndicator() {
		return mHasAuiDisclosureIndicator;
	}

	public final boolean hasAuiHelpNum() {
		return mHasAuiHelpNum;
	}

	@Override
	public final boolean hasAuiHidden() {
		return mHasAuiHidden;
	}

	@Override
	public final boolean hasAuiImage() {
		return mHasAuiImage;
	}

	public final boolean hasAuiIsHotKey() {
		return mHasAuiIsHotKey;
	}

	public final boolean hasAuiName() {
		return mHasAuiName;
	}

	public final boolean hasAuiTabIndexRt() {
		return mHasAuiTabIndexRt;
	}

	@Override
	public final boolean hasAuiTag() {
		return mHasAuiTag;
	}

	public final boolean hasAuiText() {
		return mHasAuiText;
	}

	public final boolean hasAuiValidate() {
		return mHasAuiValidate;
	}

	@Override
	public boolean isActionActive() {
		return mAuiActive;
	}

	public final boolean isAlreadyAdded() {
		return mAlreadyAdded;
	}

	public final boolean isAuiActive() {
		return mAuiActive;
	}

	public final boolean isAuiDisclosureIndicator() {
		return mAuiDisclosureIndicator;
	}

}
