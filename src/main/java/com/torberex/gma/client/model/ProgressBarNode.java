/*
 * Models a progress bar node as a set of typed attribute fields, each paired with a flag recording
 * whether a value was ever received. Values arrive as strings through setAttribute, which parses
 * them into booleans, ints, enums or SizeAttribute objects, sets the matching flag and then
 * forwards the same pair to the base class. hasAttribute and getAttribute read the flag and the
 * field back, turning typed values into text again, and any attribute not listed here is handed to
 * AbstractNode. Until a value is set, each field keeps its declared default and its flag stays
 * false.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

/**
 * Each attribute in mAttributeTypes has a case in hasAttribute, getAttribute and setAttribute plus
 * a value field and a flag field, so adding one means touching all five places.
 */
public final class ProgressBarNode extends AbstractNode {

	/*
	 * public
	 */

	// constructors
	public ProgressBarNode(Application app, int idRef, AbstractNode parent) {
		// The field initializers of this class run only after this call returns.
		super(app, idRef, parent);
		Log.v(new Object[] { "public ProgressBarNode(app='", app, "', idRef='", Integer.valueOf(idRef), "', parent='", parent, "')" });
	}

	@Override
	public final NodeType getType() {
		return NodeType.PROGRESS_BAR;
	}

	@Override
	public final boolean hasAttribute(AttributeType attr) {
		// Answers from the per-attribute flag, which is false until setAttribute has handled that
		// attribute at least once; it reports whether a value was received, not whether it differs
		// from the default.
		switch (attr) {
		case BLINK:
			return mHasAuiBlink;
		case BOLD:
			return mHasAuiBold;
		case COLOR:
			return mHasAuiColor;
		case COLOR_CONDITION:
			return mHasAuiColorCondition;
		case COMMENT:
			return mHasAuiComment;
		case DIM:
			return mHasAuiDim;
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
		case IS_PASSWORD:
			return mHasAuiIsPassword;
		case JUSTIFY:
			return mHasAuiJustify;
		case NAME:
			return mHasAuiName;
		case POS_X:
			return mHasAuiPosX;
		case POS_Y:
			return mHasAuiPosY;
		case REVERSE:
			return mHasAuiReverse;
		case SAMPLE:
			return mHasAuiSample;
		case SIZE_POLICY:
			return mHasAuiSizePolicy;
		case STYLE:
			return mHasAuiStyle;
		case TAG:
			return mHasAuiTag;
		case TEXT:
			return mHasAuiText;
		case TTY_ATTR:
			return mHasAuiTtyAttr;
		case UNDERLINE:
			return mHasAuiUnderline;
		case VALUE_MAX:
			return mHasAuiValueMax;
		case VALUE_MIN:
			return mHasAuiValueMin;
		case WIDTH:
			return mHasAuiWidth;
		default:
			// Attributes that a progress bar does not hold itself are resolved by AbstractNode.
			return super.hasAttribute(attr);
		}
	}

	@Override
	public final String getAttribute(AttributeType attr) {
		// Converts each typed field back to text: booleans become "1" or "0", ints use
		// Integer.toString, enums their getDvmName form and sizes their toString. Unset attributes
		// return their defaults, e.g. GRID_WIDTH gives "1" and BOLD gives "0", so callers that
		// must tell unset from default need hasAttribute first.
		switch (attr) {
		case BLINK:
			return mAuiBlink ? "1" : "0";
		case BOLD:
			return mAuiBold ? "1" : "0";
		case COLOR:
			return mAuiColor.getDvmName();
		case COLOR_CONDITION:
			return mAuiColorCondition;
		case COMMENT:
			return mAuiComment;
		case DIM:
			return mAuiDim ? "1" : "0";
		case FONT_PITCH:
			return mAuiFontPitch.getDvmName();
		case GRID_HEIGHT:
			return Integer.toString(mAuiGridHeight);
		case GRID_WIDTH:
			return Integer.toString(mAuiGridWidth);
		case HEIGHT:
			return mAuiHeight.toString();
		case HIDDEN:
			return mAuiHidden.getDvmName();
		case IS_PASSWORD:
			return mAuiIsPassword ? "1" : "0";
		case JUSTIFY:
			return mAuiJustify.getDvmName();
		case NAME:
			return mAuiName;
		case POS_X:
			return Integer.toString(mAuiPosX);
		case POS_Y:
			return Integer.toString(mAuiPosY);
		case REVERSE:
			return mAuiReverse ? "1" : "0";
		case SAMPLE:
			return mAuiSample;
		case SIZE_POLICY:
			return mAuiSizePolicy.getDvmName();
		case STYLE:
			return mAuiStyle;
		case TAG:
			return mAuiTag;
		case TEXT:
			return mAuiText;
		case TTY_ATTR:
			return mAuiTtyAttr;
		case UNDERLINE:
			return mAuiUnderline ? "1" : "0";
		case VALUE_MAX:
			return Integer.toString(mAuiValueMax);
		case VALUE_MIN:
			return Integer.toString(mAuiValueMin);
		case WIDTH:
			return mAuiWidth.toString();
		default:
			return super.getAttribute(attr);
		}
	}

	@Override
	public void setAttribute(AttributeType attr, String value) {
		Log.v(new Object[] { "public void setAttribute(attr='", attr, "', value='", value, "')" });
		// A field and its flag are written only after parsing succeeds; a NumberFormatException
		// from a non-numeric value leaves both unchanged and also skips the base call at the end.
		switch (attr) {
		case BLINK:
			// Any nonzero integer counts as true, so "2" and "-1" both turn blink on; BOLD, DIM,
			// IS_PASSWORD, REVERSE and UNDERLINE follow the same rule.
			mAuiBlink = (Integer.parseInt(value) != 0) ? true : false;
			mHasAuiBlink = true;
			break;
		case BOLD:
			mAuiBold = (Integer.parseInt(value) != 0) ? true : false;
			mHasAuiBold = true;
			break;
		case COLOR:
			// Color, FONT_PITCH, HIDDEN, JUSTIFY and SIZE_POLICY take whatever their enum's
			// fromDvmName returns, and getAttribute turns it back with getDvmName.
			mAuiColor = Color.fromDvmName(value);
			mHasAuiColor = true;
			break;
		case COLOR_CONDITION:
			mAuiColorCondition = value;
			mHasAuiColorCondition = true;
			break;
		case COMMENT:
			mAuiComment = value;
			mHasAuiComment = true;
			break;
		case DIM:
			mAuiDim = (Integer.parseInt(value) != 0) ? true : false;
			mHasAuiDim = true;
			break;
		case FONT_PITCH:
			mAuiFontPitch = FontPitch.fromDvmName(value);
			mHasAuiFontPitch = true;
			break;
		case GRID_HEIGHT:
			// Grid sizes and positions are plain ints parsed from the text, with no range check
			// here.
			mAuiGridHeight = Integer.parseInt(value);
			mHasAuiGridHeight = true;
			break;
		case GRID_WIDTH:
			mAuiGridWidth = Integer.parseInt(value);
			mHasAuiGridWidth = true;
			break;
		case HEIGHT:
			// Height and width are held as SizeAttribute objects built from the raw text;
			// getAttribute returns their toString.
			mAuiHeight = new SizeAttribute(value);
			mHasAuiHeight = true;
			break;
		case HIDDEN:
			mAuiHidden = Visibility.fromDvmName(value);
			mHasAuiHidden = true;
			break;
		case IS_PASSWORD:
			mAuiIsPassword = (Integer.parseInt(value) != 0) ? true : false;
			mHasAuiIsPassword = true;
			break;
		case JUSTIFY:
			mAuiJustify = TextJustify.fromDvmName(value);
			mHasAuiJustify = true;
			break;
		case NAME:
			mAuiName = value;
			mHasAuiName = true;
			break;
		case POS_X:
			mAuiPosX = Integer.parseInt(value);
			mHasAuiPosX = true;
			break;
		case POS_Y:
			mAuiPosY = Integer.parseInt(value);
			mHasAuiPosY = true;
			break;
		case REVERSE:
			mAuiReverse = (Integer.parseInt(value) != 0) ? true : false;
			mHasAuiReverse = true;
			break;
		case SAMPLE:
			mAuiSample = value;
			mHasAuiSample = true;
			break;
		case SIZE_POLICY:
			mAuiSizePolicy = SizePolicy.fromDvmName(value);
			mHasAuiSizePolicy = true;
			break;
		case STYLE:
			mAuiStyle = value;
			mHasAuiStyle = true;
			break;
		case TAG:
			mAuiTag = value;
			mHasAuiTag = true;
			break;
		case TEXT:
			mAuiText = value;
			mHasAuiText = true;
			break;
		case TTY_ATTR:
			mAuiTtyAttr = value;
			mHasAuiTtyAttr = true;
			break;
		case UNDERLINE:
			mAuiUnderline = (Integer.parseInt(value) != 0) ? true : false;
			mHasAuiUnderline = true;
			break;
		case VALUE_MAX:
			// Every "+" is removed before parsing, so "+100" is stored as 100; VALUE_MIN below is
			// treated the same way.
			mAuiValueMax = Integer.parseInt(value.replace("+", ""));
			mHasAuiValueMax = true;
			break;
		case VALUE_MIN:
			mAuiValueMin = Integer.parseInt(value.replace("+", ""));
			mHasAuiValueMin = true;
			break;
		case WIDTH:
			mAuiWidth = new SizeAttribute(value);
			mHasAuiWidth = true;
			break;
		// Attributes not handled here change no field, but they still reach the base class.
		default:
			break;
		}
		// Runs for every attribute, including those stored above, so the base class sees the same
		// string whether or not this node keeps a typed copy.
		super.setAttribute(attr, value);
	}

	@Override
	public AttributeType[] getAttributeTypes() {
		// Returns the one static array shared by all progress bar nodes, not a copy; its entries
		// match the cases handled by the three switches.
		return mAttributeTypes;
	}

	/**
	 * These getters return the stored field even while the matching hasAui flag is false, in which
	 * case the result is the declared default.
	 */
	public final Color getAuiColor() {
		return mAuiColor;
	}

	public final String getAuiColorCondition() {
		return mAuiColorCondition;
	}

	public final String getAuiComment() {
		return mAuiComment;
	}

	public final FontPitch getAuiFontPitch() {
		return mAuiFontPitch;
	}

	public final Visibility getAuiHidden() {
		return mAuiHidden;
	}

	public final TextJustify getAuiJustify() {
		return mAuiJustify;
	}

	public final String getAuiName() {
		return mAuiName;
	}

	public final String getAuiSample() {
		return mAuiSample;
	}

	public final SizePolicy getAuiSizePolicy() {
		return mAuiSizePolicy;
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

	public final String getAuiTtyAttr() {
		return mAuiTtyAttr;
	}

	public final int getAuiValueMax() {
		return mAuiValueMax;
	}

	public final int getAuiValueMin() {
		return mAuiValueMin;
	}

	public final boolean hasAuiBlink() {
		return mHasAuiBlink;
	}

	public final boolean hasAuiBold() {
		return mHasAuiBold;
	}

	public final boolean hasAuiColor() {
		return mHasAuiColor;
	}

	public final boolean hasAuiColorCondition() {
		return mHasAuiColorCondition;
	}

	public final boolean hasAuiComment() {
		return mHasAuiComment;
	}

	public final boolean hasAuiDim() {
		return mHasAuiDim;
	}

	public final boolean hasAuiFontPitch() {
		return mHasAuiFontPitch;
	}

	public final boolean hasAuiHidden() {
		return mHasAuiHidden;
	}

	public final boolean hasAuiIsPassword() {
		return mHasAuiIsPassword;
	}

	public final boolean hasAuiJustify() {
		return mHasAuiJustify;
	}

	public final boolean hasAuiName() {
		return mHasAuiName;
	}

	public final boolean hasAuiReverse() {
		return mHasAuiReverse;
	}

	public final boolean hasAuiSample() {
		return mHasAuiSample;
	}

	public final boolean hasAuiSizePolicy() {
		return mHasAuiSizePolicy;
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

	public final boolean hasAuiTtyAttr() {
		return mHasAuiTtyAttr;
	}

	public final boolean hasAuiUnderline() {
		return mHasAuiUnderline;
	}

	public final boolean hasAuiValueMax() {
		return mHasAuiValueMax;
	}

	public final boolean hasAuiValueMin() {
		return mHasAuiValueMin;
	}

	public final boolean isAuiBlink() {
		return mAuiBlink;
	}

	public final boolean isAuiBold() {
		return mAuiBold;
	}

	public final boolean isAuiDim() {
		return mAuiDim;
	}

	public final boolean isAuiIsPassword() {
		return mAuiIsPassword;
	}

	public final boolean isAuiReverse() {
		return mAuiReverse;
	}

	public final boolean isAuiUnderline() {
		return mAuiUnderline;
	}

	/*
	 * private
	 */

	private static final AttributeType[] mAttributeTypes = { AttributeType.BLINK, AttributeType.BOLD, AttributeType.COLOR, AttributeType.COLOR_CONDITION,
			AttributeType.COMMENT, AttributeType.DIM, AttributeType.FONT_PITCH, AttributeType.GRID_HEIGHT, AttributeType.GRID_WIDTH, AttributeType.HEIGHT,
			AttributeType.HIDDEN, AttributeType.IS_PASSWORD, AttributeType.JUSTIFY, AttributeType.NAME, AttributeType.POS_X, AttributeType.POS_Y,
			AttributeType.REVERSE, AttributeType.SAMPLE, AttributeType.SIZE_POLICY, AttributeType.STYLE, AttributeType.TAG, AttributeType.TEXT,
			AttributeType.TTY_ATTR, AttributeType.UNDERLINE, AttributeType.VALUE_MAX, AttributeType.VALUE_MIN, AttributeType.WIDTH };

	/**
	 * Defaults reported by getAttribute and the getters until setAttribute replaces them.
	 */
	private boolean mAuiBlink = false;
	private boolean mAuiBold = false;
	private Color mAuiColor = Color.BLACK;
	private String mAuiColorCondition = "";
	private String mAuiComment = "";
	private boolean mAuiDim = false;
	private FontPitch mAuiFontPitch = FontPitch.DEFAULT;
	private int mAuiGridHeight = 1;
	private int mAuiGridWidth = 1;
	private SizeAttribute mAuiHeight = new SizeAttribute();
	private Visibility mAuiHidden = Visibility.VISIBLE;
	private boolean mAuiIsPassword = false;
	private TextJustify mAuiJustify = TextJustify.LEFT;
	private String mAuiName = "";
	private int mAuiPosX = 0;
	private int mAuiPosY = 0;
	private boolean mAuiReverse = false;
	private String mAuiSample = "";
	private SizePolicy mAuiSizePolicy = SizePolicy.INITIAL;
	private String mAuiStyle = "";
	private String mAuiTag = "";
	private String mAuiText = "";
	private String mAuiTtyAttr = "";
	private boolean mAuiUnderline = false;
	private int mAuiValueMax = 0;
	private int mAuiValueMin = 0;
	private SizeAttribute mAuiWidth = new SizeAttribute();

	/**
	 * Each flag becomes true the first time its attribute is set, and no code here clears it
	 * again.
	 */
	private boolean mHasAuiBlink = false;
	private boolean mHasAuiBold = false;
	private boolean mHasAuiColor = false;
	private boolean mHasAuiColorCondition = false;
	private boolean mHasAuiComment = false;
	private boolean mHasAuiDim = false;
	private boolean mHasAuiFontPitch = false;
	private boolean mHasAuiGridHeight = false;
	private boolean mHasAuiGridWidth = false;
	private boolean mHasAuiHeight = false;
	private boolean mHasAuiHidden = false;
	private boolean mHasAuiIsPassword = false;
	private boolean mHasAuiJustify = false;
	private boolean mHasAuiName = false;
	private boolean mHasAuiPosX = false;
	private boolean mHasAuiPosY = false;
	private boolean mHasAuiReverse = false;
	private boolean mHasAuiSample = false;
	private boolean mHasAuiSizePolicy = false;
	private boolean mHasAuiStyle = false;
	private boolean mHasAuiTag = false;
	private boolean mHasAuiText = false;
	private boolean mHasAuiTtyAttr = false;
	private boolean mHasAuiUnderline = false;
	private boolean mHasAuiValueMax = false;
	private boolean mHasAuiValueMin = false;
	private boolean mHasAuiWidth = false;

}
