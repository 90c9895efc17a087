/*
 * Holds the attribute state of a node whose getType reports NodeType.XEDIT, keeping each attribute
 * as a typed field plus a flag that records whether it was ever set. Text arrives through
 * setAttribute, which parses the string into the field's type, raises the flag and then passes the
 * same pair on to the base class. hasAttribute reads the flags and getAttribute turns the fields
 * back into strings, and both defer to the base class for any type their switch does not name.
 * Typed getters, has methods and is methods expose the same fields directly, and the action
 * methods derive names from the ACTION string. Reads before any set see the field defaults rather
 * than an error.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class XEditNode extends AbstractNode
        implements IActionNode, IEditableNode, IAttributeNode, ITextContainerNode {
    /**
     * The attribute types this node lists for callers. The array's order is not the order of the
     * switch statements below, so nothing should assume that an index in this array lines up with
     * a case position there.
     */
    private static final AttributeType[] mAttributeTypes =
            {AttributeType.ACTION,
                    AttributeType.ACTION_IMAGE,
                    AttributeType.ACTION_ACTIVE,
                    AttributeType.ACTION_TEXT,
                    AttributeType.AUTO_NEXT,
                    AttributeType.BOLD,
                    AttributeType.CENTURY,
                    AttributeType.COLOR,
                    AttributeType.COLOR_CONDITION,
                    AttributeType.COMMENT,
                    AttributeType.DIM,
                    AttributeType.FONT_PITCH,
                    AttributeType.FORMAT,
                    AttributeType.GRID_HEIGHT,
                    AttributeType.GRID_WIDTH,
                    AttributeType.HEIGHT,
                    AttributeType.HIDDEN,
                    AttributeType.IS_PASSWORD,
                    AttributeType.JUSTIFY,
                    AttributeType.BLINK,
                    AttributeType.KEYBOARD_HINT,
                    AttributeType.MAX_LENGTH,
                    AttributeType.NAME,
                    AttributeType.PICTURE,
                    AttributeType.ACTION_ID_REF,
                    AttributeType.POS_X,
                    AttributeType.POS_Y,
                    AttributeType.PROGRAM,
                    AttributeType.REVERSE,
                    AttributeType.SAMPLE,
                    AttributeType.SCROLL,
                    AttributeType.SHIFT,
                    AttributeType.SIZE_POLICY,
                    AttributeType.STYLE,
                    AttributeType.TAG,
                    AttributeType.TEXT,
                    AttributeType.TTY_ATTR,
                    AttributeType.UNDERLINE,
                    AttributeType.VERIFY,
                    AttributeType.WIDTH};
    /**
     * Value fields start at defaults that getAttribute returns unchanged when the attribute was
     * never set. For example, ACTION_ID_REF reads back as "-1", GRID_HEIGHT and GRID_WIDTH as "1",
     * and MAX_LENGTH as "0". Inside this class, only setAttribute replaces them.
     */
    private String mAuiAction = "";
    private int mAuiActionIdRef = -1;
    private boolean mAuiActionActive = false;
    private String mAuiActionImage = "";
    private String mAuiActionText = "";
    private boolean mAuiAutoNext = false;
    private boolean mAuiBlink = false;
    private boolean mAuiBold = false;
    private String mAuiCentury = "";
    /**
     * Enum-like fields start at fixed constants, so before any set getAttribute returns the
     * getDvmName of Color.BLACK for COLOR and of Visibility.VISIBLE for HIDDEN.
     */
    private Color mAuiColor = Color.BLACK;
    private String mAuiColorCondition = "";
    private String mAuiComment = "";
    private boolean mAuiDim = false;
    private FontPitch mAuiFontPitch = FontPitch.DEFAULT;
    private String mAuiFormat = "";
    private int mAuiGridHeight = 1;
    private int mAuiGridWidth = 1;
    /**
     * Height and width are replaced by a new SizeAttribute on each set rather than changed in
     * place by this class, so an object obtained earlier through getAuiWidth is not altered by a
     * later WIDTH set.
     */
    private SizeAttribute mAuiHeight = new SizeAttribute();
    private Visibility mAuiHidden = Visibility.VISIBLE;
    private boolean mAuiIsPassword = false;
    private TextJustify mAuiJustify = TextJustify.LEFT;
    private KeyboardHint mAuiKeyboardHint = KeyboardHint.UNKNOWN;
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
    private SizeAttribute mAuiWidth = new SizeAttribute();
    /**
     * One flag per value field, false until setAttribute handles that attribute and never cleared
     * afterwards. These flags are the only way to tell an explicit value from an equal default,
     * such as BOLD set to "0" versus BOLD never set.
     */
    private boolean mHasAuiAction = false;
    private boolean mHasAuiActionIdRef = false;
    private boolean mHasAuiActionActive = false;
    private boolean mHasAuiActionImage = false;
    private boolean mHasAuiActionText = false;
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
    private boolean mHasAuiWidth = false;

    /**
     * Passes the application, reference id and parent to the base constructor and then logs the
     * arguments; no attribute is set here, so every flag starts false.
     */
    public XEditNode(final Application app, final int idRef, final AbstractNode parent) {
        super(app, idRef, parent);

        Log.v("public XEditNode(app='", app, "', idRef='", idRef, "', parent='", parent, "')");
    }

    /**
     * Fixed for every instance; this is what marks the node as the XEDIT kind for code that
     * switches on NodeType.
     */
    @Override
    public final NodeType getType() {
        return NodeType.XEDIT;
    }

    /**
     * Answers from the matching flag for each type the switch lists, and sends any other type to
     * the base class. A null attr throws NullPointerException from the enum switch itself before
     * the base class is reached.
     */
    @Override
    public final boolean hasAttribute(final AttributeType attr) {
        switch (attr) {
            case ACTION:
                return mHasAuiAction;
            case ACTION_ID_REF:
                return mHasAuiActionIdRef;
            case ACTION_ACTIVE:
                return mHasAuiActionActive;
            case ACTION_IMAGE:
                return mHasAuiActionImage;
            case ACTION_TEXT:
                return mHasAuiActionText;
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
            case JUSTIFY:
                return mHasAuiJustify;
            case KEYBOARD_HINT:
                return mHasAuiKeyboardHint;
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
            case VERIFY:
                return mHasAuiVerify;
            case WIDTH:
                return mHasAuiWidth;
        }
        // Reached only for types the switch does not list, because every listed case returns.
        return super.hasAttribute(attr);
    }

    /**
     * Converts the stored field to text: booleans become "1" or "0", ints go through
     * Integer.toString, enum-like values through getDvmName, sizes through toString, and strings
     * come back unchanged. It never checks the flag, so an unset attribute yields its default, for
     * example "0" for BOLD or "" for NAME.
     */
    @Override
    public final String getAttribute(final AttributeType attr) {
        switch (attr) {
            case ACTION:
                return mAuiAction;
            case ACTION_ID_REF:
                return Integer.toString(mAuiActionIdRef);
            case ACTION_ACTIVE:
                return mAuiActionActive ? "1" : "0";
            case ACTION_IMAGE:
                return mAuiActionImage;
            case ACTION_TEXT:
                return mAuiActionText;
            case AUTO_NEXT:
                return mAuiAutoNext ? "1" : "0";
            case BLINK:
                return mAuiBlink ? "1" : "0";
            case BOLD:
                return mAuiBold ? "1" : "0";
            case CENTURY:
                return mAuiCentury;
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
            case FORMAT:
                return mAuiFormat;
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
            case KEYBOARD_HINT:
                return mAuiKeyboardHint.getDvmName();
            case MAX_LENGTH:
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
                return mAuiReverse ? "1" : "0";
            case SAMPLE:
                return mAuiSample;
            case SCROLL:
                return mAuiScroll ? "1" : "0";
            case SHIFT:
                return mAuiShift.getDvmName();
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
            case VERIFY:
                return mAuiVerify ? "1" : "0";
            case WIDTH:
                return mAuiWidth.toString();
        }
        // As in hasAttribute, only unlisted types fall through to the base class.
        return super.getAttribute(attr);
    }

    @Override
    public void setAttribute(final AttributeType attr, final String value) {
        // Logs before any parsing, so a value that later fails to parse still appears in the log.
        Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");
        // Each case computes the new field value before raising its flag, so when parsing throws,
        // the flag, the field and the base class all stay as they were. Numeric and boolean cases
        // use Integer.parseInt, which throws NumberFormatException on null or non-integer text
        // such as "true". For booleans any nonzero integer counts as true, so "2" is stored as
        // true and read back by getAttribute as "1", and "-1" is also true.
        switch (attr) {
            case ACTION:
                mAuiAction = value;
                mHasAuiAction = true;
                break;
            case ACTION_ID_REF:
                // Any int is accepted, including -1, so a reference explicitly set to -1 can be
                // told from the default only through hasAuiActionIdRef.
                mAuiActionIdRef = Integer.parseInt(value);
                mHasAuiActionIdRef = true;
                break;
            case ACTION_ACTIVE:
                mAuiActionActive = Integer.parseInt(value) != 0;
                mHasAuiActionActive = true;
                break;
            case ACTION_IMAGE:
                mAuiActionImage = value;
                mHasAuiActionImage = true;
                break;
            case ACTION_TEXT:
                mAuiActionText = value;
                mHasAuiActionText = true;
                break;
            case AUTO_NEXT:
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
                mAuiCentury = value;
                mHasAuiCentury = true;
                break;
            case COLOR:
                // Enum-like cases hand the raw string to fromDvmName; what happens on an unknown
                // name is up to that type, and the flag is raised only after it returns normally.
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
                mAuiGridHeight = Integer.parseInt(value);
                mHasAuiGridHeight = true;
                break;
            case GRID_WIDTH:
                mAuiGridWidth = Integer.parseInt(value);
                mHasAuiGridWidth = true;
                break;
            case HEIGHT:
                // HEIGHT, and WIDTH below, build a fresh SizeAttribute from the text and drop the
                // previous object.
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
        }
        // Runs after the switch for every attribute, listed or not, so the base class sees each
        // successful set as well; an exception thrown inside the switch skips this call.
        super.setAttribute(attr, value);
    }

    /**
     * Delegates to isAuiActionActive, so it stays false until ACTION_ACTIVE has been set to a
     * nonzero integer.
     */
    @Override
    public boolean isActionActive() {
        return isAuiActionActive();
    }

    /**
     * Drops everything up to and including the first dot of ACTION: "menu.save" gives "save",
     * "a.b.c" gives "b.c", and a value without a dot, including the empty default, is returned
     * whole.
     */
    @Override
    public String getActionName() {
        final int currIndex = mAuiAction.indexOf(".");
        if (currIndex != -1) return mAuiAction.substring(currIndex + 1);
        return mAuiAction;
    }

    /**
     * Returns the ACTION string as stored, keeping any dotted prefix that getActionName removes.
     */
    @Override
    public String getActionText() {
        return mAuiAction;
    }

    /**
     * Returns the static array itself rather than a copy, so every instance shares it, and a
     * caller writing into it changes it for all nodes.
     */
    @Override
    public AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }

    /**
     * The typed getters from here on return the stored field as is, including its default when the
     * attribute was never set; pair each with its has method where an unset attribute must be told
     * apart from a default.
     */
    public final String getAuiAction() {
        return mAuiAction;
    }

    public final int getAuiActionIdRef() {
        return mAuiActionIdRef;
    }

    public final String getAuiActionImage() {
        return mAuiActionImage;
    }

    public final String getAuiActionText() {
        return mAuiActionText;
    }

    public final String getAuiCentury() {
        return mAuiCentury;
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

    public final String getAuiName() {
        return mAuiName;
    }

    public final String getAuiPicture() {
        return mAuiPicture;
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

    @Override
    public String getQualifiedActionName() {
        // The qualified action name is the full ACTION attribute, including any prefix that
        // getActionName drops. It is empty until ACTION is set.
        return mAuiAction;
    }

    /**
     * The has methods report whether setAttribute has handled the attribute at least once,
     * whatever value was stored; hasAuiAction and hasActionName read the same flag.
     */
    public final boolean hasAuiAction() {
        return mHasAuiAction;
    }

    public final boolean hasAuiActionActive() {
        return mHasAuiActionActive;
    }

    public final boolean hasAuiActionIdRef() {
        return mHasAuiActionIdRef;
    }

    public final boolean hasAuiActionImage() {
        return mHasAuiActionImage;
    }

    public final boolean hasAuiActionText() {
        return mHasAuiActionText;
    }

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

    public final boolean hasAuiName() {
        return mHasAuiName;
    }

    public final boolean hasAuiPicture() {
        return mHasAuiPicture;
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
     * The is methods return the parsed boolean, false by default, without consulting the flag.
     */
    public final boolean isAuiActionActive() {
        return mAuiActionActive;
    }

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

    public final boolean isAuiScroll() {
        return mAuiScroll;
    }

    public final boolean isAuiVerify() {
        return mAuiVerify;
    }

    /**
     * True once ACTION has been set, even to an empty string, so it can be true while
     * getActionName returns "".
     */
    @Override
    public boolean hasActionName() {
        return mHasAuiAction;
    }

    /**
     * These overrides expose the same fields as the getters above to callers that hold this node
     * through one of its supertypes, with the same default and flag behaviour.
     */
    @Override
    public final boolean hasAuiScroll() {
        return mHasAuiScroll;
    }

    @Override
    public final boolean hasAuiMaxLength() {
        return mHasAuiMaxLength;
    }

    /**
     * Zero until MAX_LENGTH is set, and any parsed int is stored, negatives included.
     */
    @Override
    public final int getAuiMaxLength() {
        return mAuiMaxLength;
    }

    @Override
    public final boolean isAuiReverse() {
        return mAuiReverse;
    }

    @Override
    public final boolean isAuiUnderline() {
        return mAuiUnderline;
    }

    @Override
    public final boolean isAuiIsPassword() {
        return mAuiIsPassword;
    }

    /**
     * Color.BLACK until COLOR is set; afterwards whatever Color.fromDvmName returned for the given
     * text.
     */
    @Override
    public final Color getAuiColor() {
        return mAuiColor;
    }

    /**
     * Returns the stored SizeAttribute object itself, which setAttribute swaps for a new one on
     * each WIDTH set.
     */
    @Override
    public final SizeAttribute getAuiWidth() {
        return mAuiWidth;
    }

    /**
     * Returns false whatever has been set; the ACTION_TEXT flag itself is reported by
     * hasAuiActionText.
     */
    @Override
    public boolean hasActionText() {
        return false;
    }
}
