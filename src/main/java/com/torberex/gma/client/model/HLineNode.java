/*
 * Models one horizontal-line element, keeping fourteen attributes as typed fields that start at
 * defaults. setAttribute turns each incoming string into its typed field, sets a matching presence
 * flag, then passes the pair to the superclass. hasAttribute reads those flags, and getAttribute
 * turns the typed values back into strings. Attribute types this class does not handle go straight
 * to AbstractNode. The typed getters and has-methods read the same fields directly, without the
 * string step.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

/**
 * Horizontal line element (H_Line) of the AUI tree.
 */
public final class HLineNode extends AbstractNode {
	/**
	 * Lists the same fourteen attribute types that the switches below handle. getAttributeTypes
	 * returns this one static array itself, so every HLineNode instance shares its contents.
	 */
	private static final AttributeType mAttributeTypes[] = new AttributeType[] {
	    AttributeType.COMMENT,
	    AttributeType.FONT_PITCH,
	    AttributeType.GRID_HEIGHT,
	    AttributeType.GRID_WIDTH,
	    AttributeType.HEIGHT,
	    AttributeType.HIDDEN,
	    AttributeType.NAME,
	    AttributeType.POS_X,
	    AttributeType.POS_Y,
	    AttributeType.SAMPLE,
	    AttributeType.STYLE,
	    AttributeType.TAG,
	    AttributeType.TEXT,
	    AttributeType.WIDTH,
	};

	/**
	 * Each value field below is paired with a mHas flag further down. The value always holds
	 * something usable, either a default or the last value set, while the flag tells whether
	 * setAttribute ever supplied it.
	 */
	private String mAuiComment;
	private FontPitch mAuiFontPitch;
	private int mAuiGridHeight;
	private int mAuiGridWidth;
	private SizeAttribute mAuiHeight;
	private Visibility mAuiHidden;
	private String mAuiName;
	private int mAuiPosX;
	private int mAuiPosY;
	private String mAuiSample;
	private String mAuiStyle;
	private String mAuiTag;
	private String mAuiText;
	private SizeAttribute mAuiWidth;
	/**
	 * These flags only ever go from false to true: the constructor clears them, only setAttribute
	 * sets them, and nothing here clears them again.
	 */
	private boolean mHasAuiComment;
	private boolean mHasAuiFontPitch;
	private boolean mHasAuiGridHeight;
	private boolean mHasAuiGridWidth;
	private boolean mHasAuiHeight;
	private boolean mHasAuiHidden;
	private boolean mHasAuiName;
	private boolean mHasAuiPosX;
	private boolean mHasAuiPosY;
	private boolean mHasAuiSample;
	private boolean mHasAuiStyle;
	private boolean mHasAuiTag;
	private boolean mHasAuiText;
	private boolean mHasAuiWidth;

	public HLineNode(Application app, int idRef, AbstractNode parent) {
		super(app, idRef, parent);

		// These defaults match the markers in getAttribute. For example, GRID_HEIGHT reads back as
		// "1" and POS_X as "0" before anything is set, while hasAttribute still reports false for
		// them.
		mAuiComment = "";
		mAuiFontPitch = FontPitch.DEFAULT;
		mAuiGridHeight = 1;
		mAuiGridWidth = 1;
		mAuiHeight = new SizeAttribute();
		mAuiHidden = Visibility.VISIBLE;
		mAuiName = "";
		mAuiPosX = 0;
		mAuiPosY = 0;
		mAuiSample = "";
		mAuiStyle = "";
		mAuiTag = "";
		mAuiText = "";
		mAuiWidth = new SizeAttribute();
		mHasAuiComment = false;
		mHasAuiFontPitch = false;
		mHasAuiGridHeight = false;
		mHasAuiGridWidth = false;
		mHasAuiHeight = false;
		mHasAuiHidden = false;
		mHasAuiName = false;
		mHasAuiPosX = false;
		mHasAuiPosY = false;
		mHasAuiSample = false;
		mHasAuiStyle = false;
		mHasAuiTag = false;
		mHasAuiText = false;
		mHasAuiWidth = false;

		Log.v("public HLineNode(app='", app, "', idRef='", idRef, "', parent='", parent, "')");
	}

	@Override
	public final NodeType getType() {
		return NodeType.H_LINE;
	}

	@Override
	public final boolean hasAttribute(AttributeType attr) {
		// Answers from the explicit-set flags, not from the values, so a default such as
		// gridHeight 1 counts as absent. Any attribute type not listed here is answered by the
		// superclass.
		switch (attr) {
		case COMMENT:
			return mHasAuiComment;
		case FONT_PITCH:
			return mHasAuiFontPitch;
		case GRID_HEIGHT:
			return mHasAuiGridHeight;
		case GRID_WIDTH:
			return mHasAuiGridWidth;
		case HEIGHT:
			return mHasAuiHeight;
		case HIDDEN:
			return mHasAuiHidden;
		case NAME:
			return mHasAuiName;
		case POS_X:
			return mHasAuiPosX;
		case POS_Y:
			return mHasAuiPosY;
		case SAMPLE:
			return mHasAuiSample;
		case STYLE:
			return mHasAuiStyle;
		case TAG:
			return mHasAuiTag;
		case TEXT:
			return mHasAuiText;
		case WIDTH:
			return mHasAuiWidth;
		default:
			return super.hasAttribute(attr);
		}
	}

	@Override
	public final String getAttribute(AttributeType attr) {
		// Turns typed fields back into strings. After setAttribute(GRID_WIDTH, "3") this returns
		// "3"; before that it returns "1". The size attributes go through SizeAttribute.toString,
		// and the enums through getDvmName.
		switch (attr) {
		case COMMENT:
			/* #IMPLIED                 */ return mAuiComment;
		case FONT_PITCH:
			/* default                  */ return mAuiFontPitch.getDvmName();
		case GRID_HEIGHT:
			/* 1                        */ return Integer.toString(mAuiGridHeight);
		case GRID_WIDTH:
			/* 1                        */ return Integer.toString(mAuiGridWidth);
		case HEIGHT:
			/* #IMPLIED                 */ return mAuiHeight.toString();
		case HIDDEN:
			/* 0                        */ return mAuiHidden.getDvmName();
		case NAME:
			/* #IMPLIED                 */ return mAuiName;
		case POS_X:
			/* 0                        */ return Integer.toString(mAuiPosX);
		case POS_Y:
			/* 0                        */ return Integer.toString(mAuiPosY);
		case SAMPLE:
			/* #IMPLIED                 */ return mAuiSample;
		case STYLE:
			/* #IMPLIED                 */ return mAuiStyle;
		case TAG:
			/* #IMPLIED                 */ return mAuiTag;
		case TEXT:
			/* #IMPLIED                 */ return mAuiText;
		case WIDTH:
			/* #IMPLIED                 */ return mAuiWidth.toString();

		default:
			return super.getAttribute(attr);
		}
	}

	@Override
	public void setAttribute(AttributeType attr, String value) {
		Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");
		// Each case parses first and sets the flag afterwards. If Integer.parseInt fails, for
		// example POS_X with "abc", it throws NumberFormatException before the assignment. The old
		// value and flag then stay as they were, and the superclass call below is skipped.
		switch (attr) {
		case COMMENT:
			/* #IMPLIED                 */ mAuiComment = value; mHasAuiComment = true; break;

		case FONT_PITCH:
			/* default                  */ mAuiFontPitch = FontPitch.fromDvmName(value); mHasAuiFontPitch = true; break;

		case GRID_HEIGHT:
			/* 1                        */ mAuiGridHeight = Integer.parseInt(value); mHasAuiGridHeight = true; break;

		case GRID_WIDTH:
			/* 1                        */ mAuiGridWidth = Integer.parseInt(value); mHasAuiGridWidth = true; break;

		case HEIGHT:
			/* #IMPLIED                 */ mAuiHeight = new SizeAttribute(value); mHasAuiHeight = true; break;

		case HIDDEN:
			/* 0                        */ mAuiHidden = Visibility.fromDvmName(value); mHasAuiHidden = true; break;

		case NAME:
			/* #IMPLIED                 */ mAuiName = value; mHasAuiName = true; break;

		case POS_X:
			/* 0                        */ mAuiPosX = Integer.parseInt(value); mHasAuiPosX = true; break;

		case POS_Y:
			/* 0                        */ mAuiPosY = Integer.parseInt(value); mHasAuiPosY = true; break;

		case SAMPLE:
			/* #IMPLIED                 */ mAuiSample = value; mHasAuiSample = true; break;

		case STYLE:
			/* #IMPLIED                 */ mAuiStyle = value; mHasAuiStyle = true; break;

		case TAG:
			/* #IMPLIED                 */ mAuiTag = value; mHasAuiTag = true; break;

		case TEXT:
			/* #IMPLIED                 */ mAuiText = value; mHasAuiText = true; break;

		case WIDTH:
			/* #IMPLIED                 */ mAuiWidth = new SizeAttribute(value); mHasAuiWidth = true; break;

		default:
			break;
		}
		// Runs for every attribute type, including the ones handled above, so the superclass sees
		// each update only after this class has stored it.
		super.setAttribute(attr, value);
	}

	@Override
	public AttributeType[] getAttributeTypes() {
	    return mAttributeTypes;
	}

	public final String getAuiComment() {
		return mAuiComment;
	}

	public final FontPitch getAuiFontPitch() {
		return mAuiFontPitch;
	}

	public final int getAuiGridHeight() {
		return mAuiGridHeight;
	}

	public final int getAuiGridWidth() {
		return mAuiGridWidth;
	}

	public final SizeAttribute getAuiHeight() {
		return mAuiHeight;
	}

	public final Visibility getAuiHidden() {
		return mAuiHidden;
	}

	public final String getAuiName() {
		return mAuiName;
	}

	public final int getAuiPosX() {
		return mAuiPosX;
	}

	public final int getAuiPosY() {
		return mAuiPosY;
	}

	public final String getAuiSample() {
		return mAuiSample;
	}

	public final String getAuiStyle() {
		return mAuiStyle;
	}

	public final String getAuiTag() {
		return mAuiTag;
	}

	public final String getAuiText() {
		return mAuiText;
	}

	public final SizeAttribute getAuiWidth() {
		return mAuiWidth;
	}

	/**
	 * Each has-accessor returns the same flag that hasAttribute reports for its attribute type.
	 */
	public final boolean hasAuiComment() {
		return mHasAuiComment;
	}

	public final boolean hasAuiFontPitch() {
		return mHasAuiFontPitch;
	}

	public final boolean hasAuiGridHeight() {
		return mHasAuiGridHeight;
	}

	public final boolean hasAuiGridWidth() {
		return mHasAuiGridWidth;
	}

	public final boolean hasAuiHeight() {
		return mHasAuiHeight;
	}

	public final boolean hasAuiHidden() {
		return mHasAuiHidden;
	}

	public final boolean hasAuiName() {
		return mHasAuiName;
	}

	public final boolean hasAuiPosX() {
		return mHasAuiPosX;
	}

	public final boolean hasAuiPosY() {
		return mHasAuiPosY;
	}

	public final boolean hasAuiSample() {
		return mHasAuiSample;
	}

	public final boolean hasAuiStyle() {
		return mHasAuiStyle;
	}

	public final boolean hasAuiTag() {
		return mHasAuiTag;
	}

	public final boolean hasAuiText() {
		return mHasAuiText;
	}

	public final boolean hasAuiWidth() {
		return mHasAuiWidth;
	}
}
