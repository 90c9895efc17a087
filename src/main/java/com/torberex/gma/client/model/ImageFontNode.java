/*
 * Models an image-font entry with a NAME and an HREF string, each paired with a presence flag.
 * setAttribute stores the value, sets the flag, then forwards to the superclass. getAttribute and
 * hasAttribute answer these two types locally and pass every other type to AbstractNode.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

/**
 * Image font element of the AUI tree, with a name and an href.
 */
public final class ImageFontNode extends AbstractNode {
	/**
	 * Lists the two attribute types handled below. This one static array is shared by every
	 * instance.
	 */
	private static final AttributeType mAttributeTypes[] = new AttributeType[] {
			AttributeType.NAME,
			AttributeType.HREF,
	};

	private String mAuiName;
	private String mAuiHref;
	private boolean mHasAuiName;
	private boolean mHasAuiHref;

	public ImageFontNode(Application app, int idRef, AbstractNode parent) {
		super(app, idRef, parent);

		// Both strings start empty, so getAttribute returns "" for NAME or HREF until setAttribute
		// supplies them.
		mAuiName = "";
		mAuiHref = "";
		mHasAuiName = false;
		mHasAuiHref = false;

		Log.v("public ImageFontNode(app='", app, "', idRef='", idRef, "', parent='", parent, "')");
	}

	@Override
	public final NodeType getType() {
		return NodeType.IMAGE_FONT;
	}

	@Override
	public final boolean hasAttribute(AttributeType attr) {
		switch (attr) {
		case NAME:
			return mHasAuiName;
		case HREF:
			return mHasAuiHref;
		default:
			return super.hasAttribute(attr);
		}
	}

	@Override
	public final String getAttribute(AttributeType attr) {
		switch (attr) {
		case NAME:
			/* #IMPLIED                 */ return mAuiName;
		// The #REQUIRED marker is not checked here: before HREF arrives this returns "", and
		// hasAttribute(HREF) returns false.
		case HREF:
			/* #REQUIRED                */ return mAuiHref;

		default:
			return super.getAttribute(attr);
		}
	}

	@Override
	public void setAttribute(AttributeType attr, String value) {
		Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");
		switch (attr) {
		case NAME:
			/* #IMPLIED                 */ mAuiName = value; mHasAuiName = true; break;
		case HREF:
			/* #REQUIRED                */ mAuiHref = value; mHasAuiHref = true; break;

		default:
			break;
		}
		// Runs for every attribute type, after NAME or HREF has been stored locally.
		super.setAttribute(attr, value);
	}

	@Override
	public AttributeType[] getAttributeTypes() {
	    return mAttributeTypes;
	}

	public final String getAuiHref() {
		return mAuiHref;
	}

	public final String getAuiName() {
		return mAuiName;
	}

	public final boolean hasAuiHref() {
		return mHasAuiHref;
	}

	public final boolean hasAuiName() {
		return mHasAuiName;
	}
}
