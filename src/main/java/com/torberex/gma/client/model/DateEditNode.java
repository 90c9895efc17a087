/*
 * Models an on-screen date-entry field as a node that keeps each display attribute in a typed
 * field, paired with a flag recording whether that attribute was ever supplied. setAttribute
 * parses the incoming string into the typed field, raises the flag, and then always forwards the
 * same pair to AbstractNode. getAttribute turns fields back into strings: booleans become "1" or
 * "0", enum-like values go through getDvmName, numbers through Integer.toString and sizes through
 * toString. hasAttribute reads the flags. Any attribute outside this node's own switch is left to
 * the parent class. The typed getters and has/is accessors read the same fields directly.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

/**
 * Each attribute in mAttributeTypes has a case in hasAttribute, getAttribute and setAttribute, so
 * adding an attribute means editing the array, a value field, a flag field and all three switches
 * together.
 */
public final class DateEditNode  extends AbstractNode  implements IAttributeNode {

/**
 * One static array of 36 attribute types, shared by every DateEditNode and handed out as-is by
 * getAttributeTypes. PLACEHOLDER sits last rather than in alphabetical order, so callers that
 * iterate it see that order.
 */
private static final AbstractNode.AttributeType[] mAttributeTypes = new AbstractNode.AttributeType[] { 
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
	AbstractNode.AttributeType.PLACEHOLDER };

/**
 * The initial values below are what getAttribute and the getters report until setAttribute stores
 * something. A default such as "0" for MAX_LENGTH therefore cannot be told apart from an explicit
 * "0" without also checking the matching flag.
 */
private		boolean					mAuiAutoNext		= false;

private		boolean					mAuiBlink			= false;

private		boolean					mAuiBold			= false;

private		String					mAuiCentury			= "";

/**
 * Defaults to BLACK, so getAttribute(COLOR) returns BLACK's getDvmName() even when no color was
 * sent.
 */
private		Color					mAuiColor			= Color.BLACK;

private		String					mAuiColorCondition	= "";

private		String					mAuiComment			= "";

private		boolean					mAuiDim				= false;

private		FontPitch				mAuiFontPitch		= FontPitch.DEFAULT;

private		String					mAuiFormat			= "";

/**
 * Grid height and width start at 1 rather than 0, and setAttribute stores whatever integer it is
 * given without a range check.
 */
private		int						mAuiGridHeight		= 1;

private		int						mAuiGridWidth		= 1;

/**
 * Height and width each start as a fresh default SizeAttribute. setAttribute replaces the instance
 * rather than changing it.
 */
private		SizeAttribute			mAuiHeight			= new SizeAttribute();

private		Visibility				mAuiHidden			= Visibility.VISIBLE;

private		boolean					mAuiIsPassword		= false;

private		TextJustify				mAuiJustify			= TextJustify.LEFT;

private		KeyboardHint			mAuiKeyboardHint	= KeyboardHint.UNKNOWN;

private		int						mAuiMaxLength		= 0;

private		String					mAuiName			= "";

private		String					mAuiPicture			= "";

private 	String					mAuiPlaceHolder		= "";

private		int						mAuiPosX			= 0;

private		int						mAuiPosY			= 0;

private		String					mAuiProgram			= "";

private		boolean					mAuiReverse			= false;

private		String					mAuiSample			= "";

private		boolean					mAuiScroll			= false;

private		Shift					mAuiShift			= Shift.NONE;

private		SizePolicy				mAuiSizePolicy		= SizePolicy.INITIAL;

private		String					mAuiStyle			= "";

private		String					mAuiTag				= "";

private		String					mAuiText			= "";

private		String					mAuiTtyAttr			= "";

private		boolean					mAuiUnderline 		= false;

private		boolean					mAuiVerify			= false;

private		SizeAttribute			mAuiWidth			= new SizeAttribute();

/**
 * Presence flags start false, and the shown code only ever sets them to true inside setAttribute.
 * Once an attribute has been set it stays reported as present for the life of the node.
 */
private		boolean					mHasAuiAutoNext			= false;
private		boolean					mHasAuiBlink			= false;
private		boolean					mHasAuiBold				= false;
private		boolean					mHasAuiCentury			= false;
private		boolean					mHasAuiColor			= false;
private		boolean					mHasAuiColorCondition	= false;
private		boolean					mHasAuiComment			= false;
private		boolean					mHasAuiDim				= false;
private		boolean					mHasAuiFontPitch		= false;
private		boolean					mHasAuiFormat			= false;
private		boolean					mHasAuiGridHeight		= false;
private		boolean					mHasAuiGridWidth		= false;
private		boolean					mHasAuiHeight			= false;
private		boolean					mHasAuiHidden			= false;
private		boolean					mHasAuiIsPassword		= false;
private		boolean					mHasAuiJustify			= false;
private		boolean					mHasAuiKeyboardHint		= false;
private		boolean					mHasAuiMaxLength		= false;
private		boolean					mHasAuiName				= false;
private		boolean					mHasAuiPicture			= false;
/**
 * The flag spells Placeholder while the value field spells PlaceHolder. Both belong to the
 * PLACEHOLDER attribute.
 */
private 	boolean					mHasAuiPlaceholder		= false;
private		boolean					mHasAuiPosX				= false;
private		boolean					mHasAuiPosY				= false;
private		boolean					mHasAuiProgram			= false;
private		boolean					mHasAuiReverse			= false;
private		boolean					mHasAuiSample			= false;
private		boolean					mHasAuiScroll			= false;
private		boolean					mHasAuiShift			= false;
private		boolean					mHasAuiSizePolicy		= false;
private		boolean					mHasAuiStyle			= false;
private		boolean					mHasAuiTag				= false;
private		boolean					mHasAuiText				= false;
private		boolean					mHasAuiTtyAttr			= false;
private		boolean					mHasAuiUnderline 		= false;
private		boolean					mHasAuiVerify			= false;
private		boolean					mHasAuiWidth			= false;

	//-------------------------------------------------------------------------
	// Constructor.
	//-------------------------------------------------------------------------

	public DateEditNode(Application app, int idRef, AbstractNode parent) {

		// The parent constructor receives the application, the id reference and the parent node
		// before any logging, as Java requires.
		super(app, idRef, parent);

		Log.v("public DateEditNode(app='", app, "', idRef='", idRef, "', parent='", parent, "')");
	}

	//-------------------------------------------------------------------------
	// Public Methods .
	//-------------------------------------------------------------------------

	/**
	* Returns this node's type.
	*
	* @return	The node's type.
	*/
	@Override
	public final NodeType getType() {

		// Fixed for every instance, so callers can branch on DATE_EDIT without checking the class.
		return NodeType.DATE_EDIT;
	}
	
  	/**
	* Has the specified attribute been set on this node?
	*
	* @attr		The attribute.
	*
	* @return	True if the attribute has been set.
	*/
	
	@Override
	public final boolean hasAttribute(AttributeType attr) {

		// Each case returns its own presence flag, not whether the value differs from its default.
		switch (attr) {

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

			// The PLACEHOLDER case uses mHasAuiPlaceholder, the flag that setAttribute raises for
			// this attribute.
			case PLACEHOLDER:
				return mHasAuiPlaceholder;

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

			// Attribute types outside this node's 36 are answered by AbstractNode.
			default:
				return super.hasAttribute(attr);
		}
	}

	/**
	* Returns the value of the specified attribute.
	*
	* @attr		The attribute.
	*
	* @return	The attribute value.
	*/
	@Override
	public final String getAttribute(AttributeType attr) {

		// The results are in the same string form that setAttribute accepts for the same
		// attribute, so reading a value and writing it back keeps its meaning. For example, BOLD
		// set from "7" reads back as "1", which still parses as true.
		switch (attr) {

			case AUTO_NEXT:
				// Booleans are always reported as "1" or "0", whatever nonzero text was stored.
				// For example, setAttribute(AUTO_NEXT, "5") leaves the field true, so this returns
				// "1".
				return mAuiAutoNext ? "1" : "0";

			case BLINK:
				return mAuiBlink ? "1" : "0";

			case BOLD:
				return mAuiBold ? "1" : "0";

			case CENTURY:
				return mAuiCentury;

			case COLOR:
				// getDvmName is the counterpart of the fromDvmName call in setAttribute, so COLOR
				// round-trips through the same naming scheme.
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
				// Integer values come back in plain decimal. For example, GRID_HEIGHT set from "3"
				// returns "3", and an unset one returns "1".
				return Integer.toString(mAuiGridHeight);

			case GRID_WIDTH:
				return Integer.toString(mAuiGridWidth);

			case HEIGHT:
				// Delegates formatting to SizeAttribute.toString. The exact text depends on that
				// class.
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

			case PLACEHOLDER:
				return mAuiPlaceHolder;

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

			default:
				// Attributes this node does not own are read from AbstractNode.
				return super.getAttribute(attr);
		}
	}

  	/**
  	 * Attribute handling.
  	 */
	@Override
	public void setAttribute(AttributeType attr, String value) {

		// Logs every call before parsing, so a value that makes parsing throw still appears in the
		// verbose log.
		Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");

		// Each case parses before raising its flag. If parsing throws, neither the field nor the
		// flag changes, and super.setAttribute is skipped as well.
		switch (attr) {

			case AUTO_NEXT:
				// Integer.parseInt throws NumberFormatException for null, empty or non-numeric
				// text such as "true". Any nonzero integer, for example "2" or "-1", counts as
				// true, and only a value equal to zero counts as false.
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
				// String attributes are stored as given, with no parsing. A null value is kept and
				// would later be returned by getAttribute and the getter.
				mAuiCentury = value;
				mHasAuiCentury = true;
				break;

			case COLOR:
				// The stored Color is whatever Color.fromDvmName yields for the text. The flag is
				// raised regardless of what that yields.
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
				// Accepts any value that parses as an int, including zero and negatives. Text
				// outside the int range, such as "3000000000", throws NumberFormatException.
				mAuiGridHeight = Integer.parseInt(value);
				mHasAuiGridHeight = true;
				break;

			case GRID_WIDTH:
				mAuiGridWidth = Integer.parseInt(value);
				mHasAuiGridWidth = true;
				break;

			case HEIGHT:
				// Builds a new SizeAttribute from the raw text, so any parsing rules or failures
				// come from that constructor.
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

			case KEYBOARD_HINT:
				mAuiKeyboardHint = KeyboardHint.fromDvmName(value);
				mHasAuiKeyboardHint = true;
				break;

			case MAX_LENGTH:
				// MAX_LENGTH is stored unchecked, so "0" and "-5" are both kept as written.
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
				mHasAuiPlaceholder = true;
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
				mAuiReverse = (Integer.parseInt(value) != 0);
				mHasAuiReverse = true;
				break;

			case SAMPLE:
				// Stored as given. SAMPLE is both reported as present and kept verbatim.
				mAuiSample  = value;
				mHasAuiSample=true;
				break;

			case SCROLL:
				mAuiScroll = (Integer.parseInt(value) != 0);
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
				mAuiUnderline = (Integer.parseInt(value) != 0);
				mHasAuiUnderline = true;
				break;

			case VERIFY:
				mAuiVerify = (Integer.parseInt(value) != 0);
				mHasAuiVerify = true;
				break;

			case WIDTH:
				mAuiWidth = new SizeAttribute(value);
				mHasAuiWidth = true;
				break;

			// Attributes not listed here are stored nothing locally, but they still reach
			// AbstractNode through the call below.
			default:
				break;
		}

		// Runs after the local store for every attribute, known or not. The parent therefore sees
		// each successfully parsed value as well, and removing this call would drop attributes
		// that only AbstractNode handles.
		super.setAttribute(attr, value);
	}

	@Override
	public AttributeType[] getAttributeTypes() {
		// Returns the shared static array itself. Writing into the returned array would change the
		// attribute list for every DateEditNode.
		return mAttributeTypes;
	}
	
	// Attribute Getters/Checkers.
	
	public final String			getAuiCentury() {											return mAuiCentury;					}
	/**
	 * Overrides a declaration in AbstractNode or IAttributeNode, so callers working through those
	 * types get this node's stored color.
	 */
	@Override
	public final Color			getAuiColor(){												return mAuiColor;					}
	public final String			getAuiColorCondition(){										return mAuiColorCondition;			}
	public final String			getAuiComment(){											return mAuiComment;					}
	public final FontPitch		getAuiFontPitch(){											return mAuiFontPitch;				}
	public final String			getAuiFormat(){												return mAuiFormat;					}
	public final Visibility		getAuiHidden(){												return mAuiHidden;					}
	public final TextJustify 	getAuiJustify(){											return mAuiJustify;					}
	public final KeyboardHint	getAuiKeyboardHint(){										return mAuiKeyboardHint;			}
	/**
	 * Returns 0 both when MAX_LENGTH was never set and when it was set to "0". Check
	 * hasAuiMaxLength to tell the two apart.
	 */
	public final int			getAuiMaxLength(){											return mAuiMaxLength;				}
	public final String			getAuiName(){												return mAuiName;					}
	public final String			getAuiPicture(){											return mAuiPicture;					}
	/**
	 * Reads the same field that getAttribute(PLACEHOLDER) returns, so both always agree.
	 */
	public final String			getAuiPlaceHolder(){		 								return mAuiPlaceHolder;				}
	public final String			getAuiProgram(){											return mAuiProgram;					}
	public final String			getAuiSample(){												return mAuiSample;					}
	public final Shift 			getAuiShift(){												return mAuiShift;					}
	public final SizePolicy 	getAuiSizePolicy(){											return mAuiSizePolicy;				}
	public final String			getAuiStyle(){												return mAuiStyle;					}
	public final String			getAuiTag(){												return mAuiTag;						}
	public final String			getAuiText(){												return mAuiText;						}
	public final String			getAuiTtyAttr(){											return mAuiTtyAttr;					}
	/**
	 * These has-methods return the same flags as hasAttribute, without going through the switch or
	 * the fallback to AbstractNode.
	 */
	public final boolean		hasAuiAutoNext() {											return mHasAuiAutoNext;				}
	public final boolean		hasAuiBlink() {												return mHasAuiBlink;				}
	public final boolean		hasAuiBold() {												return mHasAuiBold;					}
	public final boolean		hasAuiCentury() {											return mHasAuiCentury;				}
	public final boolean		hasAuiColor() {												return mHasAuiColor;				}
	public final boolean		hasAuiColorCondition() {									return mHasAuiColorCondition;		}
	public final boolean		hasAuiComment() {											return mHasAuiComment;				}
	public final boolean		hasAuiDim() {												return mHasAuiDim;					}
	public final boolean		hasAuiFontPitch() {											return mHasAuiFontPitch;			}
	public final boolean		hasAuiFormat() {											return mHasAuiFormat;				}
	public final boolean		hasAuiHidden() {											return mHasAuiHidden;				}
	public final boolean		hasAuiIsPassword() {										return mHasAuiIsPassword;			}
	public final boolean		hasAuiJustify() {											return mHasAuiJustify;				}
	public final boolean		hasAuiKeyboardHint() {										return mHasAuiKeyboardHint;			}
	public final boolean		hasAuiMaxLength() {											return mHasAuiMaxLength;			}
	public final boolean		hasAuiName() {												return mHasAuiName;					}
	public final boolean		hasAuiPicture() {											return mHasAuiPicture;				}
	public final boolean		hasAuiPlaceHolder() {										return mHasAuiPlaceholder;			}
	public final boolean		hasAuiProgram() {											return mHasAuiProgram;				}
	public final boolean		hasAuiReverse() {											return mHasAuiReverse;				}
	public final boolean		hasAuiSample() {											return mHasAuiSample;				}
	public final boolean		hasAuiScroll() {											return mHasAuiScroll;				}
	public final boolean 		hasAuiShift() {												return mHasAuiShift;				}
	public final boolean 		hasAuiSizePolicy() {										return mHasAuiSizePolicy;			}
	public final boolean		hasAuiStyle() {												return mHasAuiStyle;				}
	public final boolean		hasAuiTag() {												return mHasAuiTag;					}
	public final boolean		hasAuiText() {												return mHasAuiText;					}
	public final boolean		hasAuiTtyAttr() {											return mHasAuiTtyAttr;				}
	public final boolean		hasAuiUnderline() {											return mHasAuiUnderline;			}
	public final boolean		hasAuiVerify() {											return mHasAuiVerify;				}
	/**
	 * These is-methods return the stored boolean, which is false both by default and after an
	 * explicit "0". Pair them with the has-methods when the difference matters.
	 */
	public final boolean		isAuiAutoNext(){											return mAuiAutoNext;				}
	public final boolean		isAuiBlink(){												return mAuiBlink;					}
	public final boolean		isAuiBold(){												return mAuiBold;					}
	public final boolean		isAuiDim(){													return mAuiDim;						}
	/**
	 * Like isAuiReverse and isAuiUnderline, this overrides a declaration in AbstractNode or
	 * IAttributeNode, so code holding the general type sees this node's flag value.
	 */
	@Override
	public final boolean		isAuiIsPassword(){											return mAuiIsPassword;				}
	@Override
	public final boolean		isAuiReverse(){												return mAuiReverse;					}
	public final boolean 		isAuiScroll(){												return mAuiScroll;					}
	@Override
	public final boolean		isAuiUnderline(){											return mAuiUnderline;				}
	/**
	 * Reports true only after VERIFY was set to a nonzero integer, because the field starts false.
	 */
	public final boolean		isAuiVerify(){												return mAuiVerify;					}
}
