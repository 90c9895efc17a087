/*
 * Models a dialog info node with a dialog type, a name and a tag, each paired with a has-been-set
 * flag. The dialog type arrives as a string and is converted to a DialogType through fromDvmName.
 * getAttribute turns it back into a string with getDvmName. Every attribute, once stored here, is
 * also passed to the base class. Types this class does not list are read and checked only through
 * the base class.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class DialogInfoNode extends AbstractNode
{
	private static final AttributeType[]	mAttributeTypes	= new AttributeType[]
															{
																	AttributeType.DIALOG_TYPE,
																	AttributeType.NAME,
																	AttributeType.TAG
															};

	/**
	 * Starts as NONE. A node whose type was never set reports NONE here but false from
	 * hasAuiDialogType.
	 */
	@Nonnull
	private DialogType						mAuiDialogType	= DialogType.NONE;
	@Nonnull
	private String							mAuiName		= "";
	@Nonnull
	private String							mAuiTag			= "";
	private boolean							mHasAuiDialogType	= false;
	private boolean							mHasAuiName		= false;
	private boolean							mHasAuiTag		= false;

	public DialogInfoNode( Application app, int idRef, @Nullable AbstractNode parent )
	{
		super( app, idRef, parent );
		Log.v( "public DialogInfoNode(app='", app, "', idRef='", idRef, "', parent='", parent, "')" );
	}

	@Nonnull
	@Override
	public final NodeType getType()
	{
		return NodeType.DIALOG_INFO;
	}

	@Override
	public final boolean hasAttribute( @Nonnull AttributeType attributeType )
	{
		switch( attributeType )
		{
			case DIALOG_TYPE :
				return this.mHasAuiDialogType;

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
		String result;
		switch( attributeType )
		{
			case DIALOG_TYPE :
				// Returns the enum's string form, not the raw string that was passed in, so what
				// comes back is whatever getDvmName produces for the parsed value.
				result = this.mAuiDialogType.getDvmName();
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
			case DIALOG_TYPE :
			{
				// The conversion is done by DialogType.fromDvmName, and that method decides how
				// unknown names are handled. The flag is set only after the call returns.
				this.mAuiDialogType = DialogType.fromDvmName( value );
				this.mHasAuiDialogType = true;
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

		// The base class receives the original string, not the parsed enum.
		super.setAttribute( attributeType, value );
	}

	@Nonnull
	@Override
	public AttributeType[] getAttributeTypes()
	{
		return DialogInfoNode.mAttributeTypes;
	}

	@Nonnull
	public final DialogType getAuiDialogType()
	{
		return this.mAuiDialogType;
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

	public final boolean hasAuiDialogType()
	{
		return this.mHasAuiDialogType;
	}

	public final boolean hasAuiName()
	{
		return this.mHasAuiName;
	}

	public final boolean hasAuiTag()
	{
		return this.mHasAuiTag;
	}
}
