package com.torberex.gma.client;

import com.torberex.gma.client.model.AbstractNode;

/**
 * Notified whenever the runtime status takes a new value.
 */
public interface IRuntimeStatusListener
{
	/**
	 * Runtime status changed event method.
	 *
	 * @param status the new RuntimeStatus
	 */
	void onRuntimeStatusChanged(AbstractNode.RuntimeStatus status);
}
