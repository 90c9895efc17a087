/*
 * Models a value list node carrying two optional string attributes, name and tag, each with a flag
 * that records whether it was set. setAttribute stores the value, raises the flag and then
 * forwards every attribute to the base class. hasAttribute and getAttribute use these fields and
 * defer to the base class for anything else.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

/**
 * A value list node of the database model.
 * 
 */
public final class ValueListNode
    extends AbstractNode
{
    /**
     * ValueListNode Constructor.
     * 
     * @param app The client application.
     * @param id The id-ref.
     * @param parent The parent node.
     */
    public ValueListNode(final Application app,
                         final int id,
                         final AbstractNode parent)
    {
        super(app, id, parent);

        Log.v("public ValueListNode(app='", app, "', idRef='", id, "', parent='", parent, "')");
    }

    @Override
    public final NodeType getType()
    {
        return NodeType.VALUE_LIST;
    }

    @Override
    public final boolean hasAttribute(final AttributeType attribute)
    {
        // Answers from the flags, so a name explicitly set to "" reports true while a never-set
        // one reports false.
        boolean has = false;

        switch (attribute)
        {
            case NAME:
                has = mHasAuiName;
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
        // An unset name or tag comes back as an empty string, not null.
        String value = null;

        switch (attribute)
        {
            case NAME:
                value = mAuiName;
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
            case NAME:
                mAuiName = value;
                mHasAuiName = true;
                break;
            case TAG:
                mAuiTag = value;
                mHasAuiTag = true;
                break;
            default:
                break;
        }

        // Called for every attribute, so the base class also receives name and tag after they are
        // stored here.
        super.setAttribute(attribute, value);
    }

    @Override
    public AttributeType[] getAttributeTypes()
    {
        // Returns one static array shared by all value list nodes.
        return mAttributeTypes;
    }

    private final static AttributeType[] mAttributeTypes =
        new AttributeType[]{
            AttributeType.NAME,
            AttributeType.TAG
        };

    public final String getAuiName()
    {
        return mAuiName;
    }

    public final String getAuiTag()
    {
        return mAuiTag;
    }

    public final boolean hasAuiName()
    {
        return mHasAuiName;
    }

    public final boolean hasAuiTag()
    {
        return mHasAuiTag;
    }

    private String mAuiName;
    private String mAuiTag;

    private boolean mHasAuiName;
    private boolean mHasAuiTag;

    {
        // Runs after the superclass constructor, so both attributes start as empty strings with
        // their flags false.
        mAuiName = "";
        mAuiTag = "";
        mHasAuiName = false;
        mHasAuiTag = false;
    }
}
