/*
 * A folder node that stores fourteen attributes, each as a typed field paired with a flag
 * recording whether it was ever set. setAttribute parses the incoming string into the matching
 * field, raises its flag and then always forwards the pair to AbstractNode. getAttribute turns the
 * field back into a string, and hasAttribute reports the flag. Attributes outside the fourteen are
 * left to the superclass in all three methods. Fields start with defaults, so reads succeed even
 * when nothing was set; only the flags tell set values from defaults.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class FolderNode
	extends
		AbstractNode {

	public FolderNode(final Application app, final int idRef, final AbstractNode parent) {
		super(app, idRef, parent);
		Log.v("public FolderNode(app='", app, "', idRef='", idRef, "', parent='", parent, "')");
	}

	@Override
	public final NodeType getType() {
		return NodeType.FOLDER;
	}

	/**
	 * Reports only whether setAttribute stored the attribute on this node, so an attribute holding
	 * its default value still answers false.
	 */
	@Override
	public final boolean hasAttribute(final AttributeType attr) {
		switch (attr) {
			case COMMENT: return this.mHasAuiComment;
			case FONT_PITCH: return this.mHasAuiFontPitch;
			case GRID_HEIGHT: return this.mHasAuiGridHeight;
			case GRID_WIDTH: return this.mHasAuiGridWidth;
			case HEIGHT: return this.mHasAuiHeight;
			case HIDDEN: return this.mHasAuiHidden;
			case NAME: return this.mHasAuiName;
			case POS_X: return this.mHasAuiPosX;
			case POS_Y: return this.mHasAuiPosY;
			case SAMPLE: return this.mHasAuiSample;
			case STYLE: return this.mHasAuiStyle;
			case TAG: return this.mHasAuiTag;
			case TEXT: return this.mHasAuiText;
			case WIDTH: return this.mHasAuiWidth;
			default: return super.hasAttribute(attr);
		}
	}

	/**
	 * Unset attributes yield their default text rather than null or an error: an untouched node
	 * returns "1" for GRID_WIDTH and "0" for POS_X. Callers that must tell the two apart should
	 * check hasAttribute first.
	 */
	@Override
	public final String getAttribute(final AttributeType attr) {
		switch (attr) {
			case COMMENT: return this.mAuiComment;
			case FONT_PITCH: return this.mAuiFontPitch.getDvmName();
			case GRID_HEIGHT: return Integer.toString(this.mAuiGridHeight);
			case GRID_WIDTH: return Integer.toString(this.mAuiGridWidth);
			case HEIGHT: return this.mAuiHeight.toString();
			case HIDDEN: return this.mAuiHidden.getDvmName();
			case NAME: return this.mAuiName;
			case POS_X: return Integer.toString(this.mAuiPosX);
			case POS_Y: return Integer.toString(this.mAuiPosY);
			case SAMPLE: return this.mAuiSample;
			case STYLE: return this.mAuiStyle;
			case TAG: return this.mAuiTag;
			case TEXT: return this.mAuiText;
			case WIDTH: return this.mAuiWidth.toString();
			default: return super.getAttribute(attr);
		}
	}

	/**
	 * Each case assigns the field before raising its flag. For GRID_HEIGHT, GRID_WIDTH, POS_X and
	 * POS_Y, Integer.parseInt throws NumberFormatException on text such as "abc" before either
	 * assignment, so the field keeps its old value and the flag stays as it was. Attributes
	 * missing from the switch fall through with no local change.
	 */
	@Override
	public void setAttribute(final AttributeType attr, final String value) {
		Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");
		switch (attr) {
			case COMMENT:
				this.mAuiComment = value;
				this.mHasAuiComment = true;
				break;
			case FONT_PITCH:
				this.mAuiFontPitch = FontPitch.fromDvmName(value);
				this.mHasAuiFontPitch = true;
				break;
			case GRID_HEIGHT:
				this.mAuiGridHeight = Integer.parseInt(value);
				this.mHasAuiGridHeight = true;
				break;
			case GRID_WIDTH:
				this.mAuiGridWidth = Integer.parseInt(value);
				this.mHasAuiGridWidth = true;
				break;
			case HEIGHT:
				this.mAuiHeight = new SizeAttribute(value);
				this.mHasAuiHeight = true;
				break;
			case HIDDEN:
				this.mAuiHidden = Visibility.fromDvmName(value);
				this.mHasAuiHidden = true;
				break;
			case NAME:
				this.mAuiName = value;
				this.mHasAuiName = true;
				break;
			case POS_X:
				this.mAuiPosX = Integer.parseInt(value);
				this.mHasAuiPosX = true;
				break;
			case POS_Y:
				this.mAuiPosY = Integer.parseInt(value);
				this.mHasAuiPosY = true;
				break;
			case SAMPLE:
				this.mAuiSample = value;
				this.mHasAuiSample = true;
				break;
			case STYLE:
				this.mAuiStyle = value;
				this.mHasAuiStyle = true;
				break;
			case TAG:
				this.mAuiTag = value;
				this.mHasAuiTag = true;
				break;
			case TEXT:
				this.mAuiText = value;
				this.mHasAuiText = true;
				break;
			case WIDTH:
				this.mAuiWidth = new SizeAttribute(value);
				this.mHasAuiWidth = true;
				break;
		}
		// Runs for every attribute, including the fourteen handled above, and only after the local
		// field and flag are updated, so the superclass also sees each value.
		super.setAttribute(attr, value);
	}

	/**
	 * Returns the single static array, so every FolderNode hands out the same instance.
	 */
	@Override
	public AttributeType[] getAttributeTypes() {
		return mAttributeTypes;
	}

	/**
	 * Typed getters exist only for the string and enum attributes; grid size, position and
	 * dimensions are read through getAttribute.
	 */
	public final String getAuiComment() {
		return this.mAuiComment;
	}

	public final FontPitch getAuiFontPitch() {
		return this.mAuiFontPitch;
	}

	public final Visibility getAuiHidden() {
		return this.mAuiHidden;
	}

	public final String getAuiName() {
		return this.mAuiName;
	}

	public final String getAuiSample() {
		return this.mAuiSample;
	}

	public final String getAuiStyle() {
		return this.mAuiStyle;
	}

	public final String getAuiTag() {
		return this.mAuiTag;
	}

	public final String getAuiText() {
		return this.mAuiText;
	}

	public final boolean hasAuiComment() {
		return this.mHasAuiComment;
	}

	public final boolean hasAuiFontPitch() {
		return this.mHasAuiFontPitch;
	}

	public final boolean hasAuiHidden() {
		return this.mHasAuiHidden;
	}

	public final boolean hasAuiName() {
		return this.mHasAuiName;
	}

	public final boolean hasAuiSample() {
		return this.mHasAuiSample;
	}

	public final boolean hasAuiStyle() {
		return this.mHasAuiStyle;
	}

	public final boolean hasAuiTag() {
		return this.mHasAuiTag;
	}

	public final boolean hasAuiText() {
		return this.mHasAuiText;
	}

	/**
	 * Lists the same fourteen attributes that the switches in hasAttribute, getAttribute and
	 * setAttribute handle locally.
	 */
	private static final AttributeType[] mAttributeTypes = {
		AttributeType.COMMENT, AttributeType.FONT_PITCH, AttributeType.GRID_HEIGHT, AttributeType.GRID_WIDTH,
		AttributeType.HEIGHT, AttributeType.HIDDEN, AttributeType.NAME, AttributeType.POS_X, AttributeType.POS_Y,
		AttributeType.SAMPLE, AttributeType.STYLE, AttributeType.TAG, AttributeType.TEXT, AttributeType.WIDTH
	};

	/**
	 * Defaults describe an unset folder: empty strings, a 1 by 1 grid, position 0,0, visible, and
	 * default font pitch and sizes.
	 */
	private String mAuiComment = "";
	private FontPitch mAuiFontPitch = FontPitch.DEFAULT;
	private int mAuiGridHeight = 1;
	private int mAuiGridWidth = 1;
	private SizeAttribute mAuiHeight = new SizeAttribute();
	private Visibility mAuiHidden = Visibility.VISIBLE;
	private String mAuiName = "";
	private int mAuiPosX = 0;
	private int mAuiPosY = 0;
	private String mAuiSample = "";
	private String mAuiStyle = "";
	private String mAuiTag = "";
	private String mAuiText = "";
	private SizeAttribute mAuiWidth = new SizeAttribute();

	/**
	 * Each flag starts false and becomes true after the first successful setAttribute for its
	 * attribute; nothing in this class sets it back to false.
	 */
	private boolean mHasAuiComment = false;
	private boolean mHasAuiFontPitch = false;
	private boolean mHasAuiGridHeight = false;
	private boolean mHasAuiGridWidth = false;
	private boolean mHasAuiHeight = false;
	private boolean mHasAuiHidden = false;
	private boolean mHasAuiName = false;
	private boolean mHasAuiPosX = false;
	private boolean mHasAuiPosY = false;
	private boolean mHasAuiSample = false;
	private boolean mHasAuiStyle = false;
	private boolean mHasAuiTag = false;
	private boolean mHasAuiText = false;
	private boolean mHasAuiWidth = false;

}
