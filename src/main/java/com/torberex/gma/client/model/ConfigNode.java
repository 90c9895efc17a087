/*
 * Models a config node that stores only NAME and TAG, each as a string with a flag recording
 * whether it has been set. setAttribute stores the value, sets the flag, and always forwards the
 * pair to the superclass. getAttribute and hasAttribute answer these two types locally and pass
 * every other type to the superclass.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class ConfigNode extends AbstractNode {
	private static final AttributeType[] mAttributeTypes = new AttributeType[] {
			AttributeType.NAME,
			AttributeType.TAG		
	};

	private String mAuiName = "";
	private String mAuiTag = "";
	
	private boolean mHasAuiName = false;
	private boolean mHasAuiTag = false;

	public ConfigNode(Application app, int uinodeId, AbstractNode parent) {
		super(app, uinodeId, parent);
		Log.v("public ConfigNode(app='", app, "', idRef='", uinodeId, "', parent='", parent, "')");
	}

	@Override
	public final NodeType getType() {
		return NodeType.CONFIG;
	}
	
	@Override
    public final boolean hasAttribute(AttributeType attribute) { 
		switch (attribute) { 
			case NAME: 
				return mHasAuiName; 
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
			case TAG: 
				return mAuiTag; 
			default: 
				return super.getAttribute(attribute); 
		} 
	} 

	/**
	 * Strings are stored as given, with no parsing, so this class itself throws nothing. Every
	 * type, NAME and TAG included, is still passed to super.setAttribute.
	 */
	@Override
    public void setAttribute(AttributeType attribute, String value) { 
		Log.v("public void setAttribute(attr='", attribute, "', value='", value, "')"); 
		switch (attribute) { 
			case NAME: 
				mAuiName = value; 
				mHasAuiName = true; 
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
	

	public final String getAuiTag() {
		return mAuiTag;
	}
	

	public final boolean hasAuiName() {
		return mHasAuiName;
	}
	

	public final boolean hasAuiTag() {
		return mHasAuiTag;
	}
	
	
}
