/*
 * Models one multi-line text field in the client's node tree, keeping each of its attributes as a
 * typed field paired with a flag that records whether that attribute has been received. Values
 * arrive as strings through setAttribute, which parses each into its field, raises the matching
 * flag and then always hands the same pair to the superclass. hasAttribute and getAttribute read
 * the flags and values back, turning each typed value into a string again. The constructor seeds
 * every value with a default, so the typed getters used by rendering code return something usable
 * before any attribute has been set.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

/**
 * TextEdit nodes, keeping the AUI attributes of a multi-line text field.
 */
public final class TextEditNode extends AbstractNode
        implements IStretchableNode, IAttributeNode, ITextContainerNode {

    /**
     * Attribute types this node reports through getAttributeTypes; each entry has its own case in
     * hasAttribute, getAttribute and setAttribute, with PLACEHOLDER listed last here but placed
     * after PICTURE in the switches. The one static array is shared by every instance.
     */
    private static final AttributeType[] mAttributeTypes =
    { AttributeType.AUTO_NEXT, AttributeType.BLINK, AttributeType.BOLD, AttributeType.CENTURY, AttributeType.COLOR,
            AttributeType.COLOR_CONDITION, AttributeType.COMMENT, AttributeType.COMPRESS, AttributeType.DIM,
            AttributeType.FONT_PITCH, AttributeType.FORMAT, AttributeType.GRID_HEIGHT, AttributeType.GRID_WIDTH,
            AttributeType.HEIGHT, AttributeType.HIDDEN, AttributeType.IS_PASSWORD, AttributeType.JUSTIFY,
            AttributeType.KEYBOARD_HINT, AttributeType.MAX_LENGTH, AttributeType.NAME, AttributeType.PICTURE,
            AttributeType.POS_X, AttributeType.POS_Y, AttributeType.PROGRAM, AttributeType.REVERSE,
            AttributeType.SAMPLE, AttributeType.SCROLL, AttributeType.SCROLL_BARS, AttributeType.SHIFT,
            AttributeType.SIZE_POLICY, AttributeType.STRETCH, AttributeType.STYLE, AttributeType.TAG, AttributeType.TEXT,
            AttributeType.TTY_ATTR, AttributeType.UNDERLINE, AttributeType.VERIFY, AttributeType.WANT_RETURNS,
            AttributeType.WANT_TABS, AttributeType.WIDTH, AttributeType.PLACEHOLDER };

    /**
     * Each mAui field holds the parsed value of one attribute, replaced on every matching
     * setAttribute call; until then it keeps the default given in the constructor.
     */
    private boolean mAuiAutoNext;

    private boolean mAuiBlink;

    private boolean mAuiBold;

    private String mAuiCentury;

    private Color mAuiColor;

    private String mAuiColorCondition;

    private String mAuiComment;

    private boolean mAuiCompress;

    private boolean mAuiDim;

    private FontPitch mAuiFontPitch;

    private String mAuiFormat;

    private int mAuiGridHeight;

    private int mAuiGridWidth;

    private SizeAttribute mAuiHeight;

    private Visibility mAuiHidden;

    private boolean mAuiIsPassword;

    private TextJustify mAuiJustify;

    private KeyboardHint mAuiKeyboardHint;

    private int mAuiMaxLength;

    private String mAuiName;

    private String mAuiPicture;

    private String mAuiPlaceHolder;

    private int mAuiPosX;

    private int mAuiPosY;

    private String mAuiProgram;

    private boolean mAuiReverse;

    private String mAuiSample;

    private boolean mAuiScroll;

    private ScrollBars mAuiScrollBars;

    private Shift mAuiShift;

    private SizePolicy mAuiSizePolicy;

    private Stretch mAuiStretch;

    private String mAuiStyle;

    private String mAuiTag;

    private String mAuiText;

    private String mAuiTtyAttr;

    private boolean mAuiUnderline;

    private boolean mAuiVerify;

    private boolean mAuiWantReturns;

    private boolean mAuiWantTabs;

    private SizeAttribute mAuiWidth;

    /**
     * Each mHasAui flag starts false and is raised only after its paired value has been parsed and
     * stored; nothing in this class lowers it again, so it means the attribute was received at
     * least once.
     */
    private boolean mHasAuiAutoNext;

    private boolean mHasAuiBlink;

    private boolean mHasAuiBold;

    private boolean mHasAuiCentury;

    private boolean mHasAuiColor;

    private boolean mHasAuiColorCondition;

    private boolean mHasAuiComment;

    private boolean mHasAuiCompress;

    private boolean mHasAuiDim;

    private boolean mHasAuiFontPitch;

    private boolean mHasAuiFormat;

    private boolean mHasAuiGridHeight;

    private boolean mHasAuiGridWidth;

    private boolean mHasAuiHeight;

    private boolean mHasAuiHidden;

    private boolean mHasAuiIsPassword;

    private boolean mHasAuiJustify;

    private boolean mHasAuiKeyboardHint;

    private boolean mHasAuiMaxLength;

    private boolean mHasAuiName;

    private boolean mHasAuiPicture;

    private boolean mHasAuiPlaceHolder;

    private boolean mHasAuiPosX;

    private boolean mHasAuiPosY;

    private boolean mHasAuiProgram;

    private boolean mHasAuiReverse;

    private boolean mHasAuiSample;

    private boolean mHasAuiScroll;

    private boolean mHasAuiScrollBars;

    private boolean mHasAuiShift;

    private boolean mHasAuiSizePolicy;

    private boolean mHasAuiStretch;

    private boolean mHasAuiStyle;

    private boolean mHasAuiTag;

    private boolean mHasAuiText;

    private boolean mHasAuiTtyAttr;

    private boolean mHasAuiUnderline;

    private boolean mHasAuiVerify;

    private boolean mHasAuiWantReturns;

    private boolean mHasAuiWantTabs;

    private boolean mHasAuiWidth;

    /**
     * Constructor
     * @param app the owning application.
     * @param idRef reference identifier of this node.
     * @param parent Parent of this node.
     */
    public TextEditNode(Application app, int idRef, AbstractNode parent) {
        // The superclass receives the application, reference identifier and parent before any
        // field here is set.
        super(app, idRef, parent);
        // Logs the construction arguments at verbose level.
        Log.v("public TextEditNode(app='", app, "', idRef='", idRef, "', parent='", parent, "')");

        // Defaults are set explicitly so that getAttribute yields a defined string for every case
        // handled here even when nothing has been received; booleans read back as "0".
        mAuiAutoNext = false;
        mAuiBlink = false;
        mAuiBold = false;
        // String attributes start empty rather than null, so getAttribute returns "" for them
        // until a value is stored, and null only if setAttribute itself stored a null.
        mAuiCentury = "";
        // Colour defaults to BLACK, so getAttribute(COLOR) returns BLACK's getDvmName text before
        // any colour is set.
        mAuiColor = Color.BLACK;
        mAuiColorCondition = "";
        mAuiComment = "";
        mAuiCompress = false;
        mAuiDim = false;
        mAuiFontPitch = FontPitch.DEFAULT;
        mAuiFormat = "";
        // The grid height and width both start at 1 while the positions below start at 0.
        mAuiGridHeight = 1;
        mAuiGridWidth = 1;
        // Height and width each start as a no-argument SizeAttribute, and getAttribute returns
        // that object's toString text until a value is parsed.
        mAuiHeight = new SizeAttribute();
        mAuiHidden = Visibility.VISIBLE;
        mAuiIsPassword = false;
        mAuiJustify = TextJustify.LEFT;
        mAuiKeyboardHint = KeyboardHint.UNKNOWN;
        // A maximum length of 0 is what getAuiMaxLength returns while hasAuiMaxLength is still
        // false.
        mAuiMaxLength = 0;
        mAuiName = "";
        mAuiPicture = "";
        mAuiPlaceHolder = "";
        mAuiPosX = 0;
        mAuiPosY = 0;
        mAuiProgram = "";
        mAuiReverse = false;
        mAuiSample = "";
        mAuiScroll = false;
        // Scroll bars default to BOTH, and shift, stretch and size policy to NONE, NONE and
        // INITIAL.
        mAuiScrollBars = ScrollBars.BOTH;
        mAuiShift = Shift.NONE;
        mAuiSizePolicy = SizePolicy.INITIAL;
        mAuiStretch = Stretch.NONE;
        mAuiStyle = "";
        mAuiTag = "";
        mAuiText = "";
        mAuiTtyAttr = "";
        mAuiUnderline = false;
        mAuiVerify = false;
        // WantReturns is the only boolean that starts true, so getAttribute(WANT_RETURNS) gives
        // "1" while hasAttribute(WANT_RETURNS) is still false.
        mAuiWantReturns = true;
        mAuiWantTabs = false;
        mAuiWidth = new SizeAttribute();
        // All presence flags start false; they would be false anyway as Java field defaults, and
        // setting them here keeps them next to their values.
        mHasAuiAutoNext = false;
        mHasAuiBlink = false;
        mHasAuiBold = false;
        mHasAuiCentury = false;
        mHasAuiColor = false;
        mHasAuiColorCondition = false;
        mHasAuiComment = false;
        mHasAuiCompress = false;
        mHasAuiDim = false;
        mHasAuiFontPitch = false;
        mHasAuiFormat = false;
        mHasAuiGridHeight = false;
        mHasAuiGridWidth = false;
        mHasAuiHeight = false;
        mHasAuiHidden = false;
        mHasAuiIsPassword = false;
        mHasAuiJustify = false;
        mHasAuiKeyboardHint = false;
        mHasAuiMaxLength = false;
        mHasAuiName = false;
        mHasAuiPicture = false;
        mHasAuiPlaceHolder = false;
        mHasAuiPosX = false;
        mHasAuiPosY = false;
        mHasAuiProgram = false;
        mHasAuiReverse = false;
        mHasAuiSample = false;
        mHasAuiScroll = false;
        mHasAuiScrollBars = false;
        mHasAuiShift = false;
        mHasAuiSizePolicy = false;
        mHasAuiStretch = false;
        mHasAuiStyle = false;
        mHasAuiTag = false;
        mHasAuiText = false;
        mHasAuiTtyAttr = false;
        mHasAuiUnderline = false;
        mHasAuiVerify = false;
        mHasAuiWantReturns = false;
        mHasAuiWantTabs = false;
        mHasAuiWidth = false;
    }

    @Override
    public final NodeType getType() {
        // Fixed kind of this node, independent of any attribute value.
        return NodeType.TEXT_EDIT;
    }

    /**
     * @param attr the considered attribute
     * @return true if this instance has the required {@link AttributeType attribute}
     * @see com.torberex.gma.client.model.IAttributeNode#hasAttribute(com.torberex.gma.client.model.AbstractNode.AttributeType)
     */
    @Override
    public final boolean hasAttribute(final AttributeType attr) {
        // Declared final without an initializer, so the compiler requires every branch of the
        // switch, default included, to assign it once.
        final boolean result;
        // Switching on a null enum throws NullPointerException, so attr must not be null.
        switch (attr) {
            case AUTO_NEXT:
                // Each case returns only the presence flag, never the value, so a value that
                // merely equals its default still reads as absent until setAttribute has stored
                // it.
                result = mHasAuiAutoNext;
                break;
            case BLINK:
                result = mHasAuiBlink;
                break;
            case BOLD:
                result = mHasAuiBold;
                break;
            case CENTURY:
                result = mHasAuiCentury;
                break;
            case COLOR:
                result = mHasAuiColor;
                break;
            case COLOR_CONDITION:
                result = mHasAuiColorCondition;
                break;
            case COMMENT:
                result = mHasAuiComment;
                break;
            case COMPRESS:
                result = mHasAuiCompress;
                break;
            case DIM:
                result = mHasAuiDim;
                break;
            case FONT_PITCH:
                result = mHasAuiFontPitch;
                break;
            case FORMAT:
                result = mHasAuiFormat;
                break;
            case GRID_HEIGHT:
                result = mHasAuiGridHeight;
                break;
            case GRID_WIDTH:
                result = mHasAuiGridWidth;
                break;
            case HEIGHT:
                result = mHasAuiHeight;
                break;
            case HIDDEN:
                result = mHasAuiHidden;
                break;
            case IS_PASSWORD:
                result = mHasAuiIsPassword;
                break;
            case JUSTIFY:
                result = mHasAuiJustify;
                break;
            case KEYBOARD_HINT:
                result = mHasAuiKeyboardHint;
                break;
            case MAX_LENGTH:
                result = mHasAuiMaxLength;
                break;
            case NAME:
                result = mHasAuiName;
                break;
            case PICTURE:
                result = mHasAuiPicture;
                break;
            case PLACEHOLDER:
                result = mHasAuiPlaceHolder;
                break;
            case POS_X:
                result = mHasAuiPosX;
                break;
            case POS_Y:
                result = mHasAuiPosY;
                break;
            case PROGRAM:
                result = mHasAuiProgram;
                break;
            case REVERSE:
                result = mHasAuiReverse;
                break;
            case SAMPLE:
                result = mHasAuiSample;
                break;
            case SCROLL:
                result = mHasAuiScroll;
                break;
            case SCROLL_BARS:
                result = mHasAuiScrollBars;
                break;
            case SHIFT:
                result = mHasAuiShift;
                break;
            case SIZE_POLICY:
                result = mHasAuiSizePolicy;
                break;
            case STRETCH:
                result = mHasAuiStretch;
                break;
            case STYLE:
                result = mHasAuiStyle;
                break;
            case TAG:
                result = mHasAuiTag;
                break;
            case TEXT:
                result = mHasAuiText;
                break;
            case TTY_ATTR:
                result = mHasAuiTtyAttr;
                break;
            case UNDERLINE:
                result = mHasAuiUnderline;
                break;
            case VERIFY:
                result = mHasAuiVerify;
                break;
            case WANT_RETURNS:
                result = mHasAuiWantReturns;
                break;
            case WANT_TABS:
                result = mHasAuiWantTabs;
                break;
            case WIDTH:
                result = mHasAuiWidth;
                break;
            // Types not listed in this class are answered by the superclass.
            default:
                result = super.hasAttribute(attr);
                break;
        }
        return result;
    }

    /**
     * @param attr the considered attribute
     * @return the value of the required {@link AttributeType attribute}
     * @see com.torberex.gma.client.model.IAttributeNode#getAttribute(com.torberex.gma.client.model.AbstractNode.AttributeType)
     */
    @Override
    public final String getAttribute(final AttributeType attr) {
        // Assigned exactly once in each branch below, including the default.
        final String result;
        switch (attr) {
            case AUTO_NEXT:
                // Booleans are written as "0" or "1", which setAttribute parses back, so a stored
                // "7" returns as "1" and the original digits are not kept.
                result = !mAuiAutoNext ? "0" : "1";
                break;
            case BLINK:
                result = !mAuiBlink ? "0" : "1";
                break;
            case BOLD:
                result = !mAuiBold ? "0" : "1";
                break;
            case CENTURY:
                // String attributes are returned exactly as setAttribute stored them.
                result = mAuiCentury;
                break;
            case COLOR:
                // Enumerated attributes are converted with getDvmName, which setAttribute reverses
                // through fromDvmName.
                result = mAuiColor.getDvmName();
                break;
            case COLOR_CONDITION:
                result = mAuiColorCondition;
                break;
            case COMMENT:
                result = mAuiComment;
                break;
            case COMPRESS:
                result = !mAuiCompress ? "0" : "1";
                break;
            case DIM:
                result = !mAuiDim ? "0" : "1";
                break;
            case FONT_PITCH:
                result = mAuiFontPitch.getDvmName();
                break;
            case FORMAT:
                result = mAuiFormat;
                break;
            case GRID_HEIGHT:
                // Integer attributes are rendered in decimal; a stored "007" therefore returns as
                // "7".
                result = Integer.toString(mAuiGridHeight);
                break;
            case GRID_WIDTH:
                result = Integer.toString(mAuiGridWidth);
                break;
            case HEIGHT:
                // Size attributes are rendered by SizeAttribute.toString, so whether the exact
                // received text comes back depends on that class.
                result = mAuiHeight.toString();
                break;
            case HIDDEN:
                result = mAuiHidden.getDvmName();
                break;
            case IS_PASSWORD:
                result = !mAuiIsPassword ? "0" : "1";
                break;
            case JUSTIFY:
                result = mAuiJustify.getDvmName();
                break;
            case KEYBOARD_HINT:
                result = mAuiKeyboardHint.getDvmName();
                break;
            case MAX_LENGTH:
                result = Integer.toString(mAuiMaxLength);
                break;
            case NAME:
                result = mAuiName;
                break;
            case PICTURE:
                result = mAuiPicture;
                break;
            case PLACEHOLDER:
                // Placeholder sits after PICTURE here although it is the last entry of the type
                // array.
                result = mAuiPlaceHolder;
                break;
            case POS_X:
                result = Integer.toString(mAuiPosX);
                break;
            case POS_Y:
                result = Integer.toString(mAuiPosY);
                break;
            case PROGRAM:
                result = mAuiProgram;
                break;
            case REVERSE:
                result = !mAuiReverse ? "0" : "1";
                break;
            case SAMPLE:
                result = mAuiSample;
                break;
            case SCROLL:
                result = !mAuiScroll ? "0" : "1";
                break;
            case SCROLL_BARS:
                // Scroll bars, shift, size policy and stretch all go through getDvmName like
                // colour and justify.
                result = mAuiScrollBars.getDvmName();
                break;
            case SHIFT:
                result = mAuiShift.getDvmName();
                break;
            case SIZE_POLICY:
                result = mAuiSizePolicy.getDvmName();
                break;
            case STRETCH:
                result = mAuiStretch.getDvmName();
                break;
            case STYLE:
                result = mAuiStyle;
                break;
            case TAG:
                result = mAuiTag;
                break;
            case TEXT:
                result = mAuiText;
                break;
            case TTY_ATTR:
                result = mAuiTtyAttr;
                break;
            case UNDERLINE:
                result = !mAuiUnderline ? "0" : "1";
                break;
            case VERIFY:
                result = !mAuiVerify ? "0" : "1";
                break;
            case WANT_RETURNS:
                // Read the same way as the other booleans, so its true default yields "1".
                result = !mAuiWantReturns ? "0" : "1";
                break;
            case WANT_TABS:
                result = !mAuiWantTabs ? "0" : "1";
                break;
            case WIDTH:
                // Width follows the same SizeAttribute.toString path as height.
                result = mAuiWidth.toString();
                break;
            // Types not handled here come from the superclass.
            default:
                result = super.getAttribute(attr);
                break;
        }
        return result;
    }

    /**
     * Set the value of the required attribute.
     * @param attr the attribute type.
     * @param value the string representation of the attribute value.
     * @throws NumberFormatException if value cannot be matched to a number.
     * @see com.torberex.gma.client.model.AbstractNode#setAttribute(com.torberex.gma.client.model.AbstractNode.AttributeType,
     *      java.lang.String)
     */
    @Override
    public void setAttribute(final AttributeType attr, final String value) {
        // Logs the attribute and raw value before parsing at verbose level.
        Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");
        switch (attr) {
            case AUTO_NEXT:
                // Any integer other than zero counts as true: "1", "2" and "-1" give true and "0"
                // gives false, while "yes" or an empty string throws NumberFormatException before
                // the flag is raised, leaving both the old value and the flag unchanged and
                // skipping the superclass call.
                mAuiAutoNext = (Integer.parseInt(value) != 0);
                mHasAuiAutoNext = true;
                break;
            case BLINK:
                mAuiBlink = (Integer.parseInt(value) != 0);
                mHasAuiBlink = true;
                break;
            case BOLD:
                mAuiBold = (Integer.parseInt(value) != 0);
                mHasAuiBold = true;
                break;
            case CENTURY:
                // Strings are stored as given, with no trimming or null check.
                mAuiCentury = value;
                mHasAuiCentury = true;
                break;
            case COLOR:
                // The colour name is mapped back to an enum by fromDvmName; how an unknown name is
                // handled is up to that method, and the flag is raised only once it returns.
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
            case COMPRESS:
                mAuiCompress = (Integer.parseInt(value) != 0);
                mHasAuiCompress = true;
                break;
            case DIM:
                mAuiDim = (Integer.parseInt(value) != 0);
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
                // Integer attributes use Integer.parseInt, so text outside the int range or with
                // spaces throws NumberFormatException and nothing after it in this call runs.
                mAuiGridHeight = Integer.parseInt(value);
                mHasAuiGridHeight = true;
                break;
            case GRID_WIDTH:
                mAuiGridWidth = Integer.parseInt(value);
                mHasAuiGridWidth = true;
                break;
            case HEIGHT:
                // A fresh SizeAttribute is built from the text and replaces the previous one, so a
                // reference obtained earlier keeps the old size.
                mAuiHeight = new SizeAttribute(value);
                mHasAuiHeight = true;
                break;
            case HIDDEN:
                // Visibility is looked up by name the same way as colour.
                mAuiHidden = Visibility.fromDvmName(value);
                mHasAuiHidden = true;
                break;
            case IS_PASSWORD:
                mAuiIsPassword = (Integer.parseInt(value) != 0);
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
                // No range check is made, so a negative maximum length is stored as given.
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
            case PLACEHOLDER:
                mAuiPlaceHolder = value;
                mHasAuiPlaceHolder = true;
                break;
            case POS_X:
                // Positions are parsed like the other integers and may be negative.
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
                mAuiReverse = (Integer.parseInt(value) != 0);
                mHasAuiReverse = true;
                break;
            case SAMPLE:
                mAuiSample = value;
                mHasAuiSample = true;
                break;
            case SCROLL:
                mAuiScroll = (Integer.parseInt(value) != 0);
                mHasAuiScroll = true;
                break;
            case SCROLL_BARS:
                // Scroll bar mode text is converted by ScrollBars.fromDvmName; the flag is raised
                // only if that call returns.
                mAuiScrollBars = ScrollBars.fromDvmName(value);
                mHasAuiScrollBars = true;
                break;
            case SHIFT:
                mAuiShift = Shift.fromDvmName(value);
                mHasAuiShift = true;
                break;
            case SIZE_POLICY:
                mAuiSizePolicy = SizePolicy.fromDvmName(value);
                mHasAuiSizePolicy = true;
                break;
            case STRETCH:
                mAuiStretch = Stretch.fromDvmName(value);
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
                // The text content is stored as given; getAuiText and getAttribute(TEXT) both
                // return this same string.
                mAuiText = value;
                mHasAuiText = true;
                break;
            case TTY_ATTR:
                mAuiTtyAttr = value;
                mHasAuiTtyAttr = true;
                break;
            case UNDERLINE:
                // Same rule as the other booleans: non-zero integers give true.
                mAuiUnderline = Integer.parseInt(value) != 0;
                mHasAuiUnderline = true;
                break;
            case VERIFY:
                mAuiVerify = (Integer.parseInt(value) != 0);
                mHasAuiVerify = true;
                break;
            case WANT_RETURNS:
                mAuiWantReturns = (Integer.parseInt(value) != 0);
                mHasAuiWantReturns = true;
                break;
            case WANT_TABS:
                mAuiWantTabs = (Integer.parseInt(value) != 0);
                mHasAuiWantTabs = true;
                break;
            case WIDTH:
                // Width is rebuilt from its text just as height is.
                mAuiWidth = new SizeAttribute(value);
                mHasAuiWidth = true;
                break;
            // Unhandled types change nothing here but still reach the superclass below.
            default:
                break;
        }
        // Reached for every type that did not throw, so the superclass sees every value that was
        // stored here as well as the types this class ignores.
        super.setAttribute(attr, value);
    }

    @Override
    public AttributeType[] getAttributeTypes() {
        // Returns the shared static array itself rather than a copy.
        return mAttributeTypes;
    }

    /**
     * @return the auiPicture
     */
    public final String getAui() {
        // Reads the picture field, the same one getAuiPicture returns.
        return mAuiPicture;
    }

    /**
     * @return the auiCentury
     */
    public final String getAuiCentury() {
        return mAuiCentury;
    }

    /**
     * @return the auiColor
     */
    @Override
    public final Color getAuiColor() {
        // Returns BLACK until a colour is set; @Override means a supertype declares this getter.
        return mAuiColor;
    }

    /**
     * @return the auiColorCondition
     */
    public final String getAuiColorCondition() {
        // Color condition text is returned exactly as stored.
        return mAuiColorCondition;
    }

    /**
     * @return the auiComment
     */
    public final String getAuiComment() {
        return mAuiComment;
    }

    /**
     * @return the auiFontPitch
     */
    public final FontPitch getAuiFontPitch() {
        // FontPitch.DEFAULT is returned until a pitch is set.
        return mAuiFontPitch;
    }

    /**
     * @return the auiFormat
     */
    public final String getAuiFormat() {
        // Format text is returned as stored; empty until set.
        return mAuiFormat;
    }

    /**
     * Returns VISIBLE until a visibility is set.
     */
    public final Visibility getAuiHidden() {
        return mAuiHidden;
    }

    /**
     * @return the auiJustify
     */
    public final TextJustify getAuiJustify() {
        // LEFT is returned until a justification is set.
        return mAuiJustify;
    }

    /**
     * @return the auiKeyboardHint
     */
    public final KeyboardHint getAuiKeyboardHint() {
        // UNKNOWN is returned until a hint is set.
        return mAuiKeyboardHint;
    }

    /**
     * @return the auiMaxLength
     */
    @Override
    public final int getAuiMaxLength() {
        // Returns 0 when no maximum length was received; check hasAuiMaxLength to tell that apart
        // from a received 0.
        return mAuiMaxLength;
    }

    /**
     * @return the auiName
     */
    public final String getAuiName() {
        // Name text is returned as stored; empty until set.
        return mAuiName;
    }

    /**
     * @return the auiPicture
     */
    public final String getAuiPicture() {
        // Reads the same field as getAui.
        return mAuiPicture;
    }

    /**
     * @return the auiPlaceHolder
     */
    public final String getAuiPlaceHolder() {
        // Placeholder text is returned as stored; empty until set.
        return mAuiPlaceHolder;
    }

    /**
     * @return the auiProgram
     */
    public final String getAuiProgram() {
        // Program text is returned as stored; empty until set.
        return mAuiProgram;
    }

    /**
     * @return the auiSample
     */
    public final String getAuiSample() {
        // Sample text is returned as stored; empty until set.
        return mAuiSample;
    }

    /**
     * @return the auiScrollBars
     */
    public final ScrollBars getAuiScrollBars() {
        // BOTH is returned until a scroll bar mode is set.
        return mAuiScrollBars;
    }

    /**
     * @return the auiShift
     */
    public final Shift getAuiShift() {
        // NONE is returned until a shift is set.
        return mAuiShift;
    }

    /**
     * @return the auiSizePolicy
     */
    public final SizePolicy getAuiSizePolicy() {
        // INITIAL is returned until a size policy is set.
        return mAuiSizePolicy;
    }

    /**
     * @return the auiStretch
     */
    @Override
    public final Stretch getAuiStretch() {
        // NONE is returned until a stretch is set; the override serves a supertype declaration.
        return mAuiStretch;
    }

    /**
     * @return the auiStyle
     */
    public final String getAuiStyle() {
        // Style text is returned as stored; empty until set.
        return mAuiStyle;
    }

    /**
     * @return the auiTag
     */
    public final String getAuiTag() {
        // Tag text is returned as stored; empty until set.
        return mAuiTag;
    }

    /**
     * @return the auiText
     */
    public final String getAuiText() {
        // The same string getAttribute(TEXT) returns.
        return mAuiText;
    }

    /**
     * @return the auiTtyAttr
     */
    public final String getAuiTtyAttr() {
        // TTY attribute text is returned as stored; empty until set.
        return mAuiTtyAttr;
    }

    /**
     * @return the auiWidth
     */
    @Override
    public final SizeAttribute getAuiWidth() {
        // Returns the held SizeAttribute instance, which setAttribute replaces rather than
        // modifies.
        return mAuiWidth;
    }

    /**
     * @return the hasAuiAutoNext
     */
    public final boolean hasAuiAutoNext() {
        // True once AUTO_NEXT has been parsed, whatever its value; same answer as
        // hasAttribute(AUTO_NEXT).
        return mHasAuiAutoNext;
    }

    /**
     * @return the hasAuiBlink
     */
    public final boolean hasAuiBlink() {
        return mHasAuiBlink;
    }

    /**
     * @return the hasAuiBold
     */
    public final boolean hasAuiBold() {
        return mHasAuiBold;
    }

    /**
     * @return the hasAuiCentury
     */
    public final boolean hasAuiCentury() {
        return mHasAuiCentury;
    }

    /**
     * @return the hasAuiColor
     */
    public final boolean hasAuiColor() {
        // Distinguishes a received colour from the BLACK default that getAuiColor also returns.
        return mHasAuiColor;
    }

    /**
     * @return the hasAuiColorCondition
     */
    public final boolean hasAuiColorCondition() {
        return mHasAuiColorCondition;
    }

    /**
     * @return the hasAuiComment
     */
    public final boolean hasAuiComment() {
        return mHasAuiComment;
    }

    /**
     * @return the hasAuiCompress
     */
    public final boolean hasAuiCompress() {
        return mHasAuiCompress;
    }

    /**
     * @return the hasAuiDim
     */
    public final boolean hasAuiDim() {
        return mHasAuiDim;
    }

    /**
     * @return the hasAuiFontPitch
     */
    public final boolean hasAuiFontPitch() {
        return mHasAuiFontPitch;
    }

    /**
     * @return the hasAuiFormat
     */
    public final boolean hasAuiFormat() {
        return mHasAuiFormat;
    }

    /**
     * Lets callers tell a received VISIBLE from the default returned by getAuiHidden.
     */
    public final boolean hasAuiHidden() {
        return mHasAuiHidden;
    }

    /**
     * @return the hasAuiIsPassword
     */
    public final boolean hasAuiIsPassword() {
        return mHasAuiIsPassword;
    }

    /**
     * @return the hasAuiJustify
     */
    public final boolean hasAuiJustify() {
        return mHasAuiJustify;
    }

    /**
     * @return the hasAuiKeyboardHint
     */
    public final boolean hasAuiKeyboardHint() {
        return mHasAuiKeyboardHint;
    }

    /**
     * @return the hasAuiMaxLength
     */
    public final boolean hasAuiMaxLength() {
        // Pairs with getAuiMaxLength, whose 0 otherwise cannot be told apart from the default.
        return mHasAuiMaxLength;
    }

    /**
     * @return the hasAuiName
     */
    public final boolean hasAuiName() {
        return mHasAuiName;
    }

    /**
     * @return the hasAuiPicture
     */
    public final boolean hasAuiPicture() {
        return mHasAuiPicture;
    }

    /**
     * @return the hasAuiPlaceHolder
     */
    public final boolean hasAuiPlaceHolder() {
        return mHasAuiPlaceHolder;
    }

    /**
     * @return the hasAuiProgram
     */
    public final boolean hasAuiProgram() {
        return mHasAuiProgram;
    }

    /**
     * @return the hasAuiReverse
     */
    public final boolean hasAuiReverse() {
        return mHasAuiReverse;
    }

    /**
     * @return the hasAuiSample
     */
    public final boolean hasAuiSample() {
        return mHasAuiSample;
    }

    /**
     * @return the hasAuiScroll
     */
    @Override
    public final boolean hasAuiScroll() {
        // Overrides a supertype declaration and mirrors hasAttribute(SCROLL).
        return mHasAuiScroll;
    }

    /**
     * @return the hasAuiScrollBars
     */
    public final boolean hasAuiScrollBars() {
        return mHasAuiScrollBars;
    }

    /**
     * @return the hasAuiShift
     */
    public final boolean hasAuiShift() {
        return mHasAuiShift;
    }

    /**
     * @return the hasAuiSizePolicy
     */
    public final boolean hasAuiSizePolicy() {
        return mHasAuiSizePolicy;
    }

    /**
     * @return the hasAuiStretch
     */
    @Override
    public final boolean hasAuiStretch() {
        // Mirrors hasAttribute(STRETCH); the stretch value itself comes from getAuiStretch.
        return mHasAuiStretch;
    }

    /**
     * @return the hasAuiStyle
     */
    public final boolean hasAuiStyle() {
        return mHasAuiStyle;
    }

    /**
     * @return the hasAuiTag
     */
    public final boolean hasAuiTag() {
        return mHasAuiTag;
    }

    /**
     * @return the hasAuiText
     */
    public final boolean hasAuiText() {
        // Raised only by setAttribute(TEXT), even when the received text is empty.
        return mHasAuiText;
    }

    /**
     * @return the hasAuiTtyAttr
     */
    public final boolean hasAuiTtyAttr() {
        return mHasAuiTtyAttr;
    }

    /**
     * @return the hasAuiUnderline
     */
    public final boolean hasAuiUnderline() {
        return mHasAuiUnderline;
    }

    /**
     * @return the hasAuiVerify
     */
    public final boolean hasAuiVerify() {
        return mHasAuiVerify;
    }

    /**
     * @return the hasAuiWantReturns
     */
    public final boolean hasAuiWantReturns() {
        // Worth checking before isAuiWantReturns, whose default is true rather than false.
        return mHasAuiWantReturns;
    }

    /**
     * @return the hasAuiWantTabs
     */
    public final boolean hasAuiWantTabs() {
        return mHasAuiWantTabs;
    }

    /**
     * @return the auiAutoNext
     */
    public final boolean isAuiAutoNext() {
        // Returns false when AUTO_NEXT was never received; use hasAuiAutoNext to distinguish that
        // from a received "0".
        return mAuiAutoNext;
    }

    /**
     * @return the auiBlink
     */
    public final boolean isAuiBlink() {
        return mAuiBlink;
    }

    /**
     * @return the auiBold
     */
    public final boolean isAuiBold() {
        return mAuiBold;
    }

    /**
     * @return the auiCompress
     */
    public final boolean isAuiCompress() {
        return mAuiCompress;
    }

    /**
     * @return the auiDim
     */
    public final boolean isAuiDim() {
        return mAuiDim;
    }

    /**
     * @return the auiIsPassword
     */
    @Override
    public final boolean isAuiIsPassword() {
        // Overrides a supertype declaration; false until a non-zero integer is received.
        return mAuiIsPassword;
    }

    /**
     * @return the auiReverse
     */
    @Override
    public final boolean isAuiReverse() {
        // Overrides a supertype declaration; false until a non-zero integer is received.
        return mAuiReverse;
    }

    /**
     * @return the auiScroll
     */
    public final boolean isAuiScroll() {
        // Returns false when SCROLL was never received; hasAuiScroll tells that apart from a
        // received "0".
        return mAuiScroll;
    }

    /**
     * @return the auiUnderline
     */
    @Override
    public final boolean isAuiUnderline() {
        // Overrides a supertype declaration; false until a non-zero integer is received.
        return mAuiUnderline;
    }

    /**
     * @return the auiVerify
     */
    public final boolean isAuiVerify() {
        return mAuiVerify;
    }

    /**
     * @return the auiWantReturns
     */
    public final boolean isAuiWantReturns() {
        // Returns true when WANT_RETURNS was never received, unlike the other boolean getters
        // here.
        return mAuiWantReturns;
    }

    /**
     * @return the auiWantTabs
     */
    public final boolean isAuiWantTabs() {
        // False until a non-zero integer is received for WANT_TABS.
        return mAuiWantTabs;
    }
}
