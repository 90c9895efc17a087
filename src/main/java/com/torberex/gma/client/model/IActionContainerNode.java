/*
 * Contract for nodes holding actions: finds an action by qualified name, reports image use, and
 * exposes name, style and activity.
 */
package com.torberex.gma.client.model;

public interface IActionContainerNode extends INode {
  public boolean containsActionWithImage();

  public IMenuActionNode getActionNode(String qualifiedActionName);

  public String getAuiName();

  @Override
  public String getStyleAttributeString(String styleProperty);

  public AbstractNode.NodeType getType();

  public boolean hasAuiName();

  public boolean isActive();

}
