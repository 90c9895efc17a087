/*
 * Action contract adding a shared, one-entry array of identifier strings.
 */
package com.torberex.gma.client.model;

public interface IBackgroundActionNode extends IActionNode {
  public static final String[] IDENTIFIERS = { 
      "notificationpushed" };
}
