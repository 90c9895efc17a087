package com.torberex.gma.client.model;

/**
 * Display attributes shared by nodes that render styled text.
 */
public interface IAttributeNode {

	/**
	 * Returns the underline state of this node.
	 */
	public boolean isAuiUnderline();

	/**
	 * Returns true if this node is flagged as a password.
	 */
	public boolean isAuiIsPassword();

	/**
	 * Returns the reversal status of this node.
	 */
	public boolean isAuiReverse();

	/**
	 * Returns the color of this node.
	 */
	public AbstractNode.Color getAuiColor();

}
