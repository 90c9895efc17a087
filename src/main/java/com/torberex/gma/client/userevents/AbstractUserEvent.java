/*
 * Base class for events sent to the DVM. Each subclass builds its wire text and exposes it through
 * toString. fire hands the event to the node's application through sendUserEvent, and fireQA uses
 * sendUserQAEvent instead. The from, noSibling and lowPriority setters return the same object so
 * they can be chained before fire; they only set fields that callers read back through the
 * getters.
 */
package com.torberex.gma.client.userevents;

import com.torberex.gma.client.model.INode;
import com.torberex.gma.core.android.Log;

public abstract class AbstractUserEvent {

    private boolean mLowPriority = false;
    private boolean mNoSibling = false;

    private INode mFromNode;
    private INode mNode;

    public AbstractUserEvent(INode node) {
        Log.v("public AbstractUserEvent(node='", node, "')");

        mNode = node;
    }

    public AbstractUserEvent from(INode fromNode) {
        Log.v("public INode from(fromNode='", fromNode, "')");

        mFromNode = fromNode;

        return this;
    }

    public AbstractUserEvent noSibling() {
        Log.v("public AbstractUserEvent noSibling()");

        mNoSibling = true;

        return this;
    }

    public AbstractUserEvent lowPriority() {
        Log.v("public AbstractUserEvent lowPriority()");

        mLowPriority = true;

        return this;
    }

    public void fire() {
        Log.v("public void fire()");

        mNode.getApplication().sendUserEvent(this);
    }

    public void fireQA() {
        Log.v("public void fireQA()");

        mNode.getApplication().sendUserQAEvent(this);
    }

    @Override
    public boolean equals(Object pObject) {
        Log.v("public boolean equals(object='", pObject, "')");

        // Two events are equal when their text is equal, whatever their class or flags. The
        // argument's toString is called, so it must not be null.
        return this.toString().equals(pObject.toString());
    }

    public INode getFromNode() {
        return mFromNode;
    }

    public INode getNode() {
        return mNode;
    }

    public boolean isLowPriority() {
        return mLowPriority;
    }

    public boolean isNoSibling() {
        return mNoSibling;
    }
}
