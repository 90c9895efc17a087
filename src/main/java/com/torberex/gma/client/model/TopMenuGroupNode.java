/*
 * Models one top-menu group in the client's node tree. It holds seven optional attributes
 * (comment, hidden, image, name, style, tag and text) in typed fields, with one flag per attribute
 * that records whether it was ever set. Incoming strings go through setAttribute, which stores
 * each one in its field and then forwards every attribute to the base class. hasAttribute and
 * getAttribute read these fields back and defer to the base class for any other attribute type.
 * The hidden attribute is kept as a Visibility and converted to and from its string name at the
 * edges.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class TopMenuGroupNode
    extends AbstractNode
{
    /**
     * TopMenuGroupNode Constructor.
     * 
     * @param app The client application
     * @param id The id-ref
     * @param parent The parent node
     */
    public TopMenuGroupNode(final Application app,
                            final int id,
                            final AbstractNode parent)
    {
        super(app, id, parent);

        Log.v("public TopMenuGroupNode(app='", app, "', idRef='", id, "', parent='", parent, "')");
    }

    @Override
    public final NodeType getType()
    {
        return TopMenuGroupNode.NodeType.TOP_MENU_GROUP;
    }

    @Override
    public final boolean hasAttribute(final AttributeType attribute)
    {
        // The flags decide the answer, not the field contents. An attribute explicitly set to an
        // empty string reports true, while an unset one reports false even though its getter
        // returns the same empty default.
        boolean has = false;

        switch (attribute)
        {
            case COMMENT:
                has = mHasAuiComment;
                break;

            case HIDDEN:
                has = mHasAuiHidden;
                break;

            case IMAGE:
                has = mHasAuiImage;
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

            case TEXT:
                has = mHasAuiText;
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
        // The seven attributes handled here never yield null when unset. They return the
        // empty-string or VISIBLE defaults from the initializer, so callers need hasAttribute to
        // tell unset from empty.
        String value = null;

        switch (attribute)
        {
            case COMMENT:
                value = mAuiComment;
                break;

            case HIDDEN:
                // Converts the stored Visibility back to its string name. Before any set this is
                // the name of VISIBLE, and after a set it is the parsed value's name rather than
                // the raw input.
                value = mAuiHidden.getDvmName();
                break;

            case IMAGE:
                value = mAuiImage;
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

            case TEXT:
                value = mAuiText;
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
            case COMMENT:
                mAuiComment = value;
                mHasAuiComment = true;
                break;

            case HIDDEN:
                // The name is parsed into a Visibility before the flag is raised, so the flag only
                // records that a value was supplied.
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

            default:
                break;
        }

        // This runs for every attribute, including the seven stored above, so the base class sees
        // each value too. Attributes not matched by the switch are handled only there.
        super.setAttribute(attribute, value);
    }

    @Override
    public AttributeType[] getAttributeTypes()
    {
        // Returns the same static array to every caller and every instance. It lists the
        // attributes this node type stores itself.
        return mAttributeTypes;
    }

    private static final AttributeType[] mAttributeTypes =
        new AttributeType[]{
            AttributeType.COMMENT,
            AttributeType.HIDDEN,
            AttributeType.IMAGE,
            AttributeType.NAME,
            AttributeType.STYLE,
            AttributeType.TAG,
            AttributeType.TEXT
        };

    public final String getAuiComment()
    {
        return mAuiComment;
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

    public final String getAuiStyle()
    {
        return mAuiStyle;
    }

    public final String getAuiTag()
    {
        return mAuiTag;
    }

    public final String getAuiText()
    {
        return mAuiText;
    }

    public final boolean hasAuiComment()
    {
        return mHasAuiComment;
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

    public final boolean hasAuiStyle()
    {
        return mHasAuiStyle;
    }

    public final boolean hasAuiTag()
    {
        return mHasAuiTag;
    }

    public final boolean hasAuiText()
    {
        return mHasAuiText;
    }

    private String mAuiComment;
    private Visibility mAuiHidden;
    private String mAuiImage;
    private String mAuiName;
    private String mAuiStyle;
    private String mAuiTag;
    private String mAuiText;

    /**
     * Each flag turns true on the first setAttribute for its attribute, and no code here clears it
     * again.
     */
    private boolean mHasAuiComment;
    private boolean mHasAuiHidden;
    private boolean mHasAuiImage;
    private boolean mHasAuiName;
    private boolean mHasAuiStyle;
    private boolean mHasAuiTag;
    private boolean mHasAuiText;

    {
        // Runs after the AbstractNode constructor returns and before the constructor's log call.
        // This gives every attribute an empty or VISIBLE default with its flag false.
        mAuiComment = "";
        mAuiHidden = Visibility.VISIBLE;
        mAuiImage = "";
        mAuiName = "";
        mAuiStyle = "";
        mAuiTag = "";
        mAuiText = "";

        mHasAuiComment = false;
        mHasAuiHidden = false;
        mHasAuiImage = false;
        mHasAuiName = false;
        mHasAuiStyle = false;
        mHasAuiTag = false;
        mHasAuiText = false;
    }
}
