/*
 * Node contract exposing a maximum length and whether it was set.
 */
package com.torberex.gma.client.model;

public interface IEditableNode extends INode {

	public int getAuiMaxLength();

	public boolean hasAuiMaxLength();
}
