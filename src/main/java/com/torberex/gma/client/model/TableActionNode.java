/*
 * Models one table action: it stores seven typed attributes, converting each between its string
 * form in setAttribute and getAttribute and its typed field, and exposes a subset through the
 * IActionNode methods. The active and row-bound flags are written as integers and read back as 1
 * or 0, the action id reference as a decimal integer, and visibility through Visibility's name
 * lookup. Every write is also forwarded to the base class after the local switch, and attribute
 * types not handled here fall through to the base class on read.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

/**
 * Model of the tableAction UI tag.
 */
public final class TableActionNode extends AbstractNode implements IActionNode {

    public TableActionNode(final Application app, final int idRef, final AbstractNode parent) {
        super(app, idRef, parent);
        Log.v(new Object[] {"public TableActionNode(app='" , app , "', idRef='" , idRef , "', parent='" , parent , "')"});
    }


    // Abstract Node method implementations
    // ------------------------------------

    @Override
    public final NodeType getType() {
        return NodeType.TABLE_ACTION;
    }

    @Override
    public final boolean hasAttribute(final AttributeType attr) {
        switch (attr) {
            case ACTIVE: return mHasAuiActive;
            case ACTION_ID_REF: return mHasAuiActionIdRef;
            case NAME: return mHasAuiName;
            case HIDDEN: return mHasAuiHidden;
            case TEXT: return mHasAuiText;
            case ROW_BOUND: return mHasAuiRowBound;
            case IMAGE: return mHasAuiImage;

            default: return super.hasAttribute(attr);
        }
    }

    /**
     * Renders each typed field back to a string: booleans become 1 or 0, so an ACTIVE written as 5
     * reads back as 1, and an ACTION_ID_REF never written reads back as -1.
     */
    @Override
    public final String getAttribute(final AttributeType attr) {
        switch (attr) {
            case ACTIVE: return mAuiActive ? "1" : "0";
            case ACTION_ID_REF: return Integer.toString(mAuiActionIdRef);
            case NAME: return mAuiName;
            case HIDDEN: return mAuiHidden.getDvmName();
            case TEXT: return mAuiText;
            case ROW_BOUND: return mAuiRowBound ? "1" : "0";
            case IMAGE: return mAuiImage;
            default: return super.getAttribute(attr);
        }
    }

    @Override
    public void setAttribute(final AttributeType attr, final String value) {
        Log.v(new Object[] {"public void setAttribute(attr='" , attr , "', value='" , value , "')"});

        // For ACTIVE, ACTION_ID_REF and ROW_BOUND, Integer.parseInt throws NumberFormatException
        // on non-numeric text; the field and its has-flag then stay unchanged and the base class
        // is not called.
        switch (attr) {
            // Any non-zero integer counts as active, so both 2 and -1 store true.
            case ACTIVE: mAuiActive = Integer.parseInt(value) != 0; mHasAuiActive = true; break;
            case ACTION_ID_REF: mAuiActionIdRef = Integer.parseInt(value); mHasAuiActionIdRef = true; break;
            case NAME: mAuiName = value; mHasAuiName = true; break;
            case HIDDEN: mAuiHidden = Visibility.fromDvmName(value); mHasAuiHidden = true; break;
            case ROW_BOUND: mAuiRowBound = (Integer.parseInt(value) != 0); mHasAuiRowBound = true; break;
            case IMAGE: mAuiImage = value; mHasAuiImage = true; break;
            case TEXT: mAuiText = value; mHasAuiText = true; break;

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

    public final boolean isAuiActive()      { return mAuiActive;     }
    public final int getAuiActionIdRef() { return mAuiActionIdRef; }
    public final String getAuiName()        { return mAuiName;       }
    public final Visibility getAuiHidden()     { return mAuiHidden;     }
    public final String getAuiText()        { return mAuiText;       }
    public final boolean isAuiRowBound()    { return mAuiRowBound;   }
    public final String getAuiImage()       { return mAuiImage;      }
    public final boolean hasAuiActive()      { return mHasAuiActive;     }
    public final boolean hasAuiActionIdRef() { return mHasAuiActionIdRef; }
    public final boolean hasAuiName()        { return mHasAuiName;       }
    public final boolean hasAuiHidden()      { return mHasAuiHidden;     }
    public final boolean hasAuiText()        { return mHasAuiText;       }
    public final boolean hasAuiRowBound()    { return mHasAuiRowBound;   }
    public final boolean hasAuiImage()       { return mHasAuiImage;      }

    /**
     * Returns the full stored name with any dots kept, unlike getActionName.
     */
    @Override
    public String getQualifiedActionName() {
        return getAuiName();
    }
    
    @Override
    public boolean hasActionName() {
        return hasAuiName();
    }
    
    @Override
    public boolean hasActionText() {
        return hasAuiText();
    }
    
    @Override
    public boolean isActionActive() {
        return isAuiActive();
    }
    
    /**
     * Takes the second dot-separated segment of the name: form.save gives save, and a name without
     * a dot comes back unchanged.
     */
    @Override
    public String getActionName() {
    	String name = getAuiName();
    	return name.contains(".") ? name.split("\\.")[1] : name;
    }
    
    @Override
    public String getActionText() {
    	return getAuiText();
    }

    // Attribute storage
    // -----------------

    private final static AttributeType[] mAttributeTypes = {
        AttributeType.ACTIVE,
        AttributeType.ACTION_ID_REF,
        AttributeType.NAME,
        AttributeType.HIDDEN,
        AttributeType.TEXT,
        AttributeType.IMAGE,
        AttributeType.ROW_BOUND,
    };

    private boolean mAuiActive = false;
    /**
     * Defaults hold until the matching attribute is written: the id reference reads as -1 and
     * visibility starts as VISIBLE; the has-flags below record which values were explicitly set.
     */
    private int mAuiActionIdRef = -1;
    private String  mAuiName = "";
    private Visibility mAuiHidden = Visibility.VISIBLE;
    private String  mAuiImage = "";
    private boolean mAuiRowBound = false;
    private String mAuiText = "";
    private boolean mHasAuiActive = false;
    private boolean mHasAuiActionIdRef = false;
    private boolean mHasAuiName = false;
    private boolean mHasAuiHidden = false;
    private boolean mHasAuiText = false;
    private boolean mHasAuiRowBound = false;
    private boolean mHasAuiImage = false;
}
