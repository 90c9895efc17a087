/*
 * Keeps each attribute of a time-edit node as a typed field paired with a flag that records
 * whether that attribute has been set. setAttribute parses the incoming string into the typed
 * field and raises its flag, then hands the same pair to the superclass. getAttribute turns the
 * typed field back into a string, and hasAttribute reports the flag. Names not listed in the
 * switches fall through to AbstractNode in all three methods. The typed getters return defaults
 * until the matching setAttribute call has run, so the has* getters are how a caller tells an
 * unset attribute from one set to its default.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

/**
 * Model object of {@code TimeEdit} node.
 */
public final class TimeEditNode extends AbstractNode implements IAttributeNode {
    
    // ----------------------------------------------------
    // constants
    // ----------------------------------------------------

    /**
     * Attributes of node. These are the keys for the attributes set of this
     * node that represents a TimeEdit.
     */
    private static final AttributeType[] mAttributeTypes = new AttributeType[] {
	AttributeType.AUTO_NEXT, AttributeType.BLINK, AttributeType.BOLD,
	AttributeType.CENTURY, AttributeType.COLOR,
	AttributeType.COLOR_CONDITION, AttributeType.COMMENT,
	AttributeType.DIM, AttributeType.FONT_PITCH, AttributeType.FORMAT,
	AttributeType.GRID_HEIGHT, AttributeType.GRID_WIDTH,
	AttributeType.HEIGHT, AttributeType.HIDDEN, AttributeType.IS_PASSWORD,
	AttributeType.JUSTIFY, AttributeType.KEYBOARD_HINT,
	AttributeType.MAX_LENGTH, AttributeType.NAME, AttributeType.PICTURE,
	AttributeType.POS_X, AttributeType.POS_Y, AttributeType.PROGRAM,
	AttributeType.REVERSE, AttributeType.SAMPLE, AttributeType.SCROLL,
	AttributeType.SHIFT, AttributeType.SIZE_POLICY, AttributeType.STYLE,
	AttributeType.TAG, AttributeType.TEXT, AttributeType.TTY_ATTR,
	AttributeType.UNDERLINE, AttributeType.VERIFY, AttributeType.WIDTH,
	AttributeType.PLACEHOLDER
    };

    // ----------------------------------------------------
    // members
    // ----------------------------------------------------

    private boolean mAuiAutoNext = false;

    private boolean mAuiBlink = false;

    private boolean mAuiBold = false;

    /**
     * Strings default to empty, so getAttribute returns "" for an unset text attribute; only the
     * mHas flag tells that apart from an empty value that was really sent.
     */
    private String mAuiCentury = "";

    /**
     * Starts as BLACK, so getAttribute(COLOR) returns BLACK's name even while hasAttribute(COLOR)
     * is still false.
     */
    private Color mAuiColor = Color.BLACK;

    private String mAuiColorCondition = "";

    private String mAuiComment = "";

    private boolean mAuiDim = false;

    private FontPitch mAuiFontPitch = FontPitch.DEFAULT;

    private String mAuiFormat = "";

    /**
     * Grid sizes default to 1 rather than 0; getAttribute returns "1" for them before any value
     * arrives.
     */
    private int mAuiGridHeight = 1;

    private int mAuiGridWidth = 1;

    /**
     * A default SizeAttribute; setAttribute replaces the whole object rather than changing this
     * one.
     */
    private SizeAttribute mAuiHeight = new SizeAttribute();

    private Visibility mAuiHidden = Visibility.VISIBLE;

    private boolean mAuiIsPassword = false;

    private TextJustify mAuiJustify = TextJustify.LEFT;

    private KeyboardHint mAuiKeyboardHint = KeyboardHint.UNKNOWN;

    /**
     * Zero until MAX_LENGTH is set; setAttribute applies no range check, so a negative number is
     * stored as given.
     */
    private int mAuiMaxLength = 0;

    private String mAuiName = "";

    private String mAuiPicture = "";

    private int mAuiPosX = 0;

    private int mAuiPosY = 0;

    private String mAuiProgram = "";

    private boolean mAuiReverse = false;

    private String mAuiSample = "";

    private boolean mAuiScroll = false;

    private Shift mAuiShift = Shift.NONE;

    private SizePolicy mAuiSizePolicy = SizePolicy.INITIAL;

    private String mAuiStyle = "";

    private String mAuiTag = "";

    private String mAuiText = "";

    private String mAuiTtyAttr = "";

    private boolean mAuiUnderline = false;

    private boolean mAuiVerify = false;
    
    private String mAuiPlaceHolder = "";

    private SizeAttribute mAuiWidth = new SizeAttribute();

    /**
     * Every presence flag starts false and is raised only inside setAttribute; no method in this
     * class lowers one again.
     */
    private boolean mHasAuiAutoNext = false;

    private boolean mHasAuiBlink = false;

    private boolean mHasAuiBold = false;

    private boolean mHasAuiCentury = false;

    private boolean mHasAuiColor = false;

    private boolean mHasAuiColorCondition = false;

    private boolean mHasAuiComment = false;

    private boolean mHasAuiDim = false;

    private boolean mHasAuiFontPitch = false;

    private boolean mHasAuiFormat = false;

    private boolean mHasAuiGridHeight = false;

    private boolean mHasAuiGridWidth = false;

    private boolean mHasAuiHeight = false;

    private boolean mHasAuiHidden = false;

    private boolean mHasAuiIsPassword = false;

    private boolean mHasAuiJustify = false;

    private boolean mHasAuiKeyboardHint = false;

    private boolean mHasAuiMaxLength = false;

    private boolean mHasAuiName = false;

    private boolean mHasAuiPicture = false;

    private boolean mHasAuiPosX = false;

    private boolean mHasAuiPosY = false;

    private boolean mHasAuiProgram = false;

    private boolean mHasAuiReverse = false;

    private boolean mHasAuiSample = false;

    private boolean mHasAuiScroll = false;

    private boolean mHasAuiShift = false;

    private boolean mHasAuiSizePolicy = false;

    private boolean mHasAuiStyle = false;

    private boolean mHasAuiTag = false;

    private boolean mHasAuiText = false;

    private boolean mHasAuiTtyAttr = false;

    private boolean mHasAuiUnderline = false;

    private boolean mHasAuiVerify = false;
    
    private boolean mHasAuiPlaceholder = false;

    private boolean mHasAuiWidth = false;

    // ----------------------------------------------------
    // methods
    // ----------------------------------------------------

    /**
     * Construct TimeEdit node as a child of the given parent
     * 
     * @param app
     *            Application object this Node is a member of. Must not be null.
     * @param parent
     *            Parent Node. Can be null for root Node.
     */
    public TimeEditNode(final Application app, final int idRef,
	    final AbstractNode parent) {
	// The superclass receives the application, reference id and parent before the verbose log line
	// runs.
	super(app, idRef, parent);
	Log.v("public TimeEditNode(app='", app, "', idRef='", idRef,
		"', parent='", parent, "')");
   }

    /**
     * Fixed for every instance; this class has no state that changes the reported type.
     */
    @Override
    public final NodeType getType() {
	return NodeType.TIME_EDIT;
    }

    @Override
    public final boolean hasAttribute(final AttributeType name) {

	// Each branch of the switch overwrites this starting value, so the false here is never what
	// gets returned.
	boolean hasIt = false;

	// Switching on an enum dereferences it, so a null name throws NullPointerException before any
	// case is reached.
	switch (name) {
	case AUTO_NEXT:
	    hasIt = mHasAuiAutoNext;
	    break;
	case BLINK:
	    hasIt = mHasAuiBlink;
	    break;
	case BOLD:
	    hasIt = mHasAuiBold;
	    break;
	case CENTURY:
	    hasIt = mHasAuiCentury;
	    break;
	case COLOR:
	    hasIt = mHasAuiColor;
	    break;
	case COLOR_CONDITION:
	    hasIt = mHasAuiColorCondition;
	    break;
	case COMMENT:
	    hasIt = mHasAuiComment;
	    break;
	case DIM:
	    hasIt = mHasAuiDim;
	    break;
	case FONT_PITCH:
	    hasIt = mHasAuiFontPitch;
	    break;
	case FORMAT:
	    hasIt = mHasAuiFormat;
	    break;
	case GRID_HEIGHT:
	    hasIt = mHasAuiGridHeight;
	    break;
	case GRID_WIDTH:
	    hasIt = mHasAuiGridWidth;
	    break;
	case HEIGHT:
	    hasIt = mHasAuiHeight;
	    break;
	case HIDDEN:
	    hasIt = mHasAuiHidden;
	    break;
	case IS_PASSWORD:
	    hasIt = mHasAuiIsPassword;
	    break;
	case JUSTIFY:
	    hasIt = mHasAuiJustify;
	    break;
	case KEYBOARD_HINT:
	    hasIt = mHasAuiKeyboardHint;
	    break;
	case MAX_LENGTH:
	    hasIt = mHasAuiMaxLength;
	    break;
	case NAME:
	    hasIt = mHasAuiName;
	    break;
	case PICTURE:
	    hasIt = mHasAuiPicture;
	    break;
	case POS_X:
	    hasIt = mHasAuiPosX;
	    break;
	case POS_Y:
	    hasIt = mHasAuiPosY;
	    break;
	case PROGRAM:
	    hasIt = mHasAuiProgram;
	    break;
	case REVERSE:
	    hasIt = mHasAuiReverse;
	    break;
	case SAMPLE:
	    hasIt = mHasAuiSample;
	    break;
	case SCROLL:
	    hasIt = mHasAuiScroll;
	    break;
	case SHIFT:
	    hasIt = mHasAuiShift;
	    break;
	case SIZE_POLICY:
	    hasIt = mHasAuiSizePolicy;
	    break;
	case STYLE:
	    hasIt = mHasAuiStyle;
	    break;
	case TAG:
	    hasIt = mHasAuiTag;
	    break;
	case TEXT:
	    hasIt = mHasAuiText;
	    break;
	case TTY_ATTR:
	    hasIt = mHasAuiTtyAttr;
	    break;
	case UNDERLINE:
	    hasIt = mHasAuiUnderline;
	    break;
	case VERIFY:
	    hasIt = mHasAuiVerify;
	    break;
	case WIDTH:
	    hasIt = mHasAuiWidth;
    break;
    case PLACEHOLDER:
        hasIt = mHasAuiPlaceholder;
        break;
	// Any name outside this class's own list, for example an attribute kept by AbstractNode, is
	// answered by the superclass.
	default:
	    hasIt = super.hasAttribute(name);
	}

	return hasIt;
    }

    @Override
    public final String getAttribute(final AttributeType name) {

	// Each branch assigns a value, so this empty string is only the starting point and is never
	// returned as is.
	String value = "";

	switch (name) {
	case AUTO_NEXT:
	    // Booleans come out as "1" or "0". Because setAttribute treats any non-zero number as
	    // true, setting "5" and reading it back yields "1", not "5".
	    value = mAuiAutoNext ? "1" : "0";
	    break;
	case BLINK:
	    value = mAuiBlink ? "1" : "0";
	    break;
	case BOLD:
	    value = mAuiBold ? "1" : "0";
	    break;
	case CENTURY:
	    value = mAuiCentury;
	    break;
	case COLOR:
	    // Enum values are written with getDvmName; setAttribute reads the same attribute back
	    // through the enum's fromDvmName.
	    value = mAuiColor.getDvmName();
	    break;
	case COLOR_CONDITION:
	    value = mAuiColorCondition;
	    break;
	case COMMENT:
	    value = mAuiComment;
	    break;
	case DIM:
	    value = mAuiDim ? "1" : "0";
	    break;
	case FONT_PITCH:
	    value = mAuiFontPitch.getDvmName();
	    break;
	case FORMAT:
	    value = mAuiFormat;
	    break;
	case GRID_HEIGHT:
	    // Integers come out in plain decimal form, e.g. a grid height of 2 gives "2".
	    value = Integer.toString(mAuiGridHeight);
	    break;
	case GRID_WIDTH:
	    value = Integer.toString(mAuiGridWidth);
	    break;
	case HEIGHT:
	    // Size attributes are turned back into text by SizeAttribute.toString; setAttribute builds
	    // them from text with the SizeAttribute(String) constructor.
	    value = mAuiHeight.toString();
	    break;
	case HIDDEN:
	    value = mAuiHidden.getDvmName();
	    break;
	case IS_PASSWORD:
	    value = mAuiIsPassword ? "1" : "0";
	    break;
	case JUSTIFY:
	    value = mAuiJustify.getDvmName();
	    break;
	case KEYBOARD_HINT:
	    value = mAuiKeyboardHint.getDvmName();
	    break;
	case MAX_LENGTH:
	    value = Integer.toString(mAuiMaxLength);
	    break;
        case PLACEHOLDER:
            value = mAuiPlaceHolder;
		    break;
	case NAME:
	    value = mAuiName;
	    break;
	case PICTURE:
	    value = mAuiPicture;
	    break;
	case POS_X:
	    value = Integer.toString(mAuiPosX);
	    break;
	case POS_Y:
	    value = Integer.toString(mAuiPosY);
	    break;
	case PROGRAM:
	    value = mAuiProgram;
	    break;
	case REVERSE:
	    value = mAuiReverse ? "1" : "0";
	    break;
	case SAMPLE:
	    value = mAuiSample;
	    break;
	case SCROLL:
	    value = mAuiScroll ? "1" : "0";
	    break;
	case SHIFT:
	    value = mAuiShift.getDvmName();
	    break;
	case SIZE_POLICY:
	    value = mAuiSizePolicy.getDvmName();
	    break;
	case STYLE:
	    value = mAuiStyle;
	    break;
	case TAG:
	    value = mAuiTag;
	    break;
	case TEXT:
	    value = mAuiText;
	    break;
	case TTY_ATTR:
	    value = mAuiTtyAttr;
	    break;
	case UNDERLINE:
	    value = mAuiUnderline ? "1" : "0";
	    break;
	case VERIFY:
	    value = mAuiVerify ? "1" : "0";
	    break;
	case WIDTH:
	    value = mAuiWidth.toString();
	    break;
	// Names not handled here are read from the superclass.
	default:
	    value = super.getAttribute(name);
	    break;
	}

	return value;
    }

    @Override
    public void setAttribute(final AttributeType name, final String value) {
	
	// Logs the name and the raw string before parsing, so a value that fails to parse still shows
	// in the verbose log.
	Log.v("public void setAttribute(attr='", name, "', value='", value, "')");

	switch (name) {
	case AUTO_NEXT:
	    // Integer.parseInt throws NumberFormatException for null, empty or non-numeric input; then
	    // neither the flag nor the superclass call below is reached. Any non-zero number,
	    // including "-1", counts as true.
	    mAuiAutoNext = Integer.parseInt(value) != 0;
	    mHasAuiAutoNext = true;
	    break;
	case BLINK:
	    mAuiBlink = Integer.parseInt(value) != 0;
	    mHasAuiBlink = true;
	    break;
	case BOLD:
	    mAuiBold = Integer.parseInt(value) != 0;
	    mHasAuiBold = true;
	    break;
	case CENTURY:
	    // Free-text attributes store the string exactly as received, with no trimming or checks.
	    mAuiCentury = value;
	    mHasAuiCentury = true;
	    break;
	case COLOR:
	    // The enum lookup is done by fromDvmName; the flag is raised after the lookup returns.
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
	    mAuiDim = Integer.parseInt(value) != 0;
	    mHasAuiDim = true;
	    break;
	case FONT_PITCH:
	    mAuiFontPitch = FontPitch.fromDvmName(value);
	    mHasAuiFontPitch = true;
	    break;
	case FORMAT:
	    mAuiFormat = value;
	    mHasAuiFormat = true;
	    break;
	case GRID_HEIGHT:
	    // Stored without a range check: "0" or a negative number is kept as is.
	    mAuiGridHeight = Integer.parseInt(value);
	    mHasAuiGridHeight = true;
	    break;
	case GRID_WIDTH:
	    mAuiGridWidth = Integer.parseInt(value);
	    mHasAuiGridWidth = true;
	    break;
	case HEIGHT:
	    // A new SizeAttribute is built from the string each time, replacing the previous object.
	    mAuiHeight = new SizeAttribute(value);
	    mHasAuiHeight = true;
	    break;
	case HIDDEN:
	    mAuiHidden = Visibility.fromDvmName(value);
	    mHasAuiHidden = true;
	    break;
	case IS_PASSWORD:
	    mAuiIsPassword = Integer.parseInt(value) != 0;
	    mHasAuiIsPassword = true;
	    break;
	case JUSTIFY:
	    mAuiJustify = TextJustify.fromDvmName(value);
	    mHasAuiJustify = true;
	    break;
	case KEYBOARD_HINT:
	    mAuiKeyboardHint = KeyboardHint.fromDvmName(value);
	    mHasAuiKeyboardHint = true;
	    break;
	case MAX_LENGTH:
	    mAuiMaxLength = Integer.parseInt(value);
	    mHasAuiMaxLength = true;
	    break;
	case NAME:
	    mAuiName = value;
	    mHasAuiName = true;
	    break;
	case PICTURE:
	    mAuiPicture = value;
	    mHasAuiPicture = true;
	    break;
	// The braces only scope this case; it behaves like the cases without them.
	case PLACEHOLDER: {
        mAuiPlaceHolder = value;
        mHasAuiPlaceholder = true;
	    break;
	    }
	case POS_X:
	    mAuiPosX = Integer.parseInt(value);
	    mHasAuiPosX = true;
	    break;
	case POS_Y:
	    mAuiPosY = Integer.parseInt(value);
	    mHasAuiPosY = true;
	    break;
	case PROGRAM:
	    mAuiProgram = value;
	    mHasAuiProgram = true;
	    break;
	case REVERSE:
	    mAuiReverse = Integer.parseInt(value) != 0;
	    mHasAuiReverse = true;
	    break;
	case SAMPLE:
	    mAuiSample = value;
	    mHasAuiSample = true;
	    break;
	case SCROLL:
	    mAuiScroll = Integer.parseInt(value) != 0;
	    mHasAuiScroll = true;
	    break;
	case SHIFT:
	    mAuiShift = Shift.fromDvmName(value);
	    mHasAuiShift = true;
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
	    mAuiUnderline = Integer.parseInt(value) != 0;
	    mHasAuiUnderline = true;
	    break;
	case VERIFY:
	    mAuiVerify = Integer.parseInt(value) != 0;
	    mHasAuiVerify = true;
	    break;
	case WIDTH:
	    mAuiWidth = new SizeAttribute(value);
	    mHasAuiWidth = true;
	    break;
	// Names not handled here leave every field and flag of this class unchanged, but still reach
	// the superclass call below.
	default:
	    break;
	}
	// Runs after the switch for every name whose branch did not throw, including names handled
	// above, so the superclass sees each value that this class stored.
	super.setAttribute(name, value);
    }

    /**
     * Returns the one static array shared by every instance, holding this node type's attribute
     * keys in a fixed order.
     */
    @Override
    public AttributeType[] getAttributeTypes() {
	return mAttributeTypes;
    }

    /**
     * The typed getters return the field directly, so before setAttribute runs they give the
     * defaults declared above.
     */
    public final String getAuiCentury() {
	return mAuiCentury;
    }

    /**
     * Returns BLACK until a COLOR attribute has been set; check hasAuiColor to tell the two cases
     * apart.
     */
    @Override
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

    public final String getAuiFormat() {
	return mAuiFormat;
    }

    public final Visibility getAuiHidden() {
	return mAuiHidden;
    }

    public final TextJustify getAuiJustify() {
	return mAuiJustify;
    }

    public final KeyboardHint getAuiKeyboardHint() {
	return mAuiKeyboardHint;
    }

    /**
     * Returns 0 both when MAX_LENGTH was never set and when it was set to "0"; hasAuiMaxLength
     * separates the two.
     */
    public final int getAuiMaxLength() {
	return mAuiMaxLength;
    }

    public final String getAuiName() {
	return mAuiName;
    }

    public final String getAuiPicture() {
	return mAuiPicture;
    }

    /**
     * Returns the empty string until PLACEHOLDER is set.
     */
    public final String getAuiPlaceHolder() {
        return mAuiPlaceHolder;
	}

    public final String getAuiProgram() {
	return mAuiProgram;
    }

    public final String getAuiSample() {
	return mAuiSample;
    }

    public final Shift getAuiShift() {
	return mAuiShift;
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

    /**
     * Each has* getter returns the same flag that hasAttribute reports for that name.
     */
    public final boolean hasAuiAutoNext() {
	return mHasAuiAutoNext;
    }

    public final boolean hasAuiBlink() {
	return mHasAuiBlink;
    }

    public final boolean hasAuiBold() {
	return mHasAuiBold;
    }

    public final boolean hasAuiCentury() {
	return mHasAuiCentury;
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

    public final boolean hasAuiFormat() {
	return mHasAuiFormat;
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

    public final boolean hasAuiKeyboardHint() {
	return mHasAuiKeyboardHint;
    }

    public final boolean hasAuiMaxLength() {
	return mHasAuiMaxLength;
    }

    public final boolean hasAuiName() {
	return mHasAuiName;
    }

    public final boolean hasAuiPicture() {
	return mHasAuiPicture;
    }

    /**
     * Reads the flag that setAttribute raises for PLACEHOLDER, the same one
     * hasAttribute(PLACEHOLDER) returns.
     */
    public final boolean hasAuiPlaceHolder() {
        return mHasAuiPlaceholder;
    }

    public final boolean hasAuiProgram() {
	return mHasAuiProgram;
    }

    public final boolean hasAuiReverse() {
	return mHasAuiReverse;
    }

    public final boolean hasAuiSample() {
	return mHasAuiSample;
    }

    public final boolean hasAuiScroll() {
	return mHasAuiScroll;
    }

    public final boolean hasAuiShift() {
	return mHasAuiShift;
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

    public final boolean hasAuiVerify() {
	return mHasAuiVerify;
    }

    /**
     * The is* getters return false both for an unset attribute and for one set to "0"; pair them
     * with the has* getter to tell which.
     */
    public final boolean isAuiAutoNext() {
	return mAuiAutoNext;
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

    /**
     * Returns true after IS_PASSWORD was set to any non-zero number.
     */
    @Override
    public final boolean isAuiIsPassword() {
	return mAuiIsPassword;
    }

    @Override
    public final boolean isAuiReverse() {
	return mAuiReverse;
    }

    /**
     * True only after SCROLL has been set to a non-zero number; the default is false.
     */
    public final boolean isAuiScroll() {
	return mAuiScroll;
    }

    @Override
    public final boolean isAuiUnderline() {
	return mAuiUnderline;
    }

    /**
     * True only after VERIFY has been set to a non-zero number; the default is false.
     */
    public final boolean isAuiVerify() {
	return mAuiVerify;
    }

}
