/*
 * Holds the name and tag of one style node and lets callers look up a style property by name among
 * its styleAttribute children. setAttribute stores the name and tag with their has-flags before
 * passing every write to the base class. hasAttribute and getAttribute answer those two types
 * locally and defer others to the base class. getStyleAttribute scans the StyleAttributeNode
 * children in the order getChildren yields them.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

/**
 * Model of the style UI tag.
 */
public final class StyleNode extends AbstractNode {

    public StyleNode(final Application app, final int idRef, final AbstractNode parent) {
        super(app, idRef, parent);
        Log.v(new Object[] {"public StyleNode(app='", app, "', idRef='", idRef, "', parent='", parent, "')"});
    }


    // Abstract Node method implementations
    // ------------------------------------

    @Override
    public final NodeType getType() {
        return NodeType.STYLE;
    }

    @Override
    public final boolean hasAttribute(final AttributeType attr) {
        switch (attr) {
            case NAME: return mHasAuiName;
            case TAG: return mHasAuiTag;

            default: return super.hasAttribute(attr);
        }
    }

    @Override
    public final String getAttribute(final AttributeType attr) {
        switch (attr) {
            case NAME: return mAuiName;
            case TAG: return mAuiTag;

            default: return super.getAttribute(attr);
        }
    }

    @Override
    public void setAttribute(final AttributeType attr, final String value) {
        Log.v(new Object[] {"public void setAttribute(attr='" , attr , "', value='" , value , "')"});

        switch (attr) {
            case NAME: mAuiName = value; mHasAuiName = true; break;
            case TAG: mAuiTag = value; mHasAuiTag = true; break;

            default: break;
        }

        super.setAttribute(attr, value);
    }

    /**
     * Returns the value of the first styleAttribute child whose name equals attrName, or null when
     * none matches. For a child with name size and value 12, asking for size gives 12 and asking
     * for width gives null. A null attrName matches nothing, because String.equals(null) is false.
     */
    public String getStyleAttribute(final String attrName) {
        @SuppressWarnings("unchecked")
        final Iterable<StyleAttributeNode> nodes = this.getChildren(StyleAttributeNode.class);
        for (final StyleAttributeNode node : nodes) {
            if (node.getAuiName().equals(attrName))
                return node.getAuiValue();
        }
        return null;
    }

    @Override
    public AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }


    // Accessors
    // ---------

    public final String getAuiName()           { return mAuiName;  }
    public final String getAuiTag()            { return mAuiTag;   }
    public final boolean hasAuiName() { return mHasAuiName;  }
    public final boolean hasAuiTag()  { return mHasAuiTag;   }


    // Attribute storage
    // -----------------

    private final static AttributeType[] mAttributeTypes = {
        AttributeType.NAME,
        AttributeType.TAG,
    };

    /**
     * Start as empty strings, so unset attributes read back as empty; the has-flags separate those
     * from explicitly set values.
     */
    private String  mAuiName = "";
    private String  mAuiTag  = "";
    private boolean mHasAuiName = false;
    private boolean mHasAuiTag  = false;
}
