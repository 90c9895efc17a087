/*
 * Holds the five attributes of a function-call parameter node as typed fields, each paired with a
 * flag that records whether it was ever set. setAttribute converts the string into its field and
 * raises the flag, then passes the same pair on to the base class. getAttribute turns the field
 * back into a string, and hasAttribute reports the flag; both hand any other attribute type to the
 * base class.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class FunctionCallParameterNode extends AbstractNode
{
	/**
	 * Shared by every instance and returned as-is by getAttributeTypes, so callers get the same
	 * array object rather than a copy.
	 */
	private static final AbstractNode.AttributeType[] mAttributeTypes = { AbstractNode.AttributeType.DATA_TYPE, AbstractNode.AttributeType.IS_NULL,
			AbstractNode.AttributeType.NAME, AbstractNode.AttributeType.TAG, AbstractNode.AttributeType.VALUE };
	private String mAuiDataType;
	/**
	 * Stored as a parsed int, so getAttribute gives back Integer.toString of it: setting "007"
	 * reads back as "7".
	 */
	private int mAuiIsNull;
	private String mAuiName;
	private String mAuiTag;
	private String mAuiValue;
	/**
	 * Each mHas flag stays false until setAttribute stores the matching attribute, which lets a
	 * caller tell a default from a supplied value; nothing here clears a flag again.
	 */
	private boolean mHasAuiDataType;
	private boolean mHasAuiIsNull;
	private boolean mHasAuiName;
	private boolean mHasAuiTag;
	private boolean mHasAuiValue;

	public FunctionCallParameterNode(Application app, int idRef, AbstractNode parent)
	{
		super(app, idRef, parent);
		
		// These empty strings and 0 are what getAttribute and the getters return before any
		// setAttribute call, while hasAttribute still reports false.
		this.mAuiDataType = "";
		this.mAuiIsNull = 0;
		this.mAuiName = "";
		this.mAuiTag = "";
		this.mAuiValue = "";
		this.mHasAuiDataType = false;
		this.mHasAuiIsNull = false;
		this.mHasAuiName = false;
		this.mHasAuiTag = false;
		this.mHasAuiValue = false;
		Log.v(new Object[] { "public FunctionCallParameterNode(app='", app, "', idRef='", Integer.valueOf(idRef), "', parent='", parent, "')" });
	}

	public final AbstractNode.NodeType getType()
	{
		return AbstractNode.NodeType.FUNCTION_CALL_PARAMETER;
	}

	/**
	 * Reports only whether a value was set, not whether it differs from the default; a null attr
	 * throws NullPointerException at the enum switch.
	 */
	public final boolean hasAttribute(AbstractNode.AttributeType attr)
	{
		switch (attr)
		{
		case DATA_TYPE: 
			return this.mHasAuiDataType;
		case IS_NULL: 
			return this.mHasAuiIsNull;
		case NAME: 
			return this.mHasAuiName;
		case TAG: 
			return this.mHasAuiTag;
		case VALUE: 
			return this.mHasAuiValue;
		}
		return super.hasAttribute(attr);
	}

	public final String getAttribute(AbstractNode.AttributeType attr)
	{
		switch (attr)
		{
		case DATA_TYPE: 
			return this.mAuiDataType;
		case IS_NULL: 
			return Integer.toString(this.mAuiIsNull);
		case NAME: 
			return this.mAuiName;
		case TAG: 
			return this.mAuiTag;
		case VALUE: 
			return this.mAuiValue;
		}
		return super.getAttribute(attr);
	}

	public void setAttribute(AbstractNode.AttributeType attr, String value)
	{
		Log.v(new Object[] { "public void setAttribute(attr='", attr, "', value='", value, "')" });
		switch (attr)
		{
		case DATA_TYPE: 
			this.mAuiDataType = value;
			this.mHasAuiDataType = true;
			break;
		case IS_NULL: 
			// Integer.parseInt throws NumberFormatException for text such as "yes" or null,
			// leaving the old value and the flag unchanged and skipping the base call below.
			this.mAuiIsNull = Integer.parseInt(value);
			this.mHasAuiIsNull = true;
			break;
		case NAME: 
			this.mAuiName = value;
			this.mHasAuiName = true;
			break;
		case TAG: 
			this.mAuiTag = value;
			this.mHasAuiTag = true;
			break;
		case VALUE: 
			this.mAuiValue = value;
			this.mHasAuiValue = true;
			break;
		}
		// Reached after every handled case as well as for other types, so the base class receives
		// each pair, including those already stored here.
		super.setAttribute(attr, value);
	}

	public AbstractNode.AttributeType[] getAttributeTypes()
	{
		return mAttributeTypes;
	}

	public final String getAuiDataType()
	{
		return mAuiDataType;
	}

	public final int getAuiIsNull()
	{
		return mAuiIsNull;
	}

	public final String getAuiName()
	{
		return mAuiName;
	}

	public final String getAuiTag()
	{
		return mAuiTag;
	}

	public final String getAuiValue()
	{
		return mAuiValue;
	}

	public final boolean hasAuiDataType()
	{
		return mHasAuiDataType;
	}

	public final boolean hasAuiIsNull()
	{
		return mHasAuiIsNull;
	}

	public final boolean hasAuiName()
	{
		return mHasAuiName;
	}

	public final boolean hasAuiTag()
	{
		return mHasAuiTag;
	}

	public final boolean hasAuiValue()
	{
		return mHasAuiValue;
	}
}
