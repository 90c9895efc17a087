package com.torberex.gma.client.model;

/**
 * Node that represents a triggerable action in the AUI tree.
 */
public interface IActionNode extends INode {

	/**
	 * Action name used for interrupt.
	 */
	public static final String INTERRUPT = "interrupt";

	/**
	 * Returns the name of this action.
	 */
	public String getActionName();

	/**
	 * Returns the name or text property of this action
	 */
	public String getActionText();

	/**
	 * Returns the qualified name of this action.
	 */
	public String getQualifiedActionName();

	public boolean hasActionName();

	public boolean hasActionText();

	public boolean isActionActive();
}
