/*
 * Collects node changes in three containers: added nodes paired with their controller state
 * Bundle, removed nodes, and for each node the attribute types that were set. clear empties all
 * three so the same instance can gather the next batch.
 */
package com.torberex.gma.vm;

import android.os.Bundle;

import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.core.android.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DvmEvents
{
	public
	static class NodeData
	{
		public AbstractNode mNode;
		public Bundle mControllerState;
		
		public NodeData
			( AbstractNode 	node
			, Bundle 		controllerState
			)
		{
			Log.v("public NodeData(node='",node,"', controllerState='",controllerState,"')");
			mNode 				= node;
			mControllerState	= controllerState;
		}
	}
	
	public ArrayList<NodeData> mAddedNodes;
	public ArrayList<AbstractNode> mRemovedNodes;
	/**
	 * LinkedHashMap keeps nodes in the order they were first inserted.
	 */
	public LinkedHashMap<AbstractNode, ArrayList<AbstractNode.AttributeType>> mSetAttributes;
	
	public DvmEvents()
	{
		mAddedNodes		= new ArrayList<NodeData>();
		mRemovedNodes	= new ArrayList<AbstractNode>();
		mSetAttributes	= new LinkedHashMap<AbstractNode, ArrayList<AbstractNode.AttributeType>>();
	}
	
	public void clear()
	{
		Log.v("public void clear()");
		mAddedNodes.clear();
		mRemovedNodes.clear();
		mSetAttributes.clear();
	}
}
