/*
 * Holds the attributes of one image node in the client's node tree, each kept as a typed field
 * plus a flag that records whether it was ever set. Values arrive as strings through setAttribute,
 * which parses them by kind: integers, 0/nonzero booleans, enum names through fromDvmName, and
 * size strings through SizeAttribute. setAttribute then forwards every call to AbstractNode.
 * getAttribute turns the fields back into strings and hasAttribute reports the flags; both defer
 * to the superclass for attribute types outside this node's list. The typed getters and the
 * IActionNode and IStretchableNode methods read the same fields directly.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

import java.util.List;

public final class ImageNode extends AbstractNode implements IStretchableNode, IActionNode {

	/**
	 * Each value field keeps the constructor default until setAttribute parses a string into it,
	 * so reading a value alone cannot tell a default from an explicitly sent one.
	 */
	private String mAuiAction;
	private boolean mAuiActionActive;
	private int mAuiActionIdRef;
	private boolean mAuiAutoScale;
	private boolean mAuiBlink;
	private boolean mAuiBold;
	private int mAuiCloneColumns;
	private int mAuiCloneCount;
	private Color mAuiColor;
	private String mAuiColorCondition;
	private String mAuiComment;
	private boolean mAuiDim;
	private FontPitch mAuiFontPitch;
	private int mAuiGridHeight;
	private int mAuiGridWidth;
	private SizeAttribute mAuiHeight;
	private Visibility mAuiHidden;
	private String mAuiImage;
	private boolean mAuiIsPassword;
	private TextJustify mAuiJustify;
	private String mAuiName;
	private int mAuiPosX;
	private int mAuiPosY;
	private boolean mAuiReverse;
	private String mAuiSample;
	private SizePolicy mAuiSizePolicy;
	private int mAuiStepX;
	private int mAuiStepY;
	private Stretch mAuiStretch;
	private String mAuiStyle;
	private String mAuiTag;
	private String mAuiText;
	private String mAuiTtyAttr;
	private boolean mAuiUnderline;
	private SizeAttribute mAuiWidth;
	/**
	 * Each flag turns true the first time its attribute is set and nothing in this class clears
	 * it. For example, POS_X reads as "0" both by default and after an explicit "0"; only
	 * mHasAuiPosX tells the two apart.
	 */
	private boolean mHasAuiAction;
	private boolean mHasAuiActionActive;
	private boolean mHasAuiActionIdRef;
	private boolean mHasAuiAutoScale;
	private boolean mHasAuiBlink;
	private boolean mHasAuiBold;
	private boolean mHasAuiCloneColumns;
	private boolean mHasAuiCloneCount;
	private boolean mHasAuiColor;
	private boolean mHasAuiColorCondition;
	private boolean mHasAuiComment;
	private boolean mHasAuiDim;
	private boolean mHasAuiFontPitch;
	private boolean mHasAuiGridHeight;
	private boolean mHasAuiGridWidth;
	private boolean mHasAuiHeight;
	private boolean mHasAuiHidden;
	private boolean mHasAuiImage;
	private boolean mHasAuiIsPassword;
	private boolean mHasAuiJustify;
	private boolean mHasAuiName;
	private boolean mHasAuiPosX;
	private boolean mHasAuiPosY;
	private boolean mHasAuiReverse;
	private boolean mHasAuiSample;
	private boolean mHasAuiSizePolicy;
	private boolean mHasAuiStepX;
	private boolean mHasAuiStepY;
	private boolean mHasAuiStretch;
	private boolean mHasAuiStyle;
	private boolean mHasAuiTag;
	private boolean mHasAuiText;
	private boolean mHasAuiTtyAttr;
	private boolean mHasAuiUnderline;
	private boolean mHasAuiWidth;

	/**
	 * The 35 attribute types this node handles itself, in the same order as the switch cases
	 * below. getAttributeTypes hands out this one static array, so writing into it would change it
	 * for every ImageNode.
	 */
	private static final AttributeType[] mAttributeTypes = {
		AttributeType.ACTION,
		AttributeType.ACTION_ACTIVE,
		AttributeType.ACTION_ID_REF,
		AttributeType.AUTO_SCALE,
		AttributeType.BLINK,
		AttributeType.BOLD,
		AttributeType.CLONE_COLUMNS,
		AttributeType.CLONE_COUNT,
		AttributeType.COLOR,
		AttributeType.COLOR_CONDITION,
		AttributeType.COMMENT,
		AttributeType.DIM,
		AttributeType.FONT_PITCH,
		AttributeType.GRID_HEIGHT,
		AttributeType.GRID_WIDTH,
		AttributeType.HEIGHT,
		AttributeType.HIDDEN,
		AttributeType.IMAGE,
		AttributeType.IS_PASSWORD,
		AttributeType.JUSTIFY,
		AttributeType.NAME,
		AttributeType.POS_X,
		AttributeType.POS_Y,
		AttributeType.REVERSE,
		AttributeType.SAMPLE,
		AttributeType.SIZE_POLICY,
		AttributeType.STEP_X,
		AttributeType.STEP_Y,
		AttributeType.STRETCH,
		AttributeType.STYLE,
		AttributeType.TAG,
		AttributeType.TEXT,
		AttributeType.TTY_ATTR,
		AttributeType.UNDERLINE,
		AttributeType.WIDTH
	};

	/**
	 * The superclass constructor runs first, then every field gets its default and every flag
	 * starts false.
	 */
	public ImageNode(final Application app, final int idRef, final AbstractNode parent) {
		super(app, idRef, parent);
		Log.v("public ImageNode(app='", app, "', idRef='", idRef, "', parent='", parent, "')");

		mAuiAction = "";
		mAuiActionActive = false;
		// Until ACTION_ID_REF is set, getAttribute reports "-1" for it rather than "0".
		mAuiActionIdRef = -1;
		mAuiAutoScale = false;
		mAuiBlink = false;
		mAuiBold = false;
		mAuiCloneColumns = 0;
		mAuiCloneCount = 0;
		mAuiColor = AbstractNode.Color.BLACK;
		mAuiColorCondition = "";
		mAuiComment = "";
		mAuiDim = false;
		mAuiFontPitch = AbstractNode.FontPitch.DEFAULT;
		// Grid height and width default to 1, unlike the positions and steps, which default to 0.
		mAuiGridHeight = 1;
		mAuiGridWidth = 1;
		// Each instance gets its own SizeAttribute objects; setAttribute later replaces them
		// instead of changing them in place.
		mAuiHeight = new SizeAttribute();
		mAuiHidden = AbstractNode.Visibility.VISIBLE;
		mAuiImage = "";
		mAuiIsPassword = false;
		mAuiJustify = AbstractNode.TextJustify.LEFT;
		mAuiName = "";
		mAuiPosX = 0;
		mAuiPosY = 0;
		mAuiReverse = false;
		mAuiSample = "";
		mAuiSizePolicy = AbstractNode.SizePolicy.INITIAL;
		mAuiStepX = 0;
		mAuiStepY = 0;
		mAuiStretch = AbstractNode.Stretch.NONE;
		mAuiStyle = "";
		mAuiTag = "";
		mAuiText = "";
		mAuiTtyAttr = "";
		mAuiUnderline = false;
		mAuiWidth = new SizeAttribute();
		mHasAuiAction = false;
		mHasAuiActionActive = false;
		mHasAuiActionIdRef = false;
		mHasAuiAutoScale = false;
		mHasAuiBlink = false;
		mHasAuiBold = false;
		mHasAuiCloneColumns = false;
		mHasAuiCloneCount = false;
		mHasAuiColor = false;
		mHasAuiColorCondition = false;
		mHasAuiComment = false;
		mHasAuiDim = false;
		mHasAuiFontPitch = false;
		mHasAuiGridHeight = false;
		mHasAuiGridWidth = false;
		mHasAuiHeight = false;
		mHasAuiHidden = false;
		mHasAuiImage = false;
		mHasAuiIsPassword = false;
		mHasAuiJustify = false;
		mHasAuiName = false;
		mHasAuiPosX = false;
		mHasAuiPosY = false;
		mHasAuiReverse = false;
		mHasAuiSample = false;
		mHasAuiSizePolicy = false;
		mHasAuiStepX = false;
		mHasAuiStepY = false;
		mHasAuiStretch = false;
		mHasAuiStyle = false;
		mHasAuiTag = false;
		mHasAuiText = false;
		mHasAuiTtyAttr = false;
		mHasAuiUnderline = false;
		mHasAuiWidth = false;
	}

	@Override
	public final NodeType getType() {
		return AbstractNode.NodeType.IMAGE;
	}

	/**
	 * Reports the set-flag for the 35 listed types; any other type is answered by AbstractNode, so
	 * a flag here never hides a superclass attribute.
	 */
	@Override
	public final boolean hasAttribute(final AttributeType attr) {
		switch (attr) {
			case ACTION:
				return mHasAuiAction;
			case ACTION_ACTIVE:
				return mHasAuiActionActive;
			case ACTION_ID_REF:
				return mHasAuiActionIdRef;
			case AUTO_SCALE:
				return mHasAuiAutoScale;
			case BLINK:
				return mHasAuiBlink;
			case BOLD:
				return mHasAuiBold;
			case CLONE_COLUMNS:
				return mHasAuiCloneColumns;
			case CLONE_COUNT:
				return mHasAuiCloneCount;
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
			case IMAGE:
				return mHasAuiImage;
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
			case STEP_X:
				return mHasAuiStepX;
			case STEP_Y:
				return mHasAuiStepY;
			case STRETCH:
				return mHasAuiStretch;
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
			case WIDTH:
				return mHasAuiWidth;
			default:
				return super.hasAttribute(attr);
		}
	}

	/**
	 * Serialises the current value, default or not, so callers that must know whether a value was
	 * sent check hasAttribute first. Booleans come out as "1" or "0", integers in decimal, enums
	 * through getDvmName and sizes through SizeAttribute.toString.
	 */
	@Override
	public final String getAttribute(final AttributeType attr) {
		switch (attr) {
			case ACTION:
				return mAuiAction;
			case ACTION_ACTIVE:
				// setAttribute accepts any nonzero integer as true, so a value set as "2" reads
				// back as "1".
				return (mAuiActionActive) ? "1" : "0";
			case ACTION_ID_REF:
				return Integer.toString(mAuiActionIdRef);
			case AUTO_SCALE:
				return (mAuiAutoScale) ? "1" : "0";
			case BLINK:
				return (mAuiBlink) ? "1" : "0";
			case BOLD:
				return (mAuiBold) ? "1" : "0";
			case CLONE_COLUMNS:
				return Integer.toString(mAuiCloneColumns);
			case CLONE_COUNT:
				return Integer.toString(mAuiCloneCount);
			case COLOR:
				// getDvmName gives the enum's name form, which fromDvmName in setAttribute reads
				// back in.
				return mAuiColor.getDvmName();
			case COLOR_CONDITION:
				return mAuiColorCondition;
			case COMMENT:
				return mAuiComment;
			case DIM:
				return (mAuiDim) ? "1" : "0";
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
			case IMAGE:
				return mAuiImage;
			case IS_PASSWORD:
				return (mAuiIsPassword) ? "1" : "0";
			case JUSTIFY:
				return mAuiJustify.getDvmName();
			case NAME:
				return mAuiName;
			case POS_X:
				return Integer.toString(mAuiPosX);
			case POS_Y:
				return Integer.toString(mAuiPosY);
			case REVERSE:
				return (mAuiReverse) ? "1" : "0";
			case SAMPLE:
				return mAuiSample;
			case SIZE_POLICY:
				return mAuiSizePolicy.getDvmName();
			case STEP_X:
				return Integer.toString(mAuiStepX);
			case STEP_Y:
				return Integer.toString(mAuiStepY);
			case STRETCH:
				return mAuiStretch.getDvmName();
			case STYLE:
				return mAuiStyle;
			case TAG:
				return mAuiTag;
			case TEXT:
				return mAuiText;
			case TTY_ATTR:
				return mAuiTtyAttr;
			case UNDERLINE:
				return (mAuiUnderline) ? "1" : "0";
			case WIDTH:
				return mAuiWidth.toString();
			default:
				return super.getAttribute(attr);
		}
	}

	/**
	 * Parses the string into the matching field, sets its flag, and then always calls the
	 * superclass, including for types handled here. Types without a case skip the switch and only
	 * reach the superclass.
	 */
	@Override
	public void setAttribute(final AttributeType attr, final String value) {
		Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");
		switch (attr) {
			case ACTION:
				mAuiAction = value;
				mHasAuiAction = true;
				break;
			case ACTION_ACTIVE:
				// Integer.parseInt throws NumberFormatException on text such as "true" or on null.
				// It does so before the flag is set and before the superclass call, so neither
				// takes place.
				mAuiActionActive = (Integer.parseInt(value) != 0);
				mHasAuiActionActive = true;
				break;
			case ACTION_ID_REF:
				mAuiActionIdRef = Integer.parseInt(value);
				mHasAuiActionIdRef = true;
				break;
			case AUTO_SCALE:
				mAuiAutoScale = (Integer.parseInt(value) != 0);
				mHasAuiAutoScale = true;
				break;
			case BLINK:
				mAuiBlink = (Integer.parseInt(value) != 0);
				mHasAuiBlink = true;
				break;
			case BOLD:
				mAuiBold = (Integer.parseInt(value) != 0);
				mHasAuiBold = true;
				break;
			case CLONE_COLUMNS:
				mAuiCloneColumns = Integer.parseInt(value);
				mHasAuiCloneColumns = true;
				break;
			case CLONE_COUNT:
				mAuiCloneCount = Integer.parseInt(value);
				mHasAuiCloneCount = true;
				break;
			case COLOR:
				// The colour comes from the name form that getAttribute produces through
				// getDvmName.
				mAuiColor = AbstractNode.Color.fromDvmName(value);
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
				mAuiDim = (Integer.parseInt(value) != 0);
				mHasAuiDim = true;
				break;
			case FONT_PITCH:
				mAuiFontPitch = AbstractNode.FontPitch.fromDvmName(value);
				mHasAuiFontPitch = true;
				break;
			case GRID_HEIGHT:
				mAuiGridHeight = Integer.parseInt(value);
				mHasAuiGridHeight = true;
				break;
			case GRID_WIDTH:
				mAuiGridWidth = Integer.parseInt(value);
				mHasAuiGridWidth = true;
				break;
			case HEIGHT:
				// The size string is handed to a new SizeAttribute; getAttribute renders it with
				// toString.
				mAuiHeight = new SizeAttribute(value);
				mHasAuiHeight = true;
				break;
			case HIDDEN:
				mAuiHidden = AbstractNode.Visibility.fromDvmName(value);
				mHasAuiHidden = true;
				break;
			case IMAGE:
				mAuiImage = value;
				mHasAuiImage = true;
				break;
			case IS_PASSWORD:
				mAuiIsPassword = (Integer.parseInt(value) != 0);
				mHasAuiIsPassword = true;
				break;
			case JUSTIFY:
				mAuiJustify = AbstractNode.TextJustify.fromDvmName(value);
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
				mAuiReverse = (Integer.parseInt(value) != 0);
				mHasAuiReverse = true;
				break;
			case SAMPLE:
				mAuiSample = value;
				mHasAuiSample = true;
				break;
			case SIZE_POLICY:
				mAuiSizePolicy = AbstractNode.SizePolicy.fromDvmName(value);
				mHasAuiSizePolicy = true;
				break;
			case STEP_X:
				mAuiStepX = Integer.parseInt(value);
				mHasAuiStepX = true;
				break;
			case STEP_Y:
				mAuiStepY = Integer.parseInt(value);
				mHasAuiStepY = true;
				break;
			case STRETCH:
				mAuiStretch = AbstractNode.Stretch.fromDvmName(value);
				mHasAuiStretch = true;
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
				mAuiUnderline = (Integer.parseInt(value) != 0);
				mHasAuiUnderline = true;
				break;
			case WIDTH:
				mAuiWidth = new SizeAttribute(value);
				mHasAuiWidth = true;
				break;
		}
		// Runs after the local update, so by the time AbstractNode sees the value, this node's
		// field and flag already hold it.
		super.setAttribute(attr, value);
	}

	/**
	 * Only logs the list and hands it to AbstractNode; this class adds nothing when a batch of
	 * attributes has been applied.
	 */
	@Override
	public void onSetAttributes(final List<AttributeType> attrs) {
		Log.v("public void onSetAttributes(attributes='", attrs, "')");
		super.onSetAttributes(attrs);
	}

	/**
	 * Returns the second dot-separated segment of the name when it has a dot, and the whole name
	 * otherwise. For example, "form.save" gives "save", "save" gives "save", and "a.b.c" gives
	 * "b", because split yields ["a","b","c"] and index 1 is taken.
	 */
	@Override
	public String getActionName() {
		// A qualified name has the form "prefix.action"; return the part after the dot
		if (mAuiName.contains("."))
			return mAuiName.split("\\.")[1];
		else
			return mAuiName;
	}

	/**
	 * The action text is the TEXT attribute, so it is "" until TEXT is set.
	 */
	@Override
	public String getActionText() {
		return mAuiText;
	}

	/**
	 * Returns the shared static list that defines which types the switches in this class answer
	 * directly.
	 */
	@Override
	public AttributeType[] getAttributeTypes() {
		return mAttributeTypes;
	}

	/**
	 * The typed getters return the parsed field as is, with no check of its set-flag.
	 */
	public final String getAuiAction() {
		return mAuiAction;
	}

	public final int getAuiActionIdRef() {
		return mAuiActionIdRef;
	}

	public final int getAuiCloneColumns() {
		return mAuiCloneColumns;
	}

	public final int getAuiCloneCount() {
		return mAuiCloneCount;
	}

	public final AbstractNode.Color getAuiColor() {
		return mAuiColor;
	}

	public final String getAuiColorCondition() {
		return mAuiColorCondition;
	}

	public final String getAuiComment() {
		return mAuiComment;
	}

	public final AbstractNode.FontPitch getAuiFontPitch() {
		return mAuiFontPitch;
	}

	public final AbstractNode.Visibility getAuiHidden() {
		return mAuiHidden;
	}

	public final String getAuiImage() {
		return mAuiImage;
	}

	public final AbstractNode.TextJustify getAuiJustify() {
		return mAuiJustify;
	}

	public final String getAuiName() {
		return mAuiName;
	}

	public final String getAuiSample() {
		return mAuiSample;
	}

	public final AbstractNode.SizePolicy getAuiSizePolicy() {
		return mAuiSizePolicy;
	}

	public final int getAuiStepX() {
		return mAuiStepX;
	}

	public final int getAuiStepY() {
		return mAuiStepY;
	}

	/**
	 * Serves IStretchableNode with the parsed STRETCH value, Stretch.NONE until set.
	 */
	@Override
	public final AbstractNode.Stretch getAuiStretch() {
		return mAuiStretch;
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

	/**
	 * Unlike getActionName, returns the NAME value whole, dot prefix included.
	 */
	@Override
	public String getQualifiedActionName() {
		return mAuiName;
	}

	/**
	 * Follows the NAME flag rather than the text, so a NAME explicitly set to "" still counts as
	 * present.
	 */
	@Override
	public boolean hasActionName() {
		return mHasAuiName;
	}

	/**
	 * Follows the TEXT flag, so it can be true while getActionText returns "".
	 */
	@Override
	public boolean hasActionText() {
		return mHasAuiText;
	}

	public final boolean hasAuiAction() {
		return mHasAuiAction;
	}

	public final boolean hasAuiActionActive() {
		return mHasAuiActionActive;
	}

	public final boolean hasAuiActionIdRef() {
		return mHasAuiActionIdRef;
	}

	public final boolean hasAuiAutoScale() {
		return mHasAuiAutoScale;
	}

	public final boolean hasAuiBlink() {
		return mHasAuiBlink;
	}

	public final boolean hasAuiBold() {
		return mHasAuiBold;
	}

	public final boolean hasAuiCloneColumns() {
		return mHasAuiCloneColumns;
	}

	public final boolean hasAuiCloneCount() {
		return mHasAuiCloneCount;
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

	public final boolean hasAuiImage() {
		return mHasAuiImage;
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

	public final boolean hasAuiStepX() {
		return mHasAuiStepX;
	}

	public final boolean hasAuiStepY() {
		return mHasAuiStepY;
	}

	@Override
	public final boolean hasAuiStretch() {
		return mHasAuiStretch;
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

	/**
	 * Reads the same field as isAuiActionActive; it is false unless ACTION_ACTIVE was set to a
	 * nonzero integer.
	 */
	@Override
	public boolean isActionActive() {
		return mAuiActionActive;
	}

	public final boolean isAuiActionActive() {
		return mAuiActionActive;
	}

	public final boolean isAuiAutoScale() {
		return mAuiAutoScale;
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
}
