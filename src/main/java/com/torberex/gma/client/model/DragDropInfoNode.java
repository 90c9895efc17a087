/*
 * Models the drag-and-drop state of a node through eleven attributes, each paired with a
 * has-been-set flag. Accepted, can-copy and can-move arrive as integer strings and are stored as
 * booleans. Feedback and operation are converted to enums through their fromDvmName methods. The
 * id reference is parsed to an int. Buffer, MIME types, required MIME type, name and tag are kept
 * as raw strings. setAttribute stores a value here and then always passes it to the base class.
 * getAttribute rebuilds each value as a string, so booleans read back as "1" or "0" and numbers in
 * their plain decimal form.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class DragDropInfoNode extends AbstractNode
{
	/**
	 * Lists the eleven attribute types handled in the switches below, returned as one shared
	 * static array.
	 */
	private static final AttributeType[]	mAttributeTypes						= new AttributeType[]
																				{
																						AttributeType.DND_ACCEPTED,
																						AttributeType.DND_BUFFER,
																						AttributeType.DND_CAN_COPY,
																						AttributeType.DND_CAN_MOVE,
																						AttributeType.DND_FEEDBACK,
																						AttributeType.DND_ID_REF,
																						AttributeType.DND_MIME_TYPES,
																						AttributeType.DND_OPERATION,
																						AttributeType.DND_REQUIRED_MIME_TYPE,
																						AttributeType.NAME,
																						AttributeType.TAG
																				};

	/**
	 * The boolean attributes default to false. Use the matching has-flag to tell an explicit "0"
	 * from a value that was never set.
	 */
	private boolean							mAuiDndAccepted         = false;
	@Nonnull
	private String							mAuiDndBuffer           = "";
	private boolean							mAuiDndCanCopy          = false;
	private boolean							mAuiDndCanMove          = false;
	/**
	 * Defaults to INSERT until DND_FEEDBACK is set. Check hasAuiDndFeedback before relying on it.
	 */
	@Nonnull
	private DndFeedback						mAuiDndFeedback         = DndFeedback.INSERT;
	/**
	 * The default of 0 cannot be told apart from a stored 0 without hasAuiDndIdRef.
	 */
	private int								mAuiDndIdRef            = 0;
	/**
	 * Kept as one unsplit string, exactly as it was received.
	 */
	@Nonnull
	private String							mAuiDndMimeTypes        = "";
	/**
	 * Defaults to NONE until DND_OPERATION is set.
	 */
	@Nonnull
	private DndOperation                    mAuiDndOperation         = DndOperation.NONE;
	@Nonnull
	private String	                        mAuiDndRequiredMimeType	= "";
	@Nonnull
	private String							mAuiName				= "";
	@Nonnull
	private String							mAuiTag					= "";
	private boolean							mHasAuiDndAccepted		= false;
	private boolean							mHasAuiDndBuffer		= false;
	private boolean							mHasAuiDndCanCopy		= false;
	private boolean							mHasAuiDndCanMove		= false;
	private boolean							mHasAuiDndFeedback		= false;
	private boolean							mHasAuiDndIdRef			= false;
	private boolean							mHasAuiDndMimeTypes		= false;
	private boolean                         mHasAuiDndOperation     = false;
	private boolean	                        mHasAuiDndRequiredMimeType=false;
	private boolean							mHasAuiName				= false;
	private boolean							mHasAuiTag				= false;

	public DragDropInfoNode( Application app, int idRef, @Nullable AbstractNode parent )
	{
		super( app, idRef, parent );
		Log.v( "public DragDropInfoNode(app='", app, "', idRef='", idRef, "', parent='", parent, "')" );
	}

	@Nonnull
	@Override
	public final NodeType getType()
	{
		return NodeType.DRAG_DROP_INFO;
	}

	@Override
	public final boolean hasAttribute( @Nonnull AttributeType attributeType )
	{
		switch( attributeType )
		{
			case DND_ACCEPTED:
				return this.mHasAuiDndAccepted;

			case DND_BUFFER:
				return this.mHasAuiDndBuffer;

			case DND_CAN_COPY:
				return this.mHasAuiDndCanCopy;

			case DND_CAN_MOVE:
				return this.mHasAuiDndCanMove;

			case DND_FEEDBACK:
				return this.mHasAuiDndFeedback;

			case DND_ID_REF:
				return this.mHasAuiDndIdRef;

			case DND_MIME_TYPES:
				return this.mHasAuiDndMimeTypes;

			case DND_OPERATION:
				return this.mHasAuiDndOperation;

			case DND_REQUIRED_MIME_TYPE:
				return this.mHasAuiDndRequiredMimeType;

			case NAME :
				return this.mHasAuiName;

			case TAG :
				return this.mHasAuiTag;

			default :
				return super.hasAttribute( attributeType );
		}
	}

	@Override
	final public String getAttribute( @Nonnull AttributeType attributeType )
	{
		// Every branch below assigns result, so this initial "" is never returned.
		String result = "";
		switch( attributeType )
		{
			case DND_ACCEPTED :
				// The three boolean attributes are written back as "1" or "0", whatever non-zero
				// digit string was used to set them.
				result = this.mAuiDndAccepted ? "1" : "0";
				break;

			case DND_BUFFER :
				result = this.mAuiDndBuffer;
				break;

			case DND_CAN_COPY :
				result = this.mAuiDndCanCopy ? "1" : "0";
				break;

			case DND_CAN_MOVE :
				result = this.mAuiDndCanMove ? "1" : "0";
				break;

			case DND_FEEDBACK :
				result = this.mAuiDndFeedback.getDvmName();
				break;

			case DND_ID_REF :
				// Produces plain decimal text, so a value set as "007" reads back as "7", and "-3"
				// stays "-3".
				result = Integer.toString( this.mAuiDndIdRef );
				break;

			case DND_MIME_TYPES :
				result = this.mAuiDndMimeTypes;
				break;

			case DND_OPERATION:
				result = this.mAuiDndOperation.getDvmName();
				break;

			case DND_REQUIRED_MIME_TYPE:
				result = this.mAuiDndRequiredMimeType;
				break;

			case NAME :
				result = this.mAuiName;
				break;

			case TAG :
				result = this.mAuiTag;
				break;

			default :
				result = super.getAttribute( attributeType );
				break;
		}

		return result;
	}

	@Override
	public void setAttribute( @Nonnull AttributeType attributeType, @Nonnull String value )
	{
		Log.v( "public void setAttribute(attr='", attributeType, "', value='", value, "')" );

		switch( attributeType )
		{
			case DND_ACCEPTED :
			{
				// Non-zero means true. A non-numeric value makes parseInt throw, which leaves the
				// flag unset and skips the call to the base class. The same holds for can-copy and
				// can-move.
				this.mAuiDndAccepted = Integer.parseInt( value ) != 0;
				this.mHasAuiDndAccepted = true;
				break;
			}

			case DND_BUFFER :
			{
				this.mAuiDndBuffer = value;
				this.mHasAuiDndBuffer = true;
				break;
			}

			case DND_CAN_COPY :
			{
				this.mAuiDndCanCopy = Integer.parseInt( value ) != 0;
				this.mHasAuiDndCanCopy = true;
				break;
			}

			case DND_CAN_MOVE :
			{
				this.mAuiDndCanMove = Integer.parseInt( value ) != 0;
				this.mHasAuiDndCanMove = true;
				break;
			}

			case DND_FEEDBACK :
			{
				// The conversion is done by DndFeedback.fromDvmName, and that method decides how
				// unknown names are handled. The flag is set only after the call returns.
				this.mAuiDndFeedback = DndFeedback.fromDvmName( value );
				this.mHasAuiDndFeedback = true;
				break;
			}

			case DND_ID_REF :
			{
				// For example, "42" stores 42. Text that is not an integer, or a number outside
				// the int range such as "3000000000", throws NumberFormatException before the flag
				// is set.
				this.mAuiDndIdRef = Integer.parseInt( value );
				this.mHasAuiDndIdRef = true;
				break;
			}

			case DND_MIME_TYPES :
			{
				this.mAuiDndMimeTypes = value;
				this.mHasAuiDndMimeTypes = true;
				break;
			}

			case DND_OPERATION :
			{
				// The conversion is done by DndOperation.fromDvmName, and getAttribute later reads
				// the value back through getDvmName.
				this.mAuiDndOperation = DndOperation.fromDvmName( value );
				this.mHasAuiDndOperation = true;
				break;
			}

			case DND_REQUIRED_MIME_TYPE :
			{
				this.mAuiDndRequiredMimeType = value;
				this.mHasAuiDndRequiredMimeType = true;
				break;
			}

			case NAME :
			{
				this.mAuiName = value;
				this.mHasAuiName = true;
				break;
			}

			case TAG :
			{
				this.mAuiTag = value;
				this.mHasAuiTag = true;
				break;
			}

			default :
				break;
		}

		// This runs for every attribute type, including all eleven above, and receives the
		// original string rather than the parsed value.
		super.setAttribute( attributeType, value );
	}

	@Nonnull
	@Override
	public AttributeType[] getAttributeTypes()
	{
		return DragDropInfoNode.mAttributeTypes;
	}

	@Nonnull
	public final String getAuiDndBuffer()
	{
		return this.mAuiDndBuffer;
	}

	@Nonnull
	public final DndFeedback getAuiDndFeedback()
	{
		return this.mAuiDndFeedback;
	}

	/**
	 * Returns 0 until DND_ID_REF is set. Pair it with hasAuiDndIdRef.
	 */
	public final int getAuiDndIdRef()
	{
		return this.mAuiDndIdRef;
	}

	@Nonnull
	public final String getAuiDndMimeTypes()
	{
		return this.mAuiDndMimeTypes;
	}

	@Nonnull
	public final DndOperation getAuiDndOperation()
    {
        return this.mAuiDndOperation;
    }

	@Nonnull
	public final String getAuiDndRequiredMimeType()
    {
        return this.mAuiDndRequiredMimeType;
    }

	@Nonnull
	public final String getAuiName()
	{
		return this.mAuiName;
	}

	@Nonnull
	public final String getAuiTag()
	{
		return this.mAuiTag;
	}

	public final boolean hasAuiDndAccepted()
	{
		return this.mHasAuiDndAccepted;
	}

	public final boolean hasAuiDndBuffer()
	{
		return this.mHasAuiDndBuffer;
	}

	public final boolean hasAuiDndCanCopy()
	{
		return this.mHasAuiDndCanCopy;
	}

	public final boolean hasAuiDndCanMove()
	{
		return this.mHasAuiDndCanMove;
	}

	public final boolean hasAuiDndFeedback()
	{
		return this.mHasAuiDndFeedback;
	}

	public final boolean hasAuiDndIdRef()
	{
		return this.mHasAuiDndIdRef;
	}

	public final boolean hasAuiDndMimeTypes()
	{
		return this.mHasAuiDndMimeTypes;
	}

	public final boolean hasAuiDndOperation()
    {
        return this.mHasAuiDndOperation;
    }

	public final boolean hasAuiDndRequiredMimeType()
    {
        return this.mHasAuiDndRequiredMimeType;
    }

	public final boolean hasAuiName()
	{
		return this.mHasAuiName;
	}

	public final boolean hasAuiTag()
	{
		return this.mHasAuiTag;
	}

	/**
	 * Returns false both when the value was set to "0" and when it was never set.
	 * hasAuiDndAccepted tells the two apart.
	 */
	public final boolean isAuiDndAccepted()
	{
		return this.mAuiDndAccepted;
	}

	public final boolean isAuiDndCanCopy()
	{
		return this.mAuiDndCanCopy;
	}

	public final boolean isAuiDndCanMove()
	{
		return this.mAuiDndCanMove;
	}
}
