/*
 * Holds the eleven attributes of a CANVAS_ARC node, each as a typed field paired with a flag that
 * records whether a value was ever set. setAttribute is the only writer here. It parses the five
 * numeric attributes with Integer.parseInt, stores text attributes as given, raises the matching
 * flag, and then passes every call on to AbstractNode. hasAttribute and getAttribute answer for
 * the same eleven types and hand any other type to the base class, with getAttribute turning ints
 * back into decimal strings. The typed getters let callers read values without parsing them.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class CanvasArcNode extends AbstractNode {

	/**
	 * Lists the types this class stores itself. getAttributeTypes returns this one static array
	 * rather than a copy, so all instances share it.
	 */
	private static final AttributeType[] mAttributeTypes = {
		AttributeType.ACCELERATOR_KEY1,
		AttributeType.ACCELERATOR_KEY3,
		AttributeType.COMMENT,
		AttributeType.DIAMETER,
		AttributeType.EXTENT_DEGREES,
		AttributeType.FILL_COLOR,
		AttributeType.NAME,
		AttributeType.START_DEGREES,
		AttributeType.START_X,
		AttributeType.START_Y,
		AttributeType.TAG
	};

	/**
	 * These defaults stand until setAttribute runs, so getAttribute gives "" or "0" for an unset
	 * attribute. Only the mHas flags below tell an unset attribute from a real empty or zero
	 * value.
	 */
	private String mAuiAcceleratorKey1 = "";
	private String mAuiAcceleratorKey3 = "";
	private String mAuiComment = "";
	private int mAuiDiameter = 0;
	private int mAuiExtentDegrees = 0;
	private String mAuiFillColor = "";
	private String mAuiName = "";
	private int mAuiStartDegrees = 0;
	private int mAuiStartX = 0;
	private int mAuiStartY = 0;
	private String mAuiTag = "";

	/**
	 * Each flag turns true on the first successful set, and this class never clears it.
	 */
	private boolean mHasAuiAcceleratorKey1 = false;
	private boolean mHasAuiAcceleratorKey3 = false;
	private boolean mHasAuiComment = false;
	private boolean mHasAuiDiameter = false;
	private boolean mHasAuiExtentDegrees = false;
	private boolean mHasAuiFillColor = false;
	private boolean mHasAuiName = false;
	private boolean mHasAuiStartDegrees = false;
	private boolean mHasAuiStartX = false;
	private boolean mHasAuiStartY = false;
	private boolean mHasAuiTag = false;

	public CanvasArcNode(Application app, int idRef, AbstractNode parent) {
		super(app, idRef, parent);
		Log.v(
			"public CanvasArcNode(app='", app, "', idRef='", idRef, "', parent='", parent, "')"
		);
	}

	@Override
	public final NodeType getType() {
		return NodeType.CANVAS_ARC;
	}

	@Override
	public final boolean hasAttribute(AttributeType attr) {
		// Any type outside this class's eleven goes to AbstractNode. A null attr makes the switch
		// throw NullPointerException.
		switch (attr) {
		case ACCELERATOR_KEY1:
			return mHasAuiAcceleratorKey1;
		case ACCELERATOR_KEY3:
			return mHasAuiAcceleratorKey3;
		case COMMENT:
			return mHasAuiComment;
		case DIAMETER:
			return mHasAuiDiameter;
		case EXTENT_DEGREES:
			return mHasAuiExtentDegrees;
		case FILL_COLOR:
			return mHasAuiFillColor;
		case NAME:
			return mHasAuiName;
		case START_DEGREES:
			return mHasAuiStartDegrees;
		case START_X:
			return mHasAuiStartX;
		case START_Y:
			return mHasAuiStartY;
		case TAG:
			return mHasAuiTag;
		default:
			return super.hasAttribute(attr);
		}
	}

	@Override
	public final String getAttribute(AttributeType attr) {
		switch (attr) {
		case ACCELERATOR_KEY1:
			return mAuiAcceleratorKey1;
		case ACCELERATOR_KEY3:
			return mAuiAcceleratorKey3;
		case COMMENT:
			return mAuiComment;
		case DIAMETER:
			// Numbers come back in canonical decimal form, so a DIAMETER set as "+040" reads back
			// as "40".
			return Integer.toString(mAuiDiameter);
		case EXTENT_DEGREES:
			return Integer.toString(mAuiExtentDegrees);
		case FILL_COLOR:
			return mAuiFillColor;
		case NAME:
			return mAuiName;
		case START_DEGREES:
			return Integer.toString(mAuiStartDegrees);
		case START_X:
			return Integer.toString(mAuiStartX);
		case START_Y:
			return Integer.toString(mAuiStartY);
		case TAG:
			return mAuiTag;
		default:
			return super.getAttribute(attr);
		}
	}

	@Override
	public void setAttribute(AttributeType attr, String value) {
		Log.v(
			"public void setAttribute(attr='", attr, "', value='", value, "')"
		);
		switch (attr) {
		case ACCELERATOR_KEY1:
			// Text values are stored as passed, null included, and the flag goes true even for an
			// empty string.
			mAuiAcceleratorKey1 = value;
			mHasAuiAcceleratorKey1 = true;
			break;
		case ACCELERATOR_KEY3:
			mAuiAcceleratorKey3 = value;
			mHasAuiAcceleratorKey3 = true;
			break;
		case COMMENT:
			mAuiComment = value;
			mHasAuiComment = true;
			break;
		case DIAMETER:
			// Parsing happens before the flag is set and before the base call. A value such as
			// "12.5", "abc" or "3000000000" therefore throws NumberFormatException and leaves the
			// field, the flag and the base class untouched.
			mAuiDiameter = Integer.parseInt(value);
			mHasAuiDiameter = true;
			break;
		case EXTENT_DEGREES:
			mAuiExtentDegrees = Integer.parseInt(value);
			mHasAuiExtentDegrees = true;
			break;
		case FILL_COLOR:
			mAuiFillColor = value;
			mHasAuiFillColor = true;
			break;
		case NAME:
			mAuiName = value;
			mHasAuiName = true;
			break;
		case START_DEGREES:
			mAuiStartDegrees = Integer.parseInt(value);
			mHasAuiStartDegrees = true;
			break;
		case START_X:
			mAuiStartX = Integer.parseInt(value);
			mHasAuiStartX = true;
			break;
		case START_Y:
			mAuiStartY = Integer.parseInt(value);
			mHasAuiStartY = true;
			break;
		case TAG:
			mAuiTag = value;
			mHasAuiTag = true;
			break;
		// Types this class does not store fall through to the base call with no local change.
		default:
		}
		// This call is reached for every type, including the ones handled above, so the base class
		// also sees each value that was stored here.
		super.setAttribute(attr, value);
	}

	@Override
	public AttributeType[] getAttributeTypes() {
		return mAttributeTypes;
	}

	/**
	 * The typed getters return the stored value even when the matching has method is false. Check
	 * that method first to tell a default from a set value.
	 */
	public final String getAuiAcceleratorKey1() {
		return mAuiAcceleratorKey1;
	}
	
	public final String getAuiAcceleratorKey3() {
		return mAuiAcceleratorKey3;
	}
	
	public final String getAuiComment() {
		return mAuiComment;
	}
	
	public final int getAuiDiameter() {
		return mAuiDiameter;
	}
	
	public final int getAuiExtentDegrees() {
		return mAuiExtentDegrees;
	}
	
	public final String getAuiFillColor() {
		return mAuiFillColor;
	}
	
	public final String getAuiName() {
		return mAuiName;
	}
	
	public final int getAuiStartDegrees() {
		return mAuiStartDegrees;
	}
	
	public final int getAuiStartX() {
		return mAuiStartX;
	}
	
	public final int getAuiStartY() {
		return mAuiStartY;
	}
	
	public final String getAuiTag() {
		return mAuiTag;
	}
	
	public final boolean hasAuiAcceleratorKey1() {
		return mHasAuiAcceleratorKey1;
	}
	
	public final boolean hasAuiAcceleratorKey3() {
		return mHasAuiAcceleratorKey3;
	}
	
	public final boolean hasAuiComment() {
		return mHasAuiComment;
	}
	
	public final boolean hasAuiDiameter() {
		return mHasAuiDiameter;
	}
	
	public final boolean hasAuiExtentDegrees() {
		return mHasAuiExtentDegrees;
	}
	
	public final boolean hasAuiFillColor() {
		return mHasAuiFillColor;
	}
	
	public final boolean hasAuiName() {
		return mHasAuiName;
	}
	
	public final boolean hasAuiStartDegrees() {
		return mHasAuiStartDegrees;
	}
	
	public final boolean hasAuiStartX() {
		return mHasAuiStartX;
	}
	
	public final boolean hasAuiStartY() {
		return mHasAuiStartY;
	}
	
	public final boolean hasAuiTag() {
		return mHasAuiTag;
	}
}
