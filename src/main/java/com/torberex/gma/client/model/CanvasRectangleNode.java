/*
 * Models a rectangle drawn on a canvas as a node in an attribute tree, holding ten attribute
 * values: the text ones as strings and the start and end coordinates as ints. Attributes arrive as
 * strings through setAttribute, which parses the coordinates and marks each value as present.
 * hasAttribute and getAttribute read them back by type, and the int coordinates are turned back
 * into text. Any attribute type outside this node's set goes to AbstractNode, and setAttribute
 * also forwards every call there after storing the value locally.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class CanvasRectangleNode
    extends AbstractNode
{
    /**
     * Attribute types this node accepts; getAttributeTypes returns this same static array to every
     * instance rather than a copy.
     */
    private static final AttributeType[] mAttributeTypes =
    {
        AttributeType.ACCELERATOR_KEY1,
        AttributeType.ACCELERATOR_KEY3,
        AttributeType.COMMENT,
        AttributeType.END_X,
        AttributeType.END_Y,
        AttributeType.FILL_COLOR,
        AttributeType.NAME,
        AttributeType.START_X,
        AttributeType.START_Y,
        AttributeType.TAG
    };
    
    /**
     * String values start empty and int values start at zero, so reading an attribute before it is
     * set gives "" or "0", never null.
     */
    private String  mAuiAcceleratorKey1 = "";
    private String  mAuiAcceleratorKey3 = "";
    private String  mAuiComment = "";
    private int     mAuiEndX = 0;
    private int     mAuiEndY = 0;
    private String  mAuiFillColor = "";
    private String  mAuiName = "";
    private int     mAuiStartX = 0;
    private int     mAuiStartY = 0;
    private String  mAuiTag = "";
    
    /**
     * These flags are the only way to tell a value supplied as "" or "0" from the defaults above;
     * only setAttribute turns them on, and nothing here turns them off.
     */
    private boolean mHasAuiAcceleratorKey1 = false;
    private boolean mHasAuiAcceleratorKey3 = false;
    private boolean mHasAuiComment = false;
    private boolean mHasAuiEndX = false;
    private boolean mHasAuiEndY = false;
    private boolean mHasAuiFillColor = false;
    private boolean mHasAuiName = false;
    private boolean mHasAuiStartX = false;
    private boolean mHasAuiStartY = false;
    private boolean mHasAuiTag = false;
    
    /**
     * No attribute is set here, so every has-flag starts false until setAttribute runs.
     */
    public CanvasRectangleNode( final Application app, final int idRef, final AbstractNode parent )
    {
        super( app, idRef, parent );
        
        Log.v( "public CanvasRectangleNode(app='", app, "', idRef='", idRef, "', parent='", parent, "')");
    }

    @Override
    public final NodeType getType()
    {
        return NodeType.CANVAS_RECTANGLE;
    }
    
    @Override
    public final boolean hasAttribute( final AttributeType attr )
    {
        // Switching on a null attr throws NullPointerException; types not listed below are
        // answered by the superclass.
        switch( attr )
        {
            case ACCELERATOR_KEY1:  return mHasAuiAcceleratorKey1;
            case ACCELERATOR_KEY3:  return mHasAuiAcceleratorKey3;
            case COMMENT:           return mHasAuiComment;
            case END_X:             return mHasAuiEndX;
            case END_Y:             return mHasAuiEndY;
            case FILL_COLOR:        return mHasAuiFillColor;
            case NAME:              return mHasAuiName;
            case START_X:           return mHasAuiStartX;
            case START_Y:           return mHasAuiStartY;
            case TAG:               return mHasAuiTag;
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
            case COMMENT:           return mAuiComment;
            // Coordinates are rendered as decimal text, so a value set as "+7" or "007" reads back
            // as "7".
            case END_X:             return Integer.toString( mAuiEndX );
            case END_Y:             return Integer.toString( mAuiEndY );
            case FILL_COLOR:        return mAuiFillColor;
            case NAME:              return mAuiName;
            case START_X:           return Integer.toString( mAuiStartX );
            case START_Y:           return Integer.toString( mAuiStartY );
            case TAG:               return mAuiTag;
            default:
                return super.getAttribute( attr );
        }
    }

    @Override
    public void setAttribute( final AttributeType attr, final String value )
    {
        Log.v( "public void setAttribute(attr='", attr, "', value='", value, "')");

        // A type outside this node's set matches no case and changes nothing here, but it still
        // reaches the superclass call at the end.
        switch( attr )
        {
            case ACCELERATOR_KEY1:
                mAuiAcceleratorKey1 = value;
                mHasAuiAcceleratorKey1  = true;
                break;
                
            case ACCELERATOR_KEY3:
                mAuiAcceleratorKey3 = value;
                mHasAuiAcceleratorKey3  = true;
                break;
                
            case COMMENT:
                mAuiComment = value;
                mHasAuiComment  = true;
                break;
                
            case END_X:
                // Integer.parseInt throws NumberFormatException for null, empty, space-padded,
                // non-numeric or out-of-range text; the flag then stays false and
                // super.setAttribute is skipped. For "42", mAuiEndX becomes 42 and
                // getAttribute(END_X) returns "42".
                mAuiEndX = Integer.parseInt( value );
                mHasAuiEndX  = true;
                break;
                
            case END_Y:
                mAuiEndY = Integer.parseInt( value );
                mHasAuiEndY  = true;
                break;
                
            case FILL_COLOR:
                mAuiFillColor = value;
                mHasAuiFillColor  = true;
                break;
                
            case NAME:
                mAuiName = value;
                mHasAuiName  = true;
                break;
                
            case START_X:
                mAuiStartX = Integer.parseInt( value );
                mHasAuiStartX  = true;
                break;
                
            case START_Y:
                mAuiStartY = Integer.parseInt( value );
                mHasAuiStartY  = true;
                break;
                
            case TAG:
                mAuiTag = value;
                mHasAuiTag  = true;
                break;
        }
        
        // The superclass receives every attribute, stored or not, only after the local field and
        // flag have been updated.
        super.setAttribute( attr, value );
    }
    
    @Override
    public AttributeType[] getAttributeTypes()
    {
        return mAttributeTypes;
    }
    
    /**
     * Coordinate getters return the stored int directly, without the text conversion that
     * getAttribute applies.
     */
    public final String getAuiAcceleratorKey1() { return mAuiAcceleratorKey1; }
    public final String getAuiAcceleratorKey3() { return mAuiAcceleratorKey3; }
    public final String getAuiComment() { return mAuiComment; }
    public final int    getAuiEndX() { return mAuiEndX; }
    public final int    getAuiEndY() { return mAuiEndY; }
    public final String getAuiFillColor() { return mAuiFillColor; }
    public final String getAuiName() { return mAuiName; }
    public final int    getAuiStartX() { return mAuiStartX; }
    public final int    getAuiStartY() { return mAuiStartY; }
    public final String getAuiTag() { return mAuiTag; }
    
    /**
     * These mirror hasAttribute for each type, without going through the switch.
     */
    public final boolean hasAuiAcceleratorKey1() { return mHasAuiAcceleratorKey1; }
    public final boolean hasAuiAcceleratorKey3() { return mHasAuiAcceleratorKey3; }
    public final boolean hasAuiComment() { return mHasAuiComment; }
    public final boolean hasAuiEndX() { return mHasAuiEndX; }
    public final boolean hasAuiEndY() { return mHasAuiEndY; }
    public final boolean hasAuiFillColor() { return mHasAuiFillColor; }
    public final boolean hasAuiName() { return mHasAuiName; }
    public final boolean hasAuiStartX() { return mHasAuiStartX; }
    public final boolean hasAuiStartY() { return mHasAuiStartY; }
    public final boolean hasAuiTag() { return mHasAuiTag; }
}
