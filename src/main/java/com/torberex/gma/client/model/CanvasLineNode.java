/*
 * Stores the twelve attributes of a CANVAS_LINE node in typed fields, each with a flag that
 * records whether setAttribute has given it a value. Numeric attributes such as the start and end
 * coordinates are parsed to int, WIDTH is turned into a SizeAttribute, and text attributes are
 * kept as passed. After the switch completes, the call goes on to AbstractNode. hasAttribute and
 * getAttribute switch over the same twelve types, convert stored values back to strings, and leave
 * other types to the base class.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class CanvasLineNode extends AbstractNode {

	/**
	 * One static array, shared by all instances and returned directly by getAttributeTypes. It
	 * names exactly the types handled in the switches below.
	 */
	private static final AttributeType[] mAttributeTypes = {
		AttributeType.ACCELERATOR_KEY1,
		AttributeType.ACCELERATOR_KEY3,
		AttributeType.COMMENT,
		AttributeType.DIAMETER,
		AttributeType.END_X,
		AttributeType.END_Y,
		AttributeType.FILL_COLOR,
		AttributeType.NAME,
		AttributeType.START_X,
		AttributeType.START_Y,
		AttributeType.TAG,
		AttributeType.WIDTH
	};

	/**
	 * Until set, numeric fields read as 0 and text fields as "", so getAttribute yields "0" or ""
	 * for an unset attribute.
	 */
	private String mAuiAcceleratorKey1 = "";
	private String mAuiAcceleratorKey3 = "";
	private String mAuiComment = "";
	private int mAuiDiameter = 0;
	private int mAuiEndX = 0;
	private int mAuiEndY = 0;
	private String mAuiFillColor = "";
	private String mAuiName = "";
	private int mAuiStartX = 0;
	private int mAuiStartY = 0;
	private String mAuiTag = "";
	/**
	 * Starts as a SizeAttribute built with no arguments, and is only ever replaced by a newly
	 * constructed one, so getAuiWidth never returns null.
	 */
	private SizeAttribute mAuiWidth = new SizeAttribute();

	/**
	 * Only these flags distinguish an unset attribute from one set to its default.
	 */
	private boolean mHasAuiAcceleratorKey1 = false;
	private boolean mHasAuiAcceleratorKey3 = false;
	private boolean mHasAuiComment = false;
	private boolean mHasAuiDiameter = false;
	private boolean mHasAuiEndX = false;
	private boolean mHasAuiEndY = false;
	private boolean mHasAuiFillColor = false;
	private boolean mHasAuiName = false;
	private boolean mHasAuiStartX = false;
	private boolean mHasAuiStartY = false;
	private boolean mHasAuiTag = false;
	private boolean mHasAuiWidth = false;

	public CanvasLineNode(Application app, int idRef, AbstractNode parent) {
		super(app, idRef, parent);
		Log.v(
			"public CanvasLineNode(app='", app, "', idRef='", idRef, "', parent='", parent, "')"
		);
	}

	@Override
	public final NodeType getType() {
		return NodeType.CANVAS_LINE;
	}

	@Override
	public final boolean hasAttribute(AttributeType attr) {
		// A null attr throws NullPointerException, and types not listed here are answered by
		// AbstractNode.
		switch (attr) {
		case ACCELERATOR_KEY1:
			return mHasAuiAcceleratorKey1;
		case ACCELERATOR_KEY3:
			return mHasAuiAcceleratorKey3;
		case COMMENT:
			return mHasAuiComment;
		case DIAMETER:
			return mHasAuiDiameter;
		case END_X:
			return mHasAuiEndX;
		case END_Y:
			return mHasAuiEndY;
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
		case WIDTH:
			return mHasAuiWidth;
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
			return Integer.toString(mAuiDiameter);
		case END_X:
			// Integer.toString gives the canonical form, so an END_X set from "+0120" reads back
			// as "120".
			return Integer.toString(mAuiEndX);
		case END_Y:
			return Integer.toString(mAuiEndY);
		case FILL_COLOR:
			return mAuiFillColor;
		case NAME:
			return mAuiName;
		case START_X:
			return Integer.toString(mAuiStartX);
		case START_Y:
			return Integer.toString(mAuiStartY);
		case TAG:
			return mAuiTag;
		case WIDTH:
			// The string comes from SizeAttribute.toString on the object built in setAttribute,
			// because the raw text passed in is not kept here.
			return mAuiWidth.toString();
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
			mAuiDiameter = Integer.parseInt(value);
			mHasAuiDiameter = true;
			break;
		case END_X:
			// A non-integer or out-of-range value, or null, throws NumberFormatException here
			// before the flag or the base call runs. The previous value stays in place.
			mAuiEndX = Integer.parseInt(value);
			mHasAuiEndX = true;
			break;
		case END_Y:
			mAuiEndY = Integer.parseInt(value);
			mHasAuiEndY = true;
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
		case WIDTH:
			// Each set replaces the SizeAttribute object rather than changing it. If the
			// constructor throws, the old width and flag remain.
			mAuiWidth = new SizeAttribute(value);
			mHasAuiWidth = true;
			break;
		default:
		}
		// Runs after every normal exit from the switch, so the base class receives handled and
		// unhandled types alike.
		super.setAttribute(attr, value);
	}

	@Override
	public AttributeType[] getAttributeTypes() {
		return mAttributeTypes;
	}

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
	
	public final int getAuiEndX() {
		return mAuiEndX;
	}
	
	public final int getAuiEndY() {
		return mAuiEndY;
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
	
	/**
	 * Returns the stored object itself. A caller holding it keeps the old width after a later
	 * WIDTH set swaps in a new object.
	 */
	public final SizeAttribute getAuiWidth() {
		return mAuiWidth;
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
	
	public final boolean hasAuiEndX() {
		return mHasAuiEndX;
	}
	
	public final boolean hasAuiEndY() {
		return mHasAuiEndY;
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
	
	public final boolean hasAuiWidth() {
		return mHasAuiWidth;
	}
}
