package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

/**
 * Manages a check box in the model.
 *
 * @see AbstractNode
 */
public final class CheckBoxNode extends AbstractNode implements IAttributeNode{
    /**
     * The attribute types this node exposes through getAttributeTypes. The same shared array is
     * returned to every caller, so modifying its contents affects all check box nodes.
     */
    private static final AttributeType[] mAttributeTypes = new AttributeType[] { AttributeType.BLINK,
        AttributeType.BOLD, AttributeType.COLOR, AttributeType.COLOR_CONDITION, AttributeType.COMMENT, AttributeType.DIM,
        AttributeType.FONT_PITCH, AttributeType.GRID_HEIGHT, AttributeType.GRID_WIDTH, AttributeType.HEIGHT,
        AttributeType.HIDDEN, AttributeType.IS_PASSWORD, AttributeType.JUSTIFY, AttributeType.NAME,
        AttributeType.POS_X, AttributeType.POS_Y, AttributeType.REVERSE, AttributeType.SAMPLE,
        AttributeType.SIZE_POLICY, AttributeType.STYLE, AttributeType.TAG, AttributeType.TEXT, AttributeType.TTY_ATTR,
        AttributeType.UNDERLINE, AttributeType.VALUE_CHECKED, AttributeType.VALUE_UNCHECKED, AttributeType.WIDTH,
        AttributeType.PLACEHOLDER };
    
    /**
     * A boolean indicating whether the check box label blinks.
     */
    
    private boolean mAuiBlink = false;
    /**
     * A boolean indicating whether the check box label is bold.
    */
    
    private boolean mAuiBold = false;
    /**
     * A boolean indicating whether the check box is dimmed.
     */
    
    private boolean mAuiDim = false;
    /**
     * A boolean indicating whether the check box value is a password.
     */
    
    private boolean mAuiIsPassword = false;
    /**
     * A boolean indicating whether the check box label is reversed.
     */
    
    private boolean mAuiReverse = false;
    /**
     * A boolean indicating whether the check box label is underlined.
     */
    
    private boolean mAuiUnderline = false;
    /**
     * A string specifying the check box comment.
     */
    
    private String mAuiComment = "";
    /**
     * A string specifying a set of conditions to colorize the check box label.
     */
    
    private String mAuiColorCondition = "";
    /**
     * A string specifying the check box name.
     */
    
    private String mAuiName = "";
    /**
     * A string specifying the check box style.
     */
    
    private String mAuiStyle = "";
    /**
     * A string specifying the check box tag.
     */
    
    private String mAuiTag = "";
    /**
     * A string specifying the label text for the check box.
     */
    
    private String mAuiText = "";
    /**
     * A string specifying the TTY attributes.
     */
    
    private String mAuiTtyAttr = "";
    /**
     * A string specifying the check box representation when the value is checked.
     */
    
    private String mAuiValueChecked = "1";
    /**
     * A string specifying the check box representation when the value is unchecked.
     */
    
    private String mAuiValueUnchecked = "0";
    /**
     * A string specifying the check box placeholder.
     */
    
    private String mAuiPlaceHolder = "";
    /**
     * An integer indicating the check box grid height.
     */
    
    private int mAuiGridHeight = 1;
    /**
     * An integer indicating the check box grid width.
     */
    
    private int mAuiGridWidth = 1;
    /**
     * A size attribute indicating a check box height.
     */
    
    private SizeAttribute mAuiHeight = new SizeAttribute();
    /**
     * A size attribute indicating a check box width.
     */
    
    private SizeAttribute mAuiWidth = new SizeAttribute();
    /**
     * An enumerated type specifying the check box alignment.
     */
    
    private TextJustify mAuiJustify = TextJustify.LEFT;
    /**
     * An enumerated type specifying the check box color.
     */
    
    private Color mAuiColor = Color.BLACK;
    /**
     * An enumerated type specifying the check box font pitch.
     */
    
    private FontPitch mAuiFontPitch = FontPitch.DEFAULT;
    
    /**
     * The size policy starts as INITIAL, and the constructor also sets it explicitly so that its
     * presence flag is raised.
     */
    private SizePolicy mAuiSizePolicy = SizePolicy.INITIAL;
    /**
     * Integers indicating the check box X and Y positions.
     */
    
    private int mAuiPosX = 0;
    private int mAuiPosY = 0;
    /**
     * A string specifying a check box sample value
     */
    
    private String mAuiSample = "";
    /**
     * An enumerated type specifying the check box visibility.
     */
    
    private Visibility mAuiHidden = Visibility.VISIBLE;
    
    /**
     * Boolean flag indicating if the model contains a value for this
     * attribute.
     */
    private boolean mHasAuiValueChecked = false;
    
    /**
     * Boolean flag indicating if the model contains a value for this
     * attribute.
     */
    private boolean mHasAuiText = false;
    
    /**
     * Boolean flag indicating if the model contains a value for this
     * attribute.
     */
    private boolean mHasAuiTag = false;
    
    /**
     * Boolean flag indicating if the model contains a value for this
     * attribute.
     */
    private boolean mHasAuiStyle = false;
    
    /**
     * Boolean flag indicating if the model contains a value for this
     * attribute.
     */
    private boolean mHasAuiSample = false;
    
    /**
     * Boolean flag indicating if the model contains a value for this
     * attribute.
     */
    private boolean mHasAuiPlaceHolder = false;
    
    /**
     * Boolean flag indicating if the model contains a value for this
     * attribute.
     */
    private boolean mHasAuiColorCondition = false;
    
    /**
     * Boolean flag indicating if the model contains a value for this
     * attribute.
     */
    private boolean mHasAuiComment = false;
    
    /**
     * Boolean flag indicating if the model contains a value for this
     * attribute.
     */
    private boolean mHasAuiTtyAttr = false;
    
    /**
     * Boolean flag indicating if the model contains a value for this
     * attribute.
     */
    private boolean mHasAuiName = false;
    
    /**
     * Boolean flag indicating if the model contains a value for this
     * attribute.
     */
    private boolean mHasAuiValueUnchecked = false;
    
    /**
     * Boolean flag indicating if the model contains a value for this
     * attribute.
     */
    private boolean mHasAuiJustify = false;
    
    /**
     * Boolean flag indicating if the model contains a value for this
     * attribute.
     */
    private boolean mHasAuiFontPitch = false;
    
    /**
     * Boolean flag indicating if the model contains a value for this
     * attribute.
     */
    private boolean mHasAuiGridHeight = false;
    
    /**
     * Boolean flag indicating if the model contains a value for this
     * attribute.
     */
    private boolean mHasAuiGridWidth = false;
    
    /**
     * Set together with mAuiWidth whenever a width value is received. It stays false while
     * mAuiWidth is still the default SizeAttribute.
     */
    private boolean mHasAuiWidth = false;
    
    /**
     * Boolean flag indicating if the model contains a value for this
     * attribute.
     */
    private boolean mHasAuiHeight = false;
    
    /**
     * Boolean flag indicating if the model contains a value for this
     * attribute.
     */
    private boolean mHasAuiSizePolicy = false;
    
    /**
     * Boolean flag indicating if the model contains a value for this
     * attribute.
     */
    private boolean mHasAuiPosX = false;
    
    /**
     * Boolean flag indicating if the model contains a value for this
     * attribute.
     */
    private boolean mHasAuiPosY = false;
    
    /**
     * Boolean flag indicating if the model contains a value for this
     * attribute.
     */
    private boolean mHasAuiHidden = false;
    
    /**
     * Boolean flag indicating if the model contains a value for this
     * attribute.
     */
    private boolean mHasAuiBlink = false;
    
    /**
     * Boolean flag indicating if the model contains a value for this
     * attribute.
     */
    private boolean mHasAuiBold = false;
    
    /**
     * Boolean flag indicating if the model contains a value for this
     * attribute.
     */
    private boolean mHasAuiReverse = false;
    
    /**
     * Boolean flag indicating if the model contains a value for this
     * attribute.
     */
    private boolean mHasAuiUnderline = false;
    
    /**
     * Boolean flag indicating if the model contains a value for this
     * attribute.
     */
    private boolean mHasAuiColor = false;
    
    /**
     * Boolean flag indicating if the model contains a value for this
     * attribute.
     */
    private boolean mHasAuiIsPassword = false;
    
    /**
     * Boolean flag indicating if the model contains a value for this
     * attribute.
     */
    private boolean mHasAuiDim = false;

    /**
     * Creates the node under the given parent and records its reference id through the base
     * constructor before any attribute is set, so the setAttribute call below already runs on a
     * constructed node.
     */
    public CheckBoxNode(final Application application, final int idRef, final AbstractNode parent) {
        super(application, idRef, parent);

        Log.v("public CheckBoxNode(app='", application, "', idRef='", idRef, "', parent='", parent, "')");

        // initialize attributes
        setAttribute(AttributeType.SIZE_POLICY, SizePolicy.INITIAL.getDvmName());
    }

    // ------------------------------------------------------------
    // overwrite AbstractNode
    // ------------------------------------------------------------

    @Override
    public final NodeType getType() {
        // Identifies this node as a check box so it can be told apart without an instanceof check.
        return NodeType.CHECK_BOX;
    }

    @Override
    public final boolean hasAttribute(final AttributeType attr) {
        // Reports whether a value has been received, not whether it differs from the default. A
        // node whose text was explicitly set to "" still answers true for TEXT. Attributes not
        // handled here are delegated to the base class.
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
            case PLACEHOLDER: return mHasAuiPlaceHolder;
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
            case VALUE_CHECKED: return mHasAuiValueChecked;
            case VALUE_UNCHECKED: return mHasAuiValueUnchecked;
            case WIDTH: return mHasAuiWidth;
            default: return super.hasAttribute(attr);
        }
    }

    @Override
    public final String getAttribute(final AttributeType attr) {
        // Returns the current value as a string even when the attribute was never set, so callers
        // that need to tell a default from a received value must check hasAttribute first.
        // Booleans are rendered as "1" or "0". For example, a BLINK received as "5" reads back as
        // "1", not the original text.
        switch (attr) {
            case BLINK: return (mAuiBlink)?"1":"0";
            case BOLD: return (mAuiBold)?"1":"0";
            // Enumerated attributes are converted back through their names, which keeps the read
            // form consistent with what fromDvmName accepts on write.
            case COLOR: return mAuiColor.getDvmName();
            case COLOR_CONDITION: return mAuiColorCondition;
            case COMMENT: return mAuiComment;
            case DIM: return (mAuiDim)?"1":"0";
            case FONT_PITCH: return mAuiFontPitch.getDvmName();
            case GRID_HEIGHT: return Integer.toString(mAuiGridHeight);
            case GRID_WIDTH: return Integer.toString(mAuiGridWidth);
            case HEIGHT: return mAuiHeight.toString();
            case HIDDEN: return mAuiHidden.getDvmName();
            case IS_PASSWORD: return (mAuiIsPassword)?"1":"0";
            case JUSTIFY: return mAuiJustify.getDvmName();
            case NAME: return mAuiName;
            case PLACEHOLDER: return mAuiPlaceHolder;
            case POS_X: return Integer.toString(mAuiPosX);
            case POS_Y: return Integer.toString(mAuiPosY);
            case REVERSE: return (mAuiReverse)?"1":"0";
            case SAMPLE: return mAuiSample;
            case SIZE_POLICY: return mAuiSizePolicy.getDvmName();
            case STYLE: return mAuiStyle;
            case TAG: return mAuiTag;
            case TEXT: return mAuiText;
            case TTY_ATTR: return mAuiTtyAttr;
            case UNDERLINE: return (mAuiUnderline)?"1":"0";
            // The checked and unchecked representations start as "1" and "0", and these are
            // returned until the model supplies others.
            case VALUE_CHECKED: return mAuiValueChecked;
            case VALUE_UNCHECKED: return mAuiValueUnchecked;
            case WIDTH: return mAuiWidth.toString();
            default: return super.getAttribute(attr);
        }
    }

    @Override
    public void setAttribute(final AttributeType attr, final String value) {
        Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");

        // Every case records the parsed value and raises its matching presence flag in the same
        // statement. A case that sets the value without the flag would make hasAttribute report
        // the attribute as absent even though getAttribute returns the new value.
        switch (attr) {
            // Boolean attributes arrive as integer strings, and any nonzero number counts as true,
            // so "1", "2" and "-1" all set the flag. A null, empty or non-numeric value makes
            // Integer.parseInt throw NumberFormatException, and neither the field nor the flag is
            // changed.
            case BLINK: mAuiBlink = (Integer.parseInt(value) != 0); mHasAuiBlink = true; break;
            case BOLD: mAuiBold = (Integer.parseInt(value) != 0); mHasAuiBold = true; break;
            case COLOR: mAuiColor = Color.fromDvmName(value); mHasAuiColor = true; break;
            case COLOR_CONDITION: mAuiColorCondition = value; mHasAuiColorCondition = true; break;
            case COMMENT: mAuiComment = value; mHasAuiComment = true; break;
            case DIM: mAuiDim = (Integer.parseInt(value) != 0); mHasAuiDim = true; break;
            case FONT_PITCH: mAuiFontPitch = FontPitch.fromDvmName(value); mHasAuiFontPitch = true; break;
            // Grid sizes and positions are parsed with Integer.parseInt, so a value outside the
            // int range or with a fraction such as "1.5" throws before anything is stored. No
            // range check is made here, so zero or negative numbers are stored as given.
            case GRID_HEIGHT: mAuiGridHeight = Integer.parseInt(value); mHasAuiGridHeight = true; break;
            case GRID_WIDTH: mAuiGridWidth = Integer.parseInt(value); mHasAuiGridWidth = true; break;
            // A new SizeAttribute replaces the old one on each update instead of mutating it, so a
            // reference obtained earlier keeps the previous size.
            case HEIGHT: mAuiHeight = new SizeAttribute(value); mHasAuiHeight = true; break;
            case HIDDEN: mAuiHidden = Visibility.fromDvmName(value); mHasAuiHidden = true; break;
            case IS_PASSWORD: mAuiIsPassword = (Integer.parseInt(value) != 0); mHasAuiIsPassword = true; break;
            case JUSTIFY: mAuiJustify = TextJustify.fromDvmName(value); mHasAuiJustify = true; break;
            case NAME: mAuiName = value; mHasAuiName = true; break;
            case PLACEHOLDER: mAuiPlaceHolder = value; mHasAuiPlaceHolder = true; break;
            case POS_X: mAuiPosX = Integer.parseInt(value); mHasAuiPosX = true; break;
            case POS_Y: mAuiPosY = Integer.parseInt(value); mHasAuiPosY = true; break;
            case REVERSE: mAuiReverse = (Integer.parseInt(value) != 0); mHasAuiReverse = true; break;
            case SAMPLE: mAuiSample = value; mHasAuiSample = true; break;
            case SIZE_POLICY: mAuiSizePolicy = SizePolicy.fromDvmName(value); mHasAuiSizePolicy = true; break;
            case STYLE: mAuiStyle = value; mHasAuiStyle = true; break;
            case TAG: mAuiTag = value; mHasAuiTag = true; break;
            case TEXT: mAuiText = value; mHasAuiText = true; break;
            case TTY_ATTR: mAuiTtyAttr = value; mHasAuiTtyAttr = true; break;
            case UNDERLINE: mAuiUnderline = (Integer.parseInt(value) != 0); mHasAuiUnderline = true; break;
            case VALUE_CHECKED: mAuiValueChecked = value; mHasAuiValueChecked = true; break;
            case VALUE_UNCHECKED: mAuiValueUnchecked = value; mHasAuiValueUnchecked = true; break;
            case WIDTH: mAuiWidth = new SizeAttribute(value); mHasAuiWidth = true; break;
            // Attributes this class does not list fall through without touching any local field
            // and are still passed to the base class below.
            default: break;
        }

        // The subclass handles only its own fields here and then always forwards the pair to the
        // base class, so shared attributes and any base bookkeeping see every update. Removing
        // this call would leave attributes handled by the base class unset.
        super.setAttribute(attr, value);
    }


    // ------------------------------------------------------------
    // overwrite AbstractNode
    // ------------------------------------------------------------

    @Override
    public AttributeType[] getAttributeTypes() {
        // Returns the shared static array itself rather than a copy.
        return mAttributeTypes;
    }

    /**
     * Gets the color value used to colorize the text.
     */

    @Override
    public final Color getAuiColor() {
        return mAuiColor;
    }

    /**
     * Gets a set of conditions used to colorize the check box label.
     */

    public final String getAuiColorCondition() {
        return mAuiColorCondition;
    }

    /**
     * Gets the check box comment.
     */

    public final String getAuiComment() {
        return mAuiComment;
    }

    /**
     * Gets the font pitch value.
     */

    public final FontPitch getAuiFontPitch() {
        return mAuiFontPitch;
    }

    /**
     * Gets the visibility of the check box.
     */

    public final Visibility getAuiHidden() {
        return mAuiHidden;
    }


    /**
     * Gets the text justification.
     */

    public final TextJustify getAuiJustify() {
        return mAuiJustify;
    }


    /**
     * Gets the check box name.
     */

    public final String getAuiName() {
        return mAuiName;
    }


    /**
     * Gets the check box placeholder.
     */

    public final String getAuiPlaceHolder() {
        return mAuiPlaceHolder;
    }

    /**
     * Gets a string specifying a check box sample value.
     */

    public final String getAuiSample() {
        return mAuiSample;
    }

    /**
     * Gets the check box size policy.
     */

    public final SizePolicy getAuiSizePolicy() {
        return mAuiSizePolicy;
    }

    /**
     * Gets the check box style.
     */

    public final String getAuiStyle() {
        return mAuiStyle;
    }

    /**
     * Gets the check box tag.
     */

    public final String getAuiTag() {
        return mAuiTag;
    }

    /**
     * Gets the check box label text.
     */

    public final String getAuiText() {
        return mAuiText;
    }

    /**
     * Gets the attribute string specifying the TTY attributes.
     */

    public final String getAuiTtyAttr() {
        return mAuiTtyAttr;
    }

    /**
     * Gets the check box representation when the value is checked.
     */

    public final String getAuiValueChecked() {
        return mAuiValueChecked;
    }

    /**
     * Gets the check box representation when the value is unchecked.
     */

    public final String getAuiValueUnchecked() {
        return mAuiValueUnchecked;
    }

    /**
     * Returns a boolean indicating if the model contain a value for the attribute "blink".
     *
     * @return true if the attribute has a set value, false otherwise
     */
    public final boolean hasAuiBlink() {
        return mHasAuiBlink;
    }

    /**
     * Returns a boolean indicating if the model contain a value for the attribute "bold".
     *
     * @return true if the attribute has a set value, false otherwise
     */
    public final boolean hasAuiBold() {
        return mHasAuiBold;
    }

    /**
     * Returns a boolean indicating if the model contain a value for the attribute "color".
     *
     * @return true if the attribute has a set value, false otherwise
     */
    public final boolean hasAuiColor() {
        return mHasAuiColor;
    }

    /**
     * Returns a boolean indicating if the model contain a value for the attribute "colorcondition".
     *
     * @return true if the attribute has a set value, false otherwise
     */
    public final boolean hasAuiColorCondition() {
        return mHasAuiColorCondition;
    }

    /**
     * Returns a boolean indicating if the model contain a value for the attribute "comment".
     *
     * @return true if the attribute has a set value, false otherwise
     */
    public final boolean hasAuiComment() {
        return mHasAuiComment;
    }

    /**
     * Returns a boolean indicating if the model contain a value for the attribute "dim".
     *
     * @return true if the attribute has a set value, false otherwise
     */
    public final boolean hasAuiDim() {
        return mHasAuiDim;
    }


    /**
     * Returns a boolean indicating if the model contain a value for the attribute "fontpitch".
     *
     * @return true if the attribute has a set value, false otherwise
     */
    public final boolean hasAuiFontPitch() {
        return mHasAuiFontPitch;
    }

    /**
     * Returns a boolean indicating if the model contain a value for the attribute "hidden".
     *
     * @return true if the attribute has a set value, false otherwise
     */
    public final boolean hasAuiHidden() {
        return mHasAuiHidden;
    }

    /**
     * Returns a boolean indicating if the model contain a value for the attribute "isPassword".
     *
     * @return true if the attribute has a set value, false otherwise
     */
    public final boolean hasAuiIsPassword() {
        return mHasAuiIsPassword;
    }

    /**
     * Returns a boolean indicating if the model contain a value for the attribute "justify".
     *
     * @return true if the attribute has a set value, false otherwise
     */
    public final boolean hasAuiJustify() {
        return mHasAuiJustify;
    }

    /**
     * Returns a boolean indicating if the model contain a value for the attribute "name".
     *
     * @return true if the attribute has a set value, false otherwise
     */
    public final boolean hasAuiName() {
        return mHasAuiName;
    }

    /**
     * Returns a boolean indicating if the model contain a value for the attribute "placeholder".
     *
     * @return true if the attribute has a set value, false otherwise
     */
    public final boolean hasAuiPlaceHolder() {
        return mHasAuiPlaceHolder;
    }

    /**
     * Returns a boolean indicating if the model contain a value for the attribute "reverse".
     *
     * @return true if the attribute has a set value, false otherwise
     */
    public final boolean hasAuiReverse() {
        return mHasAuiReverse;
    }

    /**
     * Returns a boolean indicating if the model contain a value for the attribute "sample".
     *
     * @return true if the attribute has a set value, false otherwise
     */
    public final boolean hasAuiSample() {
        return mHasAuiSample;
    }

    /**
     * Returns a boolean indicating if the model contain a value for the attribute "sizepolicy".
     *
     * @return true if the attribute has a set value, false otherwise
     */
    public final boolean hasAuiSizePolicy() {
        return mHasAuiSizePolicy;
    }

    /**
     * Returns a boolean indicating if the model contain a value for the attribute "style".
     *
     * @return true if the attribute has a set value, false otherwise
     */
    public final boolean hasAuiStyle() {
        return mHasAuiStyle;
    }

    /**
     * Returns a boolean indicating if the model contain a value for the attribute "tag".
     *
     * @return true if the attribute has a set value, false otherwise
     */
    public final boolean hasAuiTag() {
        return mHasAuiTag;
    }

    /**
     * Returns a boolean indicating if the model contain a value for the attribute "text".
     *
     * @return true if the attribute has a set value, false otherwise
     */
    public final boolean hasAuiText() {
        return mHasAuiText;
    }

    /**
     * Returns a boolean indicating if the model contain a value for the attribute "ttyAttr".
     *
     * @return true if the attribute has a set value, false otherwise
     */
    public final boolean hasAuiTtyAttr() {
        return mHasAuiTtyAttr;
    }

    /**
     * Returns a boolean indicating if the model contain a value for the attribute "underline".
     *
     * @return true if the attribute has a set value, false otherwise
     */
    public final boolean hasAuiUnderline() {
        return mHasAuiUnderline;
    }

    /**
     * Returns a boolean indicating if the model contain a value for the attribute "valuechecked".
     *
     * @return true if the attribute has a set value, false otherwise
     */
    public final boolean hasAuiValueChecked() {
        return mHasAuiValueChecked;
    }

    /**
     * Returns a boolean indicating if the model contain a value for the attribute "valueunchecked".
     *
     * @return true if the attribute has a set value, false otherwise
     */
    public final boolean hasAuiValueUnchecked() {
        return mHasAuiValueUnchecked;
    }


    /**
     * Returns true if the label blinks.
     */

    public final boolean isAuiBlink() {
        return mAuiBlink;
    }

    /**
     * Returns true if the label is bold.
     */

    public final boolean isAuiBold() {
        return mAuiBold;
    }

    /**
     * Returns true if the check box is dimmed.
     */

    public final boolean isAuiDim() {
        return mAuiDim;
    }

    /**
     * Returns true if the check box value is a password.
     */

    @Override
    public final boolean isAuiIsPassword() {
        return mAuiIsPassword;
    }

    /**
     * Returns true if the label is reversed.
     */

    @Override
    public final boolean isAuiReverse() {
        return mAuiReverse;
    }

    /**
     * Returns true if the label is underlined.
     */

    @Override
    public final boolean isAuiUnderline() {
        return mAuiUnderline;
    }
}
