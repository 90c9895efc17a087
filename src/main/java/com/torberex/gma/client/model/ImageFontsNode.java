/*
 * Node of type IMAGE_FONTS that declares no attributes of its own. Because it does not override
 * hasAttribute, getAttribute or setAttribute, all attribute handling falls to AbstractNode.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class ImageFontsNode extends AbstractNode {
	/**
	 * Empty on purpose, so getAttributeTypes reports no attributes for this node type.
	 */
	private static final AttributeType mAttributeTypes[] = new AttributeType[] {
	};

	public ImageFontsNode(Application app, int idRef, AbstractNode parent) {
		super(app, idRef, parent);

		Log.v("public ImageFontsNode(app='", app, "', idRef='", idRef, "', parent='", parent, "')");
	}

	@Override
	public final NodeType getType() {
		return NodeType.IMAGE_FONTS;
	}

	@Override
	public AttributeType[] getAttributeTypes() {
	    return mAttributeTypes;
	}
}
