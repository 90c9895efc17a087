/*
 * Holds the attributes of a slider widget node, each as a typed field with a matching has-flag
 * that records whether the value was ever set. setAttribute parses the incoming string into the
 * typed field, marks the flag, then always passes the call on to the superclass. hasAttribute and
 * getAttribute answer from these fields for the slider's own attribute types and delegate every
 * other type to the superclass, with getAttribute turning the typed value back into a string. The
 * typed getters read the same fields directly, so both access paths always agree on the current
 * values.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

/**
 * This class represents the Slider widget and contains all of its attributes.
 */
public final class SliderNode extends AbstractNode implements IAttributeNode {
	/** The list of attributes that this widget can have. */
	private static final AttributeType[] mAttributeTypes = {
			AttributeType.BLINK,
			AttributeType.BOLD,
			AttributeType.COLOR,
			AttributeType.COLOR_CONDITION,
			AttributeType.COMMENT,
			AttributeType.DIM,
			AttributeType.FONT_PITCH,
			AttributeType.GRID_HEIGHT,
			AttributeType.GRID_WIDTH,
			AttributeType.HEIGHT,
			AttributeType.HIDDEN,
			AttributeType.IS_PASSWORD,
			AttributeType.JUSTIFY,
			AttributeType.NAME,
			AttributeType.ORIENTATION,
			AttributeType.POS_X,
			AttributeType.POS_Y,
			AttributeType.REVERSE,
			AttributeType.SAMPLE,
			AttributeType.SIZE_POLICY,
			AttributeType.STEP,
			AttributeType.STYLE,
			AttributeType.TAG,
			AttributeType.TEXT,
			AttributeType.TTY_ATTR,
			AttributeType.UNDERLINE,
			AttributeType.VALUE_MAX,
			AttributeType.VALUE_MIN,
			AttributeType.WIDTH,
			AttributeType.PLACEHOLDER
	};

	/**
	 * These defaults stay in place until setAttribute stores a value, and getAttribute returns
	 * them even while the matching has-flag is false; for example, BLINK reads as "0" before any
	 * update.
	 */
	private boolean mAuiBlink = false;
	private boolean mAuiBold = false;
	private Color mAuiColor = Color.BLACK;
	private String mAuiColorCondition = "";
	private String mAuiComment = "";
	private boolean mAuiDim = false;
	private FontPitch mAuiFontPitch = FontPitch.DEFAULT;
	/**
	 * Grid spans start at one cell in each direction, while positions, step and the value bounds
	 * start at zero.
	 */
	private int mAuiGridHeight = 1;
	private int mAuiGridWidth = 1;
	/**
	 * Width and height start as default SizeAttribute instances; getAttribute reports them through
	 * their toString form.
	 */
	private SizeAttribute mAuiHeight = new SizeAttribute();
	private Visibility mAuiHidden = Visibility.VISIBLE;
	private boolean mAuiIsPassword = false;
	private TextJustify mAuiJustify = TextJustify.LEFT;
	private String mAuiName = "";
	private Orientation mAuiOrientation = Orientation.HORIZONTAL;
	private String mAuiPlaceHolder = "";
	private int mAuiPosX = 0;
	private int mAuiPosY = 0;
	private boolean mAuiReverse = false;
	private String mAuiSample = "";
	private SizePolicy mAuiSizePolicy = SizePolicy.INITIAL;
	private int mAuiStep = 0;
	private String mAuiStyle = "";
	private String mAuiTag = "";
	private String mAuiText = "";
	private String mAuiTtyAttr = "";
	private boolean mAuiUnderline = false;
	private int mAuiValueMax = 0;
	private int mAuiValueMin = 0;
	private SizeAttribute mAuiWidth = new SizeAttribute();

	/**
	 * Each flag turns true the first time setAttribute handles its attribute, and nothing in this
	 * class sets it back to false, so a flag means "received at least once" rather than "differs
	 * from the default".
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
	private boolean mHasAuiOrientation = false;
	private boolean mHasAuiPlaceHolder = false;
	private boolean mHasAuiPosX = false;
	private boolean mHasAuiPosY = false;
	private boolean mHasAuiReverse = false;
	private boolean mHasAuiSample = false;
	private boolean mHasAuiSizePolicy = false;
	private boolean mHasAuiStep = false;
	private boolean mHasAuiStyle = false;
	private boolean mHasAuiTag = false;
	private boolean mHasAuiText = false;
	private boolean mHasAuiTtyAttr = false;
	private boolean mHasAuiUnderline = false;
	private boolean mHasAuiValueMax = false;
	private boolean mHasAuiValueMin = false;
	private boolean mHasAuiWidth = false;

	/**
	 * Creates the object that contains all of the aui tree node's attributes.
	 * 
	 * @param app
	 *            The application this node belongs to.
	 * @param idRef
	 *            The id that the server uses to identify the node.
	 * @param aParent
	 *            The parent of this node.
	 */
	public SliderNode(Application app, int idRef, AbstractNode aParent) {
		super(app, idRef, aParent);

		Log.v("public SliderNode(app='", app, "', idRef='", idRef, "', parent='", aParent, "')");
	}

	@Override
	public final NodeType getType() {
		// Every instance reports the same fixed node kind, regardless of which attributes it
		// holds.
		return NodeType.SLIDER;
	}

	// =========================================================================
	// GETTER
	// =========================================================================
	@Override
	public final boolean hasAttribute(AbstractNode.AttributeType attr) {
		// Slider attribute types are answered from the local has-flags; any other type falls to
		// the superclass, so attributes shared by all nodes are still answered there.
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
		case ORIENTATION:
			return mHasAuiOrientation;
		case PLACEHOLDER:
			return mHasAuiPlaceHolder;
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
		case STEP:
			return mHasAuiStep;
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
			return super.hasAttribute(attr);
		}
	}

	@Override
	public final String getAttribute(AttributeType attr) {
		// Values are returned as strings: booleans as "1" or "0", numbers in decimal, and enums by
		// their Dvm name. For example, after setAttribute(BOLD, "5") this returns "1", because
		// only the boolean was kept and the original digit is lost.
		switch (attr) {
		case BLINK:
			return mAuiBlink ? "1" : "0";
		case BOLD:
			return mAuiBold ? "1" : "0";
		case COLOR:
			// The colour is reported through getDvmName, which is the same kind of name that
			// setAttribute passes to Color.fromDvmName.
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
			// SizeAttribute has its own string form, so the result depends on that class rather
			// than on the text that was originally set.
			return mAuiHeight.toString();
		case HIDDEN:
			return mAuiHidden.getDvmName();
		case IS_PASSWORD:
			return mAuiIsPassword ? "1" : "0";
		case JUSTIFY:
			return mAuiJustify.getDvmName();
		case NAME:
			return mAuiName;
		case ORIENTATION:
			return mAuiOrientation.getDvmName();
		case PLACEHOLDER:
			return mAuiPlaceHolder;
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
		case STEP:
			return Integer.toString(mAuiStep);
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
			// Types outside the slider's own set are handled by the superclass, which keeps the
			// common node attributes readable through this override.
			return super.getAttribute(attr);
		}
	}

	// =========================================================================
	// SETTER
	// =========================================================================
	@Override
	public void setAttribute(AbstractNode.AttributeType attr, String value) {
		// Every update is logged with its raw value before any parsing, so the log also shows
		// values that fail to parse.
		Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");
		
		switch (attr) {
		case BLINK:
			// Any non-zero integer counts as true, so "2" and "-1" both set blink. Text that is
			// not a decimal integer makes Integer.parseInt throw NumberFormatException before the
			// flag is set, and super.setAttribute is then never reached.
			this.mAuiBlink = (Integer.parseInt(value) != 0);
			this.mHasAuiBlink = true;
			break;

		case BOLD:
			this.mAuiBold = (Integer.parseInt(value) != 0);
			this.mHasAuiBold = true;
			break;

		case COLOR:
			// Enum-valued attributes are converted by their type's fromDvmName; how an unknown
			// name is treated depends on that method.
			this.mAuiColor = Color.fromDvmName(value);
			this.mHasAuiColor = true;
			break;

		case COLOR_CONDITION:
			// String attributes are stored exactly as received, so an empty string counts as set,
			// and getAttribute returns whatever was stored.
			this.mAuiColorCondition = value;
			this.mHasAuiColorCondition = true;
			break;

		case COMMENT:
			this.mAuiComment = value;
			this.mHasAuiComment = true;
			break;

		case DIM:
			this.mAuiDim = (Integer.parseInt(value) != 0);
			this.mHasAuiDim = true;
			break;

		case FONT_PITCH:
			this.mAuiFontPitch = FontPitch.fromDvmName(value);
			this.mHasAuiFontPitch = true;
			break;

		case GRID_HEIGHT:
			// Numeric attributes are parsed as decimal ints: "3" gives 3, while text beyond the
			// int range or any non-numeric text throws and leaves both the old value and its flag
			// unchanged.
			this.mAuiGridHeight = Integer.parseInt(value);
			this.mHasAuiGridHeight = true;
			break;

		case GRID_WIDTH:
			this.mAuiGridWidth = Integer.parseInt(value);
			this.mHasAuiGridWidth = true;
			break;

		case HEIGHT:
			// Each update builds a new SizeAttribute from the text, replacing the previous
			// instance instead of changing it.
			this.mAuiHeight = new SizeAttribute(value);
			this.mHasAuiHeight = true;
			break;

		case HIDDEN:
			this.mAuiHidden = Visibility.fromDvmName(value);
			this.mHasAuiHidden = true;
			break;

		case IS_PASSWORD:
			this.mAuiIsPassword = (Integer.parseInt(value) != 0);
			this.mHasAuiIsPassword = true;
			break;

		case JUSTIFY:
			this.mAuiJustify = TextJustify.fromDvmName(value);
			this.mHasAuiJustify = true;
			break;

		case NAME:
			this.mAuiName = value;
			this.mHasAuiName = true;
			break;

		case ORIENTATION:
			this.mAuiOrientation = Orientation.fromDvmName(value);
			this.mHasAuiOrientation = true;
			break;

		case PLACEHOLDER:
			this.mAuiPlaceHolder = value;
			this.mHasAuiPlaceHolder = true;
			break;

		case POS_X:
			this.mAuiPosX = Integer.parseInt(value);
			this.mHasAuiPosX = true;
			break;

		case POS_Y:
			this.mAuiPosY = Integer.parseInt(value);
			this.mHasAuiPosY = true;
			break;

		case REVERSE:
			this.mAuiReverse = (Integer.parseInt(value) != 0);
			this.mHasAuiReverse = true;
			break;

		case SAMPLE:
			this.mAuiSample = value;
			this.mHasAuiSample = true;
			break;

		case SIZE_POLICY:
			this.mAuiSizePolicy = SizePolicy.fromDvmName(value);
			this.mHasAuiSizePolicy = true;
			break;

		case STEP:
			// Step is stored as parsed, with no range check in this class; zero and negative
			// values are kept as given.
			this.mAuiStep = Integer.parseInt(value);
			this.mHasAuiStep = true;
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

		case TTY_ATTR:
			this.mAuiTtyAttr = value;
			this.mHasAuiTtyAttr = true;
			break;

		case UNDERLINE:
			this.mAuiUnderline = (Integer.parseInt(value) != 0);
			this.mHasAuiUnderline = true;
			break;

		case VALUE_MAX:
			// The maximum and minimum are stored independently, so they may arrive in either
			// order, and nothing here compares one with the other.
			this.mAuiValueMax = Integer.parseInt(value);
			this.mHasAuiValueMax = true;
			break;

		case VALUE_MIN:
			this.mAuiValueMin = Integer.parseInt(value);
			this.mHasAuiValueMin = true;
			break;

		case WIDTH:
			this.mAuiWidth = new SizeAttribute(value);
			this.mHasAuiWidth = true;
			break;

		}
		
		// The superclass sees every update, including the slider attributes already handled above,
		// and receives the types that none of the cases above match, leaving the local fields
		// unchanged for those.
		super.setAttribute(attr, value);
	}

	@Override
	public AttributeType[] getAttributeTypes() {
		// The same static array object is returned to every caller and shared by all SliderNode
		// instances, so any change to its elements would be seen everywhere.
		return mAttributeTypes;
	}

	// =========================================================================
	// SPECIFIC GETTER
	// =========================================================================
	public final boolean hasAuiBlink() {
		// The typed getters read the fields directly, skipping the string conversion done in
		// getAttribute; pair each value getter with its has-method to tell a default from a
		// received value.
		return mHasAuiBlink;
	}

	public final boolean isAuiBlink() {
		return mAuiBlink;
	}

	public final boolean hasAuiBold() {
		return mHasAuiBold;
	}

	public final boolean isAuiBold() {
		return mAuiBold;
	}

	/**
	 * Returns Color.BLACK until a colour arrives; hasAuiColor shows whether this value came from
	 * setAttribute.
	 */
	@Override
	public final Color getAuiColor() {
		return mAuiColor;
	}

	public final boolean hasAuiColor() {
		return mHasAuiColor;
	}

	public final String getAuiColorCondition() {
		return mAuiColorCondition;
	}

	public final boolean hasAuiColorCondition() {
		return mHasAuiColorCondition;
	}

	public final String getAuiComment() {
		return mAuiComment;
	}

	public final boolean hasAuiComment() {
		return mHasAuiComment;
	}

	public final boolean hasAuiDim() {
		return mHasAuiDim;
	}

	public final boolean isAuiDim() {
		return mAuiDim;
	}

	public final FontPitch getAuiFontPitch() {
		return mAuiFontPitch;
	}

	public final boolean hasAuiFontPitch() {
		return mHasAuiFontPitch;
	}

	public final boolean hasAuiHidden() {
		return mHasAuiHidden;
	}
	/**
	 * Returns VISIBLE until a HIDDEN attribute is received.
	 */
	public final Visibility getAuiHidden() {
		return mAuiHidden;
	}

	public final boolean hasAuiIsPassword() {
		return mHasAuiIsPassword;
	}

	/**
	 * Returns false until IS_PASSWORD is set to a non-zero integer.
	 */
	@Override
	public final boolean isAuiIsPassword() {
		return mAuiIsPassword;
	}

	public final boolean hasAuiJustify() {
		return mHasAuiJustify;
	}

	public final TextJustify getAuiJustify() {
		return mAuiJustify;
	}

	public final String getAuiName() {
		return mAuiName;
	}

	public final boolean hasAuiName() {
		return mHasAuiName;
	}

	public final Orientation getAuiOrientation() {
		return mAuiOrientation;
	}

	public final boolean hasAuiOrientation() {
		return mHasAuiOrientation;
	}

	public final String getAuiPlaceHolder() {
		return mAuiPlaceHolder;
	}

	public final boolean hasAuiPlaceHolder() {
		return mHasAuiPlaceHolder;
	}

	public final boolean hasAuiReverse() {
		return mHasAuiReverse;
	}

	@Override
	public final boolean isAuiReverse() {
		return mAuiReverse;
	}

	public final String getAuiSample() {
		return mAuiSample;
	}

	public final boolean hasAuiSample() {
		return mHasAuiSample;
	}

	public final SizePolicy getAuiSizePolicy() {
		return mAuiSizePolicy;
	}

	public final boolean hasAuiSizePolicy() {
		return mHasAuiSizePolicy;
	}

	/**
	 * The step is zero until a STEP attribute is received.
	 */
	public final int getAuiStep() {
		return mAuiStep;
	}

	public final boolean hasAuiStep() {
		return mHasAuiStep;
	}

	public final String getAuiStyle() {
		return mAuiStyle;
	}

	public final boolean hasAuiStyle() {
		return mHasAuiStyle;
	}

	public final String getAuiTag() {
		return mAuiTag;
	}

	public final boolean hasAuiTag() {
		return mHasAuiTag;
	}

	public final String getAuiText() {
		return mAuiText;
	}

	public final boolean hasAuiText() {
		return mHasAuiText;
	}

	public final String getAuiTtyAttr() {
		return mAuiTtyAttr;
	}

	public final boolean hasAuiTtyAttr() {
		return mHasAuiTtyAttr;
	}

	public final boolean hasAuiUnderline() {
		return mHasAuiUnderline;
	}

	@Override
	public final boolean isAuiUnderline() {
		return mAuiUnderline;
	}

	/**
	 * The maximum is the raw parsed int, zero until set, and is not checked against the minimum or
	 * the step.
	 */
	public final int getAuiValueMax() {
		return mAuiValueMax;
	}

	public final boolean hasAuiValueMax() {
		return mHasAuiValueMax;
	}

	/**
	 * The minimum is the raw parsed int and defaults to zero, the same as the maximum, so before
	 * either arrives both bounds read as zero.
	 */
	public final int getAuiValueMin() {
		return mAuiValueMin;
	}

	public final boolean hasAuiValueMin() {
		return mHasAuiValueMin;
	}
}
