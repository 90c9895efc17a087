/*
 * Holds the twenty-eight attributes a WebComponent node of the AUI tree keeps locally, each stored
 * in a typed field beside a flag recording whether it has been received. setAttribute converts the
 * incoming string by kind: booleans and integers go through Integer.parseInt, enum-like values
 * through their fromDvmName factories, sizes into a new SizeAttribute, and text is kept as-is. It
 * then sets the flag and passes the pair on to AbstractNode.setAttribute. hasAttribute and
 * getAttribute serve these twenty-eight types from the fields and defer any other type to
 * AbstractNode, with getAttribute converting the stored values back to strings. Typed getters and
 * has/is accessors expose the stored values and flags.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

/**
 * Represents a WebComponent node of the AUI tree
 * 
 * @see AbstractNode
 */
public final class WebComponentNode extends AbstractNode implements IStretchableNode, IAttributeNode {

    /**
     * Must list exactly the types handled in hasAttribute, getAttribute and setAttribute.
     * getAttributeTypes returns this same array instance to every caller.
     */
    private static final AttributeType[] mAttributeTypes = { AttributeType.BLINK, AttributeType.BOLD, AttributeType.COLOR, 
        AttributeType.COLOR_CONDITION, AttributeType.COMMENT, AttributeType.COMPONENT_TYPE, AttributeType.DIM, 
        AttributeType.FONT_PITCH, AttributeType.GRID_HEIGHT, AttributeType.GRID_WIDTH, AttributeType.HEIGHT, 
        AttributeType.HIDDEN, AttributeType.IS_PASSWORD, AttributeType.JUSTIFY, AttributeType.NAME, AttributeType.POS_X,
        AttributeType.POS_Y, AttributeType.REVERSE, AttributeType.SAMPLE, AttributeType.SCROLL_BARS, AttributeType.SIZE_POLICY,
        AttributeType.STRETCH, AttributeType.STYLE, AttributeType.TAG, AttributeType.TEXT, AttributeType.TTY_ATTR, 
        AttributeType.UNDERLINE, AttributeType.WIDTH };

    // local attributes
    private boolean mAuiBlink = false;
    /**
     * These initial values are what getAttribute reports for an attribute never received, while
     * hasAttribute stays false. For example, BOLD reads "0", POS_X reads "0" and SCROLL_BARS reads
     * the DVM name of ScrollBars.BOTH.
     */
    private boolean mAuiBold = false;
    private Color mAuiColor = Color.BLACK;
    private String mAuiColorCondition = "";
    private String mAuiComment = "";
    private String mAuiComponentType = "";
    private boolean mAuiDim = false;
    private FontPitch mAuiFontPitch = FontPitch.DEFAULT;
    /**
     * Grid spans start at 1 rather than 0, so an unreceived GRID_WIDTH or GRID_HEIGHT reads back
     * as "1".
     */
    private int mAuiGridHeight = 1;
    private int mAuiGridWidth = 1;
    /**
     * Each size starts as a default-constructed SizeAttribute. setAttribute replaces it with a new
     * instance rather than updating it.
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
    private ScrollBars mAuiScrollBars = ScrollBars.BOTH;
    private SizePolicy mAuiSizePolicy = SizePolicy.INITIAL;
    private Stretch mAuiStretch = Stretch.BOTH;
    private String mAuiStyle = "";
    private String mAuiTag = "";
    private String mAuiText = "";
    private String mAuiTtyAttr = "";
    private boolean mAuiUnderline = false;
    private SizeAttribute mAuiWidth = new SizeAttribute();

    // indicate if the attribute of the node has been received
    private boolean mHasAuiBlink = false;
    /**
     * Set to true only in setAttribute, after the value converts without an exception, and never
     * reset here. A flag therefore tells whether the attribute has ever arrived, not whether its
     * value differs from the default.
     */
    private boolean mHasAuiBold = false;
    private boolean mHasAuiColor = false;
    private boolean mHasAuiColorCondition = false;
    private boolean mHasAuiComment = false;
    private boolean mHasAuiComponentType = false;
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
    private boolean mHasAuiScrollBars = false;
    private boolean mHasAuiSizePolicy = false;
    private boolean mHasAuiStretch = false;
    private boolean mHasAuiStyle = false;
    private boolean mHasAuiTag = false;
    private boolean mHasAuiText = false;
    private boolean mHasAuiTtyAttr = false;
    private boolean mHasAuiUnderline = false;
    private boolean mHasAuiWidth = false;

    /**
     * Constructor
     * @param application
     *            the Application instance in which this AbstractNode is created ... i.e. the Application "owner" of this type of Node
     * @param ref
     *            the reference id of this AbstractNode
     * @param parent
     *            the parent of this AbstractNode
     */
    public WebComponentNode(final Application application, final int ref, final AbstractNode parent) {
        // Passes the owner application, reference id and parent straight to AbstractNode; no other
        // construction state is set beyond the field initializers.
        super(application, ref, parent);

        Log.v("public WebComponentNode(app='", application, "', idRef='", Integer.valueOf(ref), "', parent='", parent, "')");
    }
    
    @Override
    public final NodeType getType() {
        return NodeType.WEB_COMPONENT;
    }

    /* (non-Javadoc)
     * @see com.torberex.gma.client.model.AbstractNode#hasAttribute(com.torberex.gma.client.model.AbstractNode.AttributeType)
     */
    @Override
    public final boolean hasAttribute(final AttributeType attr) {
        // override here only if this class manages local attributes for the attribute passed in parameter
        switch (attr) {
        // Answers only whether the attribute was received. For example, HIDDEN received with any
        // text makes this true whatever Visibility resulted.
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
        case COMPONENT_TYPE:
            return mHasAuiComponentType;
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
        case SCROLL_BARS:
            return mHasAuiScrollBars;
        case SIZE_POLICY:
            return mHasAuiSizePolicy;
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
            // not managed locally, defer to parent class
            return super.hasAttribute(attr);
        }
    }

    /* (non-Javadoc)
     * @see com.torberex.gma.client.model.AbstractNode#getAttribute(com.torberex.gma.client.model.AbstractNode.AttributeType)
     */
    @Override
    public final String getAttribute(AttributeType attr) {
        // override here only if this class manages local attributes for the attribute passed in parameter
        switch (attr) {
        case BLINK:
            // Booleans come back as "1" or "0", so a value received as "7" reads as "1".
            return (mAuiBlink) ? "1" : "0";
        case BOLD:
            return (mAuiBold) ? "1" : "0";
        case COLOR:
            return mAuiColor.getDvmName();
        case COLOR_CONDITION:
            return mAuiColorCondition;
        case COMMENT:
            return mAuiComment;
        case COMPONENT_TYPE:
            return mAuiComponentType;
        case DIM:
            return (mAuiDim) ? "1" : "0";
        case FONT_PITCH:
            // Enum-like values are rendered with getDvmName, so the returned text comes from the
            // stored value, not from the string given to setAttribute.
            return mAuiFontPitch.getDvmName();
        case GRID_HEIGHT:
            // Integers are rendered with Integer.toString. GRID_HEIGHT received as "+03" is stored
            // as 3 and read back as "3".
            return Integer.toString(mAuiGridHeight);
        case GRID_WIDTH:
            return Integer.toString(mAuiGridWidth);
        case HEIGHT:
            // Returns toString of the stored SizeAttribute; for an unreceived size this is the
            // text of the default-constructed instance.
            return mAuiHeight.toString();
        case HIDDEN:
            return mAuiHidden.getDvmName();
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
        case SCROLL_BARS:
            return mAuiScrollBars.getDvmName();
        case SIZE_POLICY:
            return mAuiSizePolicy.getDvmName();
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
            // not managed locally, defer to parent class
            return super.getAttribute(attr);
        }
    }
    
    /* (non-Javadoc)
     * @see com.torberex.gma.client.model.AbstractNode#setAttribute(com.torberex.gma.client.model.AbstractNode.AttributeType, java.lang.String)
     */
    @Override
    public void setAttribute(AttributeType attr, String value) {
        Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");

        // override here only if this class manages local attributes for the attribute passed in parameter
        switch (attr) {
        case BLINK:
            // Any non-zero integer counts as true. Text that Integer.parseInt rejects, or null,
            // throws NumberFormatException before the field or flag changes and before
            // AbstractNode.setAttribute runs.
            mAuiBlink = (Integer.parseInt(value) != 0);
            mHasAuiBlink = true;
            break;
        case BOLD:
            mAuiBold = (Integer.parseInt(value) != 0);
            mHasAuiBold = true;
            break;
        case COLOR:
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
        case COMPONENT_TYPE:
            mAuiComponentType = value;
            mHasAuiComponentType = true;
            break;
        case DIM:
            mAuiDim = (Integer.parseInt(value) != 0);
            mHasAuiDim = true;
            break;
        case FONT_PITCH:
            mAuiFontPitch = FontPitch.fromDvmName(value);
            mHasAuiFontPitch = true;
            break;
        case GRID_HEIGHT:
            // Stored without range checks, so zero or negative spans are kept as given. Digits
            // beyond the int range make parseInt throw, and the flag stays unset.
            mAuiGridHeight = Integer.parseInt(value);
            mHasAuiGridHeight = true;
            break;
        case GRID_WIDTH:
            mAuiGridWidth = Integer.parseInt(value);
            mHasAuiGridWidth = true;
            break;
        case HEIGHT:
            // A new SizeAttribute is built from the raw text each time; how it treats malformed
            // text depends on that constructor.
            mAuiHeight = new SizeAttribute(value);
            mHasAuiHeight = true;
            break;
        case HIDDEN:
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
        case NAME:
            mAuiName = value;
            mHasAuiName = true;
            break;
        case POS_X:
            // Positions are kept exactly as parsed, so "-2" stores -2 and reads back as "-2".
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
        case SCROLL_BARS:
            mAuiScrollBars = ScrollBars.fromDvmName(value);
            mHasAuiScrollBars = true;
            break;
        case SIZE_POLICY:
            mAuiSizePolicy = SizePolicy.fromDvmName(value);
            mHasAuiSizePolicy = true;
            break;
        case STRETCH:
            // The result of Stretch.fromDvmName here is what getAuiStretch later returns.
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

        // Called after the switch for every attribute type, both the twenty-eight handled locally
        // and any other. For the others this is the only handling, since the switch has no default
        // branch.
        super.setAttribute(attr, value);
    }

    /* (non-Javadoc)
     * @see com.torberex.gma.client.model.IAttributeNode#getAttributeTypes()
     */
    @Override
    public AttributeType[] getAttributeTypes() {
        // Returns the shared static array directly, so all WebComponentNode objects hand out the
        // same instance.
        return mAttributeTypes;
    }

    @Override
    public final Color getAuiColor() {
        // Returns the Color object itself, whereas getAttribute(COLOR) returns its DVM name.
        return mAuiColor;
    }

    public final String getAuiColorCondition() {
        return mAuiColorCondition;
    }

    public final String getAuiComment() {
        return mAuiComment;
    }

    public final String getAuiComponentType() {
        return mAuiComponentType;
    }

    public final FontPitch getAuiFontPitch() {
        return mAuiFontPitch;
    }

    /**
     * Returns the Visibility parsed from HIDDEN, or Visibility.VISIBLE until one is received.
     */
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

    public final ScrollBars getAuiScrollBars() {
        return mAuiScrollBars;
    }

    public final SizePolicy getAuiSizePolicy() {
        return mAuiSizePolicy;
    }

    @Override
    public final Stretch getAuiStretch() {
        // Stays Stretch.BOTH until STRETCH is received; hasAuiStretch tells that default apart
        // from a received BOTH.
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

    /**
     * Returned as the raw text received for TTY_ATTR; setAttribute does no parsing on it.
     */
    public final String getAuiTtyAttr() {
        return mAuiTtyAttr;
    }

    /**
     * Each has accessor returns the same flag that hasAttribute checks for the matching type.
     */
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

    public final boolean hasAuiComponentType() {
        return mHasAuiComponentType;
    }

    public final boolean hasAuiDim() {
        return mHasAuiDim;
    }

    public final boolean hasAuiFontPitch() {
        return mHasAuiFontPitch;
    }

    public final boolean hasAuiHeight() {
        return mHasAuiHeight;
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

    public final boolean hasAuiScrollBars() {
        return mHasAuiScrollBars;
    }

    public final boolean hasAuiSizePolicy() {
        return mHasAuiSizePolicy;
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
     * Returns the parsed boolean that getAttribute renders as "1" or "0".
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

    @Override
    public final boolean isAuiIsPassword() {
        // Reflects IS_PASSWORD as parsed by setAttribute, where any non-zero integer gives true.
        return mAuiIsPassword;
    }

    @Override
    public final boolean isAuiReverse() {
        return mAuiReverse;
    }

    @Override
    public final boolean isAuiUnderline() {
        // Stays false until UNDERLINE arrives with a non-zero integer.
        return mAuiUnderline;
    }

}
