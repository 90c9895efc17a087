/*
 * Keeps the attributes of a form node as pairs of fields: a typed value with a declared default,
 * and a flag that becomes true once that attribute has been set. setAttribute receives each
 * attribute as a string, parses it into its typed field, raises the flag and then always passes
 * the same pair on to the superclass. getAttribute turns the typed values back into strings and
 * hasAttribute reports the flags. Both answer the twenty-five attributes listed in mAttributeTypes
 * themselves and defer any other attribute type to the superclass, while the typed getters and
 * has-methods read the same fields without conversion.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class FormNode extends AbstractNode {

    @Override
    public final NodeType getType() {
        return NodeType.FORM;
    }

    /**
     * Field initializers run after super() returns, so every attribute field holds its declared
     * default and every has-flag is false when this constructor finishes, even if AbstractNode's
     * constructor calls back into setAttribute.
     */
    public FormNode(final Application app,
                       final int idRef,
                       final AbstractNode parent) {
        super(app, idRef, parent);
        Log.v("public FormNode(app='", app, "', idRef='", idRef , "', parent='", parent, "')");
    }

    // Attributes

    private boolean mAuiBlink = false;
    /**
     * These defaults are what getAttribute and the typed getters report until a value arrives:
     * booleans read back as "0", ints as "0", string fields as empty strings, the enum fields as
     * BLACK, VISIBLE and NORMAL, and sizes as a default-constructed SizeAttribute.
     */
    private boolean mAuiBold = false;
    private String mAuiBuild = "";
    private com.torberex.gma.client.model.AbstractNode.Color mAuiColor = com.torberex.gma.client.model.AbstractNode.Color.BLACK;
    private String mAuiDelimiters = "";
    private boolean mAuiDim = false;
    private int mAuiFormLine = 0;
    private SizeAttribute mAuiHeight = new SizeAttribute();
    private com.torberex.gma.client.model.AbstractNode.Visibility mAuiHidden = com.torberex.gma.client.model.AbstractNode.Visibility.VISIBLE;
    private String mAuiImage = "";
    private boolean mAuiIsPassword = false;
    private int mAuiMinHeight = 0;
    private int mAuiMinWidth = 0;
    private String mAuiName = "";
    private boolean mAuiReverse = false;
    private com.torberex.gma.client.model.AbstractNode.Spacing mAuiSpacing = com.torberex.gma.client.model.AbstractNode.Spacing.NORMAL;
    private String mAuiSqlDbName = "";
    private String mAuiStyle = "";
    private String mAuiTag = "";
    private String mAuiText = "";
    private boolean mAuiUnderline = false;
    private String mAuiVersion = "";
    private int mAuiVisibleId = 0;
    private SizeAttribute mAuiWidth = new SizeAttribute();
    private String mAuiWindowStyle = "";

    /**
     * Each flag pairs with the value field of the same suffix and is only set to true, by
     * setAttribute; nothing in this class resets a flag, so once true it stays true for the life
     * of the node.
     */
    private boolean mHasAuiBlink = false;
    private boolean mHasAuiBold = false;
    private boolean mHasAuiBuild = false;
    private boolean mHasAuiColor = false;
    private boolean mHasAuiDelimiters = false;
    private boolean mHasAuiDim = false;
    private boolean mHasAuiFormLine = false;
    private boolean mHasAuiHeight = false;
    private boolean mHasAuiHidden = false;
    private boolean mHasAuiImage = false;
    private boolean mHasAuiIsPassword = false;
    private boolean mHasAuiMinHeight = false;
    private boolean mHasAuiMinWidth = false;
    private boolean mHasAuiName = false;
    private boolean mHasAuiReverse = false;
    private boolean mHasAuiSpacing = false;
    private boolean mHasAuiSqlDbName = false;
    private boolean mHasAuiStyle = false;
    private boolean mHasAuiTag = false;
    private boolean mHasAuiText = false;
    private boolean mHasAuiUnderline = false;
    private boolean mHasAuiVersion = false;
    private boolean mHasAuiVisibleId = false;
    private boolean mHasAuiWidth = false;
    private boolean mHasAuiWindowStyle = false;

    /**
     * Answers from the has-flags for the attributes this class stores; any other attribute type
     * matches no case, falls out of the switch and is decided by the superclass. A null attr
     * throws NullPointerException from the enum switch.
     */
    @Override
    public final boolean hasAttribute(AttributeType attr) {
        switch (attr) {
            case BLINK:
                return mHasAuiBlink;
            case BOLD:
                return mHasAuiBold;
            case BUILD:
                return mHasAuiBuild;
            case COLOR:
                return mHasAuiColor;
            case DELIMITERS:
                return mHasAuiDelimiters;
            case DIM:
                return mHasAuiDim;
            case FORM_LINE:
                return mHasAuiFormLine;
            case HEIGHT:
                return mHasAuiHeight;
            case HIDDEN:
                return mHasAuiHidden;
            case IMAGE:
                return mHasAuiImage;
            case IS_PASSWORD:
                return mHasAuiIsPassword;
            case MIN_HEIGHT:
                return mHasAuiMinHeight;
            case MIN_WIDTH:
                return mHasAuiMinWidth;
            case NAME:
                return mHasAuiName;
            case REVERSE:
                return mHasAuiReverse;
            case SPACING:
                return mHasAuiSpacing;
            case SQL_DB_NAME:
                return mHasAuiSqlDbName;
            case STYLE:
                return mHasAuiStyle;
            case TAG:
                return mHasAuiTag;
            case TEXT:
                return mHasAuiText;
            case UNDERLINE:
                return mHasAuiUnderline;
            case VERSION:
                return mHasAuiVersion;
            case VISIBLE_ID:
                return mHasAuiVisibleId;
            case WIDTH:
                return mHasAuiWidth;
            case WINDOW_STYLE:
                return mHasAuiWindowStyle;
        }
        return super.hasAttribute(attr);
    }

    /**
     * Converts the stored value whether or not it was ever set, so only hasAttribute tells a real
     * value from a default: an unset FORM_LINE still reads as "0". Booleans become "1" or "0",
     * ints go through Integer.toString, enums through getDvmName and sizes through
     * SizeAttribute.toString.
     */
    @Override
    public final String getAttribute(AttributeType attr) {
        switch (attr) {
            case BLINK:
                return mAuiBlink ? "1" : "0";
            case BOLD:
                return mAuiBold ? "1" : "0";
            case BUILD:
                return mAuiBuild;
            case COLOR:
                return mAuiColor.getDvmName();
            case DELIMITERS:
                return mAuiDelimiters;
            case DIM:
                return mAuiDim ? "1" : "0";
            case FORM_LINE:
                return Integer.toString(mAuiFormLine);
            case HEIGHT:
                return mAuiHeight.toString();
            case HIDDEN:
                return mAuiHidden.getDvmName();
            case IMAGE:
                return mAuiImage;
            case IS_PASSWORD:
                return mAuiIsPassword ? "1" : "0";
            case MIN_HEIGHT:
                return Integer.toString(mAuiMinHeight);
            case MIN_WIDTH:
                return Integer.toString(mAuiMinWidth);
            case NAME:
                return mAuiName;
            case REVERSE:
                return mAuiReverse ? "1" : "0";
            case SPACING:
                return mAuiSpacing.getDvmName();
            case SQL_DB_NAME:
                return mAuiSqlDbName;
            case STYLE:
                return mAuiStyle;
            case TAG:
                return mAuiTag;
            case TEXT:
                return mAuiText;
            case UNDERLINE:
                return mAuiUnderline ? "1" : "0";
            case VERSION:
                return mAuiVersion;
            case VISIBLE_ID:
                return Integer.toString(mAuiVisibleId);
            case WIDTH:
                return mAuiWidth.toString();
            case WINDOW_STYLE:
                return mAuiWindowStyle;
        }
        return super.getAttribute(attr);
    }

    /**
     * Every case assigns the value before raising its flag, so if parsing throws, the flag keeps
     * its earlier state and super.setAttribute is never reached. After the switch the pair is
     * always handed to the superclass, including attributes this class has just stored.
     */
    @Override
    public void setAttribute(AttributeType attr, String value) {
        Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");
        switch (attr) {
            case BLINK:
                // Boolean attributes are parsed as integers and any nonzero value counts as true:
                // "2" stores true and later reads back from getAttribute as "1", while "true" or
                // an empty string makes Integer.parseInt throw NumberFormatException.
                mAuiBlink = Integer.parseInt(value) != 0;
                mHasAuiBlink = true;
                break;
            case BOLD:
                mAuiBold = Integer.parseInt(value) != 0;
                mHasAuiBold = true;
                break;
            case BUILD:
                mAuiBuild = value;
                mHasAuiBuild = true;
                break;
            case COLOR:
                // Enum attributes are converted by the enum's fromDvmName, and getAttribute
                // re-encodes them with getDvmName, so those two enum methods decide how a value
                // round-trips.
                mAuiColor = com.torberex.gma.client.model.AbstractNode.Color.fromDvmName(value);
                mHasAuiColor = true;
                break;
            case DELIMITERS:
                mAuiDelimiters = value;
                mHasAuiDelimiters = true;
                break;
            case DIM:
                mAuiDim = Integer.parseInt(value) != 0;
                mHasAuiDim = true;
                break;
            case FORM_LINE:
                // Integer attributes store the full parsed value with no range check; for example
                // "-3" is kept and reads back as "-3", and text outside the int range throws
                // NumberFormatException.
                mAuiFormLine = Integer.parseInt(value);
                mHasAuiFormLine = true;
                break;
            case HEIGHT:
                // HEIGHT and WIDTH replace the field with a new SizeAttribute built from the
                // string instead of changing the old one, so a reference taken earlier from
                // getAuiHeight or getAuiWidth still points at the previous object.
                mAuiHeight = new SizeAttribute(value);
                mHasAuiHeight = true;
                break;
            case HIDDEN:
                mAuiHidden = com.torberex.gma.client.model.AbstractNode.Visibility.fromDvmName(value);
                mHasAuiHidden = true;
                break;
            case IMAGE:
                mAuiImage = value;
                mHasAuiImage = true;
                break;
            case IS_PASSWORD:
                mAuiIsPassword = Integer.parseInt(value) != 0;
                mHasAuiIsPassword = true;
                break;
            case MIN_HEIGHT:
                mAuiMinHeight = Integer.parseInt(value);
                mHasAuiMinHeight = true;
                break;
            case MIN_WIDTH:
                mAuiMinWidth = Integer.parseInt(value);
                mHasAuiMinWidth = true;
                break;
            case NAME:
                mAuiName = value;
                mHasAuiName = true;
                break;
            case REVERSE:
                mAuiReverse = Integer.parseInt(value) != 0;
                mHasAuiReverse = true;
                break;
            case SPACING:
                mAuiSpacing = com.torberex.gma.client.model.AbstractNode.Spacing.fromDvmName(value);
                mHasAuiSpacing = true;
                break;
            case SQL_DB_NAME:
                mAuiSqlDbName = value;
                mHasAuiSqlDbName = true;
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
            case UNDERLINE:
                mAuiUnderline = Integer.parseInt(value) != 0;
                mHasAuiUnderline = true;
                break;
            case VERSION:
                mAuiVersion = value;
                mHasAuiVersion = true;
                break;
            case VISIBLE_ID:
                mAuiVisibleId = Integer.parseInt(value);
                mHasAuiVisibleId = true;
                break;
            case WIDTH:
                mAuiWidth = new SizeAttribute(value);
                mHasAuiWidth = true;
                break;
            case WINDOW_STYLE:
                mAuiWindowStyle = value;
                mHasAuiWindowStyle = true;
                break;
        }
        super.setAttribute(attr, value);
    }
    /**
     * Lists the attribute types this class stores, in the same order as the switch cases. One
     * static array serves all FormNode instances and getAttributeTypes returns it without copying,
     * so any write into it would be seen by every node.
     */
    private static final AttributeType[] mAttributeTypes = new AttributeType[] {
            AttributeType.BLINK,
            AttributeType.BOLD,
            AttributeType.BUILD,
            AttributeType.COLOR,
            AttributeType.DELIMITERS,
            AttributeType.DIM,
            AttributeType.FORM_LINE,
            AttributeType.HEIGHT,
            AttributeType.HIDDEN,
            AttributeType.IMAGE,
            AttributeType.IS_PASSWORD,
            AttributeType.MIN_HEIGHT,
            AttributeType.MIN_WIDTH,
            AttributeType.NAME,
            AttributeType.REVERSE,
            AttributeType.SPACING,
            AttributeType.SQL_DB_NAME,
            AttributeType.STYLE,
            AttributeType.TAG,
            AttributeType.TEXT,
            AttributeType.UNDERLINE,
            AttributeType.VERSION,
            AttributeType.VISIBLE_ID,
            AttributeType.WIDTH,
            AttributeType.WINDOW_STYLE,
    };
    /**
     * Returns only the twenty-five types handled in this class, not the ones that hasAttribute and
     * getAttribute hand on to the superclass.
     */
    @Override
    public AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }

    /**
     * Typed getters return the stored field as it is, defaults included, with none of the string
     * conversion getAttribute applies; pair each one with its has-method to tell a set value from
     * a default.
     */
    public final boolean isAuiBlink() {
        return mAuiBlink;
    }

    public final boolean isAuiBold() {
        return mAuiBold;
    }

    public final String getAuiBuild() {
        return mAuiBuild;
    }

    public final com.torberex.gma.client.model.AbstractNode.Color getAuiColor() {
        return mAuiColor;
    }

    public final String getAuiDelimiters() {
        return mAuiDelimiters;
    }

    public final boolean isAuiDim() {
        return mAuiDim;
    }

    public final int getAuiFormLine() {
        return mAuiFormLine;
    }

    /**
     * Returns the current SizeAttribute instance itself; a later HEIGHT update swaps in a
     * different object rather than changing this one.
     */
    public final SizeAttribute getAuiHeight() {
        return mAuiHeight;
    }

    /**
     * Returns the enum value directly; an unset node reports VISIBLE.
     */
    public final com.torberex.gma.client.model.AbstractNode.Visibility getAuiHidden() {
        return mAuiHidden;
    }

    public final String getAuiImage() {
        return mAuiImage;
    }

    public final boolean isAuiIsPassword() {
        return mAuiIsPassword;
    }

    public final int getAuiMinHeight() {
        return mAuiMinHeight;
    }

    public final int getAuiMinWidth() {
        return mAuiMinWidth;
    }

    public final String getAuiName() {
        return mAuiName;
    }

    public final boolean isAuiReverse() {
        return mAuiReverse;
    }

    public final com.torberex.gma.client.model.AbstractNode.Spacing getAuiSpacing() {
        return mAuiSpacing;
    }

    public final String getAuiSqlDbName() {
        return mAuiSqlDbName;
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

    public final boolean isAuiUnderline() {
        return mAuiUnderline;
    }

    public final String getAuiVersion() {
        return mAuiVersion;
    }

    public final int getAuiVisibleId() {
        return mAuiVisibleId;
    }

    public final SizeAttribute getAuiWidth() {
        return mAuiWidth;
    }

    public final String getAuiWindowStyle() {
        return mAuiWindowStyle;
    }

    // Has

    public final boolean hasAuiBlink() {
        // Each has-method reports a single flag, the same one hasAttribute returns for that
        // attribute type, without going through the switch.
        return mHasAuiBlink;
    }

    public final boolean hasAuiBold() {
        return mHasAuiBold;
    }

    public final boolean hasAuiBuild() {
        return mHasAuiBuild;
    }

	public final boolean hasAuiColor() {
		return mHasAuiColor;
    }

    public final boolean hasAuiDelimiters() {
        return mHasAuiDelimiters;
    }

    public final boolean hasAuiDim() {
        return mHasAuiDim;
    }

    public final boolean hasAuiFormLine() {
        return mHasAuiFormLine;
    }

    public final boolean hasAuiHeight() {
        return mHasAuiHeight;
    }

	public final boolean hasAuiHidden() {
		return mHasAuiHidden;
    }

    public final boolean hasAuiImage() {
        return mHasAuiImage;
    }

    public final boolean hasAuiIsPassword() {
        return mHasAuiIsPassword;
    }

    public final boolean hasAuiMinHeight() {
        return mHasAuiMinHeight;
    }

    public final boolean hasAuiMinWidth() {
        return mHasAuiMinWidth;
    }

    public final boolean hasAuiName() {
        return mHasAuiName;
    }

    public final boolean hasAuiReverse() {
        return mHasAuiReverse;
    }

	public final boolean hasAuiSpacing() {
		return mHasAuiSpacing;
    }

    public final boolean hasAuiSqlDbName() {
        return mHasAuiSqlDbName;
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

    public final boolean hasAuiUnderline() {
        return mHasAuiUnderline;
    }

    public final boolean hasAuiVersion() {
        return mHasAuiVersion;
    }

    public final boolean hasAuiVisibleId() {
        return mHasAuiVisibleId;
    }

    public final boolean hasAuiWidth() {
        return mHasAuiWidth;
    }

    public final boolean hasAuiWindowStyle() {
        return mHasAuiWindowStyle;
    }

}
