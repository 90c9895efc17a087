/*
 * Keeps the nine attributes of a CANVAS_CIRCLE node in typed fields, each with a flag that turns
 * true once setAttribute has stored a value for it. setAttribute parses DIAMETER, START_X and
 * START_Y to int, keeps the rest as strings, and ends by forwarding the call to AbstractNode
 * whenever the switch completes. hasAttribute and getAttribute cover the same nine types and defer
 * any other type to the base class.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class CanvasCircleNode extends AbstractNode {

	/**
	 * This array is shared by all instances and returned as-is by getAttributeTypes. It names the
	 * nine cases handled in the three switches below.
	 */
	private static final AttributeType[] mAttributeTypes = {
		AttributeType.ACCELERATOR_KEY1,
		AttributeType.ACCELERATOR_KEY3,
		AttributeType.COMMENT,
		AttributeType.DIAMETER,
		AttributeType.FILL_COLOR,
		AttributeType.NAME,
		AttributeType.START_X,
		AttributeType.START_Y,
		AttributeType.TAG
	};

	/**
	 * Unset text attributes read as "", and unset numbers read as 0, which getAttribute reports as
	 * "0".
	 */
	private String mAuiAcceleratorKey1 = "";
	private String mAuiAcceleratorKey3 = "";
	private String mAuiComment = "";
	private int mAuiDiameter = 0;
	private String mAuiFillColor = "";
	private String mAuiName = "";
	private int mAuiStartX = 0;
	private int mAuiStartY = 0;
	private String mAuiTag = "";

	/**
	 * These flags are the only way to tell a never-set attribute from one explicitly set to "" or
	 * "0".
	 */
	private boolean mHasAuiAcceleratorKey1 = false;
	private boolean mHasAuiAcceleratorKey3 = false;
	private boolean mHasAuiComment = false;
	private boolean mHasAuiDiameter = false;
	private boolean mHasAuiFillColor = false;
	private boolean mHasAuiName = false;
	private boolean mHasAuiStartX = false;
	private boolean mHasAuiStartY = false;
	private boolean mHasAuiTag = false;
	
	public CanvasCircleNode(Application app, int idRef, AbstractNode parent) {
		super(app, idRef, parent);
		Log.v(
			"public CanvasCircleNode(app='", app, "', idRef='", idRef, "', parent='", parent, "')"
		);
	}

	@Override
	public final NodeType getType() {
		return NodeType.CANVAS_CIRCLE;
	}

	@Override
	public final boolean hasAttribute(AttributeType attr) {
		switch (attr) {
		case ACCELERATOR_KEY1:
			return mHasAuiAcceleratorKey1;
		case ACCELERATOR_KEY3:
			return mHasAuiAcceleratorKey3;
		case COMMENT:
			return mHasAuiComment;
		case DIAMETER:
			return mHasAuiDiameter;
		case FILL_COLOR:
			return mHasAuiFillColor;
		case NAME:
			return mHasAuiName;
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
		// A null attr makes the switch throw NullPointerException before the base class is asked.
		switch (attr) {
		case ACCELERATOR_KEY1:
			return mAuiAcceleratorKey1;
		case ACCELERATOR_KEY3:
			return mAuiAcceleratorKey3;
		case COMMENT:
			return mAuiComment;
		case DIAMETER:
			return Integer.toString(mAuiDiameter);
		case FILL_COLOR:
			return mAuiFillColor;
		case NAME:
			return mAuiName;
		case START_X:
			// The value is converted back with Integer.toString, so a START_X set from "-05" is
			// returned as "-5".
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
			// Text values are kept exactly as passed, null included, and the flag is set even for
			// "".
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
			// Integer.parseInt runs before the flag assignment. So "abc", null, or a value past
			// the int range throws NumberFormatException, and the field, the flag and the base
			// class keep their old state.
			mAuiDiameter = Integer.parseInt(value);
			mHasAuiDiameter = true;
			break;
		case FILL_COLOR:
			mAuiFillColor = value;
			mHasAuiFillColor = true;
			break;
		case NAME:
			mAuiName = value;
			mHasAuiName = true;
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
		default:
		}
		// Called for handled and unhandled types alike once the switch finishes normally.
		super.setAttribute(attr, value);
	}

	@Override
	public AttributeType[] getAttributeTypes() {
		return mAttributeTypes;
	}

	/**
	 * The getters read the fields directly. Pair them with the has methods to tell defaults from
	 * set values.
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
	
	public final String getAuiFillColor() {
		return mAuiFillColor;
	}
	
	public final String getAuiName() {
		return mAuiName;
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
	
	public final boolean hasAuiFillColor() {
		return mHasAuiFillColor;
	}
	
	public final boolean hasAuiName() {
		return mHasAuiName;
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
