/*
 * Models a completer node that stores NAME, TAG and SIZE as typed fields, each with a presence
 * flag. setAttribute parses the value and sets the flag, then forwards the pair to the superclass.
 * getAttribute and hasAttribute answer these three types here and pass every other type to the
 * superclass.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class CompleterNode extends AbstractNode {
	private static final AttributeType[] mAttributeTypes = new AttributeType[] {
			AttributeType.NAME,
			AttributeType.TAG,
			AttributeType.SIZE
			
	};

	private String mAuiName = "";
	private String mAuiTag = "";
	/**
	 * Stays 0 until SIZE is set, and getAttribute returns "0" in that case.
	 */
	private int mAuiSize = 0;
	
	private boolean mHasAuiName = false;
	private boolean mHasAuiTag = false;
	private boolean mHasAuiSize = false;
	
	public CompleterNode(Application app, int uinodeId, AbstractNode parent) {
		super(app, uinodeId, parent);
		Log.v("public CompleterNode(app='", app, "', idRef='", uinodeId, "', parent='", parent, "')");
	}

	@Override
	public final NodeType getType() {
		return NodeType.COMPLETER;
	}
	
	@Override
    public final boolean hasAttribute(AttributeType attribute) { 
		switch (attribute) { 
			case NAME: 
				return mHasAuiName; 
			case SIZE: 
				return mHasAuiSize; 
			case TAG: 
				return mHasAuiTag; 
			default: 
				return super.hasAttribute(attribute); 
		} 
	} 

	@Override
    public final String getAttribute(AttributeType attribute) { 
		switch (attribute) { 
			case NAME: 
				return mAuiName; 
			case SIZE: 
				return Integer.toString(mAuiSize); 
			case TAG: 
				return mAuiTag; 
			default: 
				return super.getAttribute(attribute); 
		} 
	} 

	/**
	 * NAME, TAG and SIZE update the fields here. All types, these three included, then reach
	 * super.setAttribute.
	 */
	@Override
    public void setAttribute(AttributeType attribute, String value) { 
		Log.v("public void setAttribute(attr='", attribute, "', value='", value, "')"); 
		switch (attribute) { 
			case NAME: 
				mAuiName = value; 
				mHasAuiName = true; 
				break; 
			case SIZE: 
				// A non-numeric SIZE throws NumberFormatException before the flag or the
				// superclass is touched.
				mAuiSize = Integer.parseInt(value); 
				mHasAuiSize = true; 
				break; 
			case TAG: 
				mAuiTag = value; 
				mHasAuiTag = true; 
				break; 
		} 
		super.setAttribute(attribute, value);  
	} 
	
	public
	@Override
	AttributeType[] getAttributeTypes() {
		// The same static array is returned to every caller.
		return mAttributeTypes;
	}

	public final String getAuiName() {
		return mAuiName;
	}

	public final int getAuiSize() {
		return mAuiSize;
	}

	public final String getAuiTag() {
		return mAuiTag;
	}

	public final boolean hasAuiName() {
		return mHasAuiName;
	}

	public final boolean hasAuiSize() {
		return mHasAuiSize;
	}

	public final boolean hasAuiTag() {
		return mHasAuiTag;
	}

}
