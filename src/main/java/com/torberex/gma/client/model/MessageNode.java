/*
 * Holds the attribute values of a message node in the client model, with one typed field and one
 * presence flag for each attribute type it supports. Values arrive as strings through
 * setAttribute, which parses them into the typed fields, marks the matching flag and then passes
 * the same pair on to the parent class. getAttribute turns the typed fields back into strings, and
 * hasAttribute reports the flags. All three methods leave attribute types outside this class's
 * list to the parent class. The typed getters and has-methods expose the same state directly, so a
 * caller can check a flag before trusting a default value.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class MessageNode extends AbstractNode {
	/**
	 * The attribute types this node handles itself; the same 19 appear as cases in hasAttribute,
	 * getAttribute and setAttribute, so adding one here means adding it to all three switches and
	 * to the field lists below.
	 */
	private static final AttributeType[] mAttributeTypes = new AttributeType[] {
		AttributeType.BLINK,
		AttributeType.BOLD,
		AttributeType.COLOR,
		AttributeType.COUNT,
		AttributeType.DIM,
		AttributeType.GRID_HEIGHT,
		AttributeType.GRID_WIDTH,
		AttributeType.HEIGHT,
		AttributeType.IS_PASSWORD,
		AttributeType.NAME,
		AttributeType.POS_X,
		AttributeType.POS_Y,
		AttributeType.REVERSE,
		AttributeType.STYLE,
		AttributeType.TAG,
		AttributeType.TEXT,
		AttributeType.TYPE,
		AttributeType.UNDERLINE,
		AttributeType.WIDTH
	};
    
    /**
     * Defaults apply until setAttribute supplies a value, and getAttribute returns them even while
     * the matching presence flag is still false; grid height and width start at 1 and color starts
     * at black.
     */
    private boolean               mAuiBlink        = false;
    private boolean               mAuiBold         = false;
    private Color                 mAuiColor        = Color.BLACK;
    private int                   mAuiCount        = 0;
    private boolean               mAuiDim          = false;
    private int                   mAuiGridHeight   = 1;
    private int                   mAuiGridWidth    = 1;
    private SizeAttribute         mAuiHeight       = new SizeAttribute();
    private boolean               mAuiIsPassword   = false;
    private String                mAuiName         = "";
    private int                   mAuiPosX         = 0;
    private int                   mAuiPosY         = 0;
    private boolean               mAuiReverse      = false;
    private String                mAuiStyle        = "";
    private String                mAuiTag          = "";
    private String                mAuiText         = "";
    private String                mAuiType         = "";
    private boolean               mAuiUnderline    = false;
    private SizeAttribute         mAuiWidth        = new SizeAttribute();
    /**
     * A presence flag becomes true only once setAttribute has parsed a value for its attribute,
     * and no shown method sets it back to false.
     */
    private boolean               mHasAuiBlink      = false;
    private boolean               mHasAuiBold       = false;
    private boolean               mHasAuiColor      = false;
    private boolean               mHasAuiCount      = false;
    private boolean               mHasAuiDim        = false;
    private boolean               mHasAuiGridHeight = false;
    private boolean               mHasAuiGridWidth  = false;
    private boolean               mHasAuiHeight     = false;
    private boolean               mHasAuiIsPassword = false;
    private boolean               mHasAuiName       = false;
    private boolean               mHasAuiPosX       = false;
    private boolean               mHasAuiPosY       = false;
    private boolean               mHasAuiReverse    = false;
    private boolean               mHasAuiStyle      = false;
    private boolean               mHasAuiTag        = false;
    private boolean               mHasAuiText       = false;
    private boolean               mHasAuiType       = false;
    private boolean               mHasAuiUnderline  = false;
    private boolean               mHasAuiWidth      = false;
    
    /**
     * Only hands the application, reference id and parent to the parent class, so every attribute
     * starts at its default and unset.
     */
    public MessageNode(Application app, int idRef, AbstractNode parent) {
        super(app, idRef, parent);
        Log.v("public MessageNode(app='", app, "', idRef='", idRef, "', parent='", parent, "')");
    }

    @Override
    public final NodeType getType() {
        return NodeType.MESSAGE;
    }

    /**
     * Reports whether a value was ever set, not whether it differs from the default; setting COUNT
     * to "0" makes this true for COUNT although the value equals the default.
     */
    @Override
	public final boolean hasAttribute(AttributeType attr) {
        switch (attr) {
            case BLINK:
                return mHasAuiBlink;
            case BOLD:
                return mHasAuiBold;
            case COLOR:
                return mHasAuiColor;
            case COUNT:
                return mHasAuiCount;
            case DIM:
                return mHasAuiDim;
            case GRID_HEIGHT:
                return mHasAuiGridHeight;
            case GRID_WIDTH:
                return mHasAuiGridWidth;
            case HEIGHT:
                return mHasAuiHeight;
            case IS_PASSWORD:
                return mHasAuiIsPassword;
            case NAME:
                return mHasAuiName;
            case POS_X:
                return mHasAuiPosX;
            case POS_Y:
                return mHasAuiPosY;
            case REVERSE:
                return mHasAuiReverse;
            case STYLE:
                return mHasAuiStyle;
            case TAG:
                return mHasAuiTag;
            case TEXT:
                return mHasAuiText;
            case TYPE:
                return mHasAuiType;
            case UNDERLINE:
                return mHasAuiUnderline;
            case WIDTH:
                return mHasAuiWidth;
            default:
                return super.hasAttribute(attr);
        }
    }

    /**
     * Booleans come back as "1" or "0", integers in decimal, the color through its Dvm name and
     * sizes through SizeAttribute.toString, so BLINK set from "5" reads back as "1". Unset
     * attributes yield their defaults, such as "1" for GRID_HEIGHT or "" for NAME.
     */
    @Override
	public final String getAttribute(AttributeType attr) {
        switch (attr) {
            case BLINK:
                return mAuiBlink ? "1" : "0";
            case BOLD:
                return mAuiBold ? "1" : "0";
            case COLOR:
                return mAuiColor.getDvmName();
            case COUNT:
                return Integer.toString(mAuiCount);
            case DIM:
                return mAuiDim ? "1" : "0";
            case GRID_HEIGHT:
                return Integer.toString(mAuiGridHeight);
            case GRID_WIDTH:
                return Integer.toString(mAuiGridWidth);
            case HEIGHT:
                return mAuiHeight.toString();
            case IS_PASSWORD:
                return mAuiIsPassword ? "1" : "0";
            case NAME:
                return mAuiName;
            case POS_X:
                return Integer.toString(mAuiPosX);
            case POS_Y:
                return Integer.toString(mAuiPosY);
            case REVERSE:
                return mAuiReverse ? "1" : "0";
            case STYLE:
                return mAuiStyle;
            case TAG:
                return mAuiTag;
            case TEXT:
                return mAuiText;
            case TYPE:
                return mAuiType;
            case UNDERLINE:
                return mAuiUnderline ? "1" : "0";
            case WIDTH:
                return mAuiWidth.toString();
            default:
                return super.getAttribute(attr);
        }
    }

    /**
     * Parses and stores first, then calls the parent class with the same pair, including for types
     * this class does not handle.
     */
    @Override
    public void setAttribute(AttributeType attr, String value) {
        Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");
        // Integer.parseInt throws NumberFormatException on null, empty or non-numeric text such as
        // "yes"; the exception leaves the old value and presence flag as they were and skips the
        // parent call. Boolean attributes treat any nonzero number as true, so "2" and "-1" both
        // turn BOLD on.
        switch (attr) {
            case BLINK:
                mAuiBlink = Integer.parseInt(value) != 0;
                mHasAuiBlink = true;
                break;
            case BOLD:
                mAuiBold = Integer.parseInt(value) != 0;
                mHasAuiBold = true;
                break;
            case COLOR:
                mAuiColor = Color.fromDvmName(value);
                mHasAuiColor = true;
                break;
            case COUNT:
                mAuiCount = Integer.parseInt(value);
                mHasAuiCount = true;
                break;
            case DIM:
                mAuiDim = Integer.parseInt(value) != 0;
                mHasAuiDim = true;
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
                // HEIGHT and WIDTH get a new SizeAttribute built from the text instead of an
                // update to the existing object.
                mAuiHeight = new SizeAttribute(value);
                mHasAuiHeight = true;
                break;
            case IS_PASSWORD:
                mAuiIsPassword = Integer.parseInt(value) != 0;
                mHasAuiIsPassword = true;
                break;
            // String attributes are stored as given without parsing, so an empty string still
            // marks the attribute as present.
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
            case TYPE:
                mAuiType = value;
                mHasAuiType = true;
                break;
            case UNDERLINE:
                mAuiUnderline = Integer.parseInt(value) != 0;
                mHasAuiUnderline = true;
                break;
            case WIDTH:
                mAuiWidth = new SizeAttribute(value);
                mHasAuiWidth = true;
                break;
            // Types not listed above change no field here and are handled only by the parent call
            // below.
            default:
                break;
        }
        // Reached only after parsing succeeded, so the parent class never sees a value this class
        // failed to read.
        super.setAttribute(attr, value);
    }

    /**
     * Returns the shared static array itself, so a change a caller makes to its elements is seen
     * by every MessageNode.
     */
    @Override
    public AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }

    /**
     * Typed getters return the parsed fields directly; pair them with the has-methods below to
     * tell a set value from a default.
     */
    public final Color getAuiColor() {
		return mAuiColor;
	}

	public final int getAuiCount() {
		return mAuiCount;
	}

	public final int getAuiGridHeight() {
		return mAuiGridHeight;
	}

	public final int getAuiGridWidth() {
		return mAuiGridWidth;
	}

	/**
	 * Returns the stored SizeAttribute object itself; setAttribute swaps in a new object rather
	 * than changing this one.
	 */
	public final SizeAttribute getAuiHeight() {
		return mAuiHeight;
	}

	public final String getAuiName() {
		return mAuiName;
	}

	public final int getAuiPosX() {
		return mAuiPosX;
	}

	public final int getAuiPosY() {
		return mAuiPosY;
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

	public final String getAuiType() {
		return mAuiType;
	}

	public final SizeAttribute getAuiWidth() {
		return mAuiWidth;
	}

	/**
	 * Each has-method reads the presence flag set by setAttribute and gives the same answer as
	 * hasAttribute for the matching type.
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

	public final boolean hasAuiCount() {
		return mHasAuiCount;
	}

	public final boolean hasAuiDim() {
		return mHasAuiDim;
	}

	public final boolean hasAuiGridHeight() {
		return mHasAuiGridHeight;
	}

	public final boolean hasAuiGridWidth() {
		return mHasAuiGridWidth;
	}

	public final boolean hasAuiHeight() {
		return mHasAuiHeight;
	}

	public final boolean hasAuiIsPassword() {
		return mHasAuiIsPassword;
	}

	public final boolean hasAuiName() {
		return mHasAuiName;
	}

	public final boolean hasAuiPosX() {
		return mHasAuiPosX;
	}

	public final boolean hasAuiPosY() {
		return mHasAuiPosY;
	}

	public final boolean hasAuiReverse() {
		return mHasAuiReverse;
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

	public final boolean hasAuiType() {
		return mHasAuiType;
	}

	public final boolean hasAuiUnderline() {
		return mHasAuiUnderline;
	}

	public final boolean hasAuiWidth() {
		return mHasAuiWidth;
	}

	/**
	 * Boolean getters return false while the attribute is unset, the same as an explicit "0".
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

	public final boolean isAuiIsPassword() {
		return mAuiIsPassword;
	}

	public final boolean isAuiReverse() {
		return mAuiReverse;
	}

	public final boolean isAuiUnderline() {
		return mAuiUnderline;
	}
}
