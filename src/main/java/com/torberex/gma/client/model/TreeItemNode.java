/*
 * Represents one item of a tree with three attributes: expanded and has-children as booleans and
 * its row as an int, each paired with a set flag. setAttribute parses the string values and then
 * passes every attribute to the base class. getAttribute turns the values back into strings, with
 * booleans written as "1" or "0".
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

/**
 * A tree item node of the database model.
 * 
 */
public final class TreeItemNode extends AbstractNode
{
    /**
     * TreeItemNode constructor.
     * 
     * @param app The client application.
     * @param id The id-reference.
     * @param parent The parent node.
     */
    public TreeItemNode(final Application app,
                        final int id,
                        final AbstractNode parent)
    {
        super(app, id, parent);

        Log.v("public TreeItemNode(app='", app, "', idRef='", id, "', parent='", parent, "')");
    }

    @Override
    public final NodeType getType()
    {
        return NodeType.TREE_ITEM;
    }

    @Override
    public final boolean hasAttribute(final AttributeType attribute)
    {
        // Answers from the set flags, so an unset item reports false even though its getters
        // return false or 0.
        boolean has = false;

        switch (attribute)
        {
            case EXPANDED:
                has = mHasAuiExpanded;
                break;
            case HAS_CHILDREN:
                has = mHasAuiHasChildren;
                break;
            case ROW:
                has = mHasAuiRow;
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
            case EXPANDED:
                // Booleans read back as "1" or "0", so setting EXPANDED to "3" and reading it
                // returns "1".
                value = (mAuiExpanded) ? "1" : "0";
                break;
            case HAS_CHILDREN:
                value = (mAuiHasChildren) ? "1" : "0";
                break;
            case ROW:
                // Renders the row in decimal, giving "0" while it is unset.
                value = Integer.toString(mAuiRow);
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
            case EXPANDED:
                // Zero means false and any other integer means true. Non-numeric text throws
                // NumberFormatException before the flag is set and before super.setAttribute runs.
                mAuiExpanded = Integer.parseInt(value) != 0;
                mHasAuiExpanded = true;
                break;
            case HAS_CHILDREN:
                mAuiHasChildren = Integer.parseInt(value) != 0;
                mHasAuiHasChildren = true;
                break;
            case ROW:
                // Accepts any int, including negatives. Text outside the int range, such as
                // "3000000000", throws and leaves the row unchanged.
                mAuiRow = Integer.parseInt(value);
                mHasAuiRow = true;
                break;
            default:
                break;
        }

        // Reached for every attribute that parsed without throwing, so the base class also sees
        // these values.
        super.setAttribute(attribute, value);
    }

    @Override
    public AttributeType[] getAttributeTypes()
    {
        return mAttributeTypes;
    }

    private final static AttributeType[] mAttributeTypes =
        new AttributeType[]{
            AttributeType.EXPANDED,
            AttributeType.HAS_CHILDREN,
            AttributeType.ROW
        };

    public final int getAuiRow()
    {
        return mAuiRow;
    }

    public final boolean hasAuiExpanded()
    {
        return mHasAuiExpanded;
    }

    public final boolean hasAuiHasChildren()
    {
        return mHasAuiHasChildren;
    }

    public final boolean hasAuiRow()
    {
        return mHasAuiRow;
    }

    public final boolean isAuiExpanded()
    {
        return mAuiExpanded;
    }

    public final boolean isAuiHasChildren()
    {
        return mAuiHasChildren;
    }

    private boolean mAuiExpanded;
    private boolean mAuiHasChildren;
    private int mAuiRow;

    private boolean mHasAuiExpanded;
    private boolean mHasAuiHasChildren;
    private boolean mHasAuiRow;

    {
        // Runs after the AbstractNode constructor and before the constructor body, giving
        // collapsed, childless, row 0 with all flags false.
        mAuiExpanded = false;
        mAuiHasChildren = false;
        mAuiRow = 0;

        mHasAuiExpanded = false;
        mHasAuiHasChildren = false;
        mHasAuiRow = false;
    }
}
