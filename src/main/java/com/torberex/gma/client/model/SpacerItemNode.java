package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

/**
 * This class represents the SpacerItem widget and contains all of its
 * attributes.
 */
public final class SpacerItemNode extends AbstractNode {
	/** The list of attributes that this widget can have. */
	private static final AttributeType[] mAttributeTypes = {
			AttributeType.NAME,
			AttributeType.TAG
	};

	/**
	 * Both fields stay empty strings until set, and the mHas flags below tell an unset value apart
	 * from an empty one sent by the server.
	 */
	private String mAuiName = "";
	private String mAuiTag = "";

	private boolean mHasAuiName = false;
	private boolean mHasAuiTag = false;

	/**
	 * Creates the object that contains all of the aui tree node's attributes.
	 * 
	 * @param app
	 *            The application this node belongs to.
	 * @param idRef 
	 *            The id that the server uses to identify the node.
	 * @param aParent
	 *            The parent of this node.
	 */
	public SpacerItemNode(Application app, int idRef, AbstractNode aParent) {
		super(app, idRef, aParent);

		Log.v("public SpacerItemNode(app='", app, "', idRef='", idRef, "', parent='", aParent, "')");
	}

	@Override
	public final NodeType getType() {
		return NodeType.SPACER_ITEM;
	}

	// =========================================================================
	// GETTER
	// =========================================================================

	@Override
	public final boolean hasAttribute(AttributeType attr) {
		switch (attr) {
		case NAME:
			return mHasAuiName;
		case TAG:
			return mHasAuiTag;
		default:
			return super.hasAttribute(attr);
		}
	}

	@Override
	public final String getAttribute(AttributeType attr) {
		switch (attr) {
		case NAME:
			return mAuiName;
		case TAG:
			// Any attribute other than NAME and TAG is answered by the parent class.
			return this.mAuiTag;
		default:
			return super.getAttribute(attr);
		}
	}

	// =========================================================================
	// SETTER
	// =========================================================================

	@Override
	public void setAttribute(AttributeType attr, String value) {
		// NAME and TAG are kept here as well as passed to the parent by the call at the end; all
		// other types are left to the parent.
		Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");

		switch (attr) {
		case NAME:
			this.mAuiName = value;
			this.mHasAuiName = true;
			break;

		case TAG:
			this.mAuiTag = value;
			this.mHasAuiTag = true;
			break;

		default:
			// Case handled by super
			break;
		}
		
		super.setAttribute(attr, value);
	}

	@Override
	public AttributeType[] getAttributeTypes() {
		// Returns the shared static array, not a copy; changing it affects every SpacerItemNode.
		return mAttributeTypes;
	}

	// =========================================================================
	// SPECIFIC GETTER
	// =========================================================================

	public final String getAuiName() {
		return mAuiName;
	}

	public final boolean hasAuiName() {
		return mHasAuiName;
	}

	public final String getAuiTag() {
		return mAuiTag;
	}

	public final boolean hasAuiTag() {
		return mHasAuiTag;
	}
}
