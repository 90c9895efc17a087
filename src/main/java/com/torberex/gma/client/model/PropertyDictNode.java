/*
 * Models a named dictionary of property nodes and turns its subtree into JSON. The public
 * serializeProperties starts a recursion at this node: dictionaries become objects, arrays become
 * JSON arrays and PropertyNode leaves become string values, with names used as keys. Nodes of any
 * other type write nothing.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

import org.json.JSONException;
import org.json.JSONStringer;

public final class PropertyDictNode extends AbstractNode {

	/*
	 * public
	 */

	// constructors
	public PropertyDictNode(Application app, int idRef, AbstractNode parent) {
		super(app, idRef, parent);
		Log.v(new Object[] { "public PropertyDictNode(app='", app, "', idRef='", Integer.valueOf(idRef), "', parent='", parent, "')" });
	}

	@Override
	public final NodeType getType() {
		return NodeType.PROPERTY_DICT;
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

	// isFirst=true writes this dictionary as an object without a key
	public void serializeProperties(boolean isFirst, JSONStringer out) throws JSONException {
		Log.v(new Object[] { "public void serializeProperties(isFirst='", Boolean.valueOf(isFirst), "', stringer='", out, "')" });
		// Example: a dictionary holding property x=1 and an array b with one unnamed property 2,
		// started with isFirst true, writes {"x":"1","b":["2"]}.
		serializeProperties(isFirst, out, this);
	}

	private void serializeProperties(boolean isFirst, JSONStringer out, AbstractNode parent) throws JSONException {
		Log.v(new Object[] { "private void serializeProperties(isFirst='", Boolean.valueOf(isFirst), "', stringer='", out, "', node='", parent, "')" });
		if (parent instanceof PropertyDictNode) {
			// With isFirst false the name is written as a key, so the stringer must already be
			// inside an object.
			if (!isFirst)
				out.key(((PropertyDictNode) parent).getAuiName());
			out.object();
			// Children of a dictionary get isFirst false, so nested dictionaries and arrays write
			// their name as the key first.
			for (AbstractNode child : parent.getChildren())
				serializeProperties(false, out, child);
			out.endObject();
		} else if (parent instanceof PropertyArrayNode) {
			if (!isFirst)
				out.key(((PropertyArrayNode) parent).getAuiName());
			out.array();
			// Array elements get isFirst true, so nested dictionaries and arrays open without a
			// key.
			for (AbstractNode child : parent.getChildren())
				serializeProperties(true, out, child);
			out.endArray();
		} else if (parent instanceof PropertyNode) {
			PropertyNode parentCast = (PropertyNode) parent;
			// A property ignores isFirst and writes a key only when its name was set; getAuiValue
			// returns a String, so values are always emitted as JSON strings.
			if (parentCast.hasAuiName())
				out.key(parentCast.getAuiName());
			out.value(parentCast.getAuiValue());
		}
	}

	/*
	 * private
	 */

	private static final AttributeType[] mAttributeTypes = { AttributeType.NAME };

	private String mAuiName = "";

	private boolean mHasAuiName = false;

}
