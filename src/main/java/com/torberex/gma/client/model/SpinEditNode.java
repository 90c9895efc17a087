package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

/**
 * @see com.torberex.gma.client.model.AbstractNode
 */

public final class SpinEditNode extends AbstractNode implements IAttributeNode
{
	/**
	 * Default upper bound for VALUE_MAX; its negation is the default lower bound for VALUE_MIN.
	 * Being positive and below Integer.MAX_VALUE, it negates without overflow, and the span
	 * between the two defaults (twice this value) still fits in an int.
	 */
	public static final int DEFAULT_VALUE = 0x3FFFFFFF;

	/**
	 * Hands the id reference and parent to AbstractNode first, then logs the call; no attribute is
	 * set here, so every field starts at its declared default and every presence flag starts
	 * false.
	 */
	public SpinEditNode(Application application, int idRef, AbstractNode parent)
	{
		super(application, idRef, parent);
		Log.v("public SpinEditNode(app='", application, "', idRef='", idRef, "', parent='", parent, "')");
	}

	@Override
	public final NodeType getType()
	{
		// Fixed per class; callers use it to tell a spin edit from other node kinds without an
		// instanceof check.
		return NodeType.SPIN_EDIT;
	}

	@SuppressWarnings("unused")
	@Override
	public final boolean hasAttribute(AttributeType attr)
	{
		// Reports whether an attribute was explicitly received, not whether it has a value: each
		// flag turns true only when setAttribute stores that attribute. So after construction
		// HEIGHT answers false even though mAuiHeight already holds a default SizeAttribute.
		// Attributes this class does not own fall through to AbstractNode.
		switch (attr)
		{
			case AUTO_NEXT:
				return mHasAuiAutoNext;
			case BLINK:
				return mHasAuiBlink;
			case BOLD:
				return mHasAuiBold;
			case CENTURY:
				return mHasAuiCentury;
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
			case FORMAT:
				return mHasAuiFormat;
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
			case KEYBOARD_HINT:
				return mHasAuiKeyboardHint;
			case JUSTIFY:
				return mHasAuiJustify;
			case MAX_LENGTH:
				return mHasAuiMaxLength;
			case NAME:
				return mHasAuiName;
			case PICTURE:
				return mHasAuiPicture;
			case POS_X:
				return mHasAuiPosX;
			case POS_Y:
				return mHasAuiPosY;
			case PROGRAM:
				return mHasAuiProgram;
			case REVERSE:
				return mHasAuiReverse;
			case SAMPLE:
				return mHasAuiSample;
			case SCROLL:
				return mHasAuiScroll;
			case SHIFT:
				return mHasAuiShift;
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
			case VERIFY:
				return mHasAuiVerify;
			case WIDTH:
				return mHasAuiWidth;
			default:
				return super.hasAttribute(attr);
		}
	}

	@SuppressWarnings("unused")
	@Override
	public final String getAttribute(AttributeType attr)
	{
		// Turns the stored field back into the string form setAttribute accepts. Booleans become
		// "1" or "0", ints go through Integer.toString, enums use getDvmName (paired with
		// fromDvmName in setAttribute), and sizes use SizeAttribute.toString. It does not consult
		// the presence flags, so an unset attribute yields its field default, e.g. VALUE_MAX gives
		// Integer.toString(DEFAULT_VALUE) and NAME gives "".
		switch (attr)
		{
			case AUTO_NEXT:
				// The boolean conversion loses the original digits: setAttribute(AUTO_NEXT, "5")
				// stores true, and this then returns "1", not "5".
				return (mAuiAutoNext) ? "1" : "0";
			case BLINK:
				return (mAuiBlink) ? "1" : "0";
			case BOLD:
				return (mAuiBold) ? "1" : "0";
			case CENTURY:
				return mAuiCentury;
			case COLOR:
				return mAuiColor.getDvmName();
			case COLOR_CONDITION:
				return mAuiColorCondition;
			case COMMENT:
				return mAuiComment;
			case DIM:
				return (mAuiDim) ? "1" : "0";
			case FONT_PITCH:
				return mAuiFontPitch.getDvmName();
			case FORMAT:
				return mAuiFormat;
			case GRID_HEIGHT:
				// Reports "1" while GRID_HEIGHT is unset, because that is the field's declared
				// default.
				return Integer.toString(mAuiGridHeight);
			case GRID_WIDTH:
				return Integer.toString(mAuiGridWidth);
			case HEIGHT:
				return mAuiHeight.toString();
			case HIDDEN:
				return mAuiHidden.getDvmName();
			case IS_PASSWORD:
				return (mAuiIsPassword) ? "1" : "0";
			case JUSTIFY:
				return mAuiJustify.getDvmName();
			case KEYBOARD_HINT:
				return mAuiKeyboardHint.getDvmName();
			case MAX_LENGTH:
				// Reports "0" while MAX_LENGTH is unset, because that is the field's declared
				// default.
				return Integer.toString(mAuiMaxLength);
			case NAME:
				return mAuiName;
			case PICTURE:
				return mAuiPicture;
			case POS_X:
				return Integer.toString(mAuiPosX);
			case POS_Y:
				return Integer.toString(mAuiPosY);
			case PROGRAM:
				return mAuiProgram;
			case REVERSE:
				return (mAuiReverse) ? "1" : "0";
			case SAMPLE:
				return mAuiSample;
			case SCROLL:
				return (mAuiScroll) ? "1" : "0";
			case SHIFT:
				return mAuiShift.getDvmName();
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
				return (mAuiUnderline) ? "1" : "0";
			case VALUE_MAX:
				return Integer.toString(mAuiValueMax);
			case VALUE_MIN:
				return Integer.toString(mAuiValueMin);
			case VERIFY:
				return (mAuiVerify) ? "1" : "0";
			case WIDTH:
				return mAuiWidth.toString();
			default:
				return super.getAttribute(attr);
		}
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public void setAttribute(AttributeType attr, String value)
	{
		// Logging comes before any parsing, so a value that later fails to parse is still recorded
		// in the verbose log.
		Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");

		// In each case the parsed value is assigned before its presence flag. If parsing throws,
		// for example Integer.parseInt on "abc", "" or null throwing NumberFormatException, the
		// flag stays false, the old value is kept and super.setAttribute is never reached.
		switch (attr)
		{
			case AUTO_NEXT:
				// Any nonzero integer counts as true: "1" and "-1" both give true, and only "0"
				// (or "00") gives false. Non-numeric text such as "true" throws instead of being
				// read as a boolean.
				this.mAuiAutoNext = Integer.parseInt(value) != 0;
				this.mHasAuiAutoNext = true;
				break;
			case BLINK:
				this.mAuiBlink = Integer.parseInt(value) != 0;
				this.mHasAuiBlink = true;
				break;
			case BOLD:
				this.mAuiBold = Integer.parseInt(value) != 0;
				this.mHasAuiBold = true;
				break;
			case CENTURY:
				this.mAuiCentury = value;
				this.mHasAuiCentury = true;
				break;
			case COLOR:
				// Enum-valued attributes are resolved by name through the enum's own fromDvmName;
				// what an unknown name produces is decided there, not here.
				this.mAuiColor = Color.fromDvmName(value);
				this.mHasAuiColor = true;
				break;
			case COLOR_CONDITION:
				this.mAuiColorCondition = value;
				this.mHasAuiColorCondition = true;
				break;
			case COMMENT:
				this.mAuiComment = value;
				this.mHasAuiComment = true;
				break;
			case DIM:
				this.mAuiDim = Integer.parseInt(value) != 0;
				this.mHasAuiDim = true;
				break;
			case FONT_PITCH:
				this.mAuiFontPitch = FontPitch.fromDvmName(value);
				this.mHasAuiFontPitch = true;
				break;
			case FORMAT:
				this.mAuiFormat = value;
				this.mHasAuiFormat = true;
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
				// Width and height are parsed into a new SizeAttribute on each call, replacing the
				// previous object rather than changing it.
				this.mAuiHeight = new SizeAttribute(value);
				this.mHasAuiHeight = true;
				break;
			case HIDDEN:
				this.mAuiHidden = Visibility.fromDvmName(value);
				this.mHasAuiHidden = true;
				break;
			case IS_PASSWORD:
				this.mAuiIsPassword = Integer.parseInt(value) != 0;
				this.mHasAuiIsPassword = true;
				break;
			case JUSTIFY:
				this.mAuiJustify = TextJustify.fromDvmName(value);
				this.mHasAuiJustify = true;
				break;
			case KEYBOARD_HINT:
				this.mAuiKeyboardHint = KeyboardHint.fromDvmName(value);
				this.mHasAuiKeyboardHint = true;
				break;
			case MAX_LENGTH:
				this.mAuiMaxLength = Integer.parseInt(value);
				this.mHasAuiMaxLength = true;
				break;
			case NAME:
				this.mAuiName = value;
				this.mHasAuiName = true;
				break;
			case PICTURE:
				this.mAuiPicture = value;
				this.mHasAuiPicture = true;
				break;
			case POS_X:
				this.mAuiPosX = Integer.parseInt(value);
				this.mHasAuiPosX = true;
				break;
			case POS_Y:
				this.mAuiPosY = Integer.parseInt(value);
				this.mHasAuiPosY = true;
				break;
			case PROGRAM:
				this.mAuiProgram = value;
				this.mHasAuiProgram = true;
				break;
			case REVERSE:
				this.mAuiReverse = Integer.parseInt(value) != 0;
				this.mHasAuiReverse = true;
				break;
			case SAMPLE:
				this.mAuiSample = value;
				this.mHasAuiSample = true;
				break;
			case SCROLL:
				this.mAuiScroll = Integer.parseInt(value) != 0;
				mHasAuiScroll = true;
				break;
			case SHIFT:
				this.mAuiShift = Shift.fromDvmName(value);
				this.mHasAuiShift = true;
				break;
			case SIZE_POLICY:
				this.mAuiSizePolicy = SizePolicy.fromDvmName(value);
				this.mHasAuiSizePolicy = true;
				break;
			case STEP:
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
				this.mAuiUnderline = Integer.parseInt(value) != 0;
				this.mHasAuiUnderline = true;
				break;
			case VALUE_MAX:
				this.mAuiValueMax = Integer.parseInt(value);
				this.mHasAuiValueMax = true;
				break;
			case VALUE_MIN:
				this.mAuiValueMin = Integer.parseInt(value);
				this.mHasAuiValueMin = true;
				break;
			case VERIFY:
				this.mAuiVerify = Integer.parseInt(value) != 0;
				this.mHasAuiVerify = true;
				break;
			case WIDTH:
				this.mAuiWidth = new SizeAttribute(value);
				this.mHasAuiWidth = true;
				break;
			// Attributes outside this class's list are not stored locally; the base-class call
			// below is the only place they are kept.
			default:
				break;
		}
		// Runs for every attribute, including the ones handled above, and only after the local
		// field and flag are updated, so AbstractNode sees each successfully parsed value too.
		super.setAttribute(attr, value);
	}

	@SuppressWarnings("ConstantConditions")
	public int getStep()
	{
		// Turns the raw STEP into a usable increment: 0 (the default when STEP was never sent) and
		// negative values both become 1. For example, stored -3 gives 1, and stored 5 gives 5.
		return (getAuiStep() > 0) ? getAuiStep() : 1;
	}

	@Override
	@SuppressWarnings("ConstantConditions")
	public AttributeType[] getAttributeTypes()
	{
		// Returns the one static array shared by all instances rather than a per-node copy, so
		// every spin edit reports the same attribute list.
		return SpinEditNode.mAttributeTypes;
	}

	/**
	 * Lists the same attributes that the switches in hasAttribute, getAttribute and setAttribute
	 * handle. An attribute added to this node must be added here and to all three switches, or it
	 * will be stored but not listed, or listed but passed on to the base class.
	 */
	private static final AttributeType mAttributeTypes[] = new AttributeType[] {AttributeType.AUTO_NEXT, AttributeType.BLINK, AttributeType.BOLD, AttributeType.CENTURY, AttributeType.COLOR, AttributeType.COLOR_CONDITION, AttributeType.COMMENT,
																				AttributeType.DIM, AttributeType.FONT_PITCH, AttributeType.FORMAT, AttributeType.GRID_HEIGHT, AttributeType.GRID_WIDTH, AttributeType.HEIGHT,
																				AttributeType.HIDDEN, AttributeType.IS_PASSWORD, AttributeType.JUSTIFY, AttributeType.KEYBOARD_HINT, AttributeType.MAX_LENGTH, AttributeType.NAME, AttributeType.PICTURE,
																				AttributeType.POS_X, AttributeType.POS_Y, AttributeType.PROGRAM, AttributeType.REVERSE, AttributeType.SAMPLE, AttributeType.SCROLL, AttributeType.SHIFT, AttributeType.SIZE_POLICY,
																				AttributeType.STEP, AttributeType.STYLE, AttributeType.TAG, AttributeType.TEXT, AttributeType.TTY_ATTR, AttributeType.UNDERLINE, AttributeType.VALUE_MAX, AttributeType.VALUE_MIN,
																				AttributeType.VERIFY, AttributeType.WIDTH};

	/**
	 * These initial values are what getAttribute and the getters report until setAttribute
	 * overwrites them; whether a value was actually received is tracked separately by the mHas
	 * flags below.
	 */
	private boolean					mAuiAutoNext					= false;
	private boolean					mAuiBlink						= false;
	private boolean					mAuiBold						= false;
	private String					mAuiCentury						= "";
	private Color					mAuiColor						= Color.BLACK;
	private String					mAuiColorCondition				= "";
	private String					mAuiComment						= "";
	private boolean					mAuiDim							= false;
	private FontPitch				mAuiFontPitch					= FontPitch.DEFAULT;
	private String					mAuiFormat						= "";
	/**
	 * Grid height and width start at 1, not 0, so an unset grid size still reports one cell.
	 */
	private int						mAuiGridHeight					= 1;
	private int						mAuiGridWidth					= 1;
	private SizeAttribute mAuiHeight						= new SizeAttribute();
	private Visibility				mAuiHidden						= Visibility.VISIBLE;
	private boolean					mAuiIsPassword					= false;
	private TextJustify				mAuiJustify						= TextJustify.LEFT;
	private KeyboardHint			mAuiKeyboardHint				= KeyboardHint.UNKNOWN;
	private int						mAuiMaxLength					= 0;
	private String					mAuiName						= "";
	private String					mAuiPicture						= "";
	private int						mAuiPosX						= 0;
	private int						mAuiPosY						= 0;
	private String					mAuiProgram						= "";
	private boolean					mAuiReverse						= false;
	private String					mAuiSample						= "";
	private boolean					mAuiScroll						= false;
	private Shift					mAuiShift						= Shift.NONE;
	private SizePolicy				mAuiSizePolicy					= SizePolicy.INITIAL;
	/**
	 * Starts at 0, which getStep turns into an increment of 1.
	 */
	private int						mAuiStep						= 0;
	private String					mAuiStyle						= "";
	private String					mAuiTag							= "";
	private String					mAuiText						= "";
	private String					mAuiTtyAttr						= "";
	private boolean					mAuiUnderline					= false;
	/**
	 * The value bounds default to the symmetric pair plus and minus DEFAULT_VALUE. Each can be
	 * replaced on its own by VALUE_MAX or VALUE_MIN.
	 */
	private int						mAuiValueMax					= DEFAULT_VALUE;
	private int						mAuiValueMin					= -DEFAULT_VALUE;
	private boolean					mAuiVerify						= false;
	private SizeAttribute mAuiWidth						= new SizeAttribute();
	/**
	 * Presence flags: each is set true by its case in setAttribute and is never reset to false
	 * anywhere in this class, so once an attribute arrives it stays reported as present.
	 */
	private boolean					mHasAuiAutoNext					= false;
	private boolean					mHasAuiBlink					= false;
	private boolean					mHasAuiBold						= false;
	private boolean					mHasAuiCentury					= false;
	private boolean					mHasAuiColor					= false;
	private boolean					mHasAuiColorCondition			= false;
	private boolean					mHasAuiComment					= false;
	private boolean					mHasAuiDim						= false;
	private boolean					mHasAuiFontPitch				= false;
	private boolean					mHasAuiFormat					= false;
	private boolean					mHasAuiGridHeight				= false;
	private boolean					mHasAuiGridWidth				= false;
	private boolean					mHasAuiHeight					= false;
	private boolean					mHasAuiHidden					= false;
	private boolean					mHasAuiIsPassword				= false;
	private boolean					mHasAuiJustify					= false;
	private boolean					mHasAuiKeyboardHint				= false;
	private boolean					mHasAuiMaxLength				= false;
	private boolean					mHasAuiName						= false;
	private boolean					mHasAuiPicture					= false;
	private boolean					mHasAuiPosX						= false;
	private boolean					mHasAuiPosY						= false;
	private boolean					mHasAuiProgram					= false;
	private boolean					mHasAuiReverse					= false;
	private boolean					mHasAuiSample					= false;
	private boolean					mHasAuiScroll					= false;
	private boolean					mHasAuiShift					= false;
	private boolean					mHasAuiSizePolicy				= false;
	private boolean					mHasAuiStep						= false;
	private boolean					mHasAuiStyle					= false;
	private boolean					mHasAuiTag						= false;
	private boolean					mHasAuiText						= false;
	private boolean					mHasAuiTtyAttr					= false;
	private boolean					mHasAuiUnderline				= false;
	private boolean					mHasAuiValueMax					= false;
	private boolean					mHasAuiValueMin					= false;
	private boolean					mHasAuiVerify					= false;
	private boolean					mHasAuiWidth					= false;

	/**
	 * The getAui accessors return stored fields as they are, with the declared defaults before any
	 * set and with no normalisation.
	 */
	@SuppressWarnings("ConstantConditions")
	public final String getAuiCentury()
	{
		return mAuiCentury;
	}

	@Override
	public final Color getAuiColor()
	{
		// Returns Color.BLACK until a COLOR attribute has been parsed.
		return mAuiColor;
	}

	@SuppressWarnings("ConstantConditions")
	public final String getAuiColorCondition()
	{
		return mAuiColorCondition;
	}

	@SuppressWarnings("ConstantConditions")
	public final String getAuiComment()
	{
		return mAuiComment;
	}

	public final FontPitch getAuiFontPitch()
	{
		return mAuiFontPitch;
	}

	@SuppressWarnings("ConstantConditions")
	public final String getAuiFormat()
	{
		return mAuiFormat;
	}

	public final Visibility getAuiHidden()
	{
		return mAuiHidden;
	}

	public final TextJustify getAuiJustify()
	{
		return mAuiJustify;
	}

	public final KeyboardHint getAuiKeyboardHint()
	{
		return mAuiKeyboardHint;
	}

	public final int getAuiMaxLength()
	{
		return mAuiMaxLength;
	}

	@SuppressWarnings("ConstantConditions")
	public final String getAuiName()
	{
		return mAuiName;
	}

	@SuppressWarnings("ConstantConditions")
	public final String getAuiPicture()
	{
		return mAuiPicture;
	}

	@SuppressWarnings("ConstantConditions")
	public final String getAuiProgram()
	{
		return mAuiProgram;
	}

	@SuppressWarnings("ConstantConditions")
	public final String getAuiSample()
	{
		return mAuiSample;
	}

	public final Shift getAuiShift()
	{
		return mAuiShift;
	}

	public final SizePolicy getAuiSizePolicy()
	{
		return mAuiSizePolicy;
	}

	/**
	 * Raw step value, which may be 0 or negative; use getStep when a positive increment is needed.
	 */
	public final int getAuiStep()
	{
		return mAuiStep;
	}

	@SuppressWarnings("ConstantConditions")
	public final String getAuiStyle()
	{
		return mAuiStyle;
	}

	@SuppressWarnings("ConstantConditions")
	public final String getAuiTag()
	{
		return mAuiTag;
	}

	@SuppressWarnings("ConstantConditions")
	public final String getAuiText()
	{
		return mAuiText;
	}

	@SuppressWarnings("ConstantConditions")
	public final String getAuiTtyAttr()
	{
		return mAuiTtyAttr;
	}

	/**
	 * Returns DEFAULT_VALUE until VALUE_MAX has been set.
	 */
	public final int getAuiValueMax()
	{
		return mAuiValueMax;
	}

	/**
	 * Returns -DEFAULT_VALUE until VALUE_MIN has been set.
	 */
	public final int getAuiValueMin()
	{
		return mAuiValueMin;
	}

	/**
	 * The hasAui accessors return the same flags hasAttribute consults, for callers that know the
	 * attribute at compile time.
	 */
	public final boolean hasAuiAutoNext()
	{
		return mHasAuiAutoNext;
	}

	public final boolean hasAuiBlink()
	{
		return mHasAuiBlink;
	}

	public final boolean hasAuiBold()
	{
		return mHasAuiBold;
	}

	public final boolean hasAuiCentury()
	{
		return mHasAuiCentury;
	}

	public final boolean hasAuiColor()
	{
		return mHasAuiColor;
	}

	public final boolean hasAuiColorCondition()
	{
		return mHasAuiColorCondition;
	}

	public final boolean hasAuiComment()
	{
		return mHasAuiComment;
	}

	public final boolean hasAuiDim()
	{
		return mHasAuiDim;
	}

	public final boolean hasAuiFontPitch()
	{
		return mHasAuiFontPitch;
	}

	public final boolean hasAuiFormat()
	{
		return mHasAuiFormat;
	}

	public final boolean hasAuiHidden()
	{
		return mHasAuiHidden;
	}

	public final boolean hasAuiIsPassword()
	{
		return mHasAuiIsPassword;
	}

	public final boolean hasAuiJustify()
	{
		return mHasAuiJustify;
	}

	public final boolean hasAuiKeyboardHint()
	{
		return mHasAuiKeyboardHint;
	}

	public final boolean hasAuiMaxLength()
	{
		return mHasAuiMaxLength;
	}

	public final boolean hasAuiName()
	{
		return mHasAuiName;
	}

	public final boolean hasAuiPicture()
	{
		return mHasAuiPicture;
	}

	public final boolean hasAuiProgram()
	{
		return mHasAuiProgram;
	}

	public final boolean hasAuiReverse()
	{
		return mHasAuiReverse;
	}

	public final boolean hasAuiSample()
	{
		return mHasAuiSample;
	}

	public final boolean hasAuiScroll()
	{
		return mHasAuiScroll;
	}

	public final boolean hasAuiShift()
	{
		return mHasAuiShift;
	}

	public final boolean hasAuiSizePolicy()
	{
		return mHasAuiSizePolicy;
	}

	/**
	 * Tells apart an explicit STEP from the default 0, which getStep would otherwise treat alike.
	 */
	public final boolean hasAuiStep()
	{
		return mHasAuiStep;
	}

	public final boolean hasAuiStyle()
	{
		return mHasAuiStyle;
	}

	public final boolean hasAuiTag()
	{
		return mHasAuiTag;
	}

	public final boolean hasAuiText()
	{
		return mHasAuiText;
	}

	public final boolean hasAuiTtyAttr()
	{
		return mHasAuiTtyAttr;
	}

	public final boolean hasAuiUnderline()
	{
		return mHasAuiUnderline;
	}

	public final boolean hasAuiValueMax()
	{
		return mHasAuiValueMax;
	}

	public final boolean hasAuiValueMin()
	{
		return mHasAuiValueMin;
	}

	public final boolean hasAuiVerify()
	{
		return mHasAuiVerify;
	}

	/**
	 * The isAui accessors return the stored booleans, which are false both when the attribute was
	 * never sent and when it was sent as "0"; pair them with the matching hasAui accessor to tell
	 * the two cases apart.
	 */
	public final boolean isAuiAutoNext()
	{
		return mAuiAutoNext;
	}

	public final boolean isAuiBlink()
	{
		return mAuiBlink;
	}

	public final boolean isAuiBold()
	{
		return mAuiBold;
	}

	public final boolean isAuiDim()
	{
		return mAuiDim;
	}

	/**
	 * Overrides a supertype method, so code that holds this node through that type still reads
	 * this class's own password field.
	 */
	@Override
	public final boolean isAuiIsPassword()
	{
		return mAuiIsPassword;
	}

	@Override
	public final boolean isAuiReverse()
	{
		return mAuiReverse;
	}

	public final boolean isAuiScroll()
	{
		return mAuiScroll;
	}

	@Override
	public final boolean isAuiUnderline()
	{
		return mAuiUnderline;
	}

	public final boolean isAuiVerify()
	{
		return mAuiVerify;
	}
}
