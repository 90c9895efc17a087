/*
 * Lets a controller expose its node and react when an attribute of a given type is set.
 */
package com.torberex.gma.client.controllers;

import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.IAttributeNode;
import com.torberex.gma.client.model.INode;

public interface IDecorationController {
    INode getNode();

    void onSetAttribute(IAttributeNode attrNode, AbstractNode.AttributeType attrType);
}
