/*
 * Models a separator entry in a top menu with four optional attributes: hidden, name, style and
 * tag. setAttribute keeps incoming strings in typed fields, marks them as set and then forwards
 * every attribute to the base class. hasAttribute and getAttribute read those fields and defer to
 * the base class for other types. The hidden attribute is stored as a Visibility, parsed from and
 * rendered back to its string name.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class TopMenuSeparatorNode
    extends AbstractNode
{
    /**
     * TopMenuSeparatorNode Constructor.
     * 
     * @param app The client application
     * @param id The id-ref
     * @param parent The parent node
     */
    public TopMenuSeparatorNode(final Application app,
                                final int id,
                                final AbstractNode parent)
    {
        super(app, id, parent);

        Log.v("public TopMenuSeparatorNode(app='", app, "', idRef='", id, "', parent='", parent, "')");
    }

    @Override
    public final NodeType getType()
    {
        return NodeType.TOP_MENU_SEPARATOR;
    }

    @Override
    public final boolean hasAttribute(final AttributeType attribute)
    {
        // The flags decide the answer. An attribute set to an empty string reports true, while one
        // never set reports false despite the same empty getter value.
        boolean has = false;

        switch (attribute)
        {
            case HIDDEN:
                has = mHasAuiHidden;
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
        String value = null;

        switch (attribute)
        {
            case HIDDEN:
                // Returns the Visibility's name rather than the string last passed in. While
                // nothing has been set, this is the name of VISIBLE.
                value = mAuiHidden.getDvmName();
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
            case HIDDEN:
                // The string is converted through Visibility.fromDvmName before the flag is
                // raised, so the flag means only that a value was supplied.
                mAuiHidden = Visibility.fromDvmName(value);
                mHasAuiHidden = true;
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

        // Runs for every attribute, so the base class receives the four stored here as well as any
        // it handles alone.
        super.setAttribute(attribute, value);
    }

    @Override
    public AttributeType[] getAttributeTypes()
    {
        // The same static array is returned on every call, shared by all separator nodes.
        return mAttributeTypes;
    }

    private final static AttributeType[] mAttributeTypes =
        new AttributeType[]{
            AttributeType.HIDDEN,
            AttributeType.NAME,
            AttributeType.STYLE,
            AttributeType.TAG
        };

    public final Visibility getAuiHidden()
    {
        return mAuiHidden;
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

    public final boolean hasAuiHidden()
    {
        return mHasAuiHidden;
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

    private Visibility mAuiHidden;
    private String mAuiName;
    private String mAuiStyle;
    private String mAuiTag;

    private boolean mHasAuiHidden;
    private boolean mHasAuiName;
    private boolean mHasAuiStyle;
    private boolean mHasAuiTag;

    {
        // Runs after the AbstractNode constructor and before the constructor's log line, starting
        // hidden at VISIBLE and the strings empty, all unflagged.
        mAuiHidden = Visibility.VISIBLE;
        mAuiName = "";
        mAuiStyle = "";
        mAuiTag = "";

        mHasAuiHidden = false;
        mHasAuiName = false;
        mHasAuiStyle = false;
        mHasAuiTag = false;
    }
}
