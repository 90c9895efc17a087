/*
 * Keeps the tree of UI nodes built from parsed DVM data and delivers its changes in batches.
 * parse() hands data to the Parser, which calls back into addNode, removeNode and
 * setNodeAttribute. These change the tree at once but only record each change in a DvmEvents
 * batch. handleDvmEvents() then replays the batch to the nodes, binds controllers, notifies nodes
 * registered for children changes and clears the batch. A node can be looked up by id only after
 * registerNode, which is separate from addNode.
 */
package com.torberex.gma.client;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;

import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.ConnectionNode;
import com.torberex.gma.client.model.IValueContainerNode;
import com.torberex.gma.client.model.UserInterfaceNode;
import com.torberex.gma.core.R;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.vm.DvmChunk;
import com.torberex.gma.vm.DvmEvents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class NodesManager implements Parser.Handler
{
	/**
	 * Nodes indexed by their idRef; filled only through registerNode and unregisterNode, and read
	 * by getNode.
	 */
	private final SparseArray<AbstractNode> mNodes = new SparseArray<>();
	/**
	 * Nodes whose children-changed callback is checked after each batch; a node registered twice
	 * is checked twice.
	 */
	private final List<AbstractNode>        mNodesListeningForChildrenChanges =
		new ArrayList<>();

	/**
	 * Pending batch of added, removed and attribute-changed nodes, cleared at the end of each
	 * handleDvmEvents pass over it, on success or failure.
	 */
	private DvmEvents   mDvmEvents   = new DvmEvents();
	private final Parser mParser = new Parser(this);

	/**
	 * Set by addNode when a parentless CONNECTION node is created; parentless nodes of other types
	 * are attached to it.
	 */
	private ConnectionNode mRootNode = null;

	private final Application mApplication;

	private static final String AUI_TREE = "auiTree";

	public NodesManager(Application application)
	{
		super();
		Log.v("public NodesManager(application='", application, "')");
		mApplication = application;
	}

	public Parser.ParseResult parse(String data)
	{
		Log.v("public parse(content='", data, "')");
		return mParser.parse(data);
	}

	@Override
	public final AbstractNode getNode(int idRef)
	{
		return mNodes.get(idRef);
	}

	public final UserInterfaceNode getUserInterfaceNode()
	{
		UserInterfaceNode uiNode = null;
		if (mRootNode != null)
		{
			// The UI node is taken to be the connection node's first child; null is returned while
			// no connection node exists.
			uiNode = (UserInterfaceNode) mRootNode.getChild(0);
		}
		return uiNode;
	}

	public final void registerNode(AbstractNode node)
	{
		Log.v("public void registerNode(node='", node, "')");
		mNodes.put(node.getIdRef(), node);
	}

	public final void unregisterNode(AbstractNode node)
	{
		Log.v("public void unregisterNode(node='", node, "')");
		mNodes.delete(node.getIdRef());
	}

	public AbstractNode addNode(
		AbstractNode abstractParent, Object tag, int idRef, Bundle controllerState)
	{
		Log.v("public AbstractNode addNode(parent='", abstractParent, "', type='", tag,
			"', idRef='", idRef, "', state='", controllerState, "')");

		// Three cases: a given parent is used as is, a parentless CONNECTION becomes the new root,
		// and any other parentless node is attached under the current root, which may still be
		// null.
		AbstractNode createNode;
		if (abstractParent != null)
		{
			createNode = AbstractNode.createNode(tag, mApplication, idRef, abstractParent);
		}
		else if (tag == AbstractNode.NodeType.CONNECTION)
		{
			createNode = AbstractNode.createNode(tag, mApplication, idRef, null);
			mRootNode = (ConnectionNode) createNode;
		}
		else
		{
			createNode = AbstractNode.createNode(tag, mApplication, idRef, mRootNode);
		}
		// Each created node is queued with its saved controller state, which handleDvmEvents uses
		// to decide whether to bind a controller.
		if (createNode != null)
		{
			mDvmEvents.mAddedNodes.add(new DvmEvents.NodeData(createNode, controllerState));
		}
		return createNode;
	}

	@Override
	public final AbstractNode addNode(AbstractNode parent, Object tag, int idRef)
	{
		Log.v("public AbstractNode addNode(parent='", parent, "', type='", tag, "', idRef='",
			idRef, "')");
		// Parser-driven additions carry no controller state, so they never trigger controller
		// binding.
		return addNode(parent, tag, idRef, null);
	}

	@Override
	public final void removeNode(AbstractNode node)
	{
		Log.v("public void removeNode(node='", node, "')");
		if (node != null)
		{
			AbstractNode parent = node.getParent();
			if (parent != null)
			{
				// The node is detached now, but onRecursiveRemoved runs only when the batch is
				// handled, and it stays in mNodes until unregisterNode.
				parent.removeChild(node);
			}
			mDvmEvents.mRemovedNodes.add(node);
		}
		else
		{
			Log.e("[CLIENT] Tried to remove a null node");
		}
	}

	@Override
	public final void setNodeAttribute(AbstractNode node, Object tag, String value)
	{
		Log.v("public void setNodeAttribute(node='", node, "', attribute='", tag, "', value='",
			value, "')");
		if (node != null)
		{
			// Known attributes are applied and recorded per node, and setting the same attribute
			// twice in one batch records it twice. String tags go to setUnknownAttribute and are
			// not recorded. Any other tag type is ignored.
			if (tag instanceof AbstractNode.AttributeType)
			{
				AbstractNode.AttributeType attribute = (AbstractNode.AttributeType) tag;
				node.setAttribute(attribute, value);
				ArrayList<AbstractNode.AttributeType> attributeList =
					mDvmEvents.mSetAttributes.get(node);
				if (attributeList != null)
				{
					attributeList.add(attribute);
				}
				else
				{
					attributeList = new ArrayList<AbstractNode.AttributeType>();
					attributeList.add(attribute);
					mDvmEvents.mSetAttributes.put(node, attributeList);
				}
			}
			else if (tag instanceof String)
			{
				node.setUnknownAttribute((String) tag, value);
			}
		}
	}

	private void handleNoDvmEvents()
	{
		Log.v("private void handleNoDvmEvents()");
		int size = mNodes.size();
		for (int i = 0; i < size; i++)
		{
			// Calls onNoVMRespond on every node registered in mNodes.
			mNodes.valueAt(i).onNoVMRespond();
		}
	}

	public final void handleDvmEvents()
	{
		Log.v("public void handleDvmEvents()");
		if (mDvmEvents != null)
		{
			try
			{
				// Removals are replayed before additions and attribute changes, so removed nodes
				// hear about it before the batch's new nodes are announced.
				onRemoved();
				onAdded();
				onSetAttributes();

				// Notify added nodes that they can bind a controller if needed
				for (DvmEvents.NodeData nodeData : mDvmEvents.mAddedNodes)
				{
					// Only nodes created with non-empty controller state get a controller; for a
					// child of a value-container node, the parent's controller is requested
					// instead.
					if (nodeData.mControllerState != null && !nodeData.mControllerState.isEmpty())
					{
						if (nodeData.mNode.getParent() instanceof IValueContainerNode)
						{
							nodeData.mNode.getParent().getController();
						}
						else
						{
							nodeData.mNode.getController();
						}
					}
				}

				if (!mNodesListeningForChildrenChanges.isEmpty())
				{
					for (final AbstractNode listeningNode : mNodesListeningForChildrenChanges)
					{
						ArrayList<AbstractNode> descendants =
							listeningNode.getChildrenRecursively();

						// The disjoint checks compare the batch's added, removed and
						// attribute-changed collections with the listener's current descendants;
						// any overlap marks a change.
						boolean shouldNotify =
							Collections.disjoint(mDvmEvents.mAddedNodes, descendants) == false;
						shouldNotify |=
							Collections.disjoint(mDvmEvents.mRemovedNodes, descendants) == false;
						shouldNotify |= Collections.disjoint(
							mDvmEvents.mSetAttributes.keySet(), descendants) == false;

						// Check for new nodes being added to the descendants
						if (!shouldNotify)
						{
							// Walks up from each new node's parent; reaching the listener marks it
							// as changed and ends the search.
							for (DvmEvents.NodeData nodeData : mDvmEvents.mAddedNodes)
							{
								AbstractNode parent = nodeData.mNode.getParent();
								while (parent != null)
								{
									if (parent == listeningNode)
									{
										shouldNotify = true;
										break;
									}
									parent = parent.getParent();
								}

								// No need to continue loop, we found a positive result
								if (shouldNotify)
								{
									break;
								}
							}
						}

						// Removed nodes are no longer among the descendants, but they keep their
						// parent, whose chain is checked
						if (!shouldNotify)
						{
							for (AbstractNode removedNode : mDvmEvents.mRemovedNodes)
							{
								AbstractNode ancestor = removedNode.getParent();
								while (ancestor != null && ancestor != listeningNode)
								{
									ancestor = ancestor.getParent();
								}
								if (ancestor != null)
								{
									shouldNotify = true;
									break;
								}
							}
						}

						if (shouldNotify)
						{
							// The callback runs later on the DVM input handler and is read again
							// there, so it is skipped if it is null at that time.
							mApplication.getDvmInputHandler().post(new Runnable() {
								@Override
								public void run()
								{
									if (listeningNode.getOnChildrenChangedCallback() != null)
									{
										listeningNode.getOnChildrenChangedCallback().onChanged();
									}
								}
							});
						}
					}
				}
				// Clearing here starts the next parse with an empty batch.
				mDvmEvents.clear();
			}
			catch (UnsupportedOperationException e)
			{
				// We clear all previous parsed data since we are going to quit
				mDvmEvents.clear();

				// Warn user that something is wrong in the debugged application and ask him to
				// quit if necessary
				final AbstractClientActivity activity = mApplication.getActivity();
				// The connection is closed before the popup is shown and a CLOSE message is sent
				// to the DVM input handler; the resource message is a format string that receives
				// the exception message.
				activity.getDvmConnection().close();

				Log.e("[CLIENT] Unsupported feature: '", e.getMessage(),
					"'. Stopping", e);
				String message = activity.getResources().getString(
					R.string.unsupported_feature_detected);

				Intent intent = new Intent(activity, MessagePopupActivity.class);
				intent.putExtra(MessagePopupActivity.TITLE, activity.getString(R.string.error));
				intent.putExtra(MessagePopupActivity.MESSAGE,
					String.format(message, e.getMessage()));
				activity.startActivity(intent);

				// Notify CORE that connection is canceled
				Message cancelMsg = Message.obtain(mApplication.getDvmInputHandler(),
					DvmChunk.Type.CLOSE.getByte());
				mApplication.getDvmInputHandler().sendMessage(cancelMsg);
			}
		}
		else
		{
			handleNoDvmEvents();
		}
	}

	private void onRemoved()
	{
		Log.v("private void onRemoved()");
		for (AbstractNode removedNode : mDvmEvents.mRemovedNodes)
		{
			removedNode.onRecursiveRemoved();
		}
	}

	private void onAdded()
	{
		Log.v("private void onAdded()");
		for (DvmEvents.NodeData nodeData : mDvmEvents.mAddedNodes)
		{
			nodeData.mNode.onAdded();
		}
	}

	public void onSetAttributes()
	{
		Log.v("public void onSetAttributes()");
		for (Map.Entry<AbstractNode, ArrayList<AbstractNode.AttributeType>> entry :
			mDvmEvents.mSetAttributes.entrySet())
		{
			entry.getKey().onSetAttributes(entry.getValue());
		}
	}

	public void cleanup()
	{
		Log.v("public void cleanup()");
		// Clears every registry and pending change and forgets the root; the nodes themselves get
		// no removal callbacks.
		mNodes.clear();
		mNodesListeningForChildrenChanges.clear();
		mDvmEvents.mAddedNodes.clear();
		mDvmEvents.mRemovedNodes.clear();
		mDvmEvents.mSetAttributes.clear();
		mRootNode = null;
	}

	public void registerNodeForChildrenChanges(AbstractNode abstractNode)
	{
		Log.v("public void registerNodeForChildrenChanges(abstractNode='", abstractNode, "')");
		mNodesListeningForChildrenChanges.add(abstractNode);
	}

	public void unregisterNodeFromChildrenChanges(AbstractNode abstractNode)
	{
		Log.v("public void unregisterNodeFromChildrenChanges(abstractNode='", abstractNode, "')");
		mNodesListeningForChildrenChanges.remove(abstractNode);
	}

	public DvmEvents getDvmEvents()
	{
		return mDvmEvents;
	}

	public SparseArray<AbstractNode> getNodes()
	{
		return mNodes;
	}

	public Parser getParser()
	{
		return mParser;
	}

	public final ConnectionNode getRootNode()
	{
		return mRootNode;
	}
}
