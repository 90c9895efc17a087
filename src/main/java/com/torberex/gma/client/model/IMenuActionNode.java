/*
 * Action contract adding comment, visibility, image and tag values, each with a has-check, plus a
 * separate visibility test.
 */
package com.torberex.gma.client.model;

public interface IMenuActionNode extends IActionNode {

	public String getAuiComment();

	public AbstractNode.Visibility getAuiHidden();

	public String getAuiImage();

	public String getAuiTag();

	public boolean hasAuiComment();

	public boolean hasAuiHidden();

	public boolean hasAuiImage();

	public boolean hasAuiTag();

	public boolean isVisible();

}
