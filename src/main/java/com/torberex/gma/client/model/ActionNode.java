/*
 * Models one action entry in the client's node tree and keeps sixteen typed attribute values, each
 * paired with a flag that records whether the value was ever set. setAttribute parses incoming
 * strings into these fields, sets the flag and then passes every attribute on to the superclass.
 * getAttribute turns the fields back into strings, and hasAttribute reports the flags; both hand
 * unknown types to the superclass. When the node is added outside a navigator or prompt window,
 * onAdded reacts to two action names by sending a push-notification broadcast or by firing an
 * ActionEvent.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.AbstractClientActivity;
import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.AbstractController;
import com.torberex.gma.client.fcm.FCMUtils;
import com.torberex.gma.client.userevents.ActionEvent;
import com.torberex.gma.core.android.Log;

public final class ActionNode extends AbstractActionNode {
    /**
     * getAttributeTypes returns this array itself rather than a copy, so every ActionNode shares
     * it and any change a caller makes would show on all of them.
     */
    private static final AttributeType[] mAttributeTypes = {
        AttributeType.ACCELERATOR_NAME,
        AttributeType.ACCELERATOR_NAME2,
        AttributeType.ACCELERATOR_NAME3,
        AttributeType.ACCELERATOR_NAME4,
        AttributeType.ACTIVE,
        AttributeType.COMMENT,
        AttributeType.CONTEXT_MENU,
        AttributeType.DEFAULT_VIEW,
        AttributeType.HELP_NUM,
        AttributeType.HIDDEN,
        AttributeType.IMAGE,
        AttributeType.NAME,
        AttributeType.TAB_INDEX_RT,
        AttributeType.TAG,
        AttributeType.TEXT,
        AttributeType.VALIDATE
    };
    private AbstractController mItemMenuActionController;
    /**
     * Each value field starts at a default that getAttribute reports even if nothing was set, so
     * an empty string or a zero alone does not tell an unset attribute from an explicit one; the
     * matching mHas flag does.
     */
    private String mAuiAcceleratorName = "";
    private String mAuiAcceleratorName2 = "";
    private String mAuiAcceleratorName3 = "";
    private String mAuiAcceleratorName4 = "";
    /**
     * With no ACTIVE attribute received, getAttribute(ACTIVE) reports "0" and isActionActive
     * returns false.
     */
    private boolean mAuiActive = false;
    private String mAuiComment = "";
    private ViewType mAuiContextMenu = ViewType.SHOW_IF_NO_EXPLICIT_VIEW;
    private ViewType mAuiDefaultView = ViewType.SHOW_IF_NO_EXPLICIT_VIEW;
    private int mAuiHelpNum = 0;
    /**
     * Because this defaults to VISIBLE, a node that never receives HIDDEN still counts as visible
     * in isVisible.
     */
    private Visibility mAuiHidden = Visibility.VISIBLE;
    private String mAuiImage = "";
    private String mAuiName = "";
    private int mAuiTabIndexRt = 0;
    private String mAuiTag = "";
    private String mAuiText = "";
    private String mAuiValidate = "";
    /**
     * Only setAttribute sets these flags to true, and nothing in this class sets them back to
     * false, so once set they stay set for the node's lifetime.
     */
    private boolean mHasAuiAcceleratorName = false;
    private boolean mHasAuiAcceleratorName2 = false;
    private boolean mHasAuiAcceleratorName3 = false;
    private boolean mHasAuiAcceleratorName4 = false;
    private boolean mHasAuiActive = false;
    private boolean mHasAuiComment = false;
    private boolean mHasAuiContextMenu = false;
    private boolean mHasAuiDefaultView = false;
    private boolean mHasAuiHelpNum = false;
    private boolean mHasAuiHidden = false;
    private boolean mHasAuiImage = false;
    private boolean mHasAuiName = false;
    private boolean mHasAuiTabIndexRt = false;
    private boolean mHasAuiTag = false;
    private boolean mHasAuiText = false;
    private boolean mHasAuiValidate = false;
    /**
     * Written only by setAlreadyAdded and read only by isAlreadyAdded; onAdded does not consult
     * it.
     */
    private boolean mAlreadyAdded = false;

    public ActionNode(Application app, int idRef, AbstractNode parent) {
        super(app, idRef, parent);
        Log.v(new Object[]{"public ActionNode(app='", app, "', idRef='", Integer.valueOf(idRef), "', parent='", parent, "')"});
    }

    public NodeType getType() {
        return NodeType.ACTION;
    }

    /**
     * Reports the flag for the sixteen types this class stores; any other type is answered by the
     * superclass.
     */
    public boolean hasAttribute(AttributeType attr) {
        switch(attr) {
        case ACCELERATOR_NAME:
            return this.mHasAuiAcceleratorName;
        case ACCELERATOR_NAME2:
            return this.mHasAuiAcceleratorName2;
        case ACCELERATOR_NAME3:
            return this.mHasAuiAcceleratorName3;
        case ACCELERATOR_NAME4:
            return this.mHasAuiAcceleratorName4;
        case ACTIVE:
            return this.mHasAuiActive;
        case COMMENT:
            return this.mHasAuiComment;
        case CONTEXT_MENU:
            return this.mHasAuiContextMenu;
        case DEFAULT_VIEW:
            return this.mHasAuiDefaultView;
        case HELP_NUM:
            return this.mHasAuiHelpNum;
        case HIDDEN:
            return this.mHasAuiHidden;
        case IMAGE:
            return this.mHasAuiImage;
        case NAME:
            return this.mHasAuiName;
        case TAB_INDEX_RT:
            return this.mHasAuiTabIndexRt;
        case TAG:
            return this.mHasAuiTag;
        case TEXT:
            return this.mHasAuiText;
        case VALIDATE:
            return this.mHasAuiValidate;
        default:
            return super.hasAttribute(attr);
        }
    }

    /**
     * Booleans come back as "1" or "0", ints as decimal text and enums through getDvmName. For
     * example, after setAttribute(HELP_NUM, "42") this returns "42", while an unset HELP_NUM
     * returns "0", the same as an explicit zero.
     */
    public String getAttribute(AttributeType attr) {
        switch(attr) {
        case ACCELERATOR_NAME:
            return this.mAuiAcceleratorName;
        case ACCELERATOR_NAME2:
            return this.mAuiAcceleratorName2;
        case ACCELERATOR_NAME3:
            return this.mAuiAcceleratorName3;
        case ACCELERATOR_NAME4:
            return this.mAuiAcceleratorName4;
        case ACTIVE:
            return this.mAuiActive?"1":"0";
        case COMMENT:
            return this.mAuiComment;
        case CONTEXT_MENU:
            return this.mAuiContextMenu.getDvmName();
        case DEFAULT_VIEW:
            return this.mAuiDefaultView.getDvmName();
        case HELP_NUM:
            return Integer.toString(this.mAuiHelpNum);
        case HIDDEN:
            return this.mAuiHidden.getDvmName();
        case IMAGE:
            return this.mAuiImage;
        case NAME:
            return this.mAuiName;
        case TAB_INDEX_RT:
            return Integer.toString(this.mAuiTabIndexRt);
        case TAG:
            return this.mAuiTag;
        case TEXT:
            return this.mAuiText;
        case VALIDATE:
            return this.mAuiValidate;
        default:
            return super.getAttribute(attr);
        }
    }

    /**
     * ACTIVE, HELP_NUM and TAB_INDEX_RT go through Integer.parseInt, so a null or non-numeric
     * value throws NumberFormatException before the flag is set and before the superclass sees the
     * value. For ACTIVE any nonzero number, such as "2" or "-1", becomes true. A repeated call
     * simply overwrites the earlier value.
     */
    public void setAttribute(AttributeType attr, String value) {
        Log.v(new Object[]{"public void setAttribute(attr=\'", attr, "\', value=\'", value, "\')"});
        switch(attr) {
        case ACCELERATOR_NAME:
            this.mAuiAcceleratorName = value;
            this.mHasAuiAcceleratorName = true;
            break;
        case ACCELERATOR_NAME2:
            this.mAuiAcceleratorName2 = value;
            this.mHasAuiAcceleratorName2 = true;
            break;
        case ACCELERATOR_NAME3:
            this.mAuiAcceleratorName3 = value;
            this.mHasAuiAcceleratorName3 = true;
            break;
        case ACCELERATOR_NAME4:
            this.mAuiAcceleratorName4 = value;
            this.mHasAuiAcceleratorName4 = true;
            break;
        case ACTIVE:
            this.mAuiActive = Integer.parseInt(value) != 0;
            this.mHasAuiActive = true;
            break;
        case COMMENT:
            this.mAuiComment = value;
            this.mHasAuiComment = true;
            break;
        case CONTEXT_MENU:
            this.mAuiContextMenu = ViewType.fromDvmName(value);
            this.mHasAuiContextMenu = true;
            break;
        case DEFAULT_VIEW:
            this.mAuiDefaultView = ViewType.fromDvmName(value);
            this.mHasAuiDefaultView = true;
            break;
        case HELP_NUM:
            this.mAuiHelpNum = Integer.parseInt(value);
            this.mHasAuiHelpNum = true;
            break;
        case HIDDEN:
            this.mAuiHidden = Visibility.fromDvmName(value);
            this.mHasAuiHidden = true;
            break;
        case IMAGE:
            this.mAuiImage = value;
            this.mHasAuiImage = true;
            break;
        case NAME:
            this.mAuiName = value;
            this.mHasAuiName = true;
            break;
        case TAB_INDEX_RT:
            this.mAuiTabIndexRt = Integer.parseInt(value);
            this.mHasAuiTabIndexRt = true;
            break;
        case TAG:
            this.mAuiTag = value;
            this.mHasAuiTag = true;
            break;
        case TEXT:
            this.mAuiText = value;
            this.mHasAuiText = true;
            break;
        case VALIDATE:
            this.mAuiValidate = value;
            this.mHasAuiValidate = true;
        }

        // This runs for every attribute, including the sixteen stored above, so the superclass
        // also receives them; types that match no case change nothing locally and are only
        // forwarded.
        super.setAttribute(attr, value);
    }

    public void setAlreadyAdded(boolean value) {
        Log.v(new Object[]{"public void setAlreadyAdded(value=\'", Boolean.valueOf(value), "\')"});
        this.mAlreadyAdded = value;
    }

    /**
     * The superclass handling runs first, and only then does this node check its surroundings and
     * its action name.
     */
    public final void onAdded() {
        super.onAdded();
        Log.v(new Object[]{"public void onAdded()"});
        WindowNode windowNode = this.getAncestor(WindowNode.class);
        // Because && binds tighter than ||, this means no enclosing window, or a window that is
        // neither of NAVIGATOR type nor a prompt window. A node inside a navigator window
        // therefore skips both actions below, and so does a node inside a prompt window.
        if(windowNode == null || windowNode.getAuiWindowType() != WindowType.NAVIGATOR && !windowNode.isPromptWindow()) {
            AbstractClientActivity currentActivity = this.getApplication().getActivity();
            // The match uses getActionName, so "x.notificationpushed" matches as well. The
            // broadcast is registered and sent only when the stored push count is above zero. A
            // "cordovacallback" action instead fires a low-priority ActionEvent with noSibling,
            // and only when the Cordova manager reports pending data.
            if(this.getActionName().equals("notificationpushed")) {
                long pushCount = FCMUtils.getCountPush(currentActivity);
                if(pushCount > 0L) {
                    Log.d(new Object[]{"[CLIENT][MODEL] Pushcount = ", Long.valueOf(pushCount)});
                    FCMUtils.registerBroadcast(currentActivity);
                    FCMUtils.sendNotificationBroadcast(currentActivity);
                }
            } else if(this.getActionName().equals("cordovacallback") && this.getApplication().getCordovaManager().hasPendingData()) {
                (new ActionEvent(this)).noSibling().lowPriority().fire();
            }

        }
    }

    /**
     * If the name contains a dot, this returns the second dot-separated piece:
     * "app.notificationpushed" gives "notificationpushed", "a.b.c" gives "b" and ".x" gives "x". A
     * name without a dot is returned unchanged.
     */
    public String getActionName() {
        return this.mAuiName.contains(".")? this.mAuiName.split("\\.")[1]:this.mAuiName;
    }

    /**
     * HIDDEN must be VISIBLE. DEFAULT_VIEW is checked only if it was explicitly set, so an unset
     * node with its default view and VISIBLE state is visible, while an explicit SHOW_NEVER hides
     * it.
     */
    public boolean isVisible() {
        return this.mAuiHidden == Visibility.VISIBLE && (!this.mHasAuiDefaultView || this.mAuiDefaultView != ViewType.SHOW_NEVER);
    }

    /**
     * Returns the TEXT value, which is the same field getAuiText returns and "" if TEXT was never
     * set.
     */
    public String getActionText() {
        return this.mAuiText;
    }

    public AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }

    /**
     * Like the other string getters below, this returns "" when the attribute was never set; use
     * the matching hasAui method to tell that case apart from an explicit empty value.
     */
    public final String getAuiAcceleratorName() {
        return this.mAuiAcceleratorName;
    }

    public final String getAuiAcceleratorName2() {
        return this.mAuiAcceleratorName2;
    }

    public final String getAuiAcceleratorName3() {
        return this.mAuiAcceleratorName3;
    }

    public final String getAuiAcceleratorName4() {
        return this.mAuiAcceleratorName4;
    }

    public final String getAuiComment() {
        return this.mAuiComment;
    }

    public final ViewType getAuiContextMenu() {
        return this.mAuiContextMenu;
    }

    public final ViewType getAuiDefaultView() {
        return this.mAuiDefaultView;
    }

    /**
     * Returns 0 when HELP_NUM was never set, the same value as an explicit "0".
     */
    public final int getAuiHelpNum() {
        return this.mAuiHelpNum;
    }

    public final Visibility getAuiHidden() {
        return this.mAuiHidden;
    }

    public final String getAuiImage() {
        return this.mAuiImage;
    }

    public final String getAuiName() {
        return this.mAuiName;
    }

    public final int getAuiTabIndexRt() {
        return this.mAuiTabIndexRt;
    }

    public final String getAuiTag() {
        return this.mAuiTag;
    }

    public final String getAuiText() {
        return this.mAuiText;
    }

    public final String getAuiValidate() {
        return this.mAuiValidate;
    }

    /**
     * Returns the mItemMenuActionController field as it stands.
     */
    public AbstractController getController() {
        return this.mItemMenuActionController;
    }

    /**
     * Returns the full NAME value including any dotted prefix, unlike getActionName, which returns
     * only the second piece.
     */
    public String getQualifiedActionName() {
        return this.mAuiName;
    }

    /**
     * Uses the same flag as hasAuiName, so it turns true only once NAME has passed through
     * setAttribute.
     */
    public boolean hasActionName() {
        return this.mHasAuiName;
    }

    /**
     * Uses the same flag as hasAuiText.
     */
    public boolean hasActionText() {
        return this.mHasAuiText;
    }

    public final boolean hasAuiAcceleratorName() {
        return this.mHasAuiAcceleratorName;
    }

    public final boolean hasAuiAcceleratorName2() {
        return this.mHasAuiAcceleratorName2;
    }

    public final boolean hasAuiAcceleratorName3() {
        return this.mHasAuiAcceleratorName3;
    }

    public final boolean hasAuiAcceleratorName4() {
        return this.mHasAuiAcceleratorName4;
    }

    public final boolean hasAuiActive() {
        return this.mHasAuiActive;
    }

    public final boolean hasAuiComment() {
        return this.mHasAuiComment;
    }

    public final boolean hasAuiContextMenu() {
        return this.mHasAuiContextMenu;
    }

    public final boolean hasAuiDefaultView() {
        return this.mHasAuiDefaultView;
    }

    public final boolean hasAuiHelpNum() {
        return this.mHasAuiHelpNum;
    }

    public final boolean hasAuiHidden() {
        return this.mHasAuiHidden;
    }

    public final boolean hasAuiImage() {
        return this.mHasAuiImage;
    }

    public final boolean hasAuiName() {
        return this.mHasAuiName;
    }

    public final boolean hasAuiTabIndexRt() {
        return this.mHasAuiTabIndexRt;
    }

    public final boolean hasAuiTag() {
        return this.mHasAuiTag;
    }

    public final boolean hasAuiText() {
        return this.mHasAuiText;
    }

    public final boolean hasAuiValidate() {
        return this.mHasAuiValidate;
    }

    /**
     * Gives the same result as isAuiActive: false until an ACTIVE value that parses to a nonzero
     * number has been set.
     */
    public boolean isActionActive() {
        return this.mAuiActive;
    }

    public final boolean isAlreadyAdded() {
        return this.mAlreadyAdded;
    }

    public final boolean isAuiActive() {
        return this.mAuiActive;
    }
}
