/*
 * Models a group of table actions with three attributes: an active flag, an accessory type and an
 * integer detail action. setAttribute parses each string into its typed field and sets its
 * has-flag, then forwards every write to the base class. getAttribute renders the fields back to
 * strings, and types not handled here are answered by the base class.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

/**
 * Model of the tableActions UI tag.
 */
public final class TableActionsNode extends AbstractNode {

    public TableActionsNode(final Application app, final int idRef, final AbstractNode parent) {
        super(app, idRef, parent);
        Log.v(new Object[] {"public TableActionsNode(app='", app, "', idRef='", idRef, "', parent='", parent, "')"});
    }


    // Abstract Node method implementations
    // ------------------------------------

    @Override
    public final NodeType getType() {
        return NodeType.TABLE_ACTIONS;
    }

    @Override
    public final boolean hasAttribute(final AttributeType attr) {
        switch (attr) {
            case ACTIVE: return mHasAuiActive;
            case ACCESSORY_TYPE: return mHasAuiAccessoryType;
            case DETAIL_ACTION: return mHasAuiDetailAction;

            default: return super.hasAttribute(attr);
        }
    }

    /**
     * The active flag reads back as 1 or 0 whatever integer was written, so 7 reads as 1; the
     * accessory type goes through getDvmName and the detail action through Integer.toString.
     */
    @Override
    public final String getAttribute(final AttributeType attr) {
        switch (attr) {
            case ACTIVE: return mAuiActive ? "1" : "0";
            case ACCESSORY_TYPE: return mAuiAccessoryType.getDvmName();
            case DETAIL_ACTION: return Integer.toString(mAuiDetailAction);

            default: return super.getAttribute(attr);
        }
    }

    @Override
    public void setAttribute(final AttributeType attr, final String value) {
        Log.v(new Object[] {"public void setAttribute(attr='" , attr , "', value='" , value , "')"});

        // ACTIVE and DETAIL_ACTION use Integer.parseInt, which throws NumberFormatException on
        // non-numeric text, leaving the field, its flag and the base class untouched.
        switch (attr) {
            case ACTIVE: mAuiActive = Integer.parseInt(value) != 0; mHasAuiActive = true; break;
            case ACCESSORY_TYPE: mAuiAccessoryType = AccessoryType.fromDvmName(value); mHasAuiAccessoryType = true; break;
            case DETAIL_ACTION: mAuiDetailAction = Integer.parseInt(value); mHasAuiDetailAction = true; break;

            default: break;
        }

        super.setAttribute(attr, value);
    }

    @Override
    public AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }


    // Accessors
    // ---------

    public final boolean isAuiActive()              { return mAuiActive; }
    public final AccessoryType getAuiAccessoryType() { return mAuiAccessoryType; }
    public final int getAuiDetailAction()        { return mAuiDetailAction; }
    public final boolean hasAuiActive()              { return mHasAuiActive; }
    public final boolean hasAuiAccessoryType()       { return mHasAuiAccessoryType; }
    public final boolean hasAuiDetailAction()        { return mHasAuiDetailAction; }


    // Attribute storage
    // -----------------

    private final static AttributeType[] mAttributeTypes = {
        AttributeType.ACTIVE,
        AttributeType.ACCESSORY_TYPE,
        AttributeType.DETAIL_ACTION,
    };

    private boolean mAuiActive = false;
    /**
     * Until set, the accessory type is DETAIL_BUTTON and the detail action 0; the has-flags tell
     * these defaults apart from written values.
     */
    private AccessoryType mAuiAccessoryType = AccessoryType.DETAIL_BUTTON;
    private int mAuiDetailAction = 0;
    private boolean mHasAuiActive = false;
    private boolean mHasAuiAccessoryType = false;
    private boolean mHasAuiDetailAction = false;
}
