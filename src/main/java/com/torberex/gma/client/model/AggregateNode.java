/*
 * Holds the attributes of an aggregate node in a client-side node tree, where each attribute
 * arrives as a string and is kept as a typed field paired with a flag that records whether it was
 * ever set. setAttribute parses the incoming string into its field, raises the flag, then always
 * forwards the same call to AbstractNode. getAttribute turns the field back into a string, and
 * hasAttribute reports the flag; any attribute type not handled here falls through to the
 * superclass in all three methods. The typed getters and the has/is accessors read the same fields
 * directly, so callers can skip string parsing.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

@SuppressWarnings("all")
public final class AggregateNode extends AbstractNode
{
	/**
	 * The attribute types this node handles, matching the cases of each switch below one for one;
	 * getAttributeTypes hands out this same array instance, so every AggregateNode shares it.
	 */
	private static final AttributeType[] mAttributeTypes = new AttributeType[]{
        AttributeType.AGGREGATE_TEXT,
        AttributeType.AGGREGATE_TYPE,
        AttributeType.BLINK,
        AttributeType.BOLD,
        AttributeType.COLOR,
        AttributeType.COLOR_CONDITION,
        AttributeType.COMMENT,
        AttributeType.DIM,
        AttributeType.FIELD_ID_REF,
        AttributeType.FONT_PITCH,
        AttributeType.FORMAT,
        AttributeType.GRID_HEIGHT,
        AttributeType.GRID_WIDTH,
        AttributeType.HEIGHT,
        AttributeType.HIDDEN,
        AttributeType.IS_PASSWORD,
        AttributeType.JUSTIFY,
        AttributeType.NAME,
        AttributeType.POS_X,
        AttributeType.POS_Y,
        AttributeType.REVERSE,
        AttributeType.SAMPLE,
        AttributeType.SIZE_POLICY,
        AttributeType.STYLE,
        AttributeType.TAG,
        AttributeType.TEXT,
        AttributeType.TTY_ATTR,
        AttributeType.UNDERLINE,
        AttributeType.WIDTH
    };

	/**
	 * Defaults in effect until setAttribute overwrites them; getAttribute returns these even while
	 * the matching has-flag is false, so getAttribute(GRID_WIDTH) on a fresh node yields "1" and
	 * getAttribute(COLOR) yields the name of Color.BLACK.
	 */
	private String mAuiAggregateText = "";
	private AggregateType mAuiAggregateType = AggregateType.SUM;
	private boolean mAuiBlink = false;
	private boolean mAuiBold = false;
	private Color mAuiColor = Color.BLACK;
	private String mAuiColorCondition = "";
	private String mAuiComment = "";
	private boolean mAuiDim = false;
	private int mAuiFieldIdRef = 0;
	private FontPitch mAuiFontPitch = FontPitch.DEFAULT;
	private String mAuiFormat = "";
	private int mAuiGridHeight = 1;
	private int mAuiGridWidth = 1;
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
	private String mAuiStyle= "";
	private String mAuiTag = "";
	private String mAuiText = "";
	private String mAuiTtyAttr = "";
	private boolean mAuiUnderline = false;
	private SizeAttribute mAuiWidth = new SizeAttribute();

	/**
	 * Presence flags, one per attribute, set to true only inside setAttribute and never cleared
	 * anywhere in this class, so once an attribute is set it stays reported as present.
	 */
	private boolean mHasAuiAggregateText = false;
	private boolean mHasAuiAggregateType = false;
	private boolean mHasAuiBlink = false;
	private boolean mHasAuiBold = false;
	private boolean mHasAuiColor = false;
	private boolean mHasAuiColorCondition = false;
	private boolean mHasAuiComment = false;
	private boolean mHasAuiDim = false;
	private boolean mHasAuiFieldIdRef = false;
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
	private boolean mHasAuiStyle = false;
	private boolean mHasAuiTag = false;
	private boolean mHasAuiText = false;
	private boolean mHasAuiTtyAttr = false;
	private boolean mHasAuiUnderline = false;
	private boolean mHasAuiWidth = false;

	/**
	 * Node identity and tree placement are handled by AbstractNode; this constructor adds only a
	 * verbose log line, and every attribute starts at its field default with its flag false.
	 */
	public AggregateNode(final Application app, final int idRef, final AbstractNode parent)
	{
		super(app, idRef, parent);

		Log.v("public AggregateNode(app='", app ,"', idRef='", idRef, "', parent='", parent, "')");
	}

	/**
	 * Fixed type tag that lets code holding an AbstractNode recognise this subclass without an
	 * instanceof check.
	 */
	public final NodeType getType()
	{
		return NodeType.AGGREGATE;
	}

	/**
	 * Reports whether setAttribute has ever been called for the attribute, not whether its value
	 * differs from the default: after setAttribute(BOLD, "0") this returns true even though bold
	 * is still false.
	 */
	@Override
	public final boolean hasAttribute(final AttributeType attr)
	{
		// Switching on a null enum value throws NullPointerException, so attr must not be null
		// here or in the other two switch methods.
		switch (attr)
		{
            case AGGREGATE_TEXT:    return this.mHasAuiAggregateText;
            case AGGREGATE_TYPE:    return this.mHasAuiAggregateType;
            case BLINK:             return this.mHasAuiBlink;
            case BOLD:              return this.mHasAuiBold;
            case COLOR:             return this.mHasAuiColor;
            case COLOR_CONDITION:   return this.mHasAuiColorCondition;
            case COMMENT:           return this.mHasAuiComment;
            case DIM:               return this.mHasAuiDim;
            case FIELD_ID_REF:      return this.mHasAuiFieldIdRef;
            case FONT_PITCH:        return this.mHasAuiFontPitch;
            case FORMAT:            return this.mHasAuiFormat;
            case GRID_HEIGHT:       return this.mHasAuiGridHeight;
            case GRID_WIDTH:        return this.mHasAuiGridWidth;
            case HEIGHT:            return this.mHasAuiHeight;
            case HIDDEN:            return this.mHasAuiHidden;
            case IS_PASSWORD:       return this.mHasAuiIsPassword;
            case JUSTIFY:           return this.mHasAuiJustify;
            case NAME:              return this.mHasAuiName;
            case POS_X:             return this.mHasAuiPosX;
            case POS_Y:             return this.mHasAuiPosY;
            case REVERSE:           return this.mHasAuiReverse;
            case SAMPLE:            return this.mHasAuiSample;
            case SIZE_POLICY:       return this.mHasAuiSizePolicy;
            case STYLE:             return this.mHasAuiStyle;
            case TAG:               return this.mHasAuiTag;
            case TEXT:              return this.mHasAuiText;
            case TTY_ATTR:          return this.mHasAuiTtyAttr;
            case UNDERLINE:         return this.mHasAuiUnderline;
            case WIDTH:             return this.mHasAuiWidth;
		}

		// Reached only for attribute types outside this node's list, letting AbstractNode answer
		// for attributes common to all nodes.
		return super.hasAttribute(attr);
	}

	/**
	 * Serialises the typed field back to its string form: booleans become "1" or "0", integers go
	 * through Integer.toString, enum-like values use getDvmName, and sizes use
	 * SizeAttribute.toString. The output is normalised rather than echoed, so setAttribute(BLINK,
	 * "5") followed by getAttribute(BLINK) gives "1".
	 */
	@Override
	public final String getAttribute(final AttributeType attr)
	{
		switch (attr)
		{
            case AGGREGATE_TEXT:    return this.mAuiAggregateText;
            case AGGREGATE_TYPE:    return this.mAuiAggregateType.getDvmName();
            case BLINK:             return this.mAuiBlink ? "1" : "0";
            case BOLD:              return this.mAuiBold ? "1" : "0";
            case COLOR:             return this.mAuiColor.getDvmName();
            case COLOR_CONDITION:   return this.mAuiColorCondition;
            case COMMENT:           return this.mAuiComment;
            case DIM:               return this.mAuiDim ? "1" : "0";
            case FIELD_ID_REF:      return Integer.toString(this.mAuiFieldIdRef);
            case FONT_PITCH:        return this.mAuiFontPitch.getDvmName();
            case FORMAT:            return this.mAuiFormat;
            case GRID_HEIGHT:       return Integer.toString(this.mAuiGridHeight);
            case GRID_WIDTH:        return Integer.toString(this.mAuiGridWidth);
            case HEIGHT:            return this.mAuiHeight.toString();
            case HIDDEN:            return this.mAuiHidden.getDvmName();
            case IS_PASSWORD:       return this.mAuiIsPassword ? "1" : "0";
            case JUSTIFY:           return this.mAuiJustify.getDvmName();
            case NAME:              return this.mAuiName;
            case POS_X:             return Integer.toString(this.mAuiPosX);
            case POS_Y:             return Integer.toString(this.mAuiPosY);
            case REVERSE:           return this.mAuiReverse ? "1" : "0";
            case SAMPLE:            return this.mAuiSample;
            case SIZE_POLICY:       return this.mAuiSizePolicy.getDvmName();
            case STYLE:             return this.mAuiStyle;
            case TAG:               return this.mAuiTag;
            case TEXT:              return this.mAuiText;
            case TTY_ATTR:          return this.mAuiTtyAttr;
            case UNDERLINE:         return this.mAuiUnderline ? "1" : "0";
            case WIDTH:             return this.mAuiWidth.toString();
		}

		// Attribute types not listed above are answered by AbstractNode.
		return super.getAttribute(attr);
	}

	/**
	 * Parses value according to the attribute's type and stores it, then marks it present. In each
	 * case the field is assigned before the flag, so if parsing throws, the flag, the field and
	 * the superclass call are all skipped and the node keeps its previous state.
	 */
	@Override
	public void setAttribute(final AttributeType attr, final String value)
	{
		Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");

		switch (attr)
		{
            // Plain string attributes are stored as given, with no trimming or validation.
            case AGGREGATE_TEXT:    this.mAuiAggregateText = value;
                                    this.mHasAuiAggregateText = true;
                                    break;

            // Enum-like attributes are converted through their fromDvmName factory, the inverse of
            // the getDvmName call used in getAttribute.
            case AGGREGATE_TYPE:    this.mAuiAggregateType = AggregateType.fromDvmName(value);
                                    this.mHasAuiAggregateType = true;
                                    break;

            // Boolean attributes are sent as integers and any non-zero value counts as true: "1",
            // "2" and "-1" all give true, only "0" gives false, and a non-numeric string such as
            // "true" makes Integer.parseInt throw NumberFormatException.
            case BLINK:             this.mAuiBlink = Integer.parseInt(value) != 0;
                                    this.mHasAuiBlink = true;
                                    break;

            case BOLD:              this.mAuiBold = Integer.parseInt(value) != 0;
                                    this.mHasAuiBold = true;
                                    break;

            case COLOR:             this.mAuiColor = Color.fromDvmName(value);
                                    this.mHasAuiColor = true;
                                    break;

            case COLOR_CONDITION:   this.mAuiColorCondition = value;
                                    this.mHasAuiColorCondition = true;
                                    break;

            case COMMENT:           this.mAuiComment = value;
                                    this.mHasAuiComment = true;
                                    break;

            case DIM:               this.mAuiDim = Integer.parseInt(value) != 0;
                                    this.mHasAuiDim = true;
                                    break;

            // Integer.parseInt accepts an optional sign but no surrounding spaces, so " 7" throws
            // while "-7" is stored as -7.
            case FIELD_ID_REF:      this.mAuiFieldIdRef = Integer.parseInt(value);
                                    this.mHasAuiFieldIdRef = true;
                                    break;

            case FONT_PITCH:        this.mAuiFontPitch = FontPitch.fromDvmName(value);
                                    this.mHasAuiFontPitch = true;
                                    break;

            case FORMAT:            this.mAuiFormat = value;
                                    this.mHasAuiFormat = true;
                                    break;

            case GRID_HEIGHT:       this.mAuiGridHeight = Integer.parseInt(value);
                                    this.mHasAuiGridHeight = true;
                                    break;

            case GRID_WIDTH:        this.mAuiGridWidth = Integer.parseInt(value);
                                    this.mHasAuiGridWidth = true;
                                    break;

            // A new SizeAttribute replaces the old object instead of updating it, so a reference
            // obtained earlier from getAuiHeight keeps the previous size.
            case HEIGHT:            this.mAuiHeight = new SizeAttribute(value);
                                    this.mHasAuiHeight = true;
                                    break;

            case HIDDEN:            this.mAuiHidden = Visibility.fromDvmName(value);
                                    this.mHasAuiHidden = true;
                                    break;

            case IS_PASSWORD:       this.mAuiIsPassword = Integer.parseInt(value) != 0;
                                    this.mHasAuiIsPassword = true;
                                    break;

            case JUSTIFY:           this.mAuiJustify = TextJustify.fromDvmName(value);
                                    this.mHasAuiJustify = true;
                                    break;

            case NAME:              this.mAuiName = value;
                                    this.mHasAuiName = true;
                                    break;

            case POS_X:             this.mAuiPosX = Integer.parseInt(value);
                                    this.mHasAuiPosX = true;
                                    break;

            case POS_Y:             this.mAuiPosY = Integer.parseInt(value);
                                    this.mHasAuiPosY = true;
                                    break;

            case REVERSE:           this.mAuiReverse = Integer.parseInt(value) != 0;
                                    this.mHasAuiReverse = true;
                                    break;

            case SAMPLE:            this.mAuiSample = value;
                                    this.mHasAuiSample = true;
                                    break;

            case SIZE_POLICY:       this.mAuiSizePolicy = SizePolicy.fromDvmName(value);
                                    this.mHasAuiSizePolicy = true;
                                    break;

            case STYLE:             this.mAuiStyle = value;
                                    this.mHasAuiStyle = true;
                                    break;

            case TAG:               this.mAuiTag = value;
                                    this.mHasAuiTag = true;
                                    break;

            case TEXT:              this.mAuiText = value;
                                    this.mHasAuiText = true;
                                    break;

            case TTY_ATTR:          this.mAuiTtyAttr = value;
                                    this.mHasAuiTtyAttr = true;
                                    break;

            case UNDERLINE:         this.mAuiUnderline = Integer.parseInt(value) != 0;
                                    this.mHasAuiUnderline = true;
                                    break;

            // Same replacement rule as HEIGHT: earlier results of getAuiWidth are not updated.
            case WIDTH:             this.mAuiWidth = new SizeAttribute(value);
                                    this.mHasAuiWidth = true;
                                    break;
		}

		// Runs for every attribute, including those already stored above, so the base class sees
		// each update too; it is also the only handling for types this class does not list.
		super.setAttribute(attr, value);
	}

	/**
	 * Returns the shared static array rather than a copy; writing into it would change the list
	 * for every AggregateNode.
	 */
	@Override
	public AttributeType[] getAttributeTypes()
	{
		return mAttributeTypes;
	}

	/**
	 * The typed getters return the parsed fields directly, giving the field default when the
	 * attribute was never set; check the matching has-method to tell a default from an explicit
	 * value.
	 */
	public final String getAuiAggregateText() {
		return this.mAuiAggregateText;
	}

	public final AggregateType getAuiAggregateType() {
		return this.mAuiAggregateType;
	}

	public final Color getAuiColor() {
		return this.mAuiColor;
	}

	public final String getAuiColorCondition() {
		return this.mAuiColorCondition;
	}

	public final String getAuiComment() {
		return this.mAuiComment;
	}

	public final int getAuiFieldIdRef() {
		return this.mAuiFieldIdRef;
	}

	public final FontPitch getAuiFontPitch() {
		return this.mAuiFontPitch;
	}

	public final String getAuiFormat() {
		return this.mAuiFormat;
	}

	public final int getAuiGridHeight() {
		return this.mAuiGridHeight;
	}

	public final int getAuiGridWidth() {
		return this.mAuiGridWidth;
	}

	/**
	 * Returns the stored SizeAttribute itself, the object that getAttribute(HEIGHT) renders with
	 * toString.
	 */
	public final SizeAttribute getAuiHeight() {
		return this.mAuiHeight;
	}

	public final Visibility getAuiHidden() {
		return this.mAuiHidden;
	}

	public final TextJustify getAuiJustify() {
		return this.mAuiJustify;
	}

	public final String getAuiName() {
		return this.mAuiName;
	}

	public final int getAuiPosX() {
		return this.mAuiPosX;
	}

	public final int getAuiPosY() {
		return this.mAuiPosY;
	}

	public final String getAuiSample() {
		return this.mAuiSample;
	}

	public final SizePolicy getAuiSizePolicy() {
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

	public final SizeAttribute getAuiWidth() {
		return this.mAuiWidth;
	}

	/**
	 * Each has-method returns the same flag that hasAttribute reports for the corresponding
	 * attribute type.
	 */
	public final boolean hasAuiAggregateText() {
		return this.mHasAuiAggregateText;
	}

	public final boolean hasAuiAggregateType() {
		return this.mHasAuiAggregateType;
	}

	public final boolean hasAuiBlink() {
		return this.mHasAuiBlink;
	}

	public final boolean hasAuiBold() {
		return this.mHasAuiBold;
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

	public final boolean hasAuiFieldIdRef() {
		return this.mHasAuiFieldIdRef;
	}

	public final boolean hasAuiFontPitch() {
		return this.mHasAuiFontPitch;
	}

	public final boolean hasAuiFormat() {
		return this.mHasAuiFormat;
	}

	public final boolean hasAuiGridHeight() {
		return this.mHasAuiGridHeight;
	}

	public final boolean hasAuiGridWidth() {
		return this.mHasAuiGridWidth;
	}

	public final boolean hasAuiHeight() {
		return this.mHasAuiHeight;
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

	public final boolean hasAuiName() {
		return this.mHasAuiName;
	}

	public final boolean hasAuiPosX() {
		return this.mHasAuiPosX;
	}

	public final boolean hasAuiPosY() {
		return this.mHasAuiPosY;
	}

	public final boolean hasAuiReverse() {
		return this.mHasAuiReverse;
	}

	public final boolean hasAuiSample()	{
		return this.mHasAuiSample;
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

	public final boolean hasAuiWidth() {
		return this.mHasAuiWidth;
	}

	/**
	 * The six boolean attributes (blink, bold, dim, password, reverse, underline) are read through
	 * these is-methods instead of getters, each returning the result of the non-zero test in
	 * setAttribute.
	 */
	public final boolean isAuiBlink() {
		return this.mAuiBlink;
	}

	public final boolean isAuiBold() {
		return this.mAuiBold;
	}

	public final boolean isAuiDim() {
		return this.mAuiDim;
	}

	public final boolean isAuiIsPassword() {
		return this.mAuiIsPassword;
	}

	public final boolean isAuiReverse() {
		return this.mAuiReverse;
	}

	public final boolean isAuiUnderline() {
		return this.mAuiUnderline;
	}
}
