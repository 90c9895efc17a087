/*
 * Holds the file name, name and tag strings of one styleList node, each with a flag recording
 * whether it was set, and serves them through the attribute interface while deferring other types
 * to the base class. It also ties a children-changed callback to its place in the tree: onAdded
 * registers one after the base class has run its own handling, and onRemoved unregisters it after
 * the base class's removal step.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

/**
 * Model of the styleList UI tag.
 */
public final class StyleListNode extends AbstractNode {

    public StyleListNode(final Application app, final int idRef, final AbstractNode parent) {
        super(app, idRef, parent);
        Log.v(new Object[] {"public StyleListNode(app='" , app , "', idRef='" , idRef , "', parent='" , parent , "')"});
    }


    // Abstract Node method implementations
    // ------------------------------------

    @Override
    public final NodeType getType() {
        return NodeType.STYLE_LIST;
    }

    /**
     * Reports from the has-flags, so an attribute set to an empty string still counts as present,
     * while one never written does not.
     */
    @Override
    public final boolean hasAttribute(final AttributeType attr) {
        switch (attr) {
            case FILE_NAME: return mHasAuiFileName;
            case NAME: return mHasAuiName;
            case TAG: return mHasAuiTag;

            default: return super.hasAttribute(attr);
        }
    }

    @Override
    public final String getAttribute(final AttributeType attr) {
        switch (attr) {
            case FILE_NAME: return mAuiFileName;
            case NAME: return mAuiName;
            case TAG: return mAuiTag;

            default: return super.getAttribute(attr);
        }
    }

    @Override
    public void setAttribute(final AttributeType attr, final String value) {
        Log.v(new Object[] {"public void setAttribute(attr='" , attr , "', value='" , value , "')"});

        switch (attr) {
            case FILE_NAME: mAuiFileName = value; mHasAuiFileName = true; break;
            case NAME: mAuiName = value; mHasAuiName = true; break;
            case TAG: mAuiTag = value; mHasAuiTag = true; break;

            default: break;
        }

        // Called even for the three types stored above, so the base class also sees every write.
        super.setAttribute(attr, value);
    }

    @Override
    public void onAdded() {
        super.onAdded();
        Log.v(new Object[] {"public void onAdded()"});

        // The registered callback only writes a verbose log line each time it is invoked; it keeps
        // no state of its own.
        this.registerForChildrenChanges(new OnChildrenChangedCallback() {

            @Override
            public void onChanged() {
                Log.v(new Object[] {"public void onChanged()"});
            }
        });
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
        Log.v(new Object[] {"public void onRemoved()"});

        // Pairs with the registerForChildrenChanges call made in onAdded.
        unregisterFromChildrenChanged();
    }

    /**
     * Returns the shared static array itself rather than a copy, so every instance hands out the
     * same array.
     */
    @Override
    public AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }


    // Accessors
    // ---------

    public final String getAuiFileName() { return mAuiFileName; }
    public final String getAuiName()     { return mAuiName;     }
    public final String getAuiTag()      { return mAuiTag;      }
    public final boolean hasAuiFileName() { return mHasAuiFileName; }
    public final boolean hasAuiName()     { return mHasAuiName;     }
    public final boolean hasAuiTag()      { return mHasAuiTag;      }


    // Attribute storage
    // -----------------

    private final static AttributeType[] mAttributeTypes = {
        AttributeType.FILE_NAME,
        AttributeType.NAME,
        AttributeType.TAG,
    };

    private String  mAuiFileName = "";
    private String  mAuiName     = "";
    private String  mAuiTag      = "";
    private boolean mHasAuiFileName = false;
    private boolean mHasAuiName     = false;
    private boolean mHasAuiTag      = false;
}
