/*
 * Holds the attributes of an action default node: four accelerator names, comment, context menu,
 * default view, image, name, tag, text and validate, each paired with a flag recording whether it
 * was ever set. Most values are kept as strings, but the context menu and default view are parsed
 * into ViewType on the way in and turned back into text on the way out. setAttribute always
 * forwards to the parent class after its own switch, and hasAttribute and getAttribute defer to
 * the parent for any attribute type not listed here.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class ActionDefaultNode
        extends AbstractNode {


    /**
     * String attributes start as the empty string; getAttribute returns them unchanged.
     */
    private String mAuiAcceleratorName;
    private String mAuiAcceleratorName2;
    private String mAuiAcceleratorName3;
    private String mAuiAcceleratorName4;
    private String mAuiComment;
    /**
     * Stored as ViewType rather than text, so getAuiContextMenu and getAuiDefaultView give a typed
     * value while getAttribute still returns a string.
     */
    private ViewType mAuiContextMenu;
    private ViewType mAuiDefaultView;
    private String mAuiImage;
    private String mAuiName;
    private String mAuiTag;
    private String mAuiText;
    private String mAuiValidate;

    /**
     * Each flag turns true on the first setAttribute for its type and is never cleared, so it
     * tells an explicit empty value apart from the default.
     */
    private boolean mHasAuiAcceleratorName;
    private boolean mHasAuiAcceleratorName2;
    private boolean mHasAuiAcceleratorName3;
    private boolean mHasAuiAcceleratorName4;
    private boolean mHasAuiComment;
    private boolean mHasAuiContextMenu;
    private boolean mHasAuiDefaultView;
    private boolean mHasAuiImage;
    private boolean mHasAuiName;
    private boolean mHasAuiTag;
    private boolean mHasAuiText;
    private boolean mHasAuiValidate;

    /**
     * The twelve attribute types handled by this class, in the order of the field declarations;
     * getAttributeTypes returns this same array on every call.
     */
    private static final AttributeType[] mAttributeTypes = new AttributeType[] {
            AttributeType.ACCELERATOR_NAME,
            AttributeType.ACCELERATOR_NAME2,
            AttributeType.ACCELERATOR_NAME3,
            AttributeType.ACCELERATOR_NAME4,
            AttributeType.COMMENT,
            AttributeType.CONTEXT_MENU,
            AttributeType.DEFAULT_VIEW,
            AttributeType.IMAGE,
            AttributeType.NAME,
            AttributeType.TAG,
            AttributeType.TEXT,
            AttributeType.VALIDATE, };

    public ActionDefaultNode(final Application app, final int id, final AbstractNode parent) {
        super(app, id, parent);
        mAuiAcceleratorName = "";
        mAuiAcceleratorName2 = "";
        mAuiAcceleratorName3 = "";
        mAuiAcceleratorName4 = "";
        mAuiComment = "";
        // Both view attributes default to SHOW_IF_NO_EXPLICIT_VIEW, so before any set
        // getAttribute(DEFAULT_VIEW) returns that constant's getDvmName string while
        // hasAttribute(DEFAULT_VIEW) is still false.
        mAuiContextMenu = ViewType.SHOW_IF_NO_EXPLICIT_VIEW;
        mAuiDefaultView = ViewType.SHOW_IF_NO_EXPLICIT_VIEW;
        mAuiImage = "";
        mAuiName = "";
        mAuiTag = "";
        mAuiText = "";
        mAuiValidate = "";
        mHasAuiAcceleratorName = false;
        mHasAuiAcceleratorName2 = false;
        mHasAuiAcceleratorName3 = false;
        mHasAuiAcceleratorName4 = false;
        mHasAuiComment = false;
        mHasAuiContextMenu = false;
        mHasAuiDefaultView = false;
        mHasAuiImage = false;
        mHasAuiName = false;
        mHasAuiTag = false;
        mHasAuiText = false;
        mHasAuiValidate = false;
        Log.v("public ActionDefaultNode(app='", app,  "', idRef='", id, "', parent='", parent, "')");
    }

    @Override
    public final NodeType getType() {
        return NodeType.ACTION_DEFAULT; }

    @Override
    public final boolean hasAttribute(final AttributeType attr) {

        // Answers from the has-flags only; a type outside the twelve listed goes to the parent.
        switch(attr)
        {
            case ACCELERATOR_NAME:
                return mHasAuiAcceleratorName;
            case ACCELERATOR_NAME2:
                return mHasAuiAcceleratorName2;
            case ACCELERATOR_NAME3:
                return mHasAuiAcceleratorName3;
            case ACCELERATOR_NAME4:
                return mHasAuiAcceleratorName4;
            case COMMENT:
                return mHasAuiComment;
            case CONTEXT_MENU:
                return mHasAuiContextMenu;
            case DEFAULT_VIEW:
                return mHasAuiDefaultView;
            case IMAGE:
                return mHasAuiImage;
            case NAME:
                return mHasAuiName;
            case TAG:
                return mHasAuiTag;
            case TEXT:
                return mHasAuiText;
            case VALIDATE:
                return mHasAuiValidate;

            default:
                return super.hasAttribute(attr);
        }


    }

    @Override
    public final String getAttribute(final AttributeType attr) {

        switch(attr)
        {

            case ACCELERATOR_NAME:
                return mAuiAcceleratorName;
            case ACCELERATOR_NAME2:
                return mAuiAcceleratorName2;

            case ACCELERATOR_NAME3:
                return mAuiAcceleratorName3;
            case ACCELERATOR_NAME4:
                return mAuiAcceleratorName4;
            case COMMENT:
                return mAuiComment;
            case CONTEXT_MENU:
                // The two view attributes are turned back into text with getDvmName, since their
                // fields hold ViewType values rather than the string that was set.
                return mAuiContextMenu.getDvmName();

            case DEFAULT_VIEW:
                return mAuiDefaultView.getDvmName();

            case IMAGE:
                return mAuiImage;
            case NAME:
                return mAuiName;
            case TAG:
                return mAuiTag;
            case TEXT:
                return mAuiText;
            case VALIDATE:
                return mAuiValidate;

            default:
                return super.getAttribute(attr);
        }


    }

    @Override
    public void setAttribute(final AttributeType attr, final String value) {
        Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");

        switch(attr)
        {
            case ACCELERATOR_NAME:
                mAuiAcceleratorName = value;
                mHasAuiAcceleratorName = true;
                break;

            case ACCELERATOR_NAME2:
                mAuiAcceleratorName2 = value;
                mHasAuiAcceleratorName2 = true;
                break;

                case ACCELERATOR_NAME3:
                mAuiAcceleratorName3 = value;
                mHasAuiAcceleratorName3 = true;
                break;

                case ACCELERATOR_NAME4:
                mAuiAcceleratorName4 = value;
                mHasAuiAcceleratorName4 = true;
                break;

            case COMMENT:
                mAuiComment = value;
                mHasAuiComment = true;
                break;
            case CONTEXT_MENU:
                // Parsed with ViewType.fromDvmName before the flag is set, so if the parse throws,
                // the flag stays as it was.
                mAuiContextMenu = ViewType.fromDvmName(value);
                mHasAuiContextMenu = true;
                break;

            case DEFAULT_VIEW:
                mAuiDefaultView = ViewType.fromDvmName(value);
                mHasAuiDefaultView = true;
                break;

            case IMAGE:
                mAuiImage = value;
                mHasAuiImage = true;
                break;
            case NAME:
                mAuiName = value;
                mHasAuiName = true;
                break;
            case TAG:
                mAuiTag = value;
                mHasAuiTag = true;
                break;
            case TEXT:
                mAuiText = value;
                mHasAuiText = true;
                break;
            case VALIDATE:
                mAuiValidate = value;
                mHasAuiValidate = true;
                break;

            // Types this class does not store are ignored here but still reach the parent below.
            default:
                break;


        }

        // Called after the switch for every type, so the parent always receives the raw string
        // value, including for the two parsed view attributes.
        super.setAttribute(attr, value);

    }

    @Override
    public AttributeType[] getAttributeTypes() {
        return mAttributeTypes; }

    public final String getAuiAcceleratorName() {
        return mAuiAcceleratorName;
    }

    public final String getAuiAcceleratorName2() {
        return mAuiAcceleratorName2;
    }

    public final String getAuiAcceleratorName3() {
        return mAuiAcceleratorName3;
    }

    public final String getAuiAcceleratorName4() {
        return mAuiAcceleratorName4;
    }

    public final String getAuiComment() {
        return mAuiComment;
    }

    /**
     * Returns the parsed value, which is SHOW_IF_NO_EXPLICIT_VIEW until a CONTEXT_MENU attribute
     * is set.
     */
    public final ViewType getAuiContextMenu() {
        return mAuiContextMenu;
    }

    /**
     * Returns the parsed value, which is SHOW_IF_NO_EXPLICIT_VIEW until a DEFAULT_VIEW attribute
     * is set.
     */
    public final ViewType getAuiDefaultView() {
        return mAuiDefaultView;
    }

    public final String getAuiImage() {
        return mAuiImage;
    }

    public final String getAuiName() {
        return mAuiName;
    }

    public final String getAuiTag() {
        return mAuiTag;
    }

    public final String getAuiText() {
        return mAuiText;
    }

    public final String getAuiValidate() {
        return mAuiValidate;
    }

    /**
     * The hasAui accessors give the same answer as hasAttribute for one type each, reading the
     * flag directly without going through the switch.
     */
    public final boolean hasAuiAcceleratorName() {
        return mHasAuiAcceleratorName;
    }

    public final boolean hasAuiAcceleratorName2() {
        return mHasAuiAcceleratorName2;
    }

    public final boolean hasAuiAcceleratorName3() {
        return mHasAuiAcceleratorName3;
    }

    public final boolean hasAuiAcceleratorName4() {
        return mHasAuiAcceleratorName4;
    }

    public final boolean hasAuiComment() {
        return mHasAuiComment;
    }

    public final boolean hasAuiContextMenu() {
        return mHasAuiContextMenu;
    }

    public final boolean hasAuiDefaultView() {
        return mHasAuiDefaultView;
    }

    public final boolean hasAuiImage() {
        return mHasAuiImage;
    }

    public final boolean hasAuiName() {
        return mHasAuiName;
    }

    public final boolean hasAuiTag() {
        return mHasAuiTag;
    }

    public final boolean hasAuiText() {
        return mHasAuiText;
    }

    public final boolean hasAuiValidate() {
        return mHasAuiValidate;
    }

}
