/*
 * Keeps an item node's name, tag and text as plain strings with set-flags. It answers hasAttribute
 * and getAttribute for those three and defers every other type to AbstractNode. setAttribute
 * stores the value unparsed and then always forwards it to the superclass.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class ItemNode extends AbstractNode {

	private String mAuiName;
	private String mAuiTag;
	private String mAuiText;
	private boolean mHasAuiName;
	private boolean mHasAuiTag;
	private boolean mHasAuiText;

	private static final AttributeType[] mAttributeTypes = {
		AttributeType.NAME,
		AttributeType.TAG,
		AttributeType.TEXT
	};

	/**
	 * Runs the superclass constructor, then starts all three values as "" and all flags as false.
	 */
	public ItemNode(final Application app, final int idRef, final AbstractNode parent) {
		super(app, idRef, parent);
		Log.v("public ItemNode(app='", app, "', idRef='", idRef, "', parent='", parent, "')");

		mAuiName = "";
		mAuiTag = "";
		mAuiText = "";
		mHasAuiName = false;
		mHasAuiTag = false;
		mHasAuiText = false;
	}

	@Override
	public final NodeType getType() {
		return AbstractNode.NodeType.ITEM;
	}

	@Override
	public final boolean hasAttribute(final AttributeType attr) {
		switch (attr) {
			case NAME:
				return mHasAuiName;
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
		switch (attr) {
			case NAME:
				return mAuiName;
			case TAG:
				return mAuiTag;
			case TEXT:
				return mAuiText;
			default:
				return super.getAttribute(attr);
		}
	}

	/**
	 * The three strings are stored as given without parsing; any other type skips the switch, and
	 * every call then goes on to AbstractNode.
	 */
	@Override
	public void setAttribute(final AttributeType attr, final String value) {
		Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");
		switch (attr) {
			case NAME:
				mAuiName = value;
				mHasAuiName = true;
				break;
			case TAG:
				mAuiTag = value;
				mHasAuiTag = true;
				break;
			case TEXT:
				mAuiText = value;
				mHasAuiText = true;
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

	public final String getAuiTag() {
		return mAuiTag;
	}

	public final String getAuiText() {
		return mAuiText;
	}

	public final boolean hasAuiName() {
		return mHasAuiName;
	}

	public final boolean hasAuiTag() {
		return mHasAuiTag;
	}

	public final boolean hasAuiText() {
		return mHasAuiText;
	}

	/**
	 * Uses the TEXT value as the string form, so an item whose TEXT was never set prints as "".
	 */
	@Override
	public String toString() {
		return mAuiText;
	}
}
