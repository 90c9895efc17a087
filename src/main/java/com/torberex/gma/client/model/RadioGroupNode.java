/*
 * Models a radio group node as 26 typed attribute fields, each paired with a flag that records
 * whether it has been set. Values arrive as strings through setAttribute, which parses them into
 * booleans, ints, enums or SizeAttribute objects, sets the matching flag and then forwards the
 * same pair to AbstractNode. getAttribute turns the stored value back into a string, and
 * hasAttribute reports the flag. Attribute types outside the 26 fall through to AbstractNode in
 * all three methods. The constructor applies an initial size policy through setAttribute, so that
 * attribute counts as set from creation.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class RadioGroupNode extends AbstractNode implements IAttributeNode {

    /**
     * Creates a new radio_group
     *
     * @param app the application this node belongs to
     * @param idRef the reference id
     * @param parent the parent of this node
     */
    public RadioGroupNode(Application app, int idRef, AbstractNode parent) {
        super(app, idRef, parent);
        Log.v(new Object[]{"public RadioGroupNode(app='", app, "', idRef='", Integer.valueOf(idRef), "', parent='", parent, "')"});
        // Runs after the field initializers, so it sets mHasAuiSizePolicy to true and passes the
        // dvm name of SizePolicy.INITIAL on to AbstractNode.setAttribute as well;
        // hasAttribute(SIZE_POLICY) is therefore true on every new node, unlike every other
        // attribute here.
        setAttribute(AttributeType.SIZE_POLICY, SizePolicy.INITIAL.getDvmName());
    }

    /**
     * @see AbstractNode#getType()
     */
    @Override
    public final NodeType getType() {
        return NodeType.RADIO_GROUP;
    }

    // <editor-fold defaultstate="collapsed" desc="Functions to handle Attributes used">

    /**
     * @return Returns <code>true</code> if the given attribute has been set on this
     *     Node, otherwise the result of the parent implementation
     */
    @Override
    public final boolean hasAttribute(AttributeType attr) {
        // Answers only from the per-attribute flags, so an attribute that still holds its field
        // default reports false until setAttribute has stored a value for it.
        switch (attr) {

        case BLINK: return mHasAuiBlink;
        case BOLD: return mHasAuiBold;
        case COLOR: return mHasAuiColor;
        case COLOR_CONDITION: return mHasAuiColorCondition;
        case COMMENT: return mHasAuiComment;
        case DIM: return mHasAuiDim;
        case FONT_PITCH: return mHasAuiFontPitch;
        case GRID_HEIGHT: return mHasAuiGridHeight;
        case GRID_WIDTH: return mHasAuiGridWidth;
        case HEIGHT: return mHasAuiHeight;
        case HIDDEN: return mHasAuiHidden;
        case IS_PASSWORD: return mHasAuiIsPassword;
        case JUSTIFY: return mHasAuiJustify;
        case NAME: return mHasAuiName;
        case ORIENTATION: return mHasAuiOrientation;
        case POS_X: return mHasAuiPosX;
        case POS_Y: return mHasAuiPosY;
        case REVERSE: return mHasAuiReverse;
        case SAMPLE: return mHasAuiSample;
        case SIZE_POLICY: return mHasAuiSizePolicy;
        case STYLE: return mHasAuiStyle;
        case TAG: return mHasAuiTag;
        case TEXT: return mHasAuiText;
        case TTY_ATTR: return mHasAuiTtyAttr;
        case UNDERLINE: return mHasAuiUnderline;
        case WIDTH: return mHasAuiWidth;
        // Types with no field in this class are answered by AbstractNode.
        default: return super.hasAttribute(attr);

        }
    }

    /**
     * @return Returns the value of the given AttributeType
     */
    @Override
    public final String getAttribute(AttributeType attr) {
        // Returns the stored value whether or not it was ever set, so callers that must tell a
        // default from an explicit value check hasAttribute first; an untouched node gives "0" for
        // BLINK and "1" for GRID_HEIGHT.
        switch (attr) {

        // Booleans come back as "1" or "0" whatever number was set, so setting BLINK to "7" reads
        // back as "1".
        case BLINK: return (mAuiBlink ? "1" : "0");
        case BOLD: return (mAuiBold ? "1" : "0");
        // Enum values are written with getDvmName, the same string form that setAttribute parses
        // with fromDvmName.
        case COLOR: return mAuiColor.getDvmName();
        case COLOR_CONDITION: return mAuiColorCondition;
        case COMMENT: return mAuiComment;
        case DIM: return (mAuiDim ? "1" : "0");
        case FONT_PITCH: return mAuiFontPitch.getDvmName();
        case GRID_HEIGHT: return Integer.toString(mAuiGridHeight);
        case GRID_WIDTH: return Integer.toString(mAuiGridWidth);
        // Size attributes are rendered with SizeAttribute.toString rather than a dvm name.
        case HEIGHT: return mAuiHeight.toString();
        case HIDDEN: return mAuiHidden.getDvmName();
        case IS_PASSWORD: return (mAuiIsPassword ? "1" : "0");
        case JUSTIFY: return mAuiJustify.getDvmName();
        case NAME: return mAuiName;
        case ORIENTATION: return mAuiOrientation.getDvmName();
        case POS_X: return Integer.toString(mAuiPosX);
        case POS_Y: return Integer.toString(mAuiPosY);
        case REVERSE: return (mAuiReverse ? "1" : "0");
        case SAMPLE: return mAuiSample;
        case SIZE_POLICY: return mAuiSizePolicy.getDvmName();
        case STYLE: return mAuiStyle;
        case TAG: return mAuiTag;
        case TEXT: return mAuiText;
        case TTY_ATTR: return mAuiTtyAttr;
        case UNDERLINE: return (mAuiUnderline ? "1" : "0");
        case WIDTH: return mAuiWidth.toString();
        default: return super.getAttribute(attr);

        }
    }

    /**
     * Change the value of a Attribute
     */
    @Override
    public void setAttribute(AttributeType attr, String value) {
        Log.v(new Object[]{"public void setAttribute(attr='", attr, "', value='", value, "')"});
        // There is no default branch: an attribute outside the 26 cases changes no field here and
        // is handled only by the parent call after the switch.
        switch (attr) {

        // For boolean and int cases the parse runs before the flag is set, so a value
        // Integer.parseInt rejects, such as null, empty or non-numeric text, throws
        // NumberFormatException with field and flag unchanged and skips the parent call. Any
        // nonzero number counts as true: "1" and "-3" both enable blink, while "0" clears it.
        case BLINK: mAuiBlink = Integer.parseInt(value) != 0; mHasAuiBlink = true; break;
        case BOLD: mAuiBold = Integer.parseInt(value) != 0; mHasAuiBold = true; break;
        // The field is assigned before the flag, so if fromDvmName throws for an unknown name, the
        // flag stays false and AbstractNode is not told.
        case COLOR: mAuiColor = Color.fromDvmName(value); mHasAuiColor = true; break;
        // String attributes are stored as given, with no parsing, so any value, even an empty
        // string, marks the attribute as set.
        case COLOR_CONDITION: mHasAuiColorCondition = true; mAuiColorCondition = value; break;
        case COMMENT: mHasAuiComment = true; mAuiComment = value; break;
        case DIM: mAuiDim = Integer.parseInt(value) != 0; mHasAuiDim = true; break;
        case FONT_PITCH: mAuiFontPitch = FontPitch.fromDvmName(value); mHasAuiFontPitch = true; break;
        case GRID_HEIGHT: mAuiGridHeight = Integer.parseInt(value); mHasAuiGridHeight = true; break;
        case GRID_WIDTH: mAuiGridWidth = Integer.parseInt(value); mHasAuiGridWidth = true; break;
        // Each call replaces the SizeAttribute object; if its constructor throws, the previous
        // object and flag remain.
        case HEIGHT: mAuiHeight = new SizeAttribute(value); mHasAuiHeight = true; break;
        case HIDDEN: mAuiHidden = Visibility.fromDvmName(value); mHasAuiHidden = true; break;
        case IS_PASSWORD: mAuiIsPassword = Integer.parseInt(value) != 0; mHasAuiIsPassword = true; break;
        case JUSTIFY: mAuiJustify = TextJustify.fromDvmName(value); mHasAuiJustify = true; break;
        case NAME: mHasAuiName = true; mAuiName = value; break;
        case ORIENTATION: mAuiOrientation = Orientation.fromDvmName(value); mHasAuiOrientation = true; break;
        case POS_X: mAuiPosX = Integer.parseInt(value); mHasAuiPosX = true; break;
        case POS_Y: mAuiPosY = Integer.parseInt(value); mHasAuiPosY = true; break;
        case REVERSE: mAuiReverse = Integer.parseInt(value) != 0; mHasAuiReverse = true; break;
        case SAMPLE: mHasAuiSample = true; mAuiSample = value; break;
        case SIZE_POLICY: mAuiSizePolicy = SizePolicy.fromDvmName(value); mHasAuiSizePolicy = true; break;
        case STYLE: mHasAuiStyle = true; mAuiStyle = value; break;
        case TAG: mHasAuiTag = true; mAuiTag = value; break;
        case TEXT: mHasAuiText = true; mAuiText = value; break;
        case TTY_ATTR: mHasAuiTtyAttr = true; mAuiTtyAttr = value; break;
        case UNDERLINE: mAuiUnderline = Integer.parseInt(value) != 0; mHasAuiUnderline = true; break;
        case WIDTH: mAuiWidth = new SizeAttribute(value); mHasAuiWidth = true; break;

        }
        // Reached for every attribute, including the 26 stored here, so AbstractNode sees each
        // change too; for other types this call is the only handling.
        super.setAttribute(attr, value);

    }
    
    @Override
    public AttributeType[] getAttributeTypes() {
        // Returns the single static array shared by every RadioGroupNode, so a change to its
        // elements would be seen by all instances.
        return mAttributeTypes;
    }

    /**
     * Lists the same 26 types that have a case in hasAttribute, getAttribute and setAttribute;
     * adding an attribute means extending all four together with a value field and a flag field.
     */
    private static final AttributeType[] mAttributeTypes = new AttributeType[] {
        AttributeType.BLINK, AttributeType.BOLD, AttributeType.COLOR,
        AttributeType.COLOR_CONDITION, AttributeType.COMMENT, AttributeType.DIM,
        AttributeType.FONT_PITCH, AttributeType.GRID_HEIGHT, AttributeType.GRID_WIDTH,
        AttributeType.HEIGHT, AttributeType.HIDDEN, AttributeType.IS_PASSWORD,
        AttributeType.JUSTIFY, AttributeType.NAME, AttributeType.ORIENTATION,
        AttributeType.POS_X, AttributeType.POS_Y, AttributeType.REVERSE,
        AttributeType.SAMPLE, AttributeType.SIZE_POLICY, AttributeType.STYLE,
        AttributeType.TAG, AttributeType.TEXT, AttributeType.TTY_ATTR,
        AttributeType.UNDERLINE, AttributeType.WIDTH };

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Getter methods">

    /**
     * @return the auiBlink
     */
    public final boolean isAuiBlink() {
        // Returns the field as is, which is false until setAttribute stores a value; pair it with
        // hasAuiBlink to tell a default from an explicit false.
        return mAuiBlink;
    }

    /**
     * @return the auiBold
     */
    public final boolean isAuiBold() {
        return mAuiBold;
    }

    /**
     * @return the auiColor
     */
    @Override
    public final Color getAuiColor() {
        // Returns Color.BLACK until a COLOR value is set.
        return mAuiColor;
    }

    /**
     * @return the auiColorCondition
     */
    public final String getAuiColorCondition() {
        return mAuiColorCondition;
    }

    /**
     * @return the auiComment
     */
    public final String getAuiComment() {
        return mAuiComment;
    }

    /**
     * @return the auiDim
     */
    public final boolean isAuiDim() {
        return mAuiDim;
    }

    /**
     * @return the auiFontPitch
     */
    public final FontPitch getAuiFontPitch() {
        return mAuiFontPitch;
    }

    /**
     * @return the auiHidden
     */
    public final Visibility getAuiHidden() {
        // Returns Visibility.VISIBLE until a HIDDEN value is set.
        return mAuiHidden;
    }

    /**
     * @return the auiIsPassword
     */
    @Override
    public final boolean isAuiIsPassword() {
        return mAuiIsPassword;
    }

    /**
     * @return the auiJustify
     */
    public final TextJustify getAuiJustify() {
        return mAuiJustify;
    }

    /**
     * @return the auiName
     */
    public final String getAuiName() {
        return mAuiName;
    }

    /**
     * @return the auiOrientation
     */
    public final Orientation getAuiOrientation() {
        return mAuiOrientation;
    }

    /**
     * @return the auiReverse
     */
    @Override
    public final boolean isAuiReverse() {
        return mAuiReverse;
    }

    /**
     * @return the auiSample
     */
    public final String getAuiSample() {
        return mAuiSample;
    }

    /**
     * @return the auiSizePolicy
     */
    public final SizePolicy getAuiSizePolicy() {
        // Already reflects the value applied by the constructor, even if no caller has set one.
        return mAuiSizePolicy;
    }

    /**
     * @return the auiStyle
     */
    public final String getAuiStyle() {
        return mAuiStyle;
    }

    /**
     * @return the auiTag
     */
    public final String getAuiTag() {
        return mAuiTag;
    }

    /**
     * @return the auiText
     */
    public final String getAuiText() {
        return mAuiText;
    }

    /**
     * @return the auiTtyAttr
     */
    public final String getAuiTtyAttr() {
        return mAuiTtyAttr;
    }

    /**
     * @return the auiUnderline
     */
    @Override
    public final boolean isAuiUnderline() {
        return mAuiUnderline;
    }

    /**
     * @return whether auiBlink has been set
     */
    public final boolean hasAuiBlink() {
        // True only after setAttribute has stored a BLINK value; nothing in this class sets a flag
        // back to false.
        return mHasAuiBlink;
    }

    /**
     * @return whether auiBold has been set
     */
    public final boolean hasAuiBold() {
        return mHasAuiBold;
    }

    /**
     * @return whether auiColor has been set
     */
    public final boolean hasAuiColor() {
        return mHasAuiColor;
    }

    /**
     * @return whether auiColorCondition has been set
     */
    public final boolean hasAuiColorCondition() {
        return mHasAuiColorCondition;
    }

    /**
     * @return whether auiComment has been set
     */
    public final boolean hasAuiComment() {
        return mHasAuiComment;
    }

    /**
     * @return whether auiDim has been set
     */
    public final boolean hasAuiDim() {
        return mHasAuiDim;
    }

    /**
     * @return whether auiFontPitch has been set
     */
    public final boolean hasAuiFontPitch() {
        return mHasAuiFontPitch;
    }

    /**
     * @return whether auiHidden has been set
     */
    public final boolean hasAuiHidden() {
        return mHasAuiHidden;
    }

    /**
     * @return whether auiIsPassword has been set
     */
    public final boolean hasAuiIsPassword() {
        return mHasAuiIsPassword;
    }

    /**
     * @return whether auiJustify has been set
     */
    public final boolean hasAuiJustify() {
        return mHasAuiJustify;
    }

    /**
     * @return whether auiName has been set
     */
    public final boolean hasAuiName() {
        return mHasAuiName;
    }

    /**
     * @return whether auiOrientation has been set
     */
    public final boolean hasAuiOrientation() {
        return mHasAuiOrientation;
    }

    /**
     * @return whether auiReverse has been set
     */
    public final boolean hasAuiReverse() {
        return mHasAuiReverse;
    }

    /**
     * @return whether auiSample has been set
     */
    public final boolean hasAuiSample() {
        return mHasAuiSample;
    }

    /**
     * @return whether auiSizePolicy has been set
     */
    public final boolean hasAuiSizePolicy() {
        // True from construction onward, because the constructor sets the size policy.
        return mHasAuiSizePolicy;
    }

    /**
     * @return whether auiStyle has been set
     */
    public final boolean hasAuiStyle() {
        return mHasAuiStyle;
    }

    /**
     * @return whether auiTag has been set
     */
    public final boolean hasAuiTag() {
        return mHasAuiTag;
    }

    /**
     * @return whether auiText has been set
     */
    public final boolean hasAuiText() {
        return mHasAuiText;
    }

    /**
     * @return whether auiTtyAttr has been set
     */
    public final boolean hasAuiTtyAttr() {
        return mHasAuiTtyAttr;
    }

    /**
     * @return whether auiUnderline has been set
     */
    public final boolean hasAuiUnderline() {
        return mHasAuiUnderline;
    }

    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="Attribute storage variables">

    private boolean mAuiBlink = false;
    private boolean mAuiBold = false;
    /**
     * These initial values are what the getters and getAttribute report before any set, and they
     * are the only source of a value for an attribute never set.
     */
    private Color mAuiColor = Color.BLACK;
    private String mAuiColorCondition = "";
    private String mAuiComment = "";
    private boolean mAuiDim = false;
    private FontPitch mAuiFontPitch = FontPitch.DEFAULT;
    /**
     * Grid size starts at 1 by 1 and the position at 0,0; grid, position, height and width have no
     * getters here and are read only through getAttribute.
     */
    private int mAuiGridHeight = 1;
    private int mAuiGridWidth = 1;
    /**
     * Each node gets its own default SizeAttribute for height and width, which setAttribute
     * replaces rather than changes.
     */
    private SizeAttribute mAuiHeight = new SizeAttribute();
    private Visibility mAuiHidden = Visibility.VISIBLE;
    private boolean mAuiIsPassword = false;
    private TextJustify mAuiJustify = TextJustify.LEFT;
    private String mAuiName = "";
    private Orientation mAuiOrientation = Orientation.VERTICAL;
    private int mAuiPosX = 0;
    private int mAuiPosY = 0;
    private boolean mAuiReverse = false;
    private String mAuiSample = "";
    /**
     * Starts as INITIAL; the constructor then routes INITIAL through setAttribute as well.
     */
    private SizePolicy mAuiSizePolicy = SizePolicy.INITIAL;
    private String mAuiStyle = "";
    private String mAuiTag = "";
    private String mAuiText = "";
    private String mAuiTtyAttr = "";
    private boolean mAuiUnderline = false;
    private SizeAttribute mAuiWidth = new SizeAttribute();

    /**
     * Every flag starts false and is raised only by a successful case in setAttribute.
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
    private boolean mHasAuiPosX = false;
    private boolean mHasAuiPosY = false;
    private boolean mHasAuiReverse = false;
    private boolean mHasAuiSample = false;
    /**
     * Although this starts false, it is true by the time the constructor returns.
     */
    private boolean mHasAuiSizePolicy = false;
    private boolean mHasAuiStyle = false;
    private boolean mHasAuiTag = false;
    private boolean mHasAuiText = false;
    private boolean mHasAuiTtyAttr = false;
    private boolean mHasAuiUnderline = false;
    private boolean mHasAuiWidth = false;

    // </editor-fold>

}
