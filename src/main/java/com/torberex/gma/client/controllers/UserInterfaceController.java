/*
 * Relays runtime status changes to the UserInterface node and mirrors the node's title and image
 * onto the activity's title and action bar icon. The icon is loaded asynchronously:
 * updateWindowIcon asks the drawable factory with this controller as requester, and the drawable
 * arrives later in onDrawableRetrieved.
 */
package com.torberex.gma.client.controllers;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.appcompat.app.ActionBar;

import com.torberex.gma.client.cache.DrawableFactory;
import com.torberex.gma.client.model.AbstractNode.RuntimeStatus;
import com.torberex.gma.client.model.UserInterfaceNode;
import com.torberex.gma.core.android.Log;

/**
 * Controller of the UserInterface node: passes the runtime status on to the tree and keeps the title and the
 * icon of the activity those of the current window.
 */
public class UserInterfaceController extends AbstractController implements IDrawableRequester {

    private final UserInterfaceNode mUserInterfaceNode;

    public UserInterfaceController(final UserInterfaceNode userInterfaceNode) {
        super(userInterfaceNode);
        Log.v("public UserInterfaceController(userInterfaceNode='", userInterfaceNode, "')");
        mUserInterfaceNode = userInterfaceNode;
    }

    public void onRuntimeStatusChanged(final RuntimeStatus runtimeStatus) {
        Log.v("public void onRuntimeStatusChanged(runtimeStatus='", runtimeStatus, "')");
        mUserInterfaceNode.onRuntimeStatusUpdated(runtimeStatus);
    }

    public void updateWindowTitle() {
        Log.v("public void updateWindowTitle()");
        // The title is read from the node at each call; nothing is cached here.
        getActivity().setTitle(mUserInterfaceNode.getTitle());
    }

    public void updateWindowIcon() {
        Log.v("public void updateWindowIcon()");
        final String image = mUserInterfaceNode.getImage();
        // A null or empty image leaves the current icon as it is rather than clearing it.
        if (image != null && !image.isEmpty()) {
            getApplication().getDrawableFactory().build(this, mUserInterfaceNode).setUri(Uri.parse(image)).fire();
        }
    }

    @Override
    public void onDrawableRetrieved(final Drawable drawable, final DrawableFactory.LoadedBy loadedBy) {
        Log.v("public void onDrawableRetrieved(drawable='", drawable, "', loadedBy='", loadedBy, "')");
        final ActionBar actionBar = getActivity().getSupportActionBar();
        // getSupportActionBar returns null when the activity has no action bar, and the drawable
        // is then dropped.
        if (actionBar != null) {
            actionBar.setIcon(drawable);
        }
    }
}
