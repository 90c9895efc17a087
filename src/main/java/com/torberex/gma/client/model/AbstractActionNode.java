/*
 * Adds a QA hook to action nodes: when QA is enabled and a node named qa_menu_ready or
 * qa_dialog_ready is added, it polls on a Handler until both the action and its enclosing action
 * container are active, then posts the QA event to the input handler. If they stay inactive past
 * the retry budget, it records a QA error and fires the container's qa_error action when one
 * exists.
 */
package com.torberex.gma.client.model;

import android.os.Handler;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.userevents.ActionEvent;
import com.torberex.gma.core.android.Log;

public abstract class AbstractActionNode extends AbstractNode implements IMenuActionNode {

    AbstractActionNode(final Application app, final int id, final AbstractNode parent) {
        super(app, id, parent);
        Log.v("public AbstractActionNode(app='", app,  "', idRef='", id, "', parent='", parent, "')");
    }

	/*
	 * (non-Javadoc)
	 * @see com.torberex.gma.client.model.AbstractNode#onAdded()
	 */
	@Override
	public void onAdded() {
        Log.v("public void onAdded()");

	    if (getApplication().isQAEnabled()) {
            final String actionName = getActionName();

            if (actionName.equals("qa_menu_ready") || actionName.equals("qa_dialog_ready")) {

                // A Handler made without a Looper argument uses the calling thread's Looper, so
                // every poll runs on that thread.
                final Handler handler = new Handler();
                // A one-element array lets the anonymous Runnable decrement the counter, as
                // captured locals must be effectively final. The first run is immediate and each
                // retry waits 500 ms, so with 10 the failure is reported on the eleventh run,
                // about 5 seconds in.
                final int maxTry[] = { 10 }; //we wait max 5 sec before notifying a QA internal failure /!\ Hard value !
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        final IActionContainerNode containerNode = getAncestor(IActionContainerNode.class);
                        // The focused node only adds a reason to the error message; it does not
                        // decide whether the action runs.
                        final AbstractNode focusedNode = getAncestor(UserInterfaceNode.class).getFocusedNode();

                        if (isActionActive() && containerNode.isActive()) {
                            // Delegate the QA action execution to the input thread
                            getApplication().getDvmInputHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    final ActionEvent actionEvent = new ActionEvent(AbstractActionNode.this);
                                    actionEvent.fireQA();
                                }
                            });
                        } else {
                            if (maxTry[0] == 0) {
                                final StringBuilder errorMsg = new StringBuilder("");
                                errorMsg.append("Cannot execute qa action '");
                                errorMsg.append(actionName);
                                errorMsg.append("'. ");

                                if (!isActionActive()) {
                                    errorMsg.append(" (Action isn't active) ");
                                }

                                if (!containerNode.isActive()) {
                                    errorMsg.append(" (Action container isn't active) ");
                                }

                                if (focusedNode != AbstractActionNode.this) {
                                    errorMsg.append(" (Action node isn't the focused node) ");
                                }

                                // The error is recorded before qa_error fires, and qa_error is
                                // fired on this thread, not through the input handler.
                                getApplication().addQAError(errorMsg.toString());

                                final IMenuActionNode qaErrorAction = containerNode.getActionNode("qa_error");
                                if (qaErrorAction != null) {
                                    Log.e("[CLIENT][MODEL] EXECUTE QAERROR");
                                    new ActionEvent(qaErrorAction).fire();
                                } else {
                                    Log.e("[CLIENT][MODEL] Cannot find qa_error action node");
                                }
                            } else {
                                maxTry[0] -= 1;
                                // Re-posting this same Runnable continues the loop; it stops once
                                // the action runs or the error is reported.
                                handler.postDelayed(this, 500);
                            }
                        }
                    }
                });
            }
        }
	}
}
