/*
 * Models a named array node whose only own attribute is NAME; setAttribute stores the name and its
 * flag, then forwards every pair to AbstractNode, which also answers for all other attributes.
 * PropertyDictNode uses this name as the JSON key when the array sits inside a dictionary.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class PropertyArrayNode extends AbstractNode {

	/*
	 * public
	 */

	// constructors
	public PropertyArrayNode(Application app, int idRef, AbstractNode parent) {
		super(app, idRef, parent);
		Log.v(new Object[] { "public PropertyArrayNode(app='", app, "', idRef='", Integer.valueOf(idRef), "', parent='", parent, "')" });
	}

	@Override
	public final NodeType getType() {
		return NodeType.PROPERTY_ARRAY;
	}

	@Override
	public final boolean hasAttribute(AttributeType attr) {
		switch (attr) {
		case NAME:
			return mHasAuiName;
		default:
			return super.hasAttribute(attr);
		}
	}

	@Override
	public final String getAttribute(AttributeType attr) {
		switch (attr) {
		case NAME:
			return mAuiName;
		default:
			return super.getAttribute(attr);
		}
	}

	@Override
	public void setAttribute(AttributeType attr, String value) {
		Log.v(new Object[] { "public void setAttribute(attr='", attr, "', value='", value, "')" });
		switch (attr) {
		case NAME:
			mAuiName = value;
			mHasAuiName = true;
			break;
		default:
			break;
		}
		// The base class receives NAME as well as every other attribute.
		super.setAttribute(attr, value);
	}

	@Override
	public AttributeType[] getAttributeTypes() {
		return mAttributeTypes;
	}

	public final String getAuiName() {
		return mAuiName;
	}

	public final boolean hasAuiName() {
		return mHasAuiName;
	}

	/*
	 * private
	 */

	private static final AttributeType[] mAttributeTypes = { AttributeType.NAME };

	private String mAuiName = "";

	/**
	 * True once a name has been set, even an empty one.
	 */
	private boolean mHasAuiName = false;

}
