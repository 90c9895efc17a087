/*
 * Holds three attributes of a field-info node in a client-side model tree: a name, a tag and an
 * integer reference to another node's id. setAttribute parses and stores a value and marks it
 * present. getAttribute and hasAttribute read the value and the flag back. All three methods pass
 * other attribute types to AbstractNode.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class FieldInfoNode
    extends AbstractNode
{
    /**
     * Attribute types this node accepts; each has a case in the three attribute switches below.
     */
    private static final AttributeType[] mAttributeTypes =
        {
            AttributeType.NAME,
            AttributeType.NODE_ID_REF,
            AttributeType.TAG,
        };

    private String  mAuiName    = "";
    /**
     * Reads as "0" through getAttribute until set; hasAuiNodeIdRef tells a real 0 apart from the
     * default.
     */
    private int     mAuiNodeIdRef=  0;
    private String  mAuiTag     = "";

    private boolean mHasAuiName     = false;
    private boolean mHasAuiNodeIdRef= false;
    private boolean mHasAuiTag      = false;

    public FieldInfoNode(final Application application, final int idRef, final AbstractNode parent)
    {
        super(application, idRef, parent);
        Log.v("public FieldInfoNode(app='",application,"', idRef='",idRef,"', parent='",parent,"')");
    }

    @Override
    public final NodeType getType() { return NodeType.FIELD_INFO; }

    @Override
    public final boolean hasAttribute(final AttributeType attr)
    {
        switch(attr)
        {
            case NAME:       return mHasAuiName;
            case NODE_ID_REF:return mHasAuiNodeIdRef;

            case TAG:        return mHasAuiTag;

                             default:
            {
                return super.hasAttribute(attr);
            }
        }
    }

    @Override
    public final String getAttribute(final AttributeType attr)
    {
        switch(attr)
        {
            case NAME:       return mAuiName;
            case NODE_ID_REF:return Integer.toString(mAuiNodeIdRef);

            case TAG:        return mAuiTag;

                             default:
            {
                return super.getAttribute(attr);
            }
        }
    }

    @Override
    public void setAttribute(final AttributeType attr, final String value)
    {
        Log.v("public void setAttribute(attr='",attr,"', value='",value,"')");

        switch(attr)
        {
            case NAME:       mAuiName       = value;                    mHasAuiName        = true; break;
            // Must be a decimal integer, e.g. "42"; anything else throws NumberFormatException
            // before the flag is set and before the superclass call.
            case NODE_ID_REF:mAuiNodeIdRef  = Integer.parseInt(value);  mHasAuiNodeIdRef   = true; break;

            case TAG:        mAuiTag        = value;                    mHasAuiTag         = true; break;
        }

        // Every attribute, handled above or not, is then also passed to AbstractNode.
        super.setAttribute(attr, value);
    }

    @Override
    public AttributeType[] getAttributeTypes()
    {
        return mAttributeTypes;
    }

    public final String getAuiName    () { return mAuiName;       }
    public final int    getAuiNodeIdRef() { return mAuiNodeIdRef; }
    public final String getAuiTag     () { return mAuiTag;        }

    public final boolean hasAuiName    () { return mHasAuiName;     }
    public final boolean hasAuiNodeIdRef() { return mHasAuiNodeIdRef;}
    public final boolean hasAuiTag     () { return mHasAuiTag;      }
}
