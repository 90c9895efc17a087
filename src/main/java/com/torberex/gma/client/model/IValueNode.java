package com.torberex.gma.client.model;

/**
 * Node carrying a name and value pair.
 */
public interface IValueNode extends INode {
  /**
   * @return the associated attribute name for this Node
   */
  public String getAuiName();

  /**
   * @return the associated attribute value for this Node
   */
  public String getAuiValue();

  public boolean hasAuiName();

  public boolean hasAuiValue();

}
