/*
 * Shows a window's dialog actions as a modal AlertDialog. The constructor takes the first
 * DialogNode belonging to this window and collects its actions that are active, visible and not
 * yet claimed. If it finds any, it calls drawMenuActionNode once. Up to three actions become the
 * dialog's positive, negative and neutral buttons, labelled while the dialog is built and wired to
 * fireAction once it is shown. More than three become a clickable list in an inflated layout, and
 * mHasMultipleActionNodes then routes child views into that layout instead of mLayout. A click
 * flushes the focused field's value before firing the action, and the code dismisses the dialog
 * only in onRemoved.
 */
package com.torberex.gma.client.controllers;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.torberex.gma.client.cache.DrawableFactory;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.ActionNode;
import com.torberex.gma.client.model.DialogNode;
import com.torberex.gma.client.model.IActionContainerNode;
import com.torberex.gma.client.model.IMenuActionNode;
import com.torberex.gma.client.model.MenuNode;
import com.torberex.gma.client.model.UserInterfaceNode;
import com.torberex.gma.client.model.WindowNode;
import com.torberex.gma.client.userevents.ActionEvent;
import com.torberex.gma.core.R;
import com.torberex.gma.core.android.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Window controller whose content is shown inside a dialog. The parent constructor runs first and
 * builds the parent's frame before any field here is set.
 */
public class PromptController extends WindowController {
    /* ActionNodes allowed :
     *  - Not hidden in UI tree
     *  - Active in UI tree
     * */

    private final LinkedList<ActionNode> mAvailableActionNodes = new LinkedList<>();
    /**
     * Fetched once in the constructor and scanned by checkActionNodesAdded. getActionNode re-reads
     * the containers from the tree on each call instead of using this list.
     */
    private final ArrayList<IActionContainerNode> mMenuActionContainers;

    private final WindowNode mWindowNode;
    /**
     * First DialogNode whose WindowNode ancestor is this window. Once set it is never replaced,
     * and it stays null when no such dialog exists; the list adapter uses it to reach the
     * activity.
     */
    private DialogNode mDialogNode;
    private AlertDialog mAlertDialog;
    private final AlertDialog.Builder mAlertDialogBuilder;

    private LinearLayout mLayout;
    private LinearLayout mMenuDialogLayout;

    /**
     * Guards drawMenuActionNode so the dialog is built at most once per controller.
     */
    private boolean mActionNodesAlreadyDraw = false;
    /**
     * Set only when more than three actions were found. addView and removeView then target
     * mMenuDialogLayout, which is the view the dialog shows in that case.
     */
    private boolean mHasMultipleActionNodes = false;

    public PromptController(WindowNode node) {
        super(node);
        Log.v("public PromptController(node='", node, "')");
        mWindowNode = node;
        mLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mLayout.setLayoutParams(params);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setGravity(Gravity.CLIP_VERTICAL);
        // Padding is given in raw pixels, not density-scaled units.
        mLayout.setPadding(16, 16, 16, 16);

        // Inflated without a parent. It holds the list view menuPromptButtonsListView, which is
        // used only for the many-actions case.
        mMenuDialogLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.gma_prompt_dialog, null);

        mAlertDialogBuilder = new AlertDialog.Builder(getActivity());
        // A non-cancelable dialog cannot be closed with the back key, so the user can leave it
        // only by choosing an action.
        mAlertDialogBuilder.setCancelable(false);

        final UserInterfaceNode userInterfaceNode = mWindowNode.getAncestor(UserInterfaceNode.class);
        mMenuActionContainers = userInterfaceNode.getActionContainerNodes();

        // Must run last because it reads the fields set above and may build and show the dialog
        // immediately.
        checkActionNodesAdded();
    }

    private void checkActionNodesAdded() {
        Log.v("public void checkActionNodesAdded()");

        for (final IActionContainerNode actionContainer : mMenuActionContainers) {

            if (actionContainer instanceof DialogNode) {
                final WindowNode node = actionContainer.getAncestor(WindowNode.class);
                // The null check means only the first dialog of this window is used; later
                // matching containers are skipped.
                if (mDialogNode == null && node == mWindowNode) {
                    mDialogNode = (DialogNode) actionContainer;

                    Iterable<ActionNode> actionNodes = mDialogNode.getChildren(ActionNode.class);

                    for (ActionNode actionNode : actionNodes) {
                        final boolean isActionNodeVisible = actionNode.getAuiHidden() == AbstractNode.Visibility.VISIBLE;

                        // The alreadyAdded flag on the node keeps an action from being collected
                        // twice. It is set straight after collection, so a second scan or another
                        // prompt skips that action.
                        if (actionNode.isAuiActive() && isActionNodeVisible && !actionNode.isAlreadyAdded()) {
                            mAvailableActionNodes.add(actionNode);
                            actionNode.setAlreadyAdded(true);
                        }
                    }
                }
            }
        }

        // With no eligible action, no dialog is created and mAlertDialog stays null.
        if (mAvailableActionNodes.size() != 0 && !mActionNodesAlreadyDraw) {
            drawMenuActionNode();
            mActionNodesAlreadyDraw = true;
        }
    }

    @Override
    public void onSetAttribute(AbstractNode.AttributeType attributeType) {
        Log.v("public void onSetAttribute(attributeType='", attributeType, "')");
        switch (attributeType) {
            case TEXT:
            case NAME:
                // Only the title is refreshed here. Unlike the parent, IMAGE falls to the default
                // branch and the window icon is not updated.
                mWindowNode.getAncestor(UserInterfaceNode.class).getController().updateWindowTitle();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRemoved() {
        Log.v("public void onRemoved()");
        // No dialog exists when no eligible action was found.
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }

    @Override
    public final void removeView(AbstractNode node, View view) {
        Log.v("public void removeView(node='", node, "', view='", view, "')");
        // Removes from the same layout that addView targets.
        if (mHasMultipleActionNodes) {
            mMenuDialogLayout.removeView(view);
        } else {
            mLayout.removeView(view);
        }
    }

    @Override
    public void addView(AbstractNode child, AbstractController childController, View view) {
        Log.v("public void addView(child='", child, "', childController='", childController, "', view='", view, "')");
        if (mHasMultipleActionNodes) {
            // Index 0 puts each new view at the top, above earlier children; in the list layout it
            // also sits above the inflated list view.
            mMenuDialogLayout.addView(view, 0);
        } else {
            mLayout.addView(view, 0);
        }
    }

    /**
     * Returns the first action with this name found in any dialog or menu container of the whole
     * user interface, in container order, or null if none matches. It is not limited to this
     * window.
     */
    public IMenuActionNode getActionNode(final String actionName) {
        IMenuActionNode actionNode = null;
        final UserInterfaceNode userInterfaceNode = mWindowNode.getAncestor(UserInterfaceNode.class);
        for (final IActionContainerNode actionContainer : userInterfaceNode.getActionContainerNodes()) {
            if (actionContainer instanceof DialogNode || actionContainer instanceof MenuNode) {
                actionNode = actionContainer.getActionNode(actionName);
                if (actionNode != null) {
                    break;
                }
            }
        }
        return actionNode;
    }

    public void drawMenuActionNode() {
        Log.v("public void drawMenuActionNode()");

        ListView listView = mMenuDialogLayout.findViewById(R.id.menuPromptButtonsListView);

        // Three or fewer actions use the native dialog buttons; more use the list.
        if (mAvailableActionNodes.size() <= 3) {
            ActionNode actionNodeCancel = null, actionNodeAccept = null, actionNodeOther = null;

            for (final ActionNode actionNode : mAvailableActionNodes) {
                // The name match ignores case under the device locale, so "Accept" counts as
                // accept. If several actions fall into one role, the last one in the list wins.
                String sName = actionNode.getAuiName().toLowerCase(Locale.getDefault());

                if (sName.contentEquals("accept")) {
                    actionNodeAccept = actionNode;
                } else if (sName.contentEquals("cancel")) {
                    actionNodeCancel = actionNode;
                } else {
                    actionNodeOther = actionNode;
                }
            }

            // Without one accept, one cancel and one other action, buttons follow list order. For
            // example, two actions give positive=first and negative=second, and three give
            // positive=first, negative=second and neutral=third.
            if (actionNodeCancel == null || actionNodeAccept == null || actionNodeOther == null) {
                if (mAvailableActionNodes.size() >= 1)
                    createNativeDialogButton(DialogInterface.BUTTON_POSITIVE, mAvailableActionNodes.get(0));
                if (mAvailableActionNodes.size() >= 3)
                    createNativeDialogButton(DialogInterface.BUTTON_NEUTRAL, mAvailableActionNodes.get(2));
                if (mAvailableActionNodes.size() >= 2)
                    createNativeDialogButton(DialogInterface.BUTTON_NEGATIVE, mAvailableActionNodes.get(1));
            } else {
                // Reached only with exactly three actions of distinct roles, so accept, cancel and
                // the remaining action each get their conventional button.
                createNativeDialogButton(DialogInterface.BUTTON_NEGATIVE, actionNodeCancel);
                createNativeDialogButton(DialogInterface.BUTTON_NEUTRAL, actionNodeOther);
                createNativeDialogButton(DialogInterface.BUTTON_POSITIVE, actionNodeAccept);
            }

            // The actions behind the positive, negative and neutral buttons, as labelled above
            final List<ActionNode> buttonNodes = (actionNodeCancel == null || actionNodeAccept == null || actionNodeOther == null)
                    ? mAvailableActionNodes : Arrays.asList(actionNodeAccept, actionNodeCancel, actionNodeOther);

            // Child views added through addView go into mLayout, which becomes the dialog's custom
            // content.
            mAlertDialogBuilder.setView(mLayout);
            mAlertDialog = mAlertDialogBuilder.create();
            // This prevent the prompt from being dismissed without a dvm action
            mAlertDialog.setCanceledOnTouchOutside(false);
            // Buttons exist only after show, so click handlers are attached here. They are wired
            // to the same actions as the labels set above.
            mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(final DialogInterface dialog) {
                    Log.v("public void onShow(dialog='", dialog, "')");
                    Log.v("public void onShow(dialog='", dialog, "')");
                    if (buttonNodes.size() >= 1)
                        buttonOnShowListener(DialogInterface.BUTTON_POSITIVE, buttonNodes.get(0));
                    if (buttonNodes.size() >= 2)
                        buttonOnShowListener(DialogInterface.BUTTON_NEGATIVE, buttonNodes.get(1));
                    if (buttonNodes.size() >= 3)
                        buttonOnShowListener(DialogInterface.BUTTON_NEUTRAL, buttonNodes.get(2));
                }
            });
        } else {
            // Set before any child view is added, so addView already targets the list layout.
            mHasMultipleActionNodes = true;

            ArrayAdapter<Object> menuListAdapter = new ArrayAdapter<Object>(
                    mDialogNode.getApplication().getActivity(),
                    android.R.layout.select_dialog_item,
                    android.R.id.text1,
                    mAvailableActionNodes.toArray()
            ) {
                @Override
                public View getView(final int position, final View convertView,
                                    final ViewGroup parent) {
                    // The adapter's array is a copy of this list taken at creation, so positions
                    // match only while the list is unchanged.
                    final ActionNode child = mAvailableActionNodes.get(position);

                    View view = super.getView(position, convertView, parent);
                    final TextView textView = (TextView) view.findViewById(android.R.id.text1);


                    // Replaces the adapter's default text with the action's text, falling back to
                    // its name, then to an empty string.
                    String text = "";
                    if (child.hasAuiText()) {
                        text = child.getAuiText();
                    } else if (child.hasAuiName()) {
                        text = child.getAuiName();
                    }

                    textView.setText(text);
                    textView.setTextColor(Color.parseColor("#9476c6"));
                    textView.setTextSize(16);

                    // Converts 5 dp to pixels with rounding. For example, at density 2.0 this
                    // gives 10.7, which becomes 10 px.
                    final int padding = (int) (5 * getContext().getResources().getDisplayMetrics().density + 0.7f);
                    new IDrawableRequester() {

                        @Override
                        public final void onDrawableRetrieved(final Drawable drawable, final DrawableFactory.LoadedBy loadedBy) {
                            Log.v("public void onDrawableRetrieved(drawable='", drawable, "')");
                            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                            textView.setCompoundDrawablePadding(padding);
                        }
                    };

                    return view;
                }
            };

            // In this branch the inflated layout, not mLayout, is the dialog content.
            mAlertDialogBuilder.setView(mMenuDialogLayout);
            mAlertDialog = mAlertDialogBuilder.create();
            // This prevent the prompt from being dismissed without a dvm action
            mAlertDialog.setCanceledOnTouchOutside(false);

            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(menuListAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                    Log.v("public void onItemClicked(parent='", parent, "', view='", view, "', position='", position, "', id='", id, "')");
                    // Hides the keyboard for this window before the action is sent.
                    mAlertDialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    fireAction(mAvailableActionNodes.get(position));
                }
            });
        }

        // Forces the soft keyboard up before the dialog appears. A null manager just skips this
        // step.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }

        // In the button case, showing the dialog triggers the OnShowListener set above, which
        // attaches the click handlers.
        mAlertDialog.show();

        // AlertDialog may set these window flags when its content has no text editor. Clearing
        // them after show lets the dialog's views take focus and the soft keyboard.
        mAlertDialog.getWindow().clearFlags(LayoutParams.FLAG_NOT_FOCUSABLE);
        mAlertDialog.getWindow().clearFlags(LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mAlertDialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Only sets the label on the builder, using the action's text, else its name, else an empty
     * string. The null listener is replaced later by buttonOnShowListener. Any id other than
     * positive or negative becomes the neutral button.
     */
    private void createNativeDialogButton(final int which, final ActionNode actionNode) {
        Log.v("private void createNativeDialogButton(buttonId='", which, "', child='", actionNode, "')");
        final String title;
        if (actionNode.hasAuiText()) {
            title = actionNode.getAuiText();
        } else if (actionNode.hasAuiName()) {
            title = actionNode.getAuiName();
        } else {
            title = "";
        }
        if (which == DialogInterface.BUTTON_POSITIVE) {
            mAlertDialogBuilder.setPositiveButton(title, null);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            mAlertDialogBuilder.setNegativeButton(title, null);
        } else {
            mAlertDialogBuilder.setNeutralButton(title, null);
        }
    }

    private void buttonOnShowListener(final int which, final ActionNode actionNode) {
        Log.v("private void buttonOnShowListener(buttonId='", which, "', child='", actionNode, "')");
        // Returns null for a slot that got no button, and such slots are skipped.
        final Button button = mAlertDialog.getButton(which);
        if (button != null) {
            // Replacing the button's own click listener bypasses the dialog's built-in handler, so
            // a click fires the action without dismissing the dialog.
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    Log.v("public void onClick(view='", v, "')");
                    mAlertDialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    fireAction(actionNode);
                }
            });
        }
    }

    /**
     * Sends an action for the dialog. The focused field's pending value goes first, so the action
     * sees the latest input.
     */
    private void fireAction(final ActionNode actionNode) {
        Log.v("private void fireAction(node='", actionNode, "')");
        // send the latest value if needed
        final UserInterfaceNode uiNode = actionNode.getAncestor(UserInterfaceNode.class);
        final AbstractNode focusedNode = uiNode.getFocusedNode();
        if (focusedNode != null) {
            AbstractController controller = focusedNode.getController();
            if (controller instanceof AbstractFocusableController) {
                ((AbstractFocusableController) controller).sendValueAndCursorsIfModified();
            }
        }
        // Fired only after the focused value has been flushed; reversing the two steps would send
        // the action before the value.
        new ActionEvent(actionNode).fire();
    }
}
