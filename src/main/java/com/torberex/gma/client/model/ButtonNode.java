/*
 * Keeps the attributes of one button in a client UI model, each held as a typed field next to a
 * flag that records whether the attribute was ever set. Values arrive as strings through
 * setAttribute, which parses them into their fields, sets the flag, and then passes the same pair
 * on to AbstractNode. getAttribute and hasAttribute turn the fields back into strings and flags,
 * and hand any attribute outside the button's set to the superclass. The IActionNode methods read
 * the NAME, TEXT and ACTION_ACTIVE values to describe the action the button stands for.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

/**
 * A final class, so the setAttribute call in its constructor cannot reach a subclass override;
 * each instance owns its own set of typed fields and presence flags.
 */
public final class ButtonNode extends AbstractNode implements IActionNode
{
    /**
     * The 26 attributes a button supports, matching the cases handled in hasAttribute,
     * getAttribute and setAttribute; the array is static and shared by every instance.
     */
    private static final AttributeType[] mAttributeTypes =
    {
        AttributeType.ACCELERATOR_NAME, AttributeType.ACTION_ACTIVE,
        AttributeType.ACTION_ID_REF, AttributeType.CLONE_COLUMNS,
        AttributeType.CLONE_COUNT, AttributeType.COMMENT,
        AttributeType.DISCLOSURE_INDICATOR, AttributeType.FONT_PITCH,
        AttributeType.GRID_HEIGHT, AttributeType.GRID_WIDTH,
        AttributeType.HEIGHT, AttributeType.HIDDEN,
        AttributeType.IMAGE, AttributeType.NAME,
        AttributeType.POS_X, AttributeType.POS_Y,
        AttributeType.SAMPLE, AttributeType.SIZE_POLICY,
        AttributeType.STEP_X, AttributeType.STEP_Y,
        AttributeType.STYLE, AttributeType.TAB_INDEX,
        AttributeType.TAB_INDEX_RT, AttributeType.TAG,
        AttributeType.TEXT, AttributeType.WIDTH
    };

    /**
     * The defaults below are what getAttribute reports for an attribute that was never set, so
     * callers that need to tell "unset" from "set to the default" must ask hasAttribute first.
     */
    private String mAuiAcceleratorName = "";
    private boolean mAuiActionActive = false;
    /**
     * Defaults to -1, so getAttribute(ACTION_ID_REF) returns "-1" until a reference is set.
     */
    private int mAuiActionIdRef = -1;
    private int mAuiCloneColumns = 0;
    private int mAuiCloneCount = 0;
    private String mAuiComment = "";
    private boolean mAuiDisclosureIndicator = false;
    private FontPitch mAuiFontPitch = FontPitch.DEFAULT;
    /**
     * Grid height and width start at 1 rather than 0, so an unset grid size reads as "1".
     */
    private int mAuiGridHeight = 1;
    private int mAuiGridWidth = 1;
    /**
     * Height and width start as SizeAttribute objects built with the no-argument constructor;
     * setAttribute replaces them with new objects rather than changing them.
     */
    private SizeAttribute mAuiHeight = new SizeAttribute();
    private Visibility mAuiHidden = Visibility.VISIBLE;
    private String mAuiImage = "";
    private String mAuiName = "";
    private int mAuiPosX = 0;
    private int mAuiPosY = 0;
    private String mAuiSample = "";
    private SizePolicy mAuiSizePolicy = SizePolicy.INITIAL;
    private int mAuiStepX = 0;
    private int mAuiStepY = 0;
    private String mAuiStyle = "";
    private int mAuiTabIndex = 0;
    private int mAuiTabIndexRt = 0;
    private String mAuiTag = "";
    private String mAuiText = "";
    private SizeAttribute mAuiWidth = new SizeAttribute();

    /**
     * Each presence flag becomes true on the first setAttribute for its attribute, and no code in
     * this class sets it back to false.
     */
    private boolean mHasAuiAcceleratorName = false;
    private boolean mHasAuiActionActive = false;
    private boolean mHasAuiActionIdRef = false;
    private boolean mHasAuiCloneColumns = false;
    private boolean mHasAuiCloneCount = false;
    private boolean mHasAuiComment = false;
    private boolean mHasAuiDisclosureIndicator = false;
    private boolean mHasAuiFontPitch = false;
    private boolean mHasAuiGridHeight = false;
    private boolean mHasAuiGridWidth = false;
    private boolean mHasAuiHeight = false;
    private boolean mHasAuiHidden = false;
    private boolean mHasAuiImage = false;
    private boolean mHasAuiName = false;
    private boolean mHasAuiPosX = false;
    private boolean mHasAuiPosY = false;
    private boolean mHasAuiSample = false;
    private boolean mHasAuiSizePolicy = false;
    private boolean mHasAuiStepX = false;
    private boolean mHasAuiStepY = false;
    private boolean mHasAuiStyle = false;
    private boolean mHasAuiTabIndex = false;
    private boolean mHasAuiTabIndexRt = false;
    private boolean mHasAuiTag = false;
    private boolean mHasAuiText = false;
    private boolean mHasAuiWidth = false;

    /**
     * Builds a node with the given application, id reference and parent; after construction
     * SIZE_POLICY is marked as present, even though every other attribute flag is still false.
     */
    public ButtonNode(final Application app, final int idRef,
        final AbstractNode parent)
    {
        // Runs before this class's field initializers, so all the defaults above are in place by
        // the time the body runs.
        super(app, idRef, parent);

        Log.v(
            new Object[]
        {
            "public ButtonNode(app='", app, "', idRef='", idRef, "', parent='",
                    parent, "')"
        });

        // Goes through setAttribute rather than assigning the field, so mHasAuiSizePolicy becomes
        // true and the superclass also receives the initial policy name.
        setAttribute(AttributeType.SIZE_POLICY, SizePolicy.INITIAL.getDvmName());
    }

    @Override
    public final NodeType getType()
    {
        return NodeType.BUTTON;
    }

    /**
     * Reports whether an attribute was explicitly set; for the 26 button attributes it reads the
     * local flag and never consults the superclass.
     */
    @Override
    public final boolean hasAttribute(final AttributeType attr)
    {
        switch (attr)
        {
            case ACCELERATOR_NAME:
                return mHasAuiAcceleratorName;

            case ACTION_ACTIVE:
                return mHasAuiActionActive;

            case ACTION_ID_REF:
                return mHasAuiActionIdRef;

            case CLONE_COLUMNS:
                return mHasAuiCloneColumns;

            case CLONE_COUNT:
                return mHasAuiCloneCount;

            case COMMENT:
                return mHasAuiComment;

            case DISCLOSURE_INDICATOR:
                return mHasAuiDisclosureIndicator;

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

            case IMAGE:
                return mHasAuiImage;

            case NAME:
                return mHasAuiName;

            case POS_X:
                return mHasAuiPosX;

            case POS_Y:
                return mHasAuiPosY;

            case SAMPLE:
                return mHasAuiSample;

            case SIZE_POLICY:
                return mHasAuiSizePolicy;

            case STEP_X:
                return mHasAuiStepX;

            case STEP_Y:
                return mHasAuiStepY;

            case STYLE:
                return mHasAuiStyle;

            case TAB_INDEX:
                return mHasAuiTabIndex;

            case TAB_INDEX_RT:
                return mHasAuiTabIndexRt;

            case TAG:
                return mHasAuiTag;

            case TEXT:
                return mHasAuiText;

            case WIDTH:
                return mHasAuiWidth;

            // Attributes a button does not define are answered by AbstractNode.
            default:
                return super.hasAttribute(attr);
        }
    }

    /**
     * Serializes the stored typed value back to a string, and returns the default value for
     * attributes that were never set.
     */
    @Override
    public final String getAttribute(final AttributeType attr)
    {
        switch (attr)
        {
            case ACCELERATOR_NAME:
                return mAuiAcceleratorName;

            case ACTION_ACTIVE:
                // Booleans are written as "1" or "0", the form setAttribute parses back.
                return mAuiActionActive ? "1" : "0";

            case ACTION_ID_REF:
                // Integers go through Integer.toString, so a value set as "007" reads back as "7".
                return Integer.toString(mAuiActionIdRef);

            case CLONE_COLUMNS:
                return Integer.toString(mAuiCloneColumns);

            case CLONE_COUNT:
                return Integer.toString(mAuiCloneCount);

            case COMMENT:
                return mAuiComment;

            case DISCLOSURE_INDICATOR:
                return mAuiDisclosureIndicator ? "1" : "0";

            case FONT_PITCH:
                // Enum values are written using their DVM names, matching the fromDvmName parsing
                // in setAttribute.
                return mAuiFontPitch.getDvmName();

            case GRID_HEIGHT:
                return Integer.toString(mAuiGridHeight);

            case GRID_WIDTH:
                return Integer.toString(mAuiGridWidth);

            case HEIGHT:
                // Sizes use SizeAttribute.toString, the counterpart of the SizeAttribute(String)
                // constructor used in setAttribute.
                return mAuiHeight.toString();

            case HIDDEN:
                return mAuiHidden.getDvmName();

            case IMAGE:
                return mAuiImage;

            case NAME:
                return mAuiName;

            case POS_X:
                return Integer.toString(mAuiPosX);

            case POS_Y:
                return Integer.toString(mAuiPosY);

            case SAMPLE:
                return mAuiSample;

            case SIZE_POLICY:
                return mAuiSizePolicy.getDvmName();

            case STEP_X:
                return Integer.toString(mAuiStepX);

            case STEP_Y:
                return Integer.toString(mAuiStepY);

            case STYLE:
                return mAuiStyle;

            case TAB_INDEX:
                return Integer.toString(mAuiTabIndex);

            case TAB_INDEX_RT:
                return Integer.toString(mAuiTabIndexRt);

            case TAG:
                return mAuiTag;

            case TEXT:
                return mAuiText;

            case WIDTH:
                return mAuiWidth.toString();

            // Attributes outside the button's set are read from AbstractNode.
            default:
                return super.getAttribute(attr);
        }
    }

    /**
     * Parses value into the typed field for attr, marks it present, and then always forwards the
     * raw pair to AbstractNode, including for the button's own attributes.
     */
    @Override
    public void setAttribute(final AttributeType attr, final String value)
    {
        Log.v(
            new Object[]
        {
            "public void setAttribute(attr='", attr, "', value='", value,
                    "')"
        });

        switch (attr)
        {
            case ACCELERATOR_NAME:
                mAuiAcceleratorName = value;
                mHasAuiAcceleratorName = true;
                break;

            case ACTION_ACTIVE:
                // Any nonzero integer counts as true, so "2" sets it true and "0" sets it false; a
                // non-numeric string such as "true" makes Integer.parseInt throw
                // NumberFormatException, which leaves both the field and its flag unchanged and
                // skips the superclass call.
                mAuiActionActive = Integer.parseInt(value) != 0;
                mHasAuiActionActive = true;
                break;

            case ACTION_ID_REF:
                // Integer attributes share the same failure rule: a value that does not parse
                // throws before the flag or superclass is touched, so a partial update is never
                // recorded.
                mAuiActionIdRef = Integer.parseInt(value);
                mHasAuiActionIdRef = true;
                break;

            case CLONE_COLUMNS:
                mAuiCloneColumns = Integer.parseInt(value);
                mHasAuiCloneColumns = true;
                break;

            case CLONE_COUNT:
                mAuiCloneCount = Integer.parseInt(value);
                mHasAuiCloneCount = true;
                break;

            case COMMENT:
                mAuiComment = value;
                mHasAuiComment = true;
                break;

            case DISCLOSURE_INDICATOR:
                mAuiDisclosureIndicator = Integer.parseInt(value) != 0;
                mHasAuiDisclosureIndicator = true;
                break;

            case FONT_PITCH:
                // FontPitch, Visibility and SizePolicy values are converted with their enum's
                // fromDvmName, so the accepted strings are the DVM names that getAttribute
                // produces.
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
                // Each set builds a new SizeAttribute from the string, replacing the previous
                // object instead of mutating it.
                mAuiHeight = new SizeAttribute(value);
                mHasAuiHeight = true;
                break;

            case HIDDEN:
                mAuiHidden = Visibility.fromDvmName(value);
                mHasAuiHidden = true;
                break;

            case IMAGE:
                mAuiImage = value;
                mHasAuiImage = true;
                break;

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

            case SAMPLE:
                mAuiSample = value;
                mHasAuiSample = true;
                break;

            case SIZE_POLICY:
                mAuiSizePolicy = SizePolicy.fromDvmName(value);
                mHasAuiSizePolicy = true;
                break;

            case STEP_X:
                mAuiStepX = Integer.parseInt(value);
                mHasAuiStepX = true;
                break;

            case STEP_Y:
                mAuiStepY = Integer.parseInt(value);
                mHasAuiStepY = true;
                break;

            case STYLE:
                mAuiStyle = value;
                mHasAuiStyle = true;
                break;

            case TAB_INDEX:
                mAuiTabIndex = Integer.parseInt(value);
                mHasAuiTabIndex = true;
                break;

            case TAB_INDEX_RT:
                mAuiTabIndexRt = Integer.parseInt(value);
                mHasAuiTabIndexRt = true;
                break;

            case TAG:
                mAuiTag = value;
                mHasAuiTag = true;
                break;

            case TEXT:
                mAuiText = value;
                mHasAuiText = true;
                break;

            case WIDTH:
                mAuiWidth = new SizeAttribute(value);
                mHasAuiWidth = true;
                break;
        }

        // Runs for every attribute, whether or not the switch handled it, so the superclass sees
        // the whole stream of updates; attributes with no case above are stored only there.
        super.setAttribute(attr, value);
    }

    /**
     * Returns the part of NAME after its first dot, e.g. "file.save" gives "save" and "a.b.c"
     * gives "b.c"; a name without a dot, including the empty default, is returned whole.
     */
    @Override
    public String getActionName()
    {
        // indexOf finds the first dot, so only the leading qualifier is removed and any later dots
        // are kept.
        int idx = mAuiName.indexOf(".");
        if (idx != -1)
        {
            return mAuiName.substring(idx + 1);
        }
        else
        {
            return mAuiName;
        }
    }

    /**
     * Returns TEXT as stored, or the empty default if it was never set; hasActionText tells the
     * two cases apart.
     */
    @Override
    public String getActionText()
    {
        return mAuiText;
    }

    /**
     * Returns the shared static array itself, so a caller that changed its elements would change
     * the list for every button.
     */
    @Override
    public AttributeType[] getAttributeTypes()
    {
        return mAttributeTypes;
    }

    /**
     * The typed getters return the stored field values directly, including defaults for attributes
     * that were never set, without going through string conversion.
     */
    public final String getAuiAcceleratorName()
    {
        return mAuiAcceleratorName;
    }

    public final int getAuiActionIdRef()
    {
        return mAuiActionIdRef;
    }

    public final int getAuiCloneColumns()
    {
        return mAuiCloneColumns;
    }

    public final int getAuiCloneCount()
    {
        return mAuiCloneCount;
    }

    public final String getAuiComment()
    {
        return mAuiComment;
    }

    public final FontPitch getAuiFontPitch()
    {
        return mAuiFontPitch;
    }

    public final Visibility getAuiHidden()
    {
        return mAuiHidden;
    }

    public final String getAuiImage()
    {
        return mAuiImage;
    }

    public final String getAuiName()
    {
        return mAuiName;
    }

    public final String getAuiSample()
    {
        return mAuiSample;
    }

    public final SizePolicy getAuiSizePolicy()
    {
        return mAuiSizePolicy;
    }

    public final int getAuiStepX()
    {
        return mAuiStepX;
    }

    public final int getAuiStepY()
    {
        return mAuiStepY;
    }

    public final String getAuiStyle()
    {
        return mAuiStyle;
    }

    public final int getAuiTabIndex()
    {
        return mAuiTabIndex;
    }

    public final int getAuiTabIndexRt()
    {
        return mAuiTabIndexRt;
    }

    public final String getAuiTag()
    {
        return mAuiTag;
    }

    public final String getAuiText()
    {
        return mAuiText;
    }

    /**
     * The full NAME, with the qualifier that getActionName removes.
     */
    @Override
    public String getQualifiedActionName()
    {
        return mAuiName;
    }

    /**
     * Both action-name checks read the NAME presence flag, so an explicitly set empty name still
     * counts as present.
     */
    @Override
    public boolean hasActionName()
    {
        return mHasAuiName;
    }

    @Override
    public boolean hasActionText()
    {
        return mHasAuiText;
    }

    /**
     * These presence getters expose the same flags that hasAttribute reads for the matching
     * AttributeType.
     */
    public final boolean hasAuiAcceleratorName()
    {
        return mHasAuiAcceleratorName;
    }

    public final boolean hasAuiActionActive()
    {
        return mHasAuiActionActive;
    }

    public final boolean hasAuiActionIdRef()
    {
        return mHasAuiActionIdRef;
    }

    public final boolean hasAuiCloneColumns()
    {
        return mHasAuiCloneColumns;
    }

    public final boolean hasAuiCloneCount()
    {
        return mHasAuiCloneCount;
    }

    public final boolean hasAuiComment()
    {
        return mHasAuiComment;
    }

    public final boolean hasAuiDisclosureIndicator()
    {
        return mHasAuiDisclosureIndicator;
    }

    public final boolean hasAuiFontPitch()
    {
        return mHasAuiFontPitch;
    }

    public final boolean hasAuiHidden()
    {
        return mHasAuiHidden;
    }

    public final boolean hasAuiImage()
    {
        return mHasAuiImage;
    }

    public final boolean hasAuiName()
    {
        return mHasAuiName;
    }

    public final boolean hasAuiSample()
    {
        return mHasAuiSample;
    }

    public final boolean hasAuiSizePolicy()
    {
        return mHasAuiSizePolicy;
    }

    public final boolean hasAuiStepX()
    {
        return mHasAuiStepX;
    }

    public final boolean hasAuiStepY()
    {
        return mHasAuiStepY;
    }

    public final boolean hasAuiStyle()
    {
        return mHasAuiStyle;
    }

    public final boolean hasAuiTabIndex()
    {
        return mHasAuiTabIndex;
    }

    public final boolean hasAuiTabIndexRt()
    {
        return mHasAuiTabIndexRt;
    }

    public final boolean hasAuiTag()
    {
        return mHasAuiTag;
    }

    public final boolean hasAuiText()
    {
        return mHasAuiText;
    }

    /**
     * The IActionNode view of ACTION_ACTIVE; it returns the same field as isAuiActionActive, false
     * until it is set to a nonzero value.
     */
    @Override
    public boolean isActionActive()
    {
        return mAuiActionActive;
    }

    public final boolean isAuiActionActive()
    {
        return mAuiActionActive;
    }

    /**
     * False until DISCLOSURE_INDICATOR is set to a nonzero integer string.
     */
    public final boolean isAuiDisclosureIndicator()
    {
        return mAuiDisclosureIndicator;
    }
}
