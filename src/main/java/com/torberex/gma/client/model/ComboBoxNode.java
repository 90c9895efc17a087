/*
 * Keeps a combo-box node's attributes as typed fields, each paired with a flag that records
 * whether a value has been stored. setAttribute parses the incoming string into the typed field,
 * sets the matching flag, and then always forwards the same pair to the superclass. getAttribute
 * turns the typed field back into a string, and hasAttribute reports the flag. Attribute types
 * this class does not handle fall through to the superclass in both methods. The typed getters and
 * the has/is accessors read the fields directly, with no conversion.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class ComboBoxNode extends AbstractNode implements IAttributeNode {
	/**
	 * Lists the 31 attribute types handled here, and each has a case in hasAttribute, getAttribute
	 * and setAttribute. getAttributeTypes hands out this one static array, so any change to its
	 * contents would be seen by every ComboBoxNode.
	 */
	private static final AttributeType[] mAttributeTypes = new AttributeType[] {
			AttributeType.BLINK,
			AttributeType.BOLD,
			AttributeType.COLOR,
			AttributeType.COLOR_CONDITION,
			AttributeType.COMMENT,
			AttributeType.DIM,
			AttributeType.FONT_PITCH,
			AttributeType.GRID_HEIGHT,
			AttributeType.GRID_WIDTH,
			AttributeType.HEIGHT,
			AttributeType.HIDDEN,
			AttributeType.INITIALIZER,
			AttributeType.IS_PASSWORD,
			AttributeType.JUSTIFY,
			AttributeType.NAME,
			AttributeType.POS_X,
			AttributeType.MAX_LENGTH,			
			AttributeType.POS_Y,
			AttributeType.QUERY_EDITABLE,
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
			AttributeType.WIDTH,
			AttributeType.PLACEHOLDER
	};

	/**
	 * These defaults stay in force until setAttribute replaces them, and getAttribute returns them
	 * even while the matching flag is false. For example, GRID_WIDTH reads "1" before it has ever
	 * been set.
	 */
	private boolean mAuiBlink = false;
	private boolean mAuiBold = false;
	private Color mAuiColor = Color.BLACK;
	private String mAuiColorCondition = "";
	private String mAuiComment = "";
	private boolean mAuiDim = false;
	private FontPitch mAuiFontPitch = FontPitch.DEFAULT;
	private int mAuiGridHeight = 1;
	private int mAuiGridWidth = 1;
	private SizeAttribute mAuiHeight = new SizeAttribute();
	private Visibility mAuiHidden = Visibility.VISIBLE;
	private String mAuiInitializer = "";
	private boolean mAuiIsPassword = false;
	private TextJustify mAuiJustify = TextJustify.LEFT;
	private int mAuiMaxLength = 0;
	private String mAuiName = "";
	private String mAuiPlaceHolder = "";
	private int mAuiPosX = 0;
	private int mAuiPosY = 0;
	private boolean mAuiQueryEditable = false;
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
	private SizeAttribute mAuiWidth = new SizeAttribute();
	
	/**
	 * Each presence flag goes from false to true on the first setAttribute call for its type, and
	 * nothing in this class ever resets it to false.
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
	private boolean mHasAuiInitializer = false;
	private boolean mHasAuiIsPassword = false;
	private boolean mHasAuiJustify = false;
	private boolean mHasAuiMaxLength = false;
	private boolean mHasAuiName = false;
	private boolean mHasAuiPlaceHolder = false;
	private boolean mHasAuiPosX = false;
	private boolean mHasAuiPosY = false;
	private boolean mHasAuiQueryEditable = false;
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
	private boolean mHasAuiWidth = false;
	
	public ComboBoxNode(Application app, int uinodeId, AbstractNode parent) {
		super(app, uinodeId, parent);
		Log.v("public ComboBoxNode(app='", app, "', idRef='", uinodeId, "', parent='", parent, "')");
		// Going through setAttribute instead of assigning mAuiSizePolicy directly also sets
		// mHasAuiSizePolicy and forwards the value to the superclass. As a result,
		// hasAttribute(SIZE_POLICY) is true from construction on.
		setAttribute(AttributeType.SIZE_POLICY, SizePolicy.INITIAL.getDvmName());
	}

	@Override
	public final NodeType getType() {
		return NodeType.COMBO_BOX;
	}
	
	/**
	 * Answers from the presence flags, not from the values, so an attribute explicitly set to its
	 * default still counts as present. Types outside this class's list are answered by the
	 * superclass.
	 */
	@Override
    public final boolean hasAttribute(AttributeType attribute) { 
		switch (attribute) { 
			case BOLD: 
				return mHasAuiBold; 
			case HIDDEN: 
				return mHasAuiHidden; 
			case INITIALIZER: 
				return mHasAuiInitializer; 
			case IS_PASSWORD: 
				return mHasAuiIsPassword; 
			case JUSTIFY: 
				return mHasAuiJustify; 
			case MAX_LENGTH: 
				return mHasAuiMaxLength; 
			case NAME: 
				return mHasAuiName; 
			case PLACEHOLDER: 
				return mHasAuiPlaceHolder; 
			case POS_X: 
				return mHasAuiPosX; 
			case POS_Y: 
				return mHasAuiPosY; 
			case REVERSE: 
				return mHasAuiReverse; 
			case SAMPLE: 
				return mHasAuiSample; 
			case SHIFT: 
				return mHasAuiShift; 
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
			case COLOR_CONDITION: 
				return mHasAuiColorCondition; 
			case COMMENT: 
				return mHasAuiComment; 
			case GRID_HEIGHT: 
				return mHasAuiGridHeight; 
			case GRID_WIDTH: 
				return mHasAuiGridWidth; 
			case QUERY_EDITABLE: 
				return mHasAuiQueryEditable; 
			case SCROLL: 
				return mHasAuiScroll; 
			case SIZE_POLICY: 
				return mHasAuiSizePolicy; 
			case BLINK: 
				return mHasAuiBlink; 
			case COLOR: 
				return mHasAuiColor; 
			case DIM: 
				return mHasAuiDim; 
			case FONT_PITCH: 
				return mHasAuiFontPitch; 
			case HEIGHT: 
				return mHasAuiHeight; 
			case WIDTH: 
				return mHasAuiWidth; 
			default: 
				return super.hasAttribute(attribute); 
		} 
	} 

	/**
	 * Produces the same string form that setAttribute accepts: booleans become "1" or "0",
	 * integers become decimal text, enums use getDvmName, and sizes use SizeAttribute.toString.
	 * Booleans are normalised, so after setAttribute(BOLD, "5") this returns "1", not "5".
	 * Presence flags are not checked here.
	 */
	@Override
    public final String getAttribute(AttributeType attribute) { 
		switch (attribute) { 
			case BLINK: 
				return mAuiBlink ? "1" : "0";
			case BOLD: 
				return mAuiBold ? "1" : "0";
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
			case GRID_HEIGHT: 
				return Integer.toString(mAuiGridHeight); 
			case GRID_WIDTH: 
				return Integer.toString(mAuiGridWidth); 
			case HEIGHT: 
				return mAuiHeight.toString(); 
			case HIDDEN: 
				return mAuiHidden.getDvmName(); 
			case INITIALIZER: 
				return mAuiInitializer; 
			case IS_PASSWORD: 
				return mAuiIsPassword ? "1" : "0";
			case JUSTIFY: 
				return mAuiJustify.getDvmName(); 
			case MAX_LENGTH: 
				return Integer.toString(mAuiMaxLength); 
			case NAME: 
				return mAuiName; 
			case PLACEHOLDER: 
				return mAuiPlaceHolder; 
			case POS_X: 
				return Integer.toString(mAuiPosX); 
			case POS_Y: 
				return Integer.toString(mAuiPosY); 
			case QUERY_EDITABLE: 
				return mAuiQueryEditable ? "1" : "0";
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
			case WIDTH: 
				return mAuiWidth.toString(); 
			default: 
				return super.getAttribute(attribute); 
		} 
	} 

	/**
	 * Each case stores the value before setting its flag, so if parsing throws (for example
	 * Integer.parseInt on "abc"), neither the field nor the flag changes. The exception then
	 * propagates and the superclass call is skipped. A type with no case here changes no field in
	 * this class.
	 */
	@Override
    public void setAttribute(AttributeType attribute, String value) { 
		Log.v("public void setAttribute(attr='", attribute, "', value='", value, "')"); 
		switch (attribute) { 
			case BLINK: 
				// Any non-zero integer counts as true, so "2" and "-1" give true and "0" gives
				// false. A non-numeric string such as "true" throws NumberFormatException.
				mAuiBlink = (Integer.parseInt(value) != 0) ? true : false;
				mHasAuiBlink = true; 
				break; 
			case BOLD: 
				mAuiBold = (Integer.parseInt(value) != 0) ? true : false;
				mHasAuiBold = true; 
				break; 
			case COLOR: 
				// The stored enum is whatever Color.fromDvmName returns for this string.
				// getAttribute later renders it with getDvmName, so the string read back comes
				// from the enum, not from the raw input.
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
				mAuiDim = (Integer.parseInt(value) != 0) ? true : false;
				mHasAuiDim = true; 
				break; 
			case FONT_PITCH: 
				mAuiFontPitch = FontPitch.fromDvmName(value); 
				mHasAuiFontPitch = true; 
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
				// Each set builds a new SizeAttribute from the string instead of changing the
				// existing one. Any reference obtained earlier keeps the old size.
				mAuiHeight = new SizeAttribute(value); 
				mHasAuiHeight = true; 
				break; 
			case HIDDEN: 
				mAuiHidden = Visibility.fromDvmName(value); 
				mHasAuiHidden = true; 
				break; 
			case INITIALIZER: 
				mAuiInitializer = value; 
				mHasAuiInitializer = true; 
				break; 
			case IS_PASSWORD: 
				mAuiIsPassword = (Integer.parseInt(value) != 0) ? true : false;
				mHasAuiIsPassword = true; 
				break; 
			case JUSTIFY: 
				mAuiJustify = TextJustify.fromDvmName(value); 
				mHasAuiJustify = true; 
				break; 
			case MAX_LENGTH: 
				// The value is stored as parsed, without a range check, so zero or negative
				// lengths are kept as given. Text beyond the int range throws
				// NumberFormatException.
				mAuiMaxLength = Integer.parseInt(value); 
				mHasAuiMaxLength = true; 
				break; 
			case NAME: 
				mAuiName = value; 
				mHasAuiName = true; 
				break; 
			case PLACEHOLDER: 
				mAuiPlaceHolder = value; 
				mHasAuiPlaceHolder = true; 
				break; 
			case POS_X: 
				mAuiPosX = Integer.parseInt(value); 
				mHasAuiPosX = true; 
				break; 
			case POS_Y: 
				mAuiPosY = Integer.parseInt(value); 
				mHasAuiPosY = true; 
				break; 
			case QUERY_EDITABLE: 
				mAuiQueryEditable = (Integer.parseInt(value) != 0) ? true : false;
				mHasAuiQueryEditable = true; 
				break; 
			case REVERSE: 
				mAuiReverse = (Integer.parseInt(value) != 0) ? true : false;
				mHasAuiReverse = true; 
				break; 
			case SAMPLE: 
				mAuiSample = value; 
				mHasAuiSample = true; 
				break; 
			case SCROLL: 
				mAuiScroll = (Integer.parseInt(value) != 0) ? true : false;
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
				mAuiUnderline = (Integer.parseInt(value) != 0) ? true : false;
				mHasAuiUnderline = true; 
				break; 
			case WIDTH: 
				mAuiWidth = new SizeAttribute(value); 
				mHasAuiWidth = true; 
				break; 
		} 
		// The superclass receives every attribute type, including those handled above. Types with
		// no case here are handled by the superclass alone.
		super.setAttribute(attribute, value);  
	} 

	public
	@Override
	AttributeType[] getAttributeTypes() {
		// This is the same static array on every call; callers get no copy.
		return mAttributeTypes;
	}
	
	/**
	 * Returns the typed Color directly, which is Color.BLACK until COLOR is set. Use hasAuiColor
	 * to tell an explicit BLACK from the default.
	 */
	@Override
	public final Color getAuiColor() {
		return mAuiColor;
	}
	

	/**
	 * The string getters return "" until the matching attribute is set. After that they return
	 * exactly the string last passed to setAttribute.
	 */
	public final String getAuiColorCondition() {
		return mAuiColorCondition;
	}
	

	public final String getAuiComment() {
		return mAuiComment;
	}
	

	public final FontPitch getAuiFontPitch() {
		return mAuiFontPitch;
	}
	

	public final Visibility getAuiHidden() {
		return mAuiHidden;
	}
	

	public final String getAuiInitializer() {
		return mAuiInitializer;
	}

	public final TextJustify getAuiJustify() {
		return mAuiJustify;
	}

	/**
	 * Returns 0 until MAX_LENGTH is set, and a stored "0" also gives 0, so check hasAuiMaxLength
	 * to tell these apart.
	 */
	public final int getAuiMaxLength() {
		return mAuiMaxLength;
	}

	public final String getAuiName() {
		return mAuiName;
	}

	public final String getAuiPlaceHolder() {
		return mAuiPlaceHolder;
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
	 * Each hasAui accessor returns the same flag that hasAttribute reports for its type.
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
	

	public final boolean hasAuiDim() {
		return mHasAuiDim;
	}
	

	public final boolean hasAuiFontPitch() {
		return mHasAuiFontPitch;
	}

	public final boolean hasAuiHidden() {
		return mHasAuiHidden;
	}
	

	public final boolean hasAuiInitializer() {
		return mHasAuiInitializer;
	}

	public final boolean hasAuiIsPassword() {
		return mHasAuiIsPassword;
	}
	

	public final boolean hasAuiJustify() {
		return mHasAuiJustify;
	}
	

	public final boolean hasAuiMaxLength() {
		return mHasAuiMaxLength;
	}

	public final boolean hasAuiName() {
		return mHasAuiName;
	}
	

	public final boolean hasAuiPlaceHolder() {
		return mHasAuiPlaceHolder;
	}

	public final boolean hasAuiQueryEditable() {
		return mHasAuiQueryEditable;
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
	
	/**
	 * The is accessors return the stored boolean, which is false by default. A default false
	 * cannot be told apart from a stored "0" without the matching hasAui accessor.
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
		return mAuiIsPassword;
	}
	
	public final boolean isAuiQueryEditable() {
		return mAuiQueryEditable;
	}
	
	@Override
	public final boolean isAuiReverse() {
		return mAuiReverse;
	}
	
	public final boolean isAuiScroll() {
		return mAuiScroll;
	}
	
	@Override
	public final boolean isAuiUnderline() {
		return mAuiUnderline;
	}

}
