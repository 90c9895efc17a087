package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

/**
 * Model node for edit UI phantom element.
 * 
 */
public final class PhantomEditNode extends AbstractNode
{
  /**
   * The phantom node AUI attributes.
   */
  private static final AttributeType mAttributeTypes[] = { AttributeType.AUTO_NEXT,
                                                           AttributeType.BLINK,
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
                                                           AttributeType.KEYBOARD_HINT,
                                                           AttributeType.MAX_LENGTH,
                                                           AttributeType.NAME,
                                                           AttributeType.PICTURE,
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
                                                           AttributeType.WIDTH };
  /** The AUI attribute AutoNext. */
  private boolean                      mAuiAutoNext       = false;
  /** The AUI attribute Blink. */
  private boolean                      mAuiBlink          = false;
  /** The AUI attribute Bold. */
  private boolean                      mAuiBold           = false;
  /** The AUI attribute Century. */
  private String                       mAuiCentury        = "";
  /** The AUI attribute Color. */
  private Color                        mAuiColor          = Color.BLACK;
  /** The AUI attribute ColorCondition. */
  private String                       mAuiColorCondition = "";
  /** The AUI attribute Comment. */
  private String                       mAuiComment        = "";
  /** The AUI attribute Dim. */
  private boolean                      mAuiDim            = false;
  /** The AUI attribute FontPitch. */
  private FontPitch                    mAuiFontPitch      = FontPitch.DEFAULT;
  /** The AUI attribute Format. */
  private String                       mAuiFormat         = "";
  /** The AUI attribute GridHeight. */
  private int                          mAuiGridHeight     = 1;
  /** The AUI attribute GridWidth. */
  private int                          mAuiGridWidth      = 1;
  /** The AUI attribute Height. */
  private SizeAttribute                mAuiHeight         = new SizeAttribute();
  /** The AUI attribute Hidden. */
  private Visibility                   mAuiHidden         = Visibility.VISIBLE;
  /** The AUI attribute IsPassword. */
  private boolean                      mAuiIsPassword     = false;
  /** The AUI attribute Justify. */
  private TextJustify                  mAuiJustify        = TextJustify.LEFT;
  /** The AUI attribute KeyboardHint. */
  private KeyboardHint                 mAuiKeyboardHint   = KeyboardHint.UNKNOWN;
  /** The AUI attribute MaxLength. */
  private int                          mAuiMaxLength      = 0;
  /** The AUI attribute Name. */
  private String                       mAuiName           = "";
  /** The AUI attribute Picture. */
  private String                       mAuiPicture        = "";
  /** The AUI attribute PosX. */
  private int                          mAuiPosX           = 0;
  /** The AUI attribute PosY. */
  private int                          mAuiPosY           = 0;
  /** The AUI attribute Program. */
  private String                       mAuiProgram        = "";
  /** The AUI attribute Reverse. */
  private boolean                      mAuiReverse        = false;
  /** The AUI attribute Sample. */
  private String                       mAuiSample         = "";
  /** The AUI attribute Scroll. */
  private boolean                      mAuiScroll         = false;
  /** The AUI attribute Shift. */
  private Shift                        mAuiShift          = Shift.NONE;
  /** The AUI attribute SizePolicy. */
  private SizePolicy                   mAuiSizePolicy     = SizePolicy.INITIAL;
  /** The AUI attribute Style. */
  private String                       mAuiStyle          = "";
  /** The AUI attribute Tag. */
  private String                       mAuiTag            = "";
  /** The AUI attribute Text. */
  private String                       mAuiText           = "";
  /** The AUI attribute TtyAttr. */
  private String                       mAuiTtyAttr        = "";
  /** The AUI attribute Underline. */
  private boolean                      mAuiUnderline      = false;
  /** The AUI attribute Verify. */
  private boolean                      mAuiVerify         = false;
  /** The AUI attribute Width. */
  private SizeAttribute                mAuiWidth          = new SizeAttribute();
  /** The flag for AUI attribute AutoNext. */
  private boolean                      mHasAuiAutoNext    = false;
  /** The flag for AUI attribute Blink. */
  private boolean                      mHasAuiBlink       = false;
  /** The flag for AUI attribute Bold. */
  private boolean                      mHasAuiBold        = false;
  /** The flag for AUI attribute Century. */
  private boolean                      mHasAuiCentury     = false;
  /** The flag for AUI attribute Color. */
  private boolean                      mHasAuiColor       = false;
  /** The flag for AUI attribute ColorCondition. */
  private boolean                      mHasAuiColorCondition = false;
  /** The flag for AUI attribute Comment. */
  private boolean                      mHasAuiComment     = false;
  /** The flag for AUI attribute Dim. */
  private boolean                      mHasAuiDim         = false;
  /** The flag for AUI attribute FontPitch. */
  private boolean                      mHasAuiFontPitch   = false;
  /** The flag for AUI attribute Format. */
  private boolean                      mHasAuiFormat      = false;
  /** The flag for AUI attribute GridHeight. */
  private boolean                      mHasAuiGridHeight  = false;
  /** The flag for AUI attribute GridWidth. */
  private boolean                      mHasAuiGridWidth   = false;
  /** The flag for AUI attribute Height. */
  private boolean                      mHasAuiHeight      = false;
  /** The flag for AUI attribute Hidden. */
  private boolean                      mHasAuiHidden      = false;
  /** The flag for AUI attribute IsPassword. */
  private boolean                      mHasAuiIsPassword  = false;
  /** The flag for AUI attribute Justify. */
  private boolean                      mHasAuiJustify     = false;
  /** The flag for AUI attribute KeyboardHint. */
  private boolean                      mHasAuiKeyboardHint = false;
  /** The flag for AUI attribute MaxLength. */
  private boolean                      mHasAuiMaxLength   = false;
  /** The flag for AUI attribute Name. */
  private boolean                      mHasAuiName        = false;
  /** The flag for AUI attribute Picture. */
  private boolean                      mHasAuiPicture     = false;
  /** The flag for AUI attribute PosX. */
  private boolean                      mHasAuiPosX        = false;
  /** The flag for AUI attribute PosY. */
  private boolean                      mHasAuiPosY        = false;
  /** The flag for AUI attribute Program. */
  private boolean                      mHasAuiProgram     = false;
  /** The flag for AUI attribute Reverse. */
  private boolean                      mHasAuiReverse     = false;
  /** The flag for AUI attribute Sample. */
  private boolean                      mHasAuiSample      = false;
  /** The flag for AUI attribute Scroll. */
  private boolean                      mHasAuiScroll      = false;
  /** The flag for AUI attribute Shift. */
  private boolean                      mHasAuiShift       = false;
  /** The flag for AUI attribute SizePolicy. */
  private boolean                      mHasAuiSizePolicy  = false;
  /** The flag for AUI attribute Style. */
  private boolean                      mHasAuiStyle       = false;
  /** The flag for AUI attribute Tag. */
  private boolean                      mHasAuiTag         = false;
  /** The flag for AUI attribute Text. */
  private boolean                      mHasAuiText        = false;
  /** The flag for AUI attribute TtyAttr. */
  private boolean                      mHasAuiTtyAttr     = false;
  /** The flag for AUI attribute Underline. */
  private boolean                      mHasAuiUnderline   = false;
  /** The flag for AUI attribute Verify. */
  private boolean                      mHasAuiVerify      = false;
  /** The flag for AUI attribute Width. */
  private boolean                      mHasAuiWidth       = false;

  /**
   * Constructor of the PhantomEditNode instances.
   * 
   * @param app
   *          the application instance
   * @param id
   *          the node id
   * @param parent
   *          the parent node (if any)
   */
  public PhantomEditNode(Application app, int id, AbstractNode parent)
  {
    // The base class is given the application, id and parent first, so the log line below runs on
    // an initialised node.
    super(app, id, parent);

    Log.v("public PhantomEditNode(app='", app, "', idRef='", id, "', parent='", parent, "')");
  }

  /** {@inheritDoc} */
  @Override
  public NodeType getType()
  {
    return NodeType.PHANTOM_EDIT;
  }

  /** {@inheritDoc} */
  @Override
  public boolean hasAttribute(AttributeType attr)
  {
    boolean hasAttribute;

    // Each flag is true only once setAttribute has stored a value for that attribute. Flags are
    // never cleared in this class.
    switch(attr)
    {
      case AUTO_NEXT:
        hasAttribute = mHasAuiAutoNext;
          break;
      case BLINK:
        hasAttribute = mHasAuiBlink;
        break;
      case BOLD:
        hasAttribute = mHasAuiBold;
        break;
      case CENTURY:
        hasAttribute = mHasAuiCentury;
        break;
      case COLOR:
        hasAttribute = mHasAuiColor;
        break;
      case COLOR_CONDITION:
        hasAttribute = mHasAuiColorCondition;
        break;
      case COMMENT:
        hasAttribute = mHasAuiComment;
        break;
      case DIM:
        hasAttribute = mHasAuiDim;
        break;
      case FONT_PITCH:
        hasAttribute = mHasAuiFontPitch;
        break;
      case FORMAT:
        hasAttribute = mHasAuiFormat;
        break;
      case GRID_HEIGHT:
        hasAttribute = mHasAuiGridHeight;
        break;
      case GRID_WIDTH:
        hasAttribute = mHasAuiGridWidth;
        break;
      case HEIGHT:
        hasAttribute = mHasAuiHeight;
        break;
      case HIDDEN:
        hasAttribute = mHasAuiHidden;
        break;
      case IS_PASSWORD:
        hasAttribute = mHasAuiIsPassword;
        break;
      case JUSTIFY:
        hasAttribute = mHasAuiJustify;
        break;
      case KEYBOARD_HINT:
        hasAttribute = mHasAuiKeyboardHint;
        break;
      case MAX_LENGTH:
        hasAttribute = mHasAuiMaxLength;
        break;
      case NAME:
        hasAttribute = mHasAuiName;
        break;
      case PICTURE:
        hasAttribute = mHasAuiPicture;
        break;
      case POS_X:
        hasAttribute = mHasAuiPosX;
        break;
      case POS_Y:
        hasAttribute = mHasAuiPosY;
        break;
      case PROGRAM:
        hasAttribute = mHasAuiProgram;
        break;
      case REVERSE:
        hasAttribute = mHasAuiReverse;
        break;
      case SAMPLE:
        hasAttribute = mHasAuiSample;
        break;
      case SCROLL:
        hasAttribute = mHasAuiScroll;
        break;
      case SHIFT:
        hasAttribute = mHasAuiShift;
        break;
      case SIZE_POLICY:
        hasAttribute = mHasAuiSizePolicy;
        break;
      case STYLE:
        hasAttribute = mHasAuiStyle;
        break;
      case TAG:
        hasAttribute = mHasAuiTag;
        break;
      case TEXT:
        hasAttribute = mHasAuiText;
        break;
      case TTY_ATTR:
        hasAttribute = mHasAuiTtyAttr;
        break;
      case UNDERLINE:
        hasAttribute = mHasAuiUnderline;
        break;
      case VERIFY:
        hasAttribute = mHasAuiVerify;
        break;
      case WIDTH:
        hasAttribute = mHasAuiWidth;
        break;
      // Attributes outside this node's list are reported by the base class.
      default:
        hasAttribute = super.hasAttribute(attr);
        break;
    }

    return hasAttribute;
  }

  /** {@inheritDoc} */
  @Override
  public String getAttribute(AttributeType attr)
  {
    String attrValue;

    // A value is returned even when the attribute was never set, in which case it is the field's
    // initial default. Use hasAttribute to tell a default from a received value.
    switch(attr)
    {
      case AUTO_NEXT:
        // Booleans are written back as "1" or "0". A value set as "2" therefore reads back as "1",
        // not as the text that was received.
        attrValue = mAuiAutoNext ? "1" : "0";
        break;
      case BLINK:
        attrValue = mAuiBlink ? "1" : "0";
        break;
      case BOLD:
        attrValue = mAuiBold ? "1" : "0";
        break;
      case CENTURY:
        attrValue = mAuiCentury;
        break;
      case COLOR:
        attrValue = mAuiColor.getDvmName();
        break;
      case COLOR_CONDITION:
        attrValue = mAuiColorCondition;
        break;
      case COMMENT:
        attrValue = mAuiComment;
        break;
      case DIM:
        attrValue = mAuiDim ? "1" : "0";
        break;
      case FONT_PITCH:
        attrValue = mAuiFontPitch.getDvmName();
        break;
      case FORMAT:
        attrValue = mAuiFormat;
        break;
      case GRID_HEIGHT:
        attrValue = Integer.toString(mAuiGridHeight);
        break;
      case GRID_WIDTH:
        attrValue = Integer.toString(mAuiGridWidth);
        break;
      case HEIGHT:
        // The size is written back through SizeAttribute.toString. Before any HEIGHT is set, this
        // is the text of a default-constructed SizeAttribute.
        attrValue = mAuiHeight.toString();
        break;
      case HIDDEN:
        attrValue = mAuiHidden.getDvmName();
        break;
      case IS_PASSWORD:
        attrValue = mAuiIsPassword ? "1" : "0";
        break;
      case JUSTIFY:
        attrValue = mAuiJustify.getDvmName();
        break;
      case KEYBOARD_HINT:
        attrValue = mAuiKeyboardHint.getDvmName();
        break;
      case MAX_LENGTH:
        attrValue = Integer.toString(mAuiMaxLength);
        break;
      case NAME:
        attrValue = mAuiName;
        break;
      case PICTURE:
        attrValue = mAuiPicture;
        break;
      case POS_X:
        attrValue = Integer.toString(mAuiPosX);
        break;
      case POS_Y:
        attrValue = Integer.toString(mAuiPosY);
        break;
      case PROGRAM:
        attrValue = mAuiProgram;
        break;
      case REVERSE:
        attrValue = mAuiReverse ? "1" : "0";
        break;
      case SAMPLE:
        attrValue = mAuiSample;
        break;
      case SCROLL:
        attrValue = mAuiScroll ? "1" : "0";
        break;
      case SHIFT:
        attrValue = mAuiShift.getDvmName();
        break;
      case SIZE_POLICY:
        attrValue = mAuiSizePolicy.getDvmName();
        break;
      case STYLE:
        attrValue = mAuiStyle;
        break;
      case TAG:
        attrValue = mAuiTag;
        break;
      case TEXT:
        attrValue = mAuiText;
        break;
      case TTY_ATTR:
        attrValue = mAuiTtyAttr;
        break;
      case UNDERLINE:
        attrValue = mAuiUnderline ? "1" : "0";
        break;
      case VERIFY:
        attrValue = mAuiVerify ? "1" : "0";
        break;
      case WIDTH:
        attrValue = mAuiWidth.toString();
        break;
      // Attributes not handled by this node are answered by the base class.
      default:
        attrValue = super.getAttribute(attr);
        break;
    }

    return attrValue;
  }

  /** {@inheritDoc} */
  @Override
  public void setAttribute(AttributeType attr, String value)
  {
    Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");

    switch(attr)
    {
      case AUTO_NEXT:
        // Boolean attributes arrive as integer text: "0" gives false and any other integer gives
        // true. Integer.parseInt throws NumberFormatException for null, empty or non-numeric text.
        // The flag below is set only after parsing succeeds, so a failed parse leaves both the old
        // value and the old flag unchanged.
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
        // The conversion from the text name is left to Color.fromDvmName. getAttribute writes the
        // value back with getDvmName.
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
        // A grid height that is zero or negative is stored as given, because no range is checked
        // here. Non-numeric text throws before the flag is set.
        mAuiGridHeight = Integer.parseInt(value);
        mHasAuiGridHeight = true;
        break;
      case GRID_WIDTH:
        mAuiGridWidth = Integer.parseInt(value);
        mHasAuiGridWidth = true;
        break;
      case HEIGHT:
        // A new SizeAttribute replaces the old one, so a reference obtained earlier from
        // getAuiHeight keeps the previous size.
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
        // MaxLength is stored without a range check. The default of 0 is kept until the attribute
        // is sent.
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
        // A new SizeAttribute replaces the old one, so a reference obtained earlier from
        // getAuiWidth keeps the previous size.
        mAuiWidth = new SizeAttribute(value);
        mHasAuiWidth = true;
        break;
      // Attributes this node does not list are passed only to the base class below.
      default:
        break;
    }

    // This runs for every attribute, including those handled above, so the base class sees each
    // update as well. It runs only if the local conversion did not throw.
    super.setAttribute(attr, value);
  }

  /** {@inheritDoc} */
  @Override
  public AttributeType[] getAttributeTypes()
  {
    // Every instance returns the same static array, so changing its contents affects all phantom
    // edit nodes.
    return mAttributeTypes;
  }

  /**
   * Tells whether the Century attribute is defined.
   * 
   * @return true if the Century attribute is defined, false otherwise.
   */
  public final boolean hasAuiCentury()
  {
    return mHasAuiCentury;
  }

  /**
   * Gets the Century attribute value.
   * 
   * @return the Century attribute value.
   */
  public final String getAuiCentury()
  {
    return mAuiCentury;
  }

  /**
   * Tells whether the Color attribute is defined.
   * 
   * @return true if the Color attribute is defined, false otherwise.
   */
  public final boolean hasAuiColor()
  {
    return mHasAuiColor;
  }

  /**
   * Gets the Color attribute value.
   * 
   * @return the Color attribute value.
   */
  public final Color getAuiColor()
  {
    // This returns Color.BLACK until Color is sent. Check hasAuiColor to tell the default from a
    // received value.
    return mAuiColor;
  }

  /**
   * Tells whether the ColorCondition attribute is defined.
   * 
   * @return true if the ColorCondition attribute is defined, false otherwise.
   */
  public final boolean hasAuiColorCondition()
  {
    return mHasAuiColorCondition;
  }

  /**
   * Gets the ColorCondition attribute value.
   * 
   * @return the ColorCondition attribute value.
   */
  public final String getAuiColorCondition()
  {
    return mAuiColorCondition;
  }

  /**
   * Tells whether the Comment attribute is defined.
   * 
   * @return true if the Comment attribute is defined, false otherwise.
   */
  public final boolean hasAuiComment()
  {
    return mHasAuiComment;
  }

  /**
   * Gets the Comment attribute value.
   * 
   * @return the Comment attribute value.
   */
  public final String getAuiComment()
  {
    return mAuiComment;
  }

  /**
   * Tells whether the FontPitch attribute is defined.
   * 
   * @return true if the FontPitch attribute is defined, false otherwise.
   */
  public final boolean hasAuiFontPitch()
  {
    return mHasAuiFontPitch;
  }

  /**
   * Gets the FontPitch attribute value.
   * 
   * @return the FontPitch attribute value.
   */
  public final FontPitch getAuiFontPitch()
  {
    return mAuiFontPitch;
  }

  /**
   * Tells whether the Format attribute is defined.
   * 
   * @return true if the Format attribute is defined, false otherwise.
   */
  public final boolean hasAuiFormat()
  {
    return mHasAuiFormat;
  }

  /**
   * Gets the Format attribute value.
   * 
   * @return the Format attribute value.
   */
  public final String getAuiFormat()
  {
    return mAuiFormat;
  }

  /**
   * Tells whether the GridHeight attribute is defined.
   * 
   * @return true if the GridHeight attribute is defined, false otherwise.
   */
  public final boolean hasAuiGridHeight()
  {
    return mHasAuiGridHeight;
  }

  /**
   * Gets the GridHeight attribute value.
   * 
   * @return the GridHeight attribute value.
   */
  public final int getAuiGridHeight()
  {
    // This returns 1 until GridHeight is sent.
    return mAuiGridHeight;
  }

  /**
   * Tells whether the GridWidth attribute is defined.
   * 
   * @return true if the GridWidth attribute is defined, false otherwise.
   */
  public final boolean hasAuiGridWidth()
  {
    return mHasAuiGridWidth;
  }

  /**
   * Gets the GridWidth attribute value.
   * 
   * @return the GridWidth attribute value.
   */
  public final int getAuiGridWidth()
  {
    // This returns 1 until GridWidth is sent.
    return mAuiGridWidth;
  }

  /**
   * Tells whether the Height attribute is defined.
   * 
   * @return true if the Height attribute is defined, false otherwise.
   */
  public final boolean hasAuiHeight()
  {
    return mHasAuiHeight;
  }

  /**
   * Gets the Height attribute value.
   * 
   * @return the Height attribute value.
   */
  public final SizeAttribute getAuiHeight()
  {
    // This returns the instance currently held. A later HEIGHT update replaces it instead of
    // changing it.
    return mAuiHeight;
  }

  /**
   * Tells whether the Hidden attribute is defined.
   * 
   * @return true if the Hidden attribute is defined, false otherwise.
   */
  public final boolean hasAuiHidden()
  {
    return mHasAuiHidden;
  }

  /**
   * Gets the Hidden attribute value.
   * 
   * @return the Hidden attribute value.
   */
  public final Visibility getAuiHidden()
  {
    // This returns Visibility.VISIBLE until Hidden is sent.
    return mAuiHidden;
  }

  /**
   * Tells whether the IsPassword attribute is defined.
   * 
   * @return true if the IsPassword attribute is defined, false otherwise.
   */
  public final boolean hasAuiIsPassword()
  {
    return mHasAuiIsPassword;
  }

  /**
   * Gets the IsPassword attribute value.
   * 
   * @return the IsPassword attribute value.
   */
  public final boolean isAuiIsPassword()
  {
    // This returns false both when IsPassword was sent as "0" and when it was never sent. Check
    // hasAuiIsPassword to tell these apart.
    return mAuiIsPassword;
  }

  /**
   * Tells whether the Justify attribute is defined.
   * 
   * @return true if the Justify attribute is defined, false otherwise.
   */
  public final boolean hasAuiJustify()
  {
    return mHasAuiJustify;
  }

  /**
   * Gets the Justify attribute value.
   * 
   * @return the Justify attribute value.
   */
  public final TextJustify getAuiJustify()
  {
    return mAuiJustify;
  }

  /**
   * Tells whether the KeyboardHint attribute is defined.
   * 
   * @return true if the KeyboardHint attribute is defined, false otherwise.
   */
  public final boolean hasAuiKeyboardHint()
  {
    return mHasAuiKeyboardHint;
  }

  /**
   * Gets the KeyboardHint attribute value.
   * 
   * @return the KeyboardHint attribute value.
   */
  public final KeyboardHint getAuiKeyboardHint()
  {
    return mAuiKeyboardHint;
  }

  /**
   * Tells whether the MaxLength attribute is defined.
   * 
   * @return true if the MaxLength attribute is defined, false otherwise.
   */
  public final boolean hasAuiMaxLength()
  {
    return mHasAuiMaxLength;
  }

  /**
   * Gets the MaxLength attribute value.
   * 
   * @return the MaxLength attribute value.
   */
  public final int getAuiMaxLength()
  {
    // This returns 0 when MaxLength was never sent. Check hasAuiMaxLength to tell a received 0
    // from the default.
    return mAuiMaxLength;
  }

  /**
   * Tells whether the Name attribute is defined.
   * 
   * @return true if the Name attribute is defined, false otherwise.
   */
  public final boolean hasAuiName()
  {
    return mHasAuiName;
  }

  /**
   * Gets the Name attribute value.
   * 
   * @return the Name attribute value.
   */
  public final String getAuiName()
  {
    return mAuiName;
  }

  /**
   * Tells whether the Picture attribute is defined.
   * 
   * @return true if the Picture attribute is defined, false otherwise.
   */
  public final boolean hasAuiPicture()
  {
    return mHasAuiPicture;
  }

  /**
   * Gets the Picture attribute value.
   * 
   * @return the Picture attribute value.
   */
  public final String getAuiPicture()
  {
    return mAuiPicture;
  }

  /**
   * Tells whether the PosX attribute is defined.
   * 
   * @return true if the PosX attribute is defined, false otherwise.
   */
  public final boolean hasAuiPosX()
  {
    return mHasAuiPosX;
  }

  /**
   * Gets the PosX attribute value.
   * 
   * @return the PosX attribute value.
   */
  public final int getAuiPosX()
  {
    return mAuiPosX;
  }

  /**
   * Tells whether the PosY attribute is defined.
   * 
   * @return true if the PosY attribute is defined, false otherwise.
   */
  public final boolean hasAuiPosY()
  {
    return mHasAuiPosY;
  }

  /**
   * Gets the PosY attribute value.
   * 
   * @return the PosY attribute value.
   */
  public final int getAuiPosY()
  {
    return mAuiPosY;
  }

  /**
   * Tells whether the Program attribute is defined.
   * 
   * @return true if the Program attribute is defined, false otherwise.
   */
  public final boolean hasAuiProgram()
  {
    return mHasAuiProgram;
  }

  /**
   * Gets the Program attribute value.
   * 
   * @return the Program attribute value.
   */
  public final String getAuiProgram()
  {
    return mAuiProgram;
  }

  /**
   * Tells whether the Sample attribute is defined.
   * 
   * @return true if the Sample attribute is defined, false otherwise.
   */
  public final boolean hasAuiSample()
  {
    return mHasAuiSample;
  }

  /**
   * Gets the Sample attribute value.
   * 
   * @return the Sample attribute value.
   */
  public final String getAuiSample()
  {
    return mAuiSample;
  }

  /**
   * Tells whether the Shift attribute is defined.
   * 
   * @return true if the Shift attribute is defined, false otherwise.
   */
  public final boolean hasAuiShift()
  {
    return mHasAuiShift;
  }

  /**
   * Gets the Shift attribute value.
   * 
   * @return the Shift attribute value.
   */
  public final Shift getAuiShift()
  {
    return mAuiShift;
  }

  /**
   * Tells whether the SizePolicy attribute is defined.
   * 
   * @return true if the SizePolicy attribute is defined, false otherwise.
   */
  public final boolean hasAuiSizePolicy()
  {
    return mHasAuiSizePolicy;
  }

  /**
   * Gets the SizePolicy attribute value.
   * 
   * @return the SizePolicy attribute value.
   */
  public final SizePolicy getAuiSizePolicy()
  {
    return mAuiSizePolicy;
  }

  /**
   * Tells whether the Style attribute is defined.
   * 
   * @return true if the Style attribute is defined, false otherwise.
   */
  public final boolean hasAuiStyle()
  {
    return mHasAuiStyle;
  }

  /**
   * Gets the Style attribute value.
   * 
   * @return the Style attribute value.
   */
  public final String getAuiStyle()
  {
    return mAuiStyle;
  }

  /**
   * Tells whether the Tag attribute is defined.
   * 
   * @return true if the Tag attribute is defined, false otherwise.
   */
  public final boolean hasAuiTag()
  {
    return mHasAuiTag;
  }

  /**
   * Gets the Tag attribute value.
   * 
   * @return the Tag attribute value.
   */
  public final String getAuiTag()
  {
    return mAuiTag;
  }

  /**
   * Tells whether the Text attribute is defined.
   * 
   * @return true if the Text attribute is defined, false otherwise.
   */
  public final boolean hasAuiText()
  {
    return mHasAuiText;
  }

  /**
   * Gets the Text attribute value.
   * 
   * @return the Text attribute value.
   */
  public final String getAuiText()
  {
    return mAuiText;
  }

  /**
   * Tells whether the TtyAttr attribute is defined.
   * 
   * @return true if the TtyAttr attribute is defined, false otherwise.
   */
  public final boolean hasAuiTtyAttr()
  {
    return mHasAuiTtyAttr;
  }

  /**
   * Gets the TtyAttr attribute value.
   * 
   * @return the TtyAttr attribute value.
   */
  public final String getAuiTtyAttr()
  {
    return mAuiTtyAttr;
  }

  /**
   * Tells whether the Width attribute is defined.
   * 
   * @return true if the Width attribute is defined, false otherwise.
   */
  public final boolean hasAuiWidth()
  {
    return mHasAuiWidth;
  }

  /**
   * Gets the Width attribute value.
   * 
   * @return the Width attribute value.
   */
  public final SizeAttribute getAuiWidth()
  {
    // This returns the instance currently held. A later WIDTH update replaces it instead of
    // changing it.
    return mAuiWidth;
  }

  /**
   * Tells whether the AutoNext attribute is defined.
   * 
   * @return true if the AutoNext attribute is defined, false otherwise.
   */
  public final boolean hasAuiAutoNext()
  {
    return mHasAuiAutoNext;
  }

  /**
   * Gets the AutoNext attribute value.
   * 
   * @return the AutoNext attribute value.
   */
  public final boolean isAuiAutoNext()
  {
    // This returns false both when AutoNext was sent as "0" and when it was never sent. Check
    // hasAuiAutoNext to tell these apart.
    return mAuiAutoNext;
  }

  /**
   * Tells whether the Blink attribute is defined.
   * 
   * @return true if the Blink attribute is defined, false otherwise.
   */
  public final boolean hasAuiBlink()
  {
    return mHasAuiBlink;
  }

  /**
   * Gets the Blink attribute value.
   * 
   * @return the Blink attribute value.
   */
  public final boolean isAuiBlink()
  {
    return mAuiBlink;
  }

  /**
   * Tells whether the Bold attribute is defined.
   * 
   * @return true if the Bold attribute is defined, false otherwise.
   */
  public final boolean hasAuiBold()
  {
    return mHasAuiBold;
  }

  /**
   * Gets the Bold attribute value.
   * 
   * @return the Bold attribute value.
   */
  public final boolean isAuiBold()
  {
    return mAuiBold;
  }

  /**
   * Tells whether the Dim attribute is defined.
   * 
   * @return true if the Dim attribute is defined, false otherwise.
   */
  public final boolean hasAuiDim()
  {
    return mHasAuiDim;
  }

  /**
   * Gets the Dim attribute value.
   * 
   * @return the Dim attribute value.
   */
  public final boolean isAuiDim()
  {
    return mAuiDim;
  }

  /**
   * Tells whether the Reverse attribute is defined.
   * 
   * @return true if the Reverse attribute is defined, false otherwise.
   */
  public final boolean hasAuiReverse()
  {
    return mHasAuiReverse;
  }

  /**
   * Gets the Reverse attribute value.
   * 
   * @return the Reverse attribute value.
   */
  public final boolean isAuiReverse()
  {
    return mAuiReverse;
  }

  /**
   * Tells whether the Scroll attribute is defined.
   * 
   * @return true if the Scroll attribute is defined, false otherwise.
   */
  public final boolean hasAuiScroll()
  {
    return mHasAuiScroll;
  }

  /**
   * Gets the Scroll attribute value.
   * 
   * @return the Scroll attribute value.
   */
  public final boolean isAuiScroll()
  {
    return mAuiScroll;
  }

  /**
   * Tells whether the Underline attribute is defined.
   * 
   * @return true if the Underline attribute is defined, false otherwise.
   */
  public final boolean hasAuiUnderline()
  {
    return mHasAuiUnderline;
  }

  /**
   * Gets the Underline attribute value.
   * 
   * @return the Underline attribute value.
   */
  public final boolean isAuiUnderline()
  {
    return mAuiUnderline;
  }

  /**
   * Tells whether the Verify attribute is defined.
   * 
   * @return true if the Verify attribute is defined, false otherwise.
   */
  public final boolean hasAuiVerify()
  {
    return mHasAuiVerify;
  }

  /**
   * Gets the Verify attribute value.
   * 
   * @return the Verify attribute value.
   */
  public final boolean isAuiVerify()
  {
    return mAuiVerify;
  }
}
