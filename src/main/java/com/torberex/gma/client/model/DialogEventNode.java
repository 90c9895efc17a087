/*
 * Models a dialog event node whose three attributes (event type, name and tag) are kept as plain
 * strings. Each attribute has a flag that records whether it has been set. setAttribute stores
 * these three and then passes every attribute on to the base class. hasAttribute and getAttribute
 * answer these three here and hand any other type to the base class. Unset values read back as "",
 * so only the flag tells an empty value from one that was never set.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class DialogEventNode extends AbstractNode
{
	/**
	 * The same static array is returned to every caller of getAttributeTypes, so callers must
	 * treat it as read-only.
	 */
	private static final AttributeType[]	mAttributeTypes	= new AttributeType[]
															{
																	AttributeType.DIALOG_EVENT_TYPE,
																	AttributeType.NAME,
																	AttributeType.TAG
															};

	@Nonnull
	private String	mAuiDialogEventType						= "";
	@Nonnull
	private String	mAuiName								= "";
	@Nonnull
	private String	mAuiTag									= "";
	/**
	 * These flags are set to true only in setAttribute and are never reset. Once a value has been
	 * set, even to "", the flag stays true.
	 */
	private boolean	mHasAuiDialogEventType					= false;
	private boolean	mHasAuiName								= false;
	private boolean	mHasAuiTag								= false;

	public DialogEventNode( Application app, int idRef, @Nullable AbstractNode parent )
	{
		super( app, idRef, parent );
		Log.v( "public DialogEventNode(app='", app, "', idRef='", idRef, "', parent='", parent, "')" );
	}

	@Nonnull
	@Override
	public final NodeType getType()
	{
		return NodeType.DIALOG_EVENT;
	}

	@Override
	public final boolean hasAttribute( @Nonnull AttributeType attributeType )
	{
		switch( attributeType )
		{
			case DIALOG_EVENT_TYPE :
				return this.mHasAuiDialogEventType;

			case NAME :
				return this.mHasAuiName;

			case TAG :
				return this.mHasAuiTag;

			default :
				// Any type outside the three listed here is answered by the base class.
				return super.hasAttribute( attributeType );
		}
	}

	@Override
	final public String getAttribute( @Nonnull AttributeType attributeType )
	{
		String result;
		switch( attributeType )
		{
			case DIALOG_EVENT_TYPE :
				result = this.mAuiDialogEventType;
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
			case DIALOG_EVENT_TYPE :
			{
				this.mAuiDialogEventType = value;
				this.mHasAuiDialogEventType = true;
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

		// This runs for every attribute type, including the three handled above, so the base class
		// also receives each value.
		super.setAttribute( attributeType, value );
	}

	@Nonnull
	@Override
	public AttributeType[] getAttributeTypes()
	{
		return DialogEventNode.mAttributeTypes;
	}

	/**
	 * Returns "" until DIALOG_EVENT_TYPE has been set. Use hasAuiDialogEventType to tell that case
	 * apart from an empty value.
	 */
	@Nonnull
	public final String getAuiDialogEventType()
	{
		return this.mAuiDialogEventType;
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

	public final boolean hasAuiDialogEventType()
	{
		return this.mHasAuiDialogEventType;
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
