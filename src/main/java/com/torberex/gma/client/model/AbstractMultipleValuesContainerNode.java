package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Common parent class for containers sharing common traits from TreeNode and TableNode
 */
public abstract class AbstractMultipleValuesContainerNode extends AbstractNode implements IActionNode {

    public AbstractMultipleValuesContainerNode(final Application app, final int id, final AbstractNode parent) {
        super(app, id, parent);
        Log.v("public AbstractMultipleValuesContainerNode(app='", app,  "', idRef='", id, "', parent='", parent, "')");
    }

    /**
     * The lookup is delegated to the enclosing window; it returns null when the node has no
     * WindowNode ancestor.
     */
    public IMenuActionNode getActionNode(final String actionName) {
        final WindowNode windowNode = this.getAncestor(WindowNode.class);
        if (windowNode != null) {
            return windowNode.getActionNode(actionName);
        }
        return null;
    }

    /**
     * Returns an empty list when there is no TableActions child or it is inactive. An action is
     * kept only if it is row-bound, passes shouldActionsBeVisible, and has no hidden attribute or
     * one set to VISIBLE.
     */
    public Iterable<TableActionNode> getRowBoundActions() {

        final List<TableActionNode> actions = new ArrayList<>();

        final TableActionsNode tableActionsNode = getFirstChild(TableActionsNode.class);
        if (tableActionsNode != null && tableActionsNode.isAuiActive()) {

            final Iterable<TableActionNode> tableActions = tableActionsNode.getChildren(TableActionNode.class);
            for (final TableActionNode action : tableActions) {
                // The table action only references its action by idRef, so the node manager
                // resolves the ActionNode whose name and default view drive visibility.
                final ActionNode syncAction = (ActionNode)getNodesManager().getNode(action.getAuiActionIdRef());

                if (action.isAuiRowBound() && shouldActionsBeVisible(syncAction) && (!action.hasAuiHidden() || action.getAuiHidden() == AbstractNode.Visibility.VISIBLE)) { //should be visible
                    actions.add(action);
                }
            }
        }
        return actions;
    }

    /**
     * This method decides whether action on actionbar has to be visible or not
     * @return false if the action is the back action or is never to be shown
     */
    public boolean shouldActionsBeVisible(final ActionNode syncAction) {
        Log.v("public boolean shouldActionsBeVisible(action='", syncAction, "')");

        final IActionNode exitAction = getApplication().getActivity().searchBackAction();

        // An action is excluded when its name matches the activity's back action, or when its
        // default view is SHOW_NEVER.
        if ((exitAction != null && exitAction.getActionName().equals(syncAction.getAuiName())) ||
            syncAction.getAuiDefaultView() == ViewType.SHOW_NEVER) {
            return false;
        }

        return true;
    }

    /**
     * Filtering is enabled when it isn't disabled by the "noFilter" attribute and the node is active.
     */
    public boolean isFilterEnabled() {
        return (!isAuiNoFilter() && isAuiActive());
    }

    /**
     * Checks if the node values can be filtered by user.
     */
    public abstract boolean isAuiNoFilter();

    /**
     * indicates whether data quering is allowed
     */
    public abstract boolean isAuiActive();

    /**
     * Index of corresponding screen record which is selected inside tree or table.
     */
    public abstract int getAuiCurrentRow();
    /**
     * Index of emphasized screen record.
     */
    public abstract int getAuiOffset();
    /**
     * Filter string.
     */
    public abstract String getAuiFilter();
    /**
     * Indicates whether edition mode for the node is turned on.
     */
    public abstract boolean isFocusOnField();
}
