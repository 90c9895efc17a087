/*
 * Node contract exposing maximum length, width and whether a scroll attribute exists.
 */
package com.torberex.gma.client.model;

public interface ITextContainerNode extends INode {

	public int getAuiMaxLength();

	public SizeAttribute getAuiWidth();

	public boolean hasAuiScroll();

}
