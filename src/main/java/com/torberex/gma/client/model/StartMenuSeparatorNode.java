package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

/**
 * Holds a start menu separator, which carries only a name and a tag, each with a set flag.
 */
@SuppressWarnings("unused")
public final class StartMenuSeparatorNode extends AbstractNode {

	/**
	 * Must list exactly the name and tag cases handled below.
	 */
	private static final AttributeType[] mAttributeTypes = {
			AttributeType.NAME, AttributeType.TAG
	};

	private String			mAuiName			= "";
	private String			mAuiTag				= "";
	private boolean			mHasAuiName			= false;
	private boolean			mHasAuiTag			= false;

	public StartMenuSeparatorNode(Application app, int idRef, AbstractNode parent) {
		super(app, idRef, parent);
		Log.v("public StartMenuSeparatorNode(app='", app, "', idRef='", idRef, "', parent='", parent, "')");
	}

	/**
	 * Overriden from {@link AbstractNode}.
	 *
	 */
	@Override
	public final NodeType getType() {
		return NodeType.START_MENU_SEPARATOR;
	}

	/**
	 * Overriden from {@link AbstractNode}.
	 *
	 * @param attr the attribute to check.
	 * @return whether the attribute exists or not.
	 */
	@Override
	public final boolean hasAttribute(AttributeType attr) {
		// Every attribute other than name and tag is answered by the superclass.
		switch (attr) {
			case NAME:              return mHasAuiName;
			case TAG:               return mHasAuiTag;

			// Redirect to superclass if not found.
			default:                return super.hasAttribute(attr);
		}
	}

	/**
	 * Overriden from {@link AbstractNode}.
	 *
	 * @param attr the attribute to retrieve.
	 * @return the value of the attribute, as a String.
	 */
	@Override
	public final String getAttribute(AttributeType attr) {
		switch (attr) {
			case NAME:              return mAuiName;
			case TAG:               return mAuiTag;

			// Redirect to superclass if not found.
			default:                return super.getAttribute(attr);
		}
	}

	/**
	 * Overriden from {@link AbstractNode}.
	 *
	 * @param attr the attribute to set.
	 * @param value the new value to set for the attribute.
	 */
	@Override
	public void setAttribute(AttributeType attr, String value) {
		Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");
		// The value is stored unparsed, so this step cannot throw. The superclass still receives
		// every attribute afterwards.
		switch (attr) {
			case NAME:
				mAuiName = value;
				mHasAuiName = true;
				break;
			case TAG:
				mAuiTag = value;
				mHasAuiTag = true;
				break;
		}
		super.setAttribute(attr, value);
	}

	/**
	 * Overriden from {@link AbstractNode}.
	 *
	 * @return the full list of possible attributes for this node.
	 */
	@Override
	public AttributeType[] getAttributeTypes() {
		// One array is shared by all separator nodes.
		return mAttributeTypes;
	}

	/** Getter for attribute name. */
	public final String getAuiName() {           return mAuiName;              }
	/** Getter for attribute tag. */
	public final String getAuiTag() {            return mAuiTag;               }
	/** Whether attribute name was set. */
	public final boolean hasAuiName() {          return mHasAuiName;           }
	/** Whether attribute tag was set. */
	public final boolean hasAuiTag() {           return mHasAuiTag;            }
}
