package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.NodesManager;
import com.torberex.gma.client.controllers.AbstractController;

import java.util.ArrayList;

/**
 * Common view of an AUI tree node: tree navigation, attributes, style lookup and the attached
 * controller.
 */
public interface INode {

	/**
	 * Returns the nearest ancestor of the given type.
	 */
	public <T> T getAncestor(Class<T> type);

	/**
	 * Returns the application of this node.
	 *
	 * @return The application of this node.
	 */
	public Application getApplication();

	/**
	 * Returns the specified attribute.
	 *
	 * @param attr
	 *            The attribute to retrieve.
	 *
	 * @return The attribute's value.
	 */
	public String getAttribute(AbstractNode.AttributeType attr);

	/**
	 * Returns only the children that are instances of the given class.
	 */
	public <T> Iterable<T> getChildren(Class<T> clazz);

	public ArrayList<AbstractNode> getChildren();

	/**
	 * Get children of this node.
	 * 
	 * @param controllerClass
	 *            any controller extending AbstractController
	 * @return the children whose controllers match controllerClass.
	 */
	public <C> Iterable<AbstractNode> getChildrenWithControllerType(Class<C> controllerClass);

	/**
	 * @return the controller attached to this node
	 */
	public AbstractController getController();

	/**
	 * Like getChildren(Class) but searches the whole subtree.
	 */
	public <T> Iterable<T> getDescendants(Class<T> clazz);

	public ArrayList<AbstractNode> getDescendants();

	/**
	 * Get Descendants of this node.
	 * 
	 * @param controllerClass
	 *            any controller extending AbstractController
	 * @return the descendants whose controllers match controllerClass.
	 */
	public <C> Iterable<AbstractNode> getDescendantsWithControllerType(Class<C> controllerClass);

	/**
	 * Returns the first child of the given class.
	 */
	public <T> T getFirstChild(Class<T> clazz);

	/**
	 * Returns the id reference of this node.
	 *
	 * @return The id reference of this node.
	 */

	public int getIdRef();

	/**
	 * Returns the index of this node.
	 *
	 * @return The index of this node among its parent's children.
	 */
	public int getIndex();

	/**
	 * Returns the last child of the given class.
	 */
	public <T> T getLastChild(Class<T> clazz);

	/**
	 * Manager owning the nodes of this node's application.
	 */
	public NodesManager getNodesManager();

	/**
	 * Returns the parent of this node.
	 *
	 * @return The parent of this node.
	 */
	public AbstractNode getParent();

	/**
	 * Returns the index of this node among siblings sharing this node's type.
	 *
	 * @return The index of this node among siblings sharing this node's type.
	 */
	public int getSameTypeIndex();

	/**
	 * Returns the boolean value of the style property associated with this
	 * node.
	 *
	 * @param styleId
	 *            The style property name to retrieve.
	 * @param fallbackValue
	 *            value used if there is no style id for that property
	 */
	public boolean getStyleAttributeBool(String styleId, boolean fallbackValue);

	/**
	 * Returns the integer value of the style property associated with this
	 * node.
	 *
	 * @param styleId
	 *            The style property name to retrieve.
	 * @param fallbackValue
	 *            value used if there is no style id for that property
	 */
	public int getStyleAttributeInt(String styleId, int fallbackValue);

	/**
	 * Returns the value of the style property associated with this node.
	 *
	 * @param styleId
	 *            The style property name to retrieve.
	 */
	public String getStyleAttributeString(String styleId);

	/**
	 * Returns the value of the style property associated with this node for
	 * the given controller class.
	 * 
	 * @param styleId
	 *            The style property name to retrieve.
	 * @param controllerClass
	 *            The controller class the property applies to.
	 */
	public String getStyleAttributeString(String styleId, Class<?> controllerClass);

	/**
	 * Returns the value of the style property associated with this node.
	 *
	 * @param styleId
	 *            The style property name to retrieve.
	 * @param defaultValue
	 *            value used if there is no style id for that property
	 */
	public String getStyleAttributeString(String styleId, String defaultValue);

	/**
	 * Checks whether this node has the specified attribute.
	 *
	 * @param attr
	 *            The attribute to test.
	 *
	 * @return <tt>true</tt> if this node has the specified attribute,
	 *         <tt>false</tt> otherwise.
	 */
	public boolean hasAttribute(AbstractNode.AttributeType attr);

	/**
	 * @return if this node is currently focused
	 */
	public boolean isFocused();

	/**
	 * Resets the attributes of this node.
	 */
	public void resetAttributes();
}
