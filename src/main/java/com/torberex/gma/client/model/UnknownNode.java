package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

/**
 * A node of the database model whose type is not known.
 * 
 */
public class UnknownNode
    extends AbstractNode
{
    /**
     * UnknownNode Constructor.
     * 
     * @param type The type from the database.
     * @param app The client application.
     * @param id The id-ref.
     * @param parent The parent node.
     */
    public UnknownNode(final String type,
                       final Application app,
                       final int id,
                       final AbstractNode parent)
    {
        super(app, id, parent);

        Log.v("public UnknownNode(type='", type, "', app='", app, "', idRef='", id, "', parent='", parent, "')");

        // Kept so getTypeString can report the original type even though getType always answers
        // UNKNOWN.
        mTypeString = type;

        Log.v("public UnknownNode(app='", app, "', idRef='", id, "', parent='", parent, "')");
    }

    @Override
    public NodeType getType()
    {
        return NodeType.UNKNOWN;
    }

    @Override
    public AttributeType[] getAttributeTypes()
    {
        return mAttributeTypes;
    }

    /**
     * Empty, so this node lists no attribute types of its own.
     */
    private static final AttributeType[] mAttributeTypes =
        new AttributeType[]{};

    @Override
    public String getTypeString()
    {
        return mTypeString;
    }

    private final String mTypeString;
}
