/*
 * Contract for nodes exposing their child list and text.
 */
package com.torberex.gma.client.model;

import java.util.ArrayList;

public interface ICompletableNode {

	public ArrayList<AbstractNode> getChildren();

	public String getAuiText();

}
