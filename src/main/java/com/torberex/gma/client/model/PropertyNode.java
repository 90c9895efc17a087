/*
 * Models a leaf property carrying a name and a string value, each with a flag set when the value
 * arrives through setAttribute; every pair is also passed on to AbstractNode. PropertyDictNode
 * reads these through getAuiName, hasAuiName and getAuiValue when writing JSON, using the name as
 * a key only when its flag is set.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class PropertyNode extends AbstractNode {

	/*
	 * public
	 */

	// constructors
	public PropertyNode(Application app, int idRef, AbstractNode parent) {
		super(app, idRef, parent);
		Log.v(new Object[] { "public PropertyNode(app='", app, "', idRef='", Integer.valueOf(idRef), "', parent='", parent, "')" });
	}

	@Override
	public final NodeType getType() {
		return NodeType.PROPERTY;
	}

	@Override
	public final boolean hasAttribute(AttributeType attr) {
		switch (attr) {
		case NAME:
			return mHasAuiName;
		case VALUE:
			return mHasAuiValue;
		default:
			return super.hasAttribute(attr);
		}
	}

	@Override
	public final String getAttribute(AttributeType attr) {
		switch (attr) {
		case NAME:
			return mAuiName;
		case VALUE:
			return mAuiValue;
		default:
			return super.getAttribute(attr);
		}
	}

	@Override
	public void setAttribute(AttributeType attr, String value) {
		Log.v(new Object[] { "public void setAttribute(attr='", attr, "', value='", value, "')" });
		// NAME and VALUE are stored as given, without parsing, so neither can throw before the
		// base call.
		switch (attr) {
		case NAME:
			mAuiName = value;
			mHasAuiName = true;
			break;
		case VALUE:
			mAuiValue = value;
			mHasAuiValue = true;
			break;
		default:
			break;
		}
		super.setAttribute(attr, value);
	}

	@Override
	public AttributeType[] getAttributeTypes() {
		return mAttributeTypes;
	}

	public final String getAuiName() {
		return mAuiName;
	}

	public final String getAuiValue() {
		return mAuiValue;
	}

	public final boolean hasAuiName() {
		return mHasAuiName;
	}

	public final boolean hasAuiValue() {
		return mHasAuiValue;
	}

	/*
	 * private
	 */

	private static final AttributeType[] mAttributeTypes = { AttributeType.NAME, AttributeType.VALUE };

	private String mAuiName = "";
	private String mAuiValue = "";

	/**
	 * hasAuiName decides whether serialization writes a key; an empty name set explicitly still
	 * counts as set.
	 */
	private boolean mHasAuiName = false;
	private boolean mHasAuiValue = false;

}
