/*
 * Holds the attributes of a label node as typed fields, each paired with a flag that records
 * whether it has been assigned. setAttribute takes a value's string form, parses it into the
 * matching field, raises the flag, and then passes the same pair on to AbstractNode. getAttribute
 * turns the field back into a string and hasAttribute reports the flag; both fall back to
 * AbstractNode for types not handled here. The typed getters and the hasAui and isAui methods read
 * the same fields directly, so the string view and the typed view never disagree.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class LabelNode extends AbstractNode implements IAttributeNode {

    /**
     * The 30 attribute types this class stores itself, matching the cases in hasAttribute,
     * getAttribute and setAttribute; getAttributeTypes returns this array.
     */
    private static final AttributeType[] mAttributeTypes = new AttributeType[] { AttributeType.BLINK,
            AttributeType.BOLD, AttributeType.CLONE_COLUMNS, AttributeType.CLONE_COUNT, AttributeType.COLOR,
            AttributeType.COLOR_CONDITION, AttributeType.COMMENT, AttributeType.DIM, AttributeType.FONT_PITCH,
            AttributeType.FORMAT, AttributeType.GRID_HEIGHT, AttributeType.GRID_WIDTH, AttributeType.HEIGHT,
            AttributeType.HIDDEN, AttributeType.IS_PASSWORD, AttributeType.JUSTIFY, AttributeType.NAME,
            AttributeType.POS_X, AttributeType.POS_Y, AttributeType.REVERSE, AttributeType.SAMPLE,
            AttributeType.SIZE_POLICY, AttributeType.STEP_X, AttributeType.STEP_Y, AttributeType.STYLE,
            AttributeType.TAG, AttributeType.TEXT, AttributeType.TTY_ATTR, AttributeType.UNDERLINE,
            AttributeType.WIDTH };

    /* MEMBERS */

    private boolean mAuiBlink = false;
    private boolean mAuiBold = false;
    private int mAuiCloneColumns = 0;
    private int mAuiCloneCount = 0;
    /**
     * Defaults apply until setAttribute assigns a value, and getAttribute returns them even while
     * the matching flag is false, so a new node reports COLOR as BLACK's name.
     */
    private Color mAuiColor = Color.BLACK;
    private String mAuiColorCondition = "";
    private String mAuiComment = "";
    private boolean mAuiDim = false;
    private FontPitch mAuiFontPitch = FontPitch.DEFAULT;
    private String mAuiFormat = "";
    /**
     * Grid height and width start at 1 rather than 0, so getAttribute(GRID_HEIGHT) yields "1"
     * before any value arrives.
     */
    private int mAuiGridHeight = 1;
    private int mAuiGridWidth = 1;
    /**
     * Each SizeAttribute is replaced with a new instance, not changed in place, when HEIGHT or
     * WIDTH is set.
     */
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
    private int mAuiStepX = 0;
    private int mAuiStepY = 0;
    private String mAuiStyle = "";
    private String mAuiTag = "";
    private String mAuiText = "";
    private String mAuiTtyAttr = "";
    private boolean mAuiUnderline = false;
    private SizeAttribute mAuiWidth = new SizeAttribute();

    /**
     * Each flag becomes true on the first successful setAttribute for its type, and nothing here
     * clears it. A flag therefore means "assigned at least once", not "differs from the default":
     * setting BOLD to "0" leaves mAuiBold false but makes mHasAuiBold true.
     */
    private boolean mHasAuiBlink = false;
    private boolean mHasAuiBold = false;
    private boolean mHasAuiCloneColumns = false;
    private boolean mHasAuiCloneCount = false;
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
    private boolean mHasAuiName = false;
    private boolean mHasAuiPosX = false;
    private boolean mHasAuiPosY = false;
    private boolean mHasAuiReverse = false;
    private boolean mHasAuiSample = false;
    private boolean mHasAuiSizePolicy = false;
    private boolean mHasAuiStepX = false;
    private boolean mHasAuiStepY = false;
    private boolean mHasAuiStyle = false;
    private boolean mHasAuiTag = false;
    private boolean mHasAuiText = false;
    private boolean mHasAuiTtyAttr = false;
    private boolean mHasAuiUnderline = false;
    private boolean mHasAuiWidth = false;

    /* CONSTRUCTORS */

    public LabelNode(final Application app, final int idRef, final AbstractNode parent) {
        // The superclass is built first because the setAttribute call below also calls into
        // AbstractNode.
        super(app, idRef, parent);
        Log.v("public LabelNode(app='", app, "', idRef='", idRef, "', parent='", parent, "')");

        // Routing the default size policy through setAttribute, instead of relying on the field
        // default, raises mHasAuiSizePolicy and passes the value to AbstractNode too. As a result,
        // hasAttribute(SIZE_POLICY) is already true on every new label.
        setAttribute(AbstractNode.AttributeType.SIZE_POLICY, SizePolicy.INITIAL.getDvmName());
    }

    /* PUBLIC METHODS */

    @Override
    public final NodeType getType() {
        return NodeType.LABEL;
    }

    /**
     * Answers whether a value was assigned, not whether the type is supported; any type outside
     * this switch is answered by AbstractNode.
     */
    @Override
    public final boolean hasAttribute(final AttributeType attr) {
        switch (attr) {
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
     * Booleans come back as "1" or "0", integers in decimal, enums through getDvmName and sizes
     * through SizeAttribute.toString; plain strings are returned as stored. The field is read
     * whatever its flag says, so a caller that must tell an assigned value from a default should
     * check hasAttribute first.
     */
    @Override
    public final String getAttribute(final AttributeType attr) {
        switch (attr) {
            case BLINK:
                return mAuiBlink ? "1" : "0";
            case BOLD:
                return mAuiBold ? "1" : "0";
            case CLONE_COLUMNS:
                return Integer.toString(mAuiCloneColumns);
            case CLONE_COUNT:
                return Integer.toString(mAuiCloneCount);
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
            case STEP_X:
                return Integer.toString(mAuiStepX);
            case STEP_Y:
                return Integer.toString(mAuiStepY);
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
            case WIDTH:
                return mAuiWidth.toString();
            default:
                return super.getAttribute(attr);
        }
    }

    /**
     * Each case parses before assigning. When Integer.parseInt rejects the text, for example "" or
     * "yes" for BOLD, the NumberFormatException leaves the field, its flag and AbstractNode
     * untouched. Setting the same type again simply overwrites the earlier value.
     */
    @Override
    public void setAttribute(final AttributeType attr, final String value) {
        Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");

        switch (attr) {
            case BLINK:
                // Any nonzero integer counts as true: "2" sets mAuiBlink, after which
                // getAttribute(BLINK) returns "1", so the text does not round-trip.
                mAuiBlink = Integer.parseInt(value) != 0;
                mHasAuiBlink = true;
                break;
            case BOLD:
                mAuiBold = Integer.parseInt(value) != 0;
                mHasAuiBold = true;
                break;
            case CLONE_COLUMNS:
                // Integer cases keep whatever parseInt yields, including negative numbers such as
                // "-3"; no range is checked here, and text beyond the int range throws.
                mAuiCloneColumns = Integer.parseInt(value);
                mHasAuiCloneColumns = true;
                break;
            case CLONE_COUNT:
                mAuiCloneCount = Integer.parseInt(value);
                mHasAuiCloneCount = true;
                break;
            case COLOR:
                // The enum cases hand the text to fromDvmName, and the flag is raised only after
                // that call returns.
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
                mAuiReverse = Integer.parseInt(value) != 0;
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
            case STEP_X:
                mAuiStepX = Integer.parseInt(value);
                mHasAuiStepX = true;
                break;
            case STEP_Y:
                mAuiStepY = Integer.parseInt(value);
                mHasAuiStepY = true;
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
            case WIDTH:
                mAuiWidth = new SizeAttribute(value);
                mHasAuiWidth = true;
                break;
            // Types not stored here change no field or flag; they only reach AbstractNode below.
            default:
                break;
        }

        // Runs for every type, including the ones just stored, so AbstractNode sees each
        // assignment after the local field has been updated.
        super.setAttribute(attr, value);
    }

    /**
     * Returns the static array itself, the same object for every label.
     */
    @Override
    public AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }

    /**
     * The typed getters return the stored field, which holds its default until assigned; pair them
     * with the hasAui methods to tell an assigned value from a default.
     */
    public final int getAuiCloneColumns() {
        return mAuiCloneColumns;
    }

    public final int getAuiCloneCount() {
        return mAuiCloneCount;
    }

    /**
     * Overrides a supertype method and returns BLACK until a COLOR value is set.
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

    public final String getAuiName() {
        return mAuiName;
    }

    public final String getAuiSample() {
        return mAuiSample;
    }

    /**
     * Starts as INITIAL, and because the constructor sets it, hasAuiSizePolicy is already true on
     * a new node.
     */
    public final SizePolicy getAuiSizePolicy() {
        return mAuiSizePolicy;
    }

    public final int getAuiStepX() {
        return mAuiStepX;
    }

    public final int getAuiStepY() {
        return mAuiStepY;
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
     * Each hasAui method returns the same flag that hasAttribute reports for its type.
     */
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
     * The isAui methods give the raw boolean, whereas getAttribute gives "1" or "0" for the same
     * field.
     */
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
     * Overrides a supertype method and reads the IS_PASSWORD field, which is false until set.
     */
    @Override
    public final boolean isAuiIsPassword() {
        return mAuiIsPassword;
    }

    /**
     * Overrides a supertype method; a REVERSE value of "0" sets the flag but leaves this false.
     */
    @Override
    public final boolean isAuiReverse() {
        return mAuiReverse;
    }

    @Override
    public final boolean isAuiUnderline() {
        return mAuiUnderline;
    }
}
