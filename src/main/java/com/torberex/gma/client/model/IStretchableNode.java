/*
 * Node contract exposing a stretch setting and whether it was set.
 */
package com.torberex.gma.client.model;

public interface IStretchableNode extends INode {

	public AbstractNode.Stretch getAuiStretch();

	public boolean hasAuiStretch();
}
