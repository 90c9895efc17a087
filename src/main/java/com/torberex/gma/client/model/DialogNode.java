/*
 * Models a dialog node that holds an active flag, a name and a tag, and acts as a container for
 * action child nodes. ACTIVE arrives as an integer string and is stored as a boolean. It is
 * written back as "1" or "0". Name and tag are stored as they arrive. Every attribute is also
 * passed to the base class. The container methods walk the children returned by getChildren: one
 * finds a menu action by its qualified name, the other reports whether any action has an image.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class DialogNode extends AbstractNode implements IActionContainerNode
{
	private static final AttributeType[]	mAttributeTypes	= new AttributeType[]
															{
																	AttributeType.ACTIVE,
																	AttributeType.NAME,
																	AttributeType.TAG
															};

	private boolean							mAuiActive		= false;
	@Nonnull
	private String							mAuiName		= "";
	@Nonnull
	private String							mAuiTag			= "";
	private boolean							mHasAuiActive	= false;
	private boolean							mHasAuiName		= false;
	private boolean							mHasAuiTag		= false;

	public DialogNode( Application app, int idRef, @Nullable AbstractNode parent )
	{
		super( app, idRef, parent );
		Log.v( "public DialogNode(app='", app, "', idRef='", idRef, "', parent='", parent, "')" );
	}

	@Nonnull
	@Override
	public final NodeType getType()
	{
		return NodeType.DIALOG;
	}

	@Override
	public final boolean hasAttribute( @Nonnull AttributeType attributeType )
	{
		switch( attributeType )
		{
			case ACTIVE :
				return this.mHasAuiActive;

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
			case ACTIVE :
				// Writes the boolean back out, so a value such as "5" that was set earlier reads
				// back as "1".
				result = this.mAuiActive ? "1" : "0";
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
			case ACTIVE :
			{
				// Any non-zero integer counts as active: "0" gives false, and both "1" and "5"
				// give true. A non-numeric value such as "yes" makes parseInt throw
				// NumberFormatException. The flag is then left unchanged and the base class never
				// sees the value.
				this.mAuiActive = Integer.parseInt( value ) != 0;
				this.mHasAuiActive = true;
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

		super.setAttribute( attributeType, value );
	}

	@Nullable
	@Override
	public IMenuActionNode getActionNode( @Nonnull String name )
	{
		// The search is linear, and the first child whose qualified action name matches wins. If
		// two children share a name, the one that getChildren returns first is chosen. Returns
		// null when nothing matches.
		for( IMenuActionNode node : getChildren( IMenuActionNode.class ) )
		{
			if( node.getQualifiedActionName().equals( name ) )
			{
				return node;
			}
		}

		return null;
	}

	@Override
	public boolean containsActionWithImage()
	{
		Log.v( "public boolean containsActionWithImage()" );

		// Only children of type ActionNode are checked, and the loop stops at the first one that
		// has an image.
		for( ActionNode node : getChildren( ActionNode.class ) )
		{
			if( node.hasAuiImage() )
			{
				return true;
			}
		}

		return false;
	}

	@Nonnull
	@Override
	public AttributeType[] getAttributeTypes()
	{
		return DialogNode.mAttributeTypes;
	}

	@Nonnull
	@Override
	public final String getAuiName()
	{
		return this.mAuiName;
	}

	@Nonnull
	public final String getAuiTag()
	{
		return this.mAuiTag;
	}

	public final boolean hasAuiActive()
	{
		return this.mHasAuiActive;
	}

	@Override
	public final boolean hasAuiName()
	{
		return this.mHasAuiName;
	}

	public final boolean hasAuiTag()
	{
		return this.mHasAuiTag;
	}

	/**
	 * Reads the same field as isAuiActive and returns false until ACTIVE has been set.
	 */
	@Override
	public boolean isActive()
	{
		return this.mAuiActive;
	}

	public final boolean isAuiActive()
	{
		return this.mAuiActive;
	}
}
