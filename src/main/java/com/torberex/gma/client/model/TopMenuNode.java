/*
 * Models a top-menu node with four optional string attributes: file name, name, style and tag.
 * Each one is stored in a field with a flag that records whether it was set. setAttribute fills
 * the matching field and then passes every attribute on to the base class. hasAttribute and
 * getAttribute answer from the fields and fall back to the base class for other types, and
 * isGlobal classifies the menu by its position in the tree.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class TopMenuNode
    extends AbstractNode
{
    /**
     * TopMenuNode Constructor.
     * 
     * @param app The client application
     * @param id The id-ref
     * @param parent The parent node
     */
    public TopMenuNode(final Application app, final int id, final AbstractNode parent)
    {
        super(app, id, parent);

        Log.v("public TopMenuNode(app='", app, "', idRef='", id, "', parent='", parent, "')");
    }

    @Override
    public final NodeType getType()
    {
        return TopMenuNode.NodeType.TOP_MENU;
    }

    @Override
    public final boolean hasAttribute(final AttributeType attribute)
    {
        // The answer comes from the set flags, so a value explicitly set to an empty string counts
        // as present while an unset one does not.
        boolean has = false;

        switch (attribute)
        {
            case FILE_NAME:
                has = mHasAuiFileName;
                break;
            case NAME:
                has = mHasAuiName;
                break;

            case STYLE:
                has = mHasAuiStyle;
                break;

            case TAG:
                has = mHasAuiTag;
                break;

            default:
                has = super.hasAttribute(attribute);
                break;
        }

        return has;
    }

    @Override
    public final String getAttribute(final AttributeType attribute)
    {
        // Unset attributes handled here return their empty-string default, never null.
        String value = null;

        switch (attribute)
        {
            case FILE_NAME:
                value = mAuiFileName;
                break;
            case NAME:
                value = mAuiName;
                break;

            case STYLE:
                value = mAuiStyle;
                break;

            case TAG:
                value = mAuiTag;
                break;

            default:
                value = super.getAttribute(attribute);
                break;
        }

        return value;
    }

    @Override
    public void setAttribute(final AttributeType attribute, final String value)
    {
        Log.v("public void setAttribute(attr='", attribute, "', value='", value, "')");

        switch (attribute)
        {
            case FILE_NAME:
                mAuiFileName = value;
                mHasAuiFileName = true;
                break;
            case NAME:
                mAuiName = value;
                mHasAuiName = true;
                break;

            case STYLE:
                mAuiStyle = value;
                mHasAuiStyle = true;
                break;

            case TAG:
                mAuiTag = value;
                mHasAuiTag = true;
                break;

            default:
                break;
        }

        // Called for every attribute after the local switch, so the base class also receives the
        // four values stored here.
        super.setAttribute(attribute, value);
    }

    @Override
    public AttributeType[] getAttributeTypes()
    {
        // Returns one shared static array on every call and for every instance.
        return mAttributeTypes;
    }

    private static final AttributeType[] mAttributeTypes =
        new AttributeType[]{
            AttributeType.FILE_NAME,
            AttributeType.NAME,
            AttributeType.STYLE,
            AttributeType.TAG
        };

    public final String getAuiFileName()
    {
        return mAuiFileName;
    }

    public final String getAuiName()
    {
        return mAuiName;
    }

    public final String getAuiStyle()
    {
        return mAuiStyle;
    }

    public final String getAuiTag()
    {
        return mAuiTag;
    }

    public final boolean hasAuiFileName()
    {
        return mHasAuiFileName;
    }

    public final boolean hasAuiName()
    {
        return mHasAuiName;
    }

    public final boolean hasAuiStyle()
    {
        return mHasAuiStyle;
    }

    public final boolean hasAuiTag()
    {
        return mHasAuiTag;
    }

    public boolean isGlobal()
    {
        // True only when the direct parent is a UserInterfaceNode. A menu under any other node, or
        // with a null parent, is not global.
        return (getParent() instanceof UserInterfaceNode);
    }

    private String mAuiFileName;
    private String mAuiName;
    private String mAuiStyle;
    private String mAuiTag;

    private boolean mHasAuiFileName;
    private boolean mHasAuiName;
    private boolean mHasAuiStyle;
    private boolean mHasAuiTag;

    {
        // Runs after the superclass constructor and before the constructor body, so all four
        // attributes start empty and unflagged.
        mAuiFileName = "";
        mAuiName = "";
        mAuiStyle = "";
        mAuiTag = "";

        mHasAuiFileName = false;
        mHasAuiName = false;
        mHasAuiStyle = false;
        mHasAuiTag = false;
    }
}
