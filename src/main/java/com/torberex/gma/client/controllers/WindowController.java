/*
 * Base controller for a window node. It owns a FrameLayout, placed in the parent view, that each
 * child view fills, and it reacts to window attribute and orientation changes. When the layout's
 * width or height changes after a first non-zero size, it posts to the DVM input handler a task
 * that fires the current action container's "windowresized" action. Construction adds the frame to
 * the parent, hides the soft keyboard and applies the window's allowed orientations, holding user
 * events until the orientation manager reports back. Adding or removing a child queues one
 * coalesced menu refresh message on a Handler, which onRemoved clears.
 */
package com.torberex.gma.client.controllers;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.torberex.gma.client.OrientationManager;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.IActionContainerNode;
import com.torberex.gma.client.model.IMenuActionNode;
import com.torberex.gma.client.model.UserInterfaceNode;
import com.torberex.gma.client.model.WindowNode;
import com.torberex.gma.client.userevents.ActionEvent;
import com.torberex.gma.core.R;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.ActivityHelper;

import java.util.HashMap;

public class WindowController extends AbstractController implements Handler.Callback {
    /**
     * Style attribute key; an absent or empty value means all orientations are allowed.
     */
    public static final String STYLE_ALLOWED_ORIENTATIONS = "allowedOrientations";
    /**
     * Style attribute key read by getDefaultTTFColorFromStyleAttribute.
     */
    public static final String STYLE_DEFAULT_TTF_COLOR = "defaultTTFColor";

    /**
     * The only message id this controller sends to its handler.
     */
    private static final int MESSAGE_ID_MENU_REFRESH = 1;

    private final WindowNode mWindowNode;
    /**
     * Not final because onRemoved sets it to null. scheduleMenuRefresh dereferences it, so addView
     * and removeView are expected only before onRemoved.
     */
    private Handler mMessageHandler;
    private final FrameLayout mFrameLayout;

    public WindowController(final WindowNode windowNode) {
        super(windowNode);
        Log.v("public WindowController(windowNode='", windowNode, "')");

        mWindowNode = windowNode;
        // A Handler built from a callback binds to the Looper of the thread running this
        // constructor and delivers messages to handleMessage.
        mMessageHandler = new Handler(this);

        mFrameLayout = new FrameLayout(getActivity());
        // The window background colour is taken from the app's resources.
        mFrameLayout.setBackgroundColor(ActivityHelper.getColor(getActivity(), R.color.window_background));

        mFrameLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Log.v("public void onLayoutChange(v='", v, "', left='", left, "', top='", top, "', right='", right, "'" +
                        ", bottom='", bottom, "', oldLeft='", oldLeft, "', oldTop='", oldTop, "', oldRight='", oldRight, "', oldBottom='", oldBottom, "')");

                // When the application first start, the oldRight and oldBottom are 0
                if ((oldRight != 0 && right != oldRight) || (oldBottom != 0 && bottom != oldBottom)) {
                    // Sending a message to the DVMInputHandler to handle the windowresized action
                    if (mWindowNode.getApplication() != null) {
                        // The task runs later on the DVM input handler, so it re-reads the
                        // application and user interface, which may be gone by then.
                        mWindowNode.getApplication().getDvmInputHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (mWindowNode.getApplication() == null || mWindowNode.getApplication().getUserInterfaceNode() == null) {
                                    return;
                                }
                                // The action goes to whichever window is current when the task
                                // runs, which need not be this one.
                                WindowNode currentWindow = mWindowNode.getApplication().getUserInterfaceNode().getCurrentWindowNode();
                                if (currentWindow != null) {
                                    // Get current Window Container
                                    final IActionContainerNode actionContainer = currentWindow.getCurrentActionContainerNode();
                                    if (actionContainer != null) {
                                        // Get Windowresize Action node
                                        final IMenuActionNode windowResizeAction = actionContainer.getActionNode("windowresized");
                                        if (windowResizeAction != null) {
                                            // Create and fire windowresize event
                                            new ActionEvent(windowResizeAction).fire();
                                        } else {
                                            Log.d("[CLIENT][CONTROLLER] No window resize action node, cannot send the action 'windowresized'");
                                        }
                                    } else {
                                        Log.e("[CLIENT][CONTROLLER] No action container node, cannot send the action 'windowresized'");
                                    }
                                } else {
                                    Log.e("[CLIENT][CONTROLLER] No current window, cannot send the action 'windowresized'");
                                }
                            }
                        });
                    } else {
                        Log.e("[CLIENT][CONTROLLER] No application, cannot send the action 'windowresized'");
                    }
                }
            }
        });

        // Places the frame in the parent's view hierarchy; the view is handed over before the
        // keyboard and orientation work below.
        addViewToParent(windowNode, this, mFrameLayout);

        ActivityHelper.hideSoftKeyboard(windowNode.getApplication().getActivity());

        // Runs last because it needs the application that the lines above already use.
        setScreenOrientationFromStyleAttribute();
    }

    @Override
    public void onRemoved() {
        Log.v("public void onRemoved()");
        ActivityHelper.hideSoftKeyboard(mWindowNode.getApplication().getActivity());

        // Clearing the handler is done before the frame is detached from its parent.
        mMessageHandler = null;
        removeViewFromParent(mWindowNode, mFrameLayout);
    }

    @Override
    public void addView(final AbstractNode child, final AbstractController childController, final View view) {
        Log.v("public void addView(child='", child, "', childController='", childController, "', view='", view, "')");
        // Each child fills the whole frame, so later children are drawn over earlier ones.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mFrameLayout.addView(view, params);
        // Any change to the children requests a menu refresh.
        scheduleMenuRefresh();
    }

    @Override
    public void removeView(AbstractNode node, View view) {
        Log.v("public void removeView(node='", node, "', view='", view, "')");
        mFrameLayout.removeView(view);
        scheduleMenuRefresh();
    }

    @Override
    public void onSetAttribute(AbstractNode.AttributeType attributeType) {
        Log.v("public void onSetAttribute(attributeType='", attributeType, "')");
        switch (attributeType) {
            case TEXT:
            case NAME:
                mWindowNode.getAncestor(UserInterfaceNode.class).getController().updateWindowTitle();
                break;
            case IMAGE:
                mWindowNode.getAncestor(UserInterfaceNode.class).getController().updateWindowIcon();
                break;
            default:
                break;
        }
    }

    private void scheduleMenuRefresh() {
        Log.v("private void scheduleMenuRefresh()");
        // Dropping the pending message before sending a new one keeps at most one in the queue.
        // For example, three addView calls before the loop runs leave a single message.
        if (mMessageHandler.hasMessages(MESSAGE_ID_MENU_REFRESH)) {
            mMessageHandler.removeMessages(MESSAGE_ID_MENU_REFRESH);
        }
        mMessageHandler.sendEmptyMessage(MESSAGE_ID_MENU_REFRESH);
    }

    @Override
    public final boolean handleMessage(Message msg) {
        Log.v("public boolean handleMessage(msg='", msg, "')");
        // Every message, including the menu refresh, is reported as handled and nothing else is
        // done.
        final boolean messageHandled = true;

        return messageHandled;
    }

    @Override
    public void onOrientationChanged() {
        Log.v("public void onOrientationChanged()");
        // In a split view, let the split view controller handle the rotation
        if (mWindowNode.isSplitViewFragment()) {
            // Outside a split view, a rotation does nothing here.
            mWindowNode.getSplitViewController().onOrientationChanged();
        }
    }

    public void setScreenOrientationFromStyleAttribute() {
        Log.v("public void setScreenOrientationFromStyleAttribute()");
        // For example, a window with no such attribute, or an empty one, is treated as "ALL".
        String allowedOrientations = mWindowNode.getStyleAttributeString(STYLE_ALLOWED_ORIENTATIONS);
        if (allowedOrientations == null || allowedOrientations.isEmpty()) {
            allowedOrientations = "ALL";
        }
        // User events are held here and released only in the listener below, so events do not
        // reach the DVM while the orientation is changing.
        mWindowNode.getApplication().waitForUiToSendUserEvents();
        mWindowNode.getApplication().getOrientationManager().changeScreenOrientation(allowedOrientations, new OrientationManager.OnOrientationChangedListener() {

            @Override
            public void onOrientationChanged(int orientation) {
                Log.v("public void onOrientationChanged(orientation='", orientation, "')");
                mWindowNode.getApplication().releaseUserEvents();
            }
        });
    }

    public String getDefaultTTFColorFromStyleAttribute() {
        String result = mWindowNode.getStyleAttributeString(STYLE_DEFAULT_TTF_COLOR);

        // An empty string becomes null, so callers test only for null.
        if (result == null || result.isEmpty()) {
            result = null;
        }

        return result;
    }

    @Override
    public final FrameLayout getView() {
        return mFrameLayout;
    }

    /**
     * Floating action button modes, each tied to the name used by the DVM.
     */
    public enum FABType {
        NONE("none"), SINGLE("single");

        /**
         * Filled in the static block below, after every constant exists, mapping each DVM name to
         * its constant.
         */
        private static final HashMap<String, FABType> mLookup = new HashMap<String, FABType>();

        private final String mDvmName;

        static {
            FABType[] types = FABType.values();
            for (FABType type : types) {
                mLookup.put(type.getDvmName(), type);
            }
        }

        FABType(String dvmName) {
            mDvmName = dvmName;
        }

        public String getDvmName() {
            return mDvmName;
        }

        public static FABType fromDvmName(final String dvmName) {
            Log.v("public FABType fromDvmName(name='", dvmName, "')");
            // An unknown name returns null rather than a default type.
            return mLookup.get(dvmName);
        }
    }
}
