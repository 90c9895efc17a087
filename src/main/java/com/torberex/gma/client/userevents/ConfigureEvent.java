/*
 * Builds a configure event that sets attributes on one node. When fired, it drops queued configure
 * events for that node that it makes redundant. The text grows with each call: the constructor
 * opens it, each add appends a pair, and fireUniq closes it. So all adds must come before fire,
 * and fire must run only once. Example: node 7 with one attribute reads {ConfigureEvent 0 {{idRef
 * "7"}{name "v"}}}, where name is the attribute's DVM name and v its escaped value.
 */
package com.torberex.gma.client.userevents;

import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.INode;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ConfigureEvent extends AbstractUserEvent {

    private final HashMap<AbstractNode.AttributeType, String> mAttributes = new HashMap<>();
    boolean mIsEmpty = true;
    StringBuilder mEvent = new StringBuilder();

    public ConfigureEvent(INode node) {
        super(node);

        Log.v("public ConfigureEvent(node='", node, "')");

        mEvent.append("{ConfigureEvent 0 {{idRef \"");
        mEvent.append(node.getIdRef());
        mEvent.append("\"}");
    }

    public ConfigureEvent add(AbstractNode.AttributeType attribute, String value) {
        Log.v("public ConfigureEvent add(attribute='", attribute, "', value='", value, "')");

        // Adding an attribute twice replaces its map value, but the text keeps both pairs.
        mAttributes.put(attribute, value);

        mEvent.append('{');
        mEvent.append(attribute.getDvmName());
        mEvent.append(" \"");
        mEvent.append(StringHelper.escape(value));
        mEvent.append("\"}");

        mIsEmpty = false;

        return this;
    }

    @Override
    public String toString() {
        return mEvent.toString();
    }

    @Override
    public void fire() {
        Log.v("public void fire()");

        fireUniq();
    }

    public void fireUniq() {
        Log.v("public void fireUniq()");

        mEvent.append("}}");

        // Remove queued ConfigureEvents for the same node whose attributes this event covers
        ArrayList<AbstractUserEvent> events = getNode().getApplication().getUserEvents();
        ArrayList<AbstractUserEvent> duplicateEvents = new ArrayList<>();
        for (AbstractUserEvent event : events) {
            if (event.getNode() == getNode() && event instanceof ConfigureEvent) {
                // A queued event is removed only if this one carries all of its attribute keys,
                // so no other queued attribute change is lost.
                if (getAttributes().keySet().containsAll(((ConfigureEvent) event).getAttributes().keySet())) {
                    duplicateEvents.add(event);
                }
            }
        }
        for (AbstractUserEvent event : duplicateEvents) {
            // List.remove matches by the inherited text-based equals, so it removes the first
            // queued event with the same text.
            events.remove(event);
        }

        super.fire();
    }

    /**
     * Returns the live map, which other configure events read to decide which queued events to
     * remove.
     */
    public HashMap<AbstractNode.AttributeType, String> getAttributes() {
        return mAttributes;
    }

    public boolean isEmpty() {
        return mIsEmpty;
    }
}
