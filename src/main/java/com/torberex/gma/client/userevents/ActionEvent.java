/*
 * Builds the text of an action event for one action node, for example {ActionEvent 0 {{idRef
 * "42"}}} for node 42. fire then decides what is sent before the event and whether the event is
 * sent at all.
 */
package com.torberex.gma.client.userevents;

import com.torberex.gma.client.controllers.AbstractFocusableController;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.IActionNode;
import com.torberex.gma.client.model.IBackgroundActionNode;
import com.torberex.gma.client.model.UserInterfaceNode;
import com.torberex.gma.client.model.WindowNode;
import com.torberex.gma.core.android.Log;

public class ActionEvent extends AbstractUserEvent {

    StringBuilder mEvent = new StringBuilder();

    public ActionEvent(IActionNode node) {
        super(node);

        Log.v("public ActionEvent(node='", node, "')");

        mEvent.append("{ActionEvent 0 {{idRef \"");
        mEvent.append(node.getIdRef());
        mEvent.append("\"}}}");
    }

    @Override
    public IActionNode getNode() {
        return (IActionNode) super.getNode();
    }

    @Override
    public String toString() {
        return mEvent.toString();
    }

    @Override
    public void fire() {
        Log.v("public void fire()");

        IActionNode action = getNode();
        // An interrupt action bypasses the event queue and the active check: it calls interrupt on
        // the DVM connection and queues nothing.
        boolean isInterruptAction = action.getActionName().equals("interrupt");

        // Nothing is sent unless the action is active or is an interrupt, and unless the
        // application and its user interface node both exist.
        if ((action.isActionActive() || isInterruptAction)
            && action.getApplication() != null && action.getApplication().getUserInterfaceNode() != null) {
            if (isInterruptAction) {
                action.getApplication().getActivity().getDvmConnection().interrupt();
            } else {
                UserInterfaceNode UserInterface = action.getApplication().getUserInterfaceNode();

                // Always set the current window node before sending the event if it is a user action.
                if(isUserActionEvent()) {
                    // The ConfigureEvent for the current window is fired first, so it goes out
                    // through sendUserEvent ahead of the action. Navigator windows, and a window
                    // that is already current, are skipped.
                    WindowNode newCurrentWindow  = action.getAncestor(WindowNode.class);
                    WindowNode oldCurrentWindow = UserInterface.getCurrentWindowNode();
                    if (newCurrentWindow != null && newCurrentWindow.getAuiWindowType() != AbstractNode.WindowType.NAVIGATOR && newCurrentWindow != oldCurrentWindow) {
                        new ConfigureEvent(UserInterface).add(AbstractNode.AttributeType.CURRENT_WINDOW, Integer.toString(newCurrentWindow.getIdRef())).fire();
                    }
                }

                // The focused field's changed value and cursors are sent before the action, except
                // when the focused node is the node the event came from.
                AbstractNode focusedNode = UserInterface.getFocusedNode();
                if (focusedNode != null && (getFromNode() == null || (focusedNode != getFromNode()))) {
                    if (focusedNode.getController() instanceof AbstractFocusableController) {
                        AbstractFocusableController controller = (AbstractFocusableController) focusedNode.getController();
                        controller.sendValueAndCursorsIfModified();
                    }
                }

                super.fire();
            }
        }
    }

    /**
     * An action counts as a user action unless its node is a background action node, or its name
     * matches one of IBackgroundActionNode.IDENTIFIERS, ignoring case.
     */
    private boolean isUserActionEvent() {
        boolean isUserActionEvent = !(getNode() instanceof IBackgroundActionNode);
        if(isUserActionEvent) {
            for(String identifier : IBackgroundActionNode.IDENTIFIERS) {
                if(getNode().getActionName().equalsIgnoreCase(identifier)) {
                    isUserActionEvent = false;
                    break;
                }
            }
        }
        return isUserActionEvent;
    }
}
