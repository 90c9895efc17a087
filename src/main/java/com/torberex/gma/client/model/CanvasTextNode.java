/*
 * Models a text item on a canvas as a node in the same attribute tree, storing ten attributes,
 * including its text and anchor. The two start coordinates are held as ints and everything else as
 * strings. setAttribute stores each known value and sets its presence flag before passing the call
 * on to AbstractNode. hasAttribute and getAttribute answer by type and hand unknown types to the
 * superclass.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class CanvasTextNode
    extends AbstractNode
{
    /**
     * Attribute types this node accepts, which differ from the rectangle's by having ANCHOR and
     * TEXT instead of end coordinates; the same static array is returned to every caller.
     */
    private static final AttributeType[] mAttributeTypes =
    {
        AttributeType.ACCELERATOR_KEY1,
        AttributeType.ACCELERATOR_KEY3,
        AttributeType.ANCHOR,
        AttributeType.COMMENT,
        AttributeType.FILL_COLOR,
        AttributeType.NAME,
        AttributeType.START_X,
        AttributeType.START_Y,
        AttributeType.TAG,
        AttributeType.TEXT
    };
    
    /**
     * Defaults of "" and 0 mean getAttribute never returns null for an unset attribute, even TEXT
     * and ANCHOR.
     */
    private String  mAuiAcceleratorKey1 = "";
    private String  mAuiAcceleratorKey3 = "";
    private String  mAuiAnchor = "";
    private String  mAuiComment = "";
    private String  mAuiFillColor = "";
    private String  mAuiName = "";
    private int     mAuiStartX = 0;
    private int     mAuiStartY = 0;
    private String  mAuiTag = "";
    private String  mAuiText = "";
    
    /**
     * Each flag becomes true on the first setAttribute for its type, even when the value is empty,
     * and nothing here clears it.
     */
    private boolean mHasAuiAcceleratorKey1 = false;
    private boolean mHasAuiAcceleratorKey3 = false;
    private boolean mHasAuiAnchor = false;
    private boolean mHasAuiComment = false;
    private boolean mHasAuiFillColor = false;
    private boolean mHasAuiName = false;
    private boolean mHasAuiStartX = false;
    private boolean mHasAuiStartY = false;
    private boolean mHasAuiTag = false;
    private boolean mHasAuiText = false;
    
    /**
     * The constructor leaves every attribute at its default and every has-flag false.
     */
    public CanvasTextNode( final Application app, final int idRef, final AbstractNode parent )
    {
        super( app, idRef, parent );
        
        Log.v( "public CanvasTextNode(app='", app, "', idRef='", idRef, "', parent='", parent, "')");
    }

    @Override
    public final NodeType getType()
    {
        return NodeType.CANVAS_TEXT;
    }
    
    @Override
    public final boolean hasAttribute( final AttributeType attr )
    {
        // A null attr throws NullPointerException here; END_X and END_Y are not handled by this
        // node and go to the superclass.
        switch( attr )
        {
            case ACCELERATOR_KEY1:  return mHasAuiAcceleratorKey1;
            case ACCELERATOR_KEY3:  return mHasAuiAcceleratorKey3;
            case ANCHOR:            return mHasAuiAnchor;
            case COMMENT:           return mHasAuiComment;
            case FILL_COLOR:        return mHasAuiFillColor;
            case NAME:              return mHasAuiName;
            case START_X:           return mHasAuiStartX;
            case START_Y:           return mHasAuiStartY;
            case TAG:               return mHasAuiTag;
            case TEXT:              return mHasAuiText;
            default:
                return super.hasAttribute( attr );
        }
    }

    @Override
    public final String getAttribute( final AttributeType attr )
    {
        switch( attr )
        {
            case ACCELERATOR_KEY1:  return mAuiAcceleratorKey1;
            case ACCELERATOR_KEY3:  return mAuiAcceleratorKey3;
            case ANCHOR:            return mAuiAnchor;
            case COMMENT:           return mAuiComment;
            case FILL_COLOR:        return mAuiFillColor;
            case NAME:              return mAuiName;
            // Only the start point is numeric; for example, setting START_Y to "-3" stores -3 and
            // reads back as "-3".
            case START_X:           return Integer.toString( mAuiStartX );
            case START_Y:           return Integer.toString( mAuiStartY );
            case TAG:               return mAuiTag;
            case TEXT:              return mAuiText;
            default:
                return super.getAttribute( attr );
        }
    }

    @Override
    public void setAttribute( final AttributeType attr, final String value )
    {
        Log.v( "public void setAttribute(attr='", attr, "', value='", value, "')");

        // Types this node does not list fall through with no local change and still reach the
        // superclass.
        switch( attr )
        {
            case ACCELERATOR_KEY1:
                mAuiAcceleratorKey1     = value;
                mHasAuiAcceleratorKey1  = true;
                break;
                
            case ACCELERATOR_KEY3:
                mAuiAcceleratorKey3     = value;
                mHasAuiAcceleratorKey3  = true;
                break;
                
            case ANCHOR:
                mAuiAnchor      = value;
                mHasAuiAnchor   = true;
                break;
                
            case COMMENT:
                mAuiComment     = value;
                mHasAuiComment  = true;
                break;
                
            case FILL_COLOR:
                mAuiFillColor       = value;
                mHasAuiFillColor    = true;
                break;
                
            case NAME:
                mAuiName        = value;
                mHasAuiName     = true;
                break;
                
            case START_X:
                // Non-numeric, null or out-of-range text makes parseInt throw; the coordinate, its
                // flag and the superclass call are then all skipped, leaving the earlier value in
                // place.
                mAuiStartX      = Integer.parseInt( value );
                mHasAuiStartX   = true;
                break;
                
            case START_Y:
                mAuiStartY      = Integer.parseInt( value );
                mHasAuiStartY   = true;
                break;
                
            case TAG:
                mAuiTag     = value;
                mHasAuiTag  = true;
                break;
                
            case TEXT:
                mAuiText     = value;
                mHasAuiText  = true;
                break;
        }
        
        // Runs for every attribute after the local state is updated, so the superclass can also
        // record or react to the change.
        super.setAttribute( attr, value );
    }
    
    @Override
    public AttributeType[] getAttributeTypes()
    {
        return mAttributeTypes;
    }
    
    /**
     * Typed access to the stored fields; before any set, these return "" or 0 while the matching
     * has-methods return false.
     */
    public final String getAuiAcceleratorKey1() { return mAuiAcceleratorKey1; }
    public final String getAuiAcceleratorKey3() { return mAuiAcceleratorKey3; }
    public final String getAuiAnchor() { return mAuiAnchor; }
    public final String getAuiComment() { return mAuiComment; }
    public final String getAuiFillColor() { return mAuiFillColor; }
    public final String getAuiName() { return mAuiName; }
    public final int    getAuiStartX() { return mAuiStartX; }
    public final int    getAuiStartY() { return mAuiStartY; }
    public final String getAuiTag() { return mAuiTag; }
    public final String getAuiText() { return mAuiText; }
    
    public final boolean hasAuiAcceleratorKey1() { return mHasAuiAcceleratorKey1; }
    public final boolean hasAuiAcceleratorKey3() { return mHasAuiAcceleratorKey3; }
    public final boolean hasAuiAnchor() { return mHasAuiAnchor; }
    public final boolean hasAuiComment() { return mHasAuiComment; }
    public final boolean hasAuiFillColor() { return mHasAuiFillColor; }
    public final boolean hasAuiName() { return mHasAuiName; }
    public final boolean hasAuiStartX() { return mHasAuiStartX; }
    public final boolean hasAuiStartY() { return mHasAuiStartY; }
    public final boolean hasAuiTag() { return mHasAuiTag; }
    public final boolean hasAuiText() { return mHasAuiText; }
}
