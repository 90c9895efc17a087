/*
 * Holds tree-level state in the node model: the current parent row as an int and a has-children
 * boolean, each with a marker of whether it was set. setAttribute parses the incoming strings,
 * records the values and then forwards every attribute to the base class. getAttribute renders the
 * values back as strings for callers that work in text.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

/**
 * A tree info node of the database model.
 * 
 */
public final class TreeInfoNode
    extends AbstractNode
{
    /**
     * TreeInfoNode Constructor.
     * 
     * @param app The client application.
     * @param id The id-ref
     * @param parent The parent node.
     */
    public TreeInfoNode(final Application app,
                        final int id,
                        final AbstractNode parent)
    {
        super(app, id, parent);

        Log.v("public TreeInfoNode(app='", app, "', idRef='", id, "', parent='", parent, "')");
    }

    @Override
    public final NodeType getType()
    {
        return NodeType.TREE_INFO;
    }

    @Override
    public final boolean hasAttribute(final AttributeType attribute)
    {
        boolean has = false;

        switch (attribute)
        {
            case CURRENT_PARENT_ROW:
                has = mHasAuiCurrentParentRow;
                break;
            case HAS_CHILDREN:
                has = mHasAuiHasChildren;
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
        String value = null;

        switch (attribute)
        {
            case CURRENT_PARENT_ROW:
                // Renders the int in decimal. Before any set this gives "0" from the initializer
                // default.
                value = Integer.toString(mAuiCurrentParentRow);
                break;
            case HAS_CHILDREN:
                // Normalises the boolean to "1" or "0", so a stored "5" reads back as "1".
                value = (mAuiHasChildren) ? "1" : "0";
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
            case CURRENT_PARENT_ROW:
                // Integer.parseInt throws NumberFormatException for null or non-numeric text.
                // Because the throw comes before the flag and the super call, the node keeps its
                // previous state.
                mAuiCurrentParentRow = Integer.parseInt(value);
                mHasAuiCurrentParentRow = true;
                break;
            case HAS_CHILDREN:
                // Any non-zero integer means true: "0" gives false, while "1", "-1" and "7" all
                // give true.
                mAuiHasChildren = Integer.parseInt(value) != 0;
                mHasAuiHasChildren = true;
                break;
            default:
                break;
        }

        super.setAttribute(attribute, value);
    }

    @Override
    public AttributeType[] getAttributeTypes()
    {
        return mAttributeTypes;
    }

    private static final AttributeType[] mAttributeTypes =
        new AttributeType[]{
            AttributeType.CURRENT_PARENT_ROW,
            AttributeType.HAS_CHILDREN
        };

    public final int getAuiCurrentParentRow()
    {
        return mAuiCurrentParentRow;
    }

    public final boolean hasAuiCurrentParentRow()
    {
        return mHasAuiCurrentParentRow;
    }

    public final boolean hasAuiHasChildren()
    {
        return mHasAuiHasChildren;
    }

    public final boolean isAuiHasChildren()
    {
        return mAuiHasChildren;
    }

    @Override
    public void onAdded()
    {
        Log.v("public void onAdded()");
    }

    private int mAuiCurrentParentRow;
    private boolean mAuiHasChildren;

    private boolean mHasAuiCurrentParentRow;
    private boolean mHasAuiHasChildren;

    {
        // Runs after the superclass constructor, so an unset node reports row 0 and no children,
        // with both flags false.
        mAuiCurrentParentRow = 0;
        mAuiHasChildren = false;

        mHasAuiCurrentParentRow = false;
        mHasAuiHasChildren = false;
    }
}
