/*
 * Holds the attribute state of one edit-field node in a client-side model tree, both as typed
 * fields and as the strings a caller reads and writes. setAttribute parses an incoming string into
 * the typed field for that attribute and marks it as present. getAttribute turns the field back
 * into a string: booleans become "1"/"0", integers become decimals and enum values use their
 * getDvmName form. hasAttribute reports only whether a value was ever set. Attribute types this
 * class does not handle fall through to AbstractNode in all three methods. Typed getters read the
 * same fields directly.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class EditNode
    extends AbstractNode
    implements ICompletableNode,
               IEditableNode,
               IAttributeNode,
               ITextContainerNode
{
    /**
     * Attribute types an edit node accepts, returned by getAttributeTypes. Every entry has a case
     * in hasAttribute, getAttribute and setAttribute, so adding a type here needs a field, a flag
     * and a case in each of the three switches.
     */
    private static final AttributeType[] mAttributeTypes =
        {
            AttributeType.AUTO_NEXT,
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
            AttributeType.PLACEHOLDER,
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
            AttributeType.WIDTH,
        };

    /**
     * Typed attribute values, each starting at a default that getAttribute returns even before
     * anything is set. For example, GRID_HEIGHT reads "1" and MAX_LENGTH reads "0" on a fresh
     * node, so a caller that needs to know whether the value was really set must use the matching
     * presence flag.
     */
    private boolean           mAuiAutoNext         =  false;
    private boolean           mAuiBlink            =  false;
    private boolean           mAuiBold             =  false;
    private String            mAuiCentury          =  "";
    private Color             mAuiColor            =  Color.BLACK;
    private String            mAuiColorCondition   =  "";
    private String            mAuiComment          =  "";
    private boolean           mAuiDim              =  false;
    private FontPitch         mAuiFontPitch        =  FontPitch.DEFAULT;
    private String            mAuiFormat           =  "";
    private int               mAuiGridHeight       =  1;
    private int               mAuiGridWidth        =  1;
    private SizeAttribute     mAuiHeight           =  new SizeAttribute();
    private Visibility        mAuiHidden           =  Visibility.VISIBLE;
    private boolean           mAuiIsPassword       =  false;
    private TextJustify       mAuiJustify          =  TextJustify.LEFT;
    private KeyboardHint      mAuiKeyboardHint     =  KeyboardHint.UNKNOWN;
    private int               mAuiMaxLength        =  0;
    private String            mAuiName             =  "";
    private String            mAuiPicture          =  "";
    private String            mAuiPlaceHolder      =  "";
    private int               mAuiPosX             =  0;
    private int               mAuiPosY             =  0;
    private String            mAuiProgram          =  "";
    private boolean           mAuiReverse          =  false;
    private String            mAuiSample           =  "";
    private boolean           mAuiScroll           =  false;
    private Shift             mAuiShift            =  Shift.NONE;
    private SizePolicy        mAuiSizePolicy       =  SizePolicy.INITIAL;
    private String            mAuiStyle            =  "";
    private String            mAuiTag              =  "";
    private String            mAuiText             =  "";
    private String            mAuiTtyAttr          =  "";
    private boolean           mAuiUnderline        =  false;
    private boolean           mAuiVerify           =  false;
    private SizeAttribute     mAuiWidth            =  new SizeAttribute();

    /**
     * Presence flags, one per attribute value above. setAttribute sets each one to true only after
     * its value has been parsed and stored, and no code here sets a flag back to false.
     */
    private boolean mHasAuiAutoNext         = false;
    private boolean mHasAuiBlink            = false;
    private boolean mHasAuiBold             = false;
    private boolean mHasAuiCentury          = false;
    private boolean mHasAuiColor            = false;
    private boolean mHasAuiColorCondition   = false;
    private boolean mHasAuiComment          = false;
    private boolean mHasAuiDim              = false;
    private boolean mHasAuiFontPitch        = false;
    private boolean mHasAuiFormat           = false;
    private boolean mHasAuiGridHeight       = false;
    private boolean mHasAuiGridWidth        = false;
    private boolean mHasAuiHeight           = false;
    private boolean mHasAuiHidden           = false;
    private boolean mHasAuiIsPassword       = false;
    private boolean mHasAuiJustify          = false;
    private boolean mHasAuiKeyboardHint     = false;
    private boolean mHasAuiMaxLength        = false;
    private boolean mHasAuiName             = false;
    private boolean mHasAuiPicture          = false;
    private boolean mHasAuiPlaceHolder      = false;
    private boolean mHasAuiPosX             = false;
    private boolean mHasAuiPosY             = false;
    private boolean mHasAuiProgram          = false;
    private boolean mHasAuiReverse          = false;
    private boolean mHasAuiSample           = false;
    private boolean mHasAuiScroll           = false;
    private boolean mHasAuiShift            = false;
    private boolean mHasAuiSizePolicy       = false;
    private boolean mHasAuiStyle            = false;
    private boolean mHasAuiTag              = false;
    private boolean mHasAuiText             = false;
    private boolean mHasAuiTtyAttr          = false;
    private boolean mHasAuiUnderline        = false;
    private boolean mHasAuiVerify           = false;
    private boolean mHasAuiWidth            = false;

    /**
     * Only passes the application, id reference and parent to AbstractNode and logs them; every
     * attribute keeps its default until setAttribute is called.
     */
    public EditNode(final Application application, final int idRef, final AbstractNode parent)
    {
        super(application, idRef, parent);
        Log.v("public EditNode(app='",application,"', idRef='",idRef,"', parent='",parent,"')");
    }

    @Override
    public final NodeType getType() { return NodeType.EDIT; }

    /**
     * Answers from the presence flags, not from the values. A node whose MAX_LENGTH was explicitly
     * set to "0" returns true here, while a fresh node returns false even though getAttribute also
     * gives "0". A null attr makes the enum switch throw NullPointerException.
     */
    @Override
    public final boolean hasAttribute(final AttributeType attr)
    {
        switch(attr)
        {
            case AUTO_NEXT:       return mHasAuiAutoNext;

            case BLINK:           return mHasAuiBlink;
            case BOLD:            return mHasAuiBold;
            case CENTURY:         return mHasAuiCentury;
            case COLOR:           return mHasAuiColor;
            case COLOR_CONDITION: return mHasAuiColorCondition;
            case COMMENT:         return mHasAuiComment;
            case DIM:             return mHasAuiDim;

            case FONT_PITCH:      return mHasAuiFontPitch;

            case FORMAT:          return mHasAuiFormat;

            case GRID_HEIGHT:     return mHasAuiGridHeight;
            case GRID_WIDTH:      return mHasAuiGridWidth;

            case HEIGHT:          return mHasAuiHeight;
            case HIDDEN:          return mHasAuiHidden;

            case IS_PASSWORD:     return mHasAuiIsPassword;

            case JUSTIFY:         return mHasAuiJustify;

            case KEYBOARD_HINT:   return mHasAuiKeyboardHint;

            case MAX_LENGTH:      return mHasAuiMaxLength;

            case NAME:            return mHasAuiName;

            case PICTURE:         return mHasAuiPicture;
            case PLACEHOLDER:     return mHasAuiPlaceHolder;
            case POS_X:           return mHasAuiPosX;
            case POS_Y:           return mHasAuiPosY;
            case PROGRAM:         return mHasAuiProgram;

            case REVERSE:         return mHasAuiReverse;
            case SAMPLE:          return mHasAuiSample;
            case SCROLL:          return mHasAuiScroll;
            case SHIFT:           return mHasAuiShift;
            case SIZE_POLICY:     return mHasAuiSizePolicy;
            case STYLE:           return mHasAuiStyle;

            case TAG:             return mHasAuiTag;
            case TEXT:            return mHasAuiText;
            case TTY_ATTR:        return mHasAuiTtyAttr;

            case UNDERLINE:       return mHasAuiUnderline;

            case VERIFY:          return mHasAuiVerify;

            case WIDTH:           return mHasAuiWidth;

                                  // Attribute types outside this node's own list are answered by
                                  // AbstractNode.
                                  default:
            {
                return super.hasAttribute(attr);
            }
        }
    }

    /**
     * Serializes the current typed value to a string without checking the presence flag, so an
     * unset attribute yields its default rather than null.
     */
    @Override
    public final String getAttribute(final AttributeType attr)
    {
        switch(attr)
        {
            // Booleans come back as "1" or "0". setAttribute treats any non-zero integer as true,
            // so writing "2" and reading it back gives "1".
            case AUTO_NEXT:       return (mAuiAutoNext       ?"1":"0");

            case BLINK:           return (mAuiBlink          ?"1":"0");
            case BOLD:            return (mAuiBold           ?"1":"0");

            case CENTURY:         return  mAuiCentury;

            // Enum-typed attributes are written out through getDvmName, the counterpart of the
            // fromDvmName call that setAttribute uses to read them.
            case COLOR:           return  mAuiColor.getDvmName();
            case COLOR_CONDITION: return  mAuiColorCondition;
            case COMMENT:         return  mAuiComment;

            case DIM:             return (mAuiDim            ?"1":"0");

            case FONT_PITCH:      return  mAuiFontPitch.getDvmName();

            case FORMAT:          return  mAuiFormat;

            // Integer attributes are printed in decimal, e.g. a grid height set from "3" reads
            // back as "3".
            case GRID_HEIGHT:     return  Integer.toString(mAuiGridHeight);
            case GRID_WIDTH:      return  Integer.toString(mAuiGridWidth);

            // HEIGHT and WIDTH are rendered by SizeAttribute.toString, the reverse direction of
            // the SizeAttribute(String) constructor used in setAttribute.
            case HEIGHT:          return  mAuiHeight.toString();
            case HIDDEN:          return  mAuiHidden.getDvmName();

            case IS_PASSWORD:     return (mAuiIsPassword     ?"1":"0");

            case JUSTIFY:         return  mAuiJustify.getDvmName();
            case KEYBOARD_HINT:   return  mAuiKeyboardHint.getDvmName();

            case MAX_LENGTH:      return  Integer.toString(mAuiMaxLength);
            case NAME:            return  mAuiName;

            case PICTURE:         return  mAuiPicture;
            case PLACEHOLDER:     return  mAuiPlaceHolder;
            case POS_X:           return  Integer.toString(mAuiPosX);
            case POS_Y:           return  Integer.toString(mAuiPosY);
            case PROGRAM:         return  mAuiProgram;

            case REVERSE:         return (mAuiReverse        ?"1":"0");
            case SAMPLE:          return  mAuiSample;
            case SCROLL:          return (mAuiScroll         ?"1":"0");
            case SHIFT:           return  mAuiShift.getDvmName();
            case SIZE_POLICY:     return  mAuiSizePolicy.getDvmName();
            case STYLE:           return  mAuiStyle;

            case TAG:             return  mAuiTag;
            case TEXT:            return  mAuiText;
            case TTY_ATTR:        return  mAuiTtyAttr;

            case UNDERLINE:       return (mAuiUnderline      ?"1":"0");

            case VERIFY:          return (mAuiVerify         ?"1":"0");

            case WIDTH:           return  mAuiWidth.toString();

                                  // Types not listed for this node are read from AbstractNode.
                                  default:
            {
                return super.getAttribute(attr);
            }
        }
    }

    /**
     * Parses value according to the attribute's type, stores it, sets the presence flag, then
     * forwards the same pair to AbstractNode.
     */
    @Override
    public void setAttribute(final AttributeType attr, final String value)
    {
        Log.v("public void setAttribute(attr='",attr,"', value='",value,"')");

        // No default branch: a type not handled here changes no field of this class and is only
        // passed on to the superclass below.
        switch(attr)
        {
            // Boolean attributes arrive as integers: "0" gives false and any other integer, e.g.
            // "1" or "-1", gives true. A non-numeric or null value makes Integer.parseInt throw
            // NumberFormatException before the field or flag is written, and the superclass call
            // is then skipped as well.
            case AUTO_NEXT:       mAuiAutoNext       = (Integer.parseInt(value) != 0); mHasAuiAutoNext       = true; break;

            case BLINK:           mAuiBlink          = (Integer.parseInt(value) != 0); mHasAuiBlink          = true; break;
            case BOLD:            mAuiBold           = (Integer.parseInt(value) != 0); mHasAuiBold           = true; break;
            // String attributes are stored as given, with no trimming or validation; an empty
            // string still marks the attribute as present.
            case CENTURY:         mAuiCentury        =  value;                         mHasAuiCentury        = true; break;
            // Colors and the other enum-typed attributes are converted by that enum's fromDvmName,
            // so how an unknown name is handled depends on that method.
            case COLOR:           mAuiColor          =  Color.fromDvmName(value);      mHasAuiColor          = true; break;
            case COLOR_CONDITION: mAuiColorCondition =  value;                         mHasAuiColorCondition = true; break;
            case COMMENT:         mAuiComment        =  value;                         mHasAuiComment        = true; break;
            case DIM:             mAuiDim            = (Integer.parseInt(value) != 0); mHasAuiDim            = true; break;

            case FONT_PITCH:      mAuiFontPitch      =  FontPitch.fromDvmName(value);  mHasAuiFontPitch      = true; break;

            case FORMAT:          mAuiFormat         =  value;                         mHasAuiFormat         = true; break;

            // Integer attributes are parsed with no range check, so negative or zero grid sizes,
            // positions and lengths are stored as given; values outside the int range throw
            // NumberFormatException.
            case GRID_HEIGHT:     mAuiGridHeight     =  Integer.parseInt(value);       mHasAuiGridHeight     = true; break;
            case GRID_WIDTH:      mAuiGridWidth      =  Integer.parseInt(value);       mHasAuiGridWidth      = true; break;
            // Each HEIGHT or WIDTH update replaces the SizeAttribute object instead of changing
            // it, so a reference obtained earlier from getAuiWidth keeps the old size.
            case HEIGHT:          mAuiHeight         =  new SizeAttribute(value);      mHasAuiHeight         = true; break;
            case HIDDEN:          mAuiHidden         =  Visibility.fromDvmName(value); mHasAuiHidden         = true; break;

            case IS_PASSWORD:     mAuiIsPassword     = (Integer.parseInt(value) != 0); mHasAuiIsPassword     = true; break;

            case JUSTIFY:         mAuiJustify        =  TextJustify.fromDvmName(value);mHasAuiJustify        = true; break;
            case KEYBOARD_HINT:   mAuiKeyboardHint   =  KeyboardHint.fromDvmName(value);mHasAuiKeyboardHint  = true; break;
            case MAX_LENGTH:      mAuiMaxLength      =  Integer.parseInt(value);       mHasAuiMaxLength      = true; break;
            case NAME:            mAuiName           =  value;                         mHasAuiName           = true; break;

            case PICTURE:         mAuiPicture        =  value;                         mHasAuiPicture        = true; break;
            case PLACEHOLDER:     mAuiPlaceHolder    =  value;                         mHasAuiPlaceHolder    = true; break;
            case POS_X:           mAuiPosX           =  Integer.parseInt(value);       mHasAuiPosX           = true; break;
            case POS_Y:           mAuiPosY           =  Integer.parseInt(value);       mHasAuiPosY           = true; break;
            case PROGRAM:         mAuiProgram        =  value;                         mHasAuiProgram        = true; break;

            case REVERSE:         mAuiReverse        = (Integer.parseInt(value) != 0); mHasAuiReverse        = true; break;
            case SAMPLE:          mAuiSample         =  value;                         mHasAuiSample         = true; break;
            case SCROLL:          mAuiScroll         = (Integer.parseInt(value) != 0); mHasAuiScroll         = true; break;
            case SHIFT:           mAuiShift          =  Shift.fromDvmName(value);      mHasAuiShift          = true; break;
            case SIZE_POLICY:     mAuiSizePolicy     =  SizePolicy.fromDvmName(value); mHasAuiSizePolicy     = true; break;
            case STYLE:           mAuiStyle          =  value;                         mHasAuiStyle          = true; break;

            case TAG:             mAuiTag            =  value;                         mHasAuiTag            = true; break;
            case TEXT:            mAuiText           =  value;                         mHasAuiText           = true; break;
            case TTY_ATTR:        mAuiTtyAttr        =  value;                         mHasAuiTtyAttr        = true; break;

            case UNDERLINE:       mAuiUnderline      = (Integer.parseInt(value) != 0); mHasAuiUnderline      = true; break;

            case VERIFY:          mAuiVerify         = (Integer.parseInt(value) != 0); mHasAuiVerify         = true; break;

            case WIDTH:           mAuiWidth          =  new SizeAttribute(value);      mHasAuiWidth          = true; break;
        }

        // Runs for every attribute type, including the ones handled above, so AbstractNode also
        // sees each value that this class stores.
        super.setAttribute(attr, value);
    }

    /**
     * Returns the shared static array itself, not a copy, so every EditNode hands out the same
     * instance and callers must not write into it.
     */
    @Override
    public AttributeType[] getAttributeTypes()
    {
        return mAttributeTypes;
    }

    /**
     * Typed getters return the stored values directly, without the string conversion done in
     * getAttribute and without checking whether the attribute was set.
     */
    public final String       getAuiCentury         ()  { return  mAuiCentury;         }
    @Override
    public final Color        getAuiColor           ()  { return  mAuiColor;           }
    public final String       getAuiColorCondition  ()  { return  mAuiColorCondition;  }
    public final String       getAuiComment         ()  { return  mAuiComment;         }
    public final FontPitch    getAuiFontPitch       ()  { return  mAuiFontPitch;       }
    public final String       getAuiFormat          ()  { return  mAuiFormat;          }
    public final Visibility   getAuiHidden          ()  { return  mAuiHidden;          }
    public final TextJustify  getAuiJustify         ()  { return  mAuiJustify;         }
    public final KeyboardHint getAuiKeyboardHint    ()  { return  mAuiKeyboardHint;    }
    @Override
    public final int          getAuiMaxLength       ()  { return  mAuiMaxLength;       }
    public final String       getAuiName            ()  { return  mAuiName;            }
    public final String       getAuiPicture         ()  { return  mAuiPicture;         }
    public final String       getAuiPlaceHolder     ()  { return  mAuiPlaceHolder;     }
    public final String       getAuiProgram         ()  { return  mAuiProgram;         }
    public final String       getAuiSample          ()  { return  mAuiSample;          }
    public final Shift        getAuiShift           ()  { return  mAuiShift;           }
    public final SizePolicy   getAuiSizePolicy      ()  { return  mAuiSizePolicy;      }
    public final String       getAuiStyle           ()  { return  mAuiStyle;           }
    public final String       getAuiTag             ()  { return  mAuiTag;             }
    @Override
    public final String       getAuiText            ()  { return  mAuiText;            }
    public final String       getAuiTtyAttr         ()  { return  mAuiTtyAttr;         }
    @Override
    public final SizeAttribute getAuiWidth          ()  { return  mAuiWidth;           }

    /**
     * Presence checks mirror hasAttribute for single attributes and are true only after a
     * successful setAttribute for that type.
     */
    public final boolean hasAuiAutoNext           ()  { return  mHasAuiAutoNext;     }

    public final boolean hasAuiBlink              ()  { return  mHasAuiBlink;        }
    public final boolean hasAuiBold               ()  { return  mHasAuiBold;         }
    public final boolean hasAuiCentury            ()  { return  mHasAuiCentury;      }
    public final boolean hasAuiColor              ()  { return  mHasAuiColor;        }
    public final boolean hasAuiColorCondition     ()  { return  mHasAuiColorCondition;}
    public final boolean hasAuiComment            ()  { return  mHasAuiComment;      }
    public final boolean hasAuiDim                ()  { return  mHasAuiDim;          }

    public final boolean hasAuiFontPitch          ()  { return  mHasAuiFontPitch;    }

    public final boolean hasAuiFormat             ()  { return  mHasAuiFormat;       }

    public final boolean hasAuiHidden             ()  { return  mHasAuiHidden;       }
    public final boolean hasAuiIsPassword         ()  { return  mHasAuiIsPassword;   }
    public final boolean hasAuiJustify            ()  { return  mHasAuiJustify;      }
    public final boolean hasAuiKeyboardHint       ()  { return  mHasAuiKeyboardHint; }

    @Override
    public final boolean hasAuiMaxLength          ()  { return  mHasAuiMaxLength;    }
    public final boolean hasAuiName               ()  { return  mHasAuiName;         }

    public final boolean hasAuiPicture            ()  { return  mHasAuiPicture;      }
    public final boolean hasAuiPlaceHolder        ()  { return  mHasAuiPlaceHolder;  }
    public final boolean hasAuiProgram            ()  { return  mHasAuiProgram;      }

    public final boolean hasAuiReverse            ()  { return  mHasAuiReverse;      }
    public final boolean hasAuiSample             ()  { return  mHasAuiSample;       }
    @Override
    public final boolean hasAuiScroll             ()  { return  mHasAuiScroll;       }
    public final boolean hasAuiShift              ()  { return  mHasAuiShift;        }
    public final boolean hasAuiSizePolicy         ()  { return  mHasAuiSizePolicy;   }
    public final boolean hasAuiStyle              ()  { return  mHasAuiStyle;        }

    public final boolean hasAuiTag                ()  { return  mHasAuiTag;          }
    public final boolean hasAuiText               ()  { return  mHasAuiText;         }
    public final boolean hasAuiTtyAttr            ()  { return  mHasAuiTtyAttr;      }

    public final boolean hasAuiUnderline          ()  { return  mHasAuiUnderline;    }

    public final boolean hasAuiVerify             ()  { return  mHasAuiVerify;       }

    /**
     * Boolean values as parsed by setAttribute; on a node where the attribute was never set these
     * return the false default.
     */
    public final boolean isAuiAutoNext            ()  { return  mAuiAutoNext;        }

    public final boolean isAuiBlink               ()  { return  mAuiBlink;           }
    public final boolean isAuiBold                ()  { return  mAuiBold;            }

    public final boolean isAuiDim                 ()  { return  mAuiDim;             }

    @Override
    public final boolean isAuiIsPassword          ()  { return  mAuiIsPassword;      }
    @Override
    public final boolean isAuiReverse             ()  { return  mAuiReverse;         }
    public final boolean isAuiScroll              ()  { return  mAuiScroll;          }
    @Override
    public final boolean isAuiUnderline           ()  { return  mAuiUnderline;       }

    public final boolean isAuiVerify              ()  { return  mAuiVerify;          }
}
