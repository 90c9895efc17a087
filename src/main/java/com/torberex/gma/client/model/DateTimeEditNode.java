/*
 * Holds the attribute values of one date-time edit node in the model tree, each in a typed field
 * paired with a boolean flag that records whether it was ever assigned. setAttribute is the single
 * write path here: it parses the incoming string into the field's type, raises the matching flag,
 * and then passes the same pair on to the superclass. getAttribute turns each typed value back
 * into a string, and hasAttribute reports the flag, so callers can tell a default from a value
 * actually received. Attribute types this class has no case for fall through to AbstractNode in
 * all three methods.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

/**
 * Represent a date time edit aui node.
 */

public final class DateTimeEditNode extends AbstractNode implements IAttributeNode {

    /**
     * Passes the application, reference id and parent to AbstractNode and logs the arguments at
     * verbose level. Every attribute then starts at its field default with its has-flag false
     * until setAttribute is called for it.
     */
    public DateTimeEditNode(Application context, int idRef, AbstractNode parent) {
        super(context, idRef, parent);
        Log.v(new Object[]{"public DateTimeEditNode(app='", context, "', idRef='", idRef, "', parent='", parent, "')"});
    }

    /**
     * Always reports DATE_TIME_EDIT, whatever attributes have been set on the node.
     */
    @Override
    public final AbstractNode.NodeType getType() {
        return AbstractNode.NodeType.DATE_TIME_EDIT;
    }

    @Override
    public final boolean hasAttribute(AbstractNode.AttributeType attr) {
        // Each case returns the has-flag raised by setAttribute, not whether the value differs
        // from its default. For example, after setAttribute(BOLD, "0") this returns true for BOLD
        // even though isAuiBold() is still false. A type with no case here is answered by the
        // superclass.
        switch (attr) {
            case AUTO_NEXT:
                return this.mHasAuiAutoNext;

            case BLINK:
                return this.mHasAuiBlink;

            case BOLD:
                return this.mHasAuiBold;

            case CENTURY:
                return this.mHasAuiCentury;

            case COLOR:
                return this.mHasAuiColor;

            case COLOR_CONDITION:
                return this.mHasAuiColorCondition;

            case COMMENT:
                return this.mHasAuiComment;

            case DIM:
                return this.mHasAuiDim;

            case FONT_PITCH:
                return this.mHasAuiFontPitch;

            case FORMAT:
                return this.mHasAuiFormat;

            case GRID_HEIGHT:
                return this.mHasAuiGridHeight;

            case GRID_WIDTH:
                return this.mHasAuiGridWidth;

            case HEIGHT:
                return this.mHasAuiHeight;

            case HIDDEN:
                return this.mHasAuiHidden;

            case IS_PASSWORD:
                return this.mHasAuiIsPassword;

            case JUSTIFY:
                return this.mHasAuiJustify;

            case KEYBOARD_HINT:
                return this.mHasAuiKeyboardHint;

            case MAX_LENGTH:
                return this.mHasAuiMaxLength;

            case NAME:
                return this.mHasAuiName;

            case PICTURE:
                return this.mHasAuiPicture;

            case PLACEHOLDER:
                return this.mHasAuiPlaceholder;

            case POS_X:
                return this.mHasAuiPosX;

            case POS_Y:
                return this.mHasAuiPosY;

            case PROGRAM:
                return this.mHasAuiProgram;

            case REVERSE:
                return this.mHasAuiReverse;

            case SAMPLE:
                return this.mHasAuiSample;

            case SCROLL:
                return this.mHasAuiScroll;

            case SHIFT:
                return this.mHasAuiShift;

            case SIZE_POLICY:
                return this.mHasAuiSizePolicy;

            case STYLE:
                return this.mHasAuiStyle;

            case TAG:
                return this.mHasAuiTag;

            case TEXT:
                return this.mHasAuiText;

            case TTY_ATTR:
                return this.mHasAuiTtyAttr;

            case UNDERLINE:
                return this.mHasAuiUnderline;

            case VERIFY:
                return this.mHasAuiVerify;

            case WIDTH:
                return this.mHasAuiWidth;

            default:
                return super.hasAttribute(attr);
        }
    }

    @Override
    public final String getAttribute(AbstractNode.AttributeType attr) {
        // Booleans come back as "1" or "0", integers through Integer.toString, enum fields through
        // getDvmName and sizes through SizeAttribute.toString. Values are returned whether or not
        // they were set, so an unset GRID_HEIGHT reads "1" and an unset MAX_LENGTH reads "0"; pair
        // this with hasAttribute to know whether a value was received.
        switch (attr) {
            // Any nonzero input maps to true, so the string does not round-trip exactly:
            // setAttribute(AUTO_NEXT, "2") makes this case return "1".
            case AUTO_NEXT: return this.mAuiAutoNext ? "1" : "0";
            case BLINK: return this.mAuiBlink ? "1" : "0";
            case BOLD: return this.mAuiBold ? "1" : "0";
            case CENTURY: return this.mAuiCentury;
            case COLOR: return this.mAuiColor.getDvmName();
            case COLOR_CONDITION: return this.mAuiColorCondition;
            case COMMENT: return this.mAuiComment;
            case DIM: return this.mAuiDim ? "1" : "0";
            case FONT_PITCH: return this.mAuiFontPitch.getDvmName();
            case FORMAT: return this.mAuiFormat;
            // Integers are rendered in plain decimal, so a GRID_HEIGHT set from "+3" reads back as
            // "3".
            case GRID_HEIGHT: return Integer.toString(this.mAuiGridHeight);
            case GRID_WIDTH: return Integer.toString(this.mAuiGridWidth);
            case HEIGHT: return this.mAuiHeight.toString();
            case HIDDEN: return this.mAuiHidden.getDvmName();
            case IS_PASSWORD: return this.mAuiIsPassword ? "1" : "0";
            case JUSTIFY: return this.mAuiJustify.getDvmName();
            case KEYBOARD_HINT: return this.mAuiKeyboardHint.getDvmName();
            case MAX_LENGTH: return Integer.toString(this.mAuiMaxLength);
            case NAME: return this.mAuiName;
            case PICTURE: return this.mAuiPicture;
            case PLACEHOLDER: return this.mAuiPlaceHolder;
            case POS_X: return Integer.toString(this.mAuiPosX);
            case POS_Y: return Integer.toString(this.mAuiPosY);
            case PROGRAM: return this.mAuiProgram;
            case REVERSE: return this.mAuiReverse ? "1" : "0";
            case SAMPLE: return this.mAuiSample;
            case SCROLL: return this.mAuiScroll ? "1" : "0";
            case SHIFT: return this.mAuiShift.getDvmName();
            case SIZE_POLICY: return this.mAuiSizePolicy.getDvmName();
            case STYLE: return this.mAuiStyle;
            case TAG: return this.mAuiTag;
            case TEXT: return this.mAuiText;
            case TTY_ATTR: return this.mAuiTtyAttr;
            case UNDERLINE: return this.mAuiUnderline ? "1" : "0";
            case VERIFY: return this.mAuiVerify ? "1" : "0";
            case WIDTH: return this.mAuiWidth.toString();
            default: return super.getAttribute(attr);
        }
    }

    @Override
    public void setAttribute(AbstractNode.AttributeType attr, String value) {
        // Logs at verbose level before any parsing, so a value that then fails to parse still
        // shows up in the log.
        Log.v(new Object[]{"public void setAttribute(attr='", attr, "', value='", value, "')"});

        // Each case stores the parsed value first and raises its has-flag second. If
        // Integer.parseInt throws, neither the field nor the flag changes, and the exception
        // leaves the method before super.setAttribute runs, so the superclass never sees that
        // value.
        switch (attr) {
            case AUTO_NEXT:
                // Integer.parseInt accepts only an optional sign and decimal digits: "1" and "-3"
                // both yield true and "0" yields false, while "true", an empty string or null
                // throws NumberFormatException out of this method.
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
                // String attributes are stored exactly as given, with no trimming or checking; a
                // later call for the same type overwrites the earlier value and the flag stays
                // true.
                this.mAuiCentury = value;
                this.mHasAuiCentury = true;
            break;

            case COLOR:
                // The enum constant is resolved from its wire name here, and getAttribute converts
                // it back through getDvmName.
                this.mAuiColor = AbstractNode.Color.fromDvmName(value);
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
                this.mAuiFontPitch = AbstractNode.FontPitch.fromDvmName(value);
                this.mHasAuiFontPitch = true;
            break;

            case FORMAT:
                this.mAuiFormat = value;
                this.mHasAuiFormat = true;
            break;

            case GRID_HEIGHT:
                // Stored as a plain int with no range check, so zero or negative sizes are kept as
                // received.
                this.mAuiGridHeight = Integer.parseInt(value);
                this.mHasAuiGridHeight = true;
            break;

            case GRID_WIDTH:
                this.mAuiGridWidth = Integer.parseInt(value);
                this.mHasAuiGridWidth = true;
            break;

            case HEIGHT:
                // A new SizeAttribute is built from the raw string on every call, replacing the
                // one created at field initialisation.
                this.mAuiHeight = new SizeAttribute(value);
                this.mHasAuiHeight = true;
            break;

            case HIDDEN:
                this.mAuiHidden = AbstractNode.Visibility.fromDvmName(value);
                this.mHasAuiHidden = true;
            break;

            case IS_PASSWORD:
                this.mAuiIsPassword = Integer.parseInt(value) != 0;
                this.mHasAuiIsPassword = true;
            break;

            case JUSTIFY:
                this.mAuiJustify = AbstractNode.TextJustify.fromDvmName(value);
                this.mHasAuiJustify = true;
            break;

            case KEYBOARD_HINT:
                this.mAuiKeyboardHint = AbstractNode.KeyboardHint.fromDvmName(value);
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

            case PLACEHOLDER:
                this.mAuiPlaceHolder = value;
                this.mHasAuiPlaceholder = true;
            break;

            case POS_X:
                // Positions keep their sign, so "-5" is stored as -5.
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
                this.mHasAuiScroll = true;
            break;

            case SHIFT:
                this.mAuiShift = AbstractNode.Shift.fromDvmName(value);
                this.mHasAuiShift = true;
            break;

            case SIZE_POLICY:
                this.mAuiSizePolicy = AbstractNode.SizePolicy.fromDvmName(value);
                this.mHasAuiSizePolicy = true;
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

            case VERIFY:
                this.mAuiVerify = Integer.parseInt(value) != 0;
                this.mHasAuiVerify = true;
            break;

            case WIDTH:
                this.mAuiWidth = new SizeAttribute(value);
                this.mHasAuiWidth = true;
            break;

            // Types with no case here change no field of this class but still reach the superclass
            // call below.
            default:
            break;
        }

        // Runs after the switch for every type, including those handled above, so the superclass
        // also receives each value; it is skipped only when parsing above throws.
        super.setAttribute(attr, value);
    }

    @Override
    public AbstractNode.AttributeType[] getAttributeTypes() {
        // Returns the same static array on every call and for every instance, listing the 36 types
        // that the three switches above handle.
        return DateTimeEditNode.mAttributeTypes;
    }

    /**
     * Returns an empty string until CENTURY is set; use hasAuiCentury to tell an unset value from
     * an empty string that was received.
     */
    public final String getAuiCentury() {
        return this.mAuiCentury;
    }

    /**
     * BLACK until COLOR is set. The method is declared in a supertype, so code holding the node
     * through that type reaches this field.
     */
    @Override
    public final AbstractNode.Color getAuiColor() {
        return this.mAuiColor;
    }

    public final String getAuiColorCondition() {
        return this.mAuiColorCondition;
    }

    public final String getAuiComment() {
        return this.mAuiComment;
    }

    public final AbstractNode.FontPitch getAuiFontPitch() {
        return this.mAuiFontPitch;
    }

    public final String getAuiFormat() {
        return this.mAuiFormat;
    }

    public final AbstractNode.Visibility getAuiHidden() {
        return this.mAuiHidden;
    }

    public final AbstractNode.TextJustify getAuiJustify() {
        return this.mAuiJustify;
    }

    public final AbstractNode.KeyboardHint getAuiKeyboardHint() {
        return this.mAuiKeyboardHint;
    }

    /**
     * 0 until MAX_LENGTH is set, since the field starts at zero.
     */
    public final int getAuiMaxLength() {
        return this.mAuiMaxLength;
    }

    public final String getAuiName() {
        return this.mAuiName;
    }

    public final String getAuiPicture() {
        return this.mAuiPicture;
    }

    public final String getAuiPlaceHolder() {
        return this.mAuiPlaceHolder;
    }

    public final String getAuiProgram() {
        return this.mAuiProgram;
    }

    public final String getAuiSample() {
        return this.mAuiSample;
    }

    public final AbstractNode.Shift getAuiShift() {
        return this.mAuiShift;
    }

    public final AbstractNode.SizePolicy getAuiSizePolicy() {
        return this.mAuiSizePolicy;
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

    public final String getAuiTtyAttr() {
        return this.mAuiTtyAttr;
    }

    /**
     * The has-methods below return the flags raised in setAttribute and give the same answers as
     * hasAttribute for the matching type.
     */
    public final boolean hasAuiAutoNext() {
        return this.mHasAuiAutoNext;
    }

    public final boolean hasAuiBlink() {
        return this.mHasAuiBlink;
    }

    public final boolean hasAuiBold() {
        return this.mHasAuiBold;
    }

    public final boolean hasAuiCentury() {
        return this.mHasAuiCentury;
    }

    public final boolean hasAuiColor() {
        return this.mHasAuiColor;
    }

    public final boolean hasAuiColorCondition() {
        return this.mHasAuiColorCondition;
    }

    public final boolean hasAuiComment() {
        return this.mHasAuiComment;
    }

    public final boolean hasAuiDim() {
        return this.mHasAuiDim;
    }

    public final boolean hasAuiFontPitch() {
        return this.mHasAuiFontPitch;
    }

    public final boolean hasAuiFormat() {
        return this.mHasAuiFormat;
    }

    public final boolean hasAuiHidden() {
        return this.mHasAuiHidden;
    }

    public final boolean hasAuiIsPassword() {
        return this.mHasAuiIsPassword;
    }

    public final boolean hasAuiJustify() {
        return this.mHasAuiJustify;
    }

    public final boolean hasAuiKeyboardHint() {
        return this.mHasAuiKeyboardHint;
    }

    public final boolean hasAuiMaxLength() {
        return this.mHasAuiMaxLength;
    }

    public final boolean hasAuiName() {
        return this.mHasAuiName;
    }

    public final boolean hasAuiPicture() {
        return this.mHasAuiPicture;
    }

    /**
     * Reads mHasAuiPlaceholder, the flag the PLACEHOLDER case in setAttribute raises.
     */
    public final boolean hasAuiPlaceHolder() {
        return this.mHasAuiPlaceholder;
    }

    public final boolean hasAuiProgram() {
        return this.mHasAuiProgram;
    }

    public final boolean hasAuiReverse() {
        return this.mHasAuiReverse;
    }

    public final boolean hasAuiSample() {
        return this.mHasAuiSample;
    }

    public final boolean hasAuiScroll() {
        return this.mHasAuiScroll;
    }

    public final boolean hasAuiShift() {
        return this.mHasAuiShift;
    }

    public final boolean hasAuiSizePolicy() {
        return this.mHasAuiSizePolicy;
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

    public final boolean hasAuiTtyAttr() {
        return this.mHasAuiTtyAttr;
    }

    public final boolean hasAuiUnderline() {
        return this.mHasAuiUnderline;
    }

    public final boolean hasAuiVerify() {
        return this.mHasAuiVerify;
    }

    /**
     * The is-methods below return the stored booleans, which stay false until their attribute is
     * set to a nonzero integer string.
     */
    public final boolean isAuiAutoNext() {
        return this.mAuiAutoNext;
    }

    public final boolean isAuiBlink() {
        return this.mAuiBlink;
    }

    public final boolean isAuiBold() {
        return this.mAuiBold;
    }

    public final boolean isAuiDim() {
        return this.mAuiDim;
    }

    /**
     * Declared in a supertype, like isAuiReverse and isAuiUnderline below, so it can be read
     * without knowing the concrete node class.
     */
    @Override
    public final boolean isAuiIsPassword() {
        return this.mAuiIsPassword;
    }

    @Override
    public final boolean isAuiReverse() {
        return this.mAuiReverse;
    }

    public final boolean isAuiScroll() {
        return this.mAuiScroll;
    }

    @Override
    public final boolean isAuiUnderline() {
        return this.mAuiUnderline;
    }

    public final boolean isAuiVerify() {
        return this.mAuiVerify;
    }

    /**
     * Attribute types in the order getAttributeTypes hands them out, with PLACEHOLDER last. Every
     * entry has a case in hasAttribute, getAttribute and setAttribute; a new attribute needs an
     * entry here, a case in all three switches, a value field and a has-flag.
     */
    private static final AbstractNode.AttributeType[] mAttributeTypes = {
            AbstractNode.AttributeType.AUTO_NEXT,
            AbstractNode.AttributeType.BLINK,
            AbstractNode.AttributeType.BOLD,
            AbstractNode.AttributeType.CENTURY,
            AbstractNode.AttributeType.COLOR,
            AbstractNode.AttributeType.COLOR_CONDITION,
            AbstractNode.AttributeType.COMMENT,
            AbstractNode.AttributeType.DIM,
            AbstractNode.AttributeType.FONT_PITCH,
            AbstractNode.AttributeType.FORMAT,
            AbstractNode.AttributeType.GRID_HEIGHT,
            AbstractNode.AttributeType.GRID_WIDTH,
            AbstractNode.AttributeType.HEIGHT,
            AbstractNode.AttributeType.HIDDEN,
            AbstractNode.AttributeType.IS_PASSWORD,
            AbstractNode.AttributeType.JUSTIFY,
            AbstractNode.AttributeType.KEYBOARD_HINT,
            AbstractNode.AttributeType.MAX_LENGTH,
            AbstractNode.AttributeType.NAME,
            AbstractNode.AttributeType.PICTURE,
            AbstractNode.AttributeType.POS_X,
            AbstractNode.AttributeType.POS_Y,
            AbstractNode.AttributeType.PROGRAM,
            AbstractNode.AttributeType.REVERSE,
            AbstractNode.AttributeType.SAMPLE,
            AbstractNode.AttributeType.SCROLL,
            AbstractNode.AttributeType.SHIFT,
            AbstractNode.AttributeType.SIZE_POLICY,
            AbstractNode.AttributeType.STYLE,
            AbstractNode.AttributeType.TAG,
            AbstractNode.AttributeType.TEXT,
            AbstractNode.AttributeType.TTY_ATTR,
            AbstractNode.AttributeType.UNDERLINE,
            AbstractNode.AttributeType.VERIFY,
            AbstractNode.AttributeType.WIDTH,
            AbstractNode.AttributeType.PLACEHOLDER
    };

    /**
     * Value fields start at defaults that getAttribute reports even before any setAttribute call;
     * for example, an unset node reads BLACK for COLOR, LEFT for JUSTIFY and "1" for both grid
     * sizes.
     */
    private boolean mAuiAutoNext              = false;
    private boolean mAuiBlink                 = false;
    private boolean mAuiBold                  = false;
    private String  mAuiCentury               = "";
    private AbstractNode.Color mAuiColor               = AbstractNode.Color.BLACK;
    private String  mAuiColorCondition        = "";
    private String  mAuiComment               = "";
    private boolean mAuiDim                   = false;
    private AbstractNode.FontPitch mAuiFontPitch            = AbstractNode.FontPitch.DEFAULT;
    private String  mAuiFormat                = "";
    /**
     * Grid sizes default to 1, while positions and maximum length default to 0.
     */
    private int     mAuiGridHeight            = 1;
    private int     mAuiGridWidth             = 1;
    /**
     * Height and width each start as a SizeAttribute from its no-argument constructor and are
     * replaced whole when set.
     */
    private SizeAttribute mAuiHeight                = new SizeAttribute();
    private AbstractNode.Visibility mAuiHidden                = Visibility.VISIBLE;
    private boolean mAuiIsPassword            = false;
    private AbstractNode.TextJustify mAuiJustify               = TextJustify.LEFT;
    private AbstractNode.KeyboardHint mAuiKeyboardHint          = AbstractNode.KeyboardHint.UNKNOWN;
    private int     mAuiMaxLength             = 0;
    private String  mAuiName                  = "";
    private String  mAuiPicture               = "";
    private String  mAuiPlaceHolder            = "";
    private int     mAuiPosX                  = 0;
    private int     mAuiPosY                  = 0;
    private String  mAuiProgram               = "";
    private boolean mAuiReverse               = false;
    private String  mAuiSample                = "";
    private boolean mAuiScroll                = false;
    /**
     * Other enum defaults are NONE for SHIFT, INITIAL for SIZE_POLICY and VISIBLE for HIDDEN.
     */
    private AbstractNode.Shift mAuiShift                 = Shift.NONE;
    private AbstractNode.SizePolicy mAuiSizePolicy            = SizePolicy.INITIAL;
    private String  mAuiStyle                 = "";
    private String  mAuiTag                   = "";
    private String  mAuiText                  = "";
    private String  mAuiTtyAttr               = "";
    private boolean mAuiUnderline             = false;
    private boolean mAuiVerify                = false;
    private SizeAttribute mAuiWidth                 = new SizeAttribute();

    /**
     * One flag per value field, all false at construction. setAttribute is the only code here that
     * raises them and nothing here lowers them, so once true a flag stays true for the life of the
     * node.
     */
    private boolean mHasAuiAutoNext           = false;
    private boolean mHasAuiBlink              = false;
    private boolean mHasAuiBold               = false;
    private boolean mHasAuiCentury            = false;
    private boolean mHasAuiColor              = false;
    private boolean mHasAuiColorCondition     = false;
    private boolean mHasAuiComment            = false;
    private boolean mHasAuiDim                = false;
    private boolean mHasAuiFontPitch          = false;
    private boolean mHasAuiFormat             = false;
    private boolean mHasAuiGridHeight         = false;
    private boolean mHasAuiGridWidth          = false;
    private boolean mHasAuiHeight             = false;
    private boolean mHasAuiHidden             = false;
    private boolean mHasAuiIsPassword         = false;
    private boolean mHasAuiJustify            = false;
    private boolean mHasAuiKeyboardHint       = false;
    private boolean mHasAuiMaxLength          = false;
    private boolean mHasAuiName               = false;
    private boolean mHasAuiPicture            = false;
    private boolean mHasAuiPlaceholder        = false;
    private boolean mHasAuiPosX               = false;
    private boolean mHasAuiPosY               = false;
    private boolean mHasAuiProgram            = false;
    private boolean mHasAuiReverse            = false;
    private boolean mHasAuiSample             = false;
    private boolean mHasAuiScroll             = false;
    private boolean mHasAuiShift              = false;
    private boolean mHasAuiSizePolicy         = false;
    private boolean mHasAuiStyle              = false;
    private boolean mHasAuiTag                = false;
    private boolean mHasAuiText               = false;
    private boolean mHasAuiTtyAttr            = false;
    private boolean mHasAuiUnderline          = false;
    private boolean mHasAuiVerify             = false;
    private boolean mHasAuiWidth              = false;
}
