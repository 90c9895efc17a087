/*
 * Lets extensions post, find and cancel named dialog actions of the current window through
 * IClientHandler. Posting resolves the name through the current window's action container and
 * fires an ActionEvent. Lookups and cancellations scan the application's live queue of unsent
 * events under the same lock that Application uses, so they never see events already sent or
 * parked as pending. The queue and activity are captured in the constructor, so the Application
 * must have both set first.
 */
package com.torberex.gma.client;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torberex.gma.client.model.IActionContainerNode;
import com.torberex.gma.client.model.IMenuActionNode;
import com.torberex.gma.client.model.UserInterfaceNode;
import com.torberex.gma.client.model.WindowNode;
import com.torberex.gma.client.userevents.AbstractUserEvent;
import com.torberex.gma.client.userevents.ActionEvent;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.extension.v1.IClientHandler;
import com.torberex.gma.extension.v1.OnApplicationStateChangedListener;

import java.util.ArrayList;

public class ApplicationClientHandler
    implements IClientHandler
{
    private final Application mApplication;
    /**
     * The same list instance as Application.mUserEvents, not a copy, so changes here affect what
     * the next flush sends.
     */
    private final ArrayList<AbstractUserEvent> mUserEvents;
    private final AbstractClientActivity mActivity;

    public ApplicationClientHandler( @NonNull final Application application )
    {
        super();

        Log.v( "public ApplicationClientHandler(application='", application, "')" );

        mApplication = application;
        mUserEvents = application.getUserEvents();
        mActivity = application.getActivity();
    }

    @Override
    public void postDialogAction( @NonNull final String actionName )
    {
        Log.v( "public void postDialogAction(action='", actionName, "')" );

        // Any missing link from UI node to window, container or action makes the call do nothing,
        // with no error.
        final UserInterfaceNode userInterfaceNode = mApplication.getUserInterfaceNode();
        if ( userInterfaceNode != null )
        {
            final WindowNode windowNode = userInterfaceNode.getCurrentWindowNode();
            if ( windowNode != null )
            {
                final IActionContainerNode currentActionContainer = windowNode.getCurrentActionContainerNode();
                if ( currentActionContainer != null )
                {
                    final IMenuActionNode actionNode = currentActionContainer.getActionNode( actionName );
                    if ( actionNode != null )
                    {
                        new ActionEvent( actionNode ).fire();
                    }
                }
            }
        }
    }

    @Override
    public boolean isDialogActionPending( @NonNull final String actionName )
    {
        // Same lock as Application's queueing and flushing, so the scan cannot see a batch half
        // removed.
        synchronized ( mUserEvents )
        {
            for ( final AbstractUserEvent userEvent : mUserEvents )
            {
                if ( userEvent instanceof ActionEvent )
                {
                    if ( ((ActionEvent) userEvent).getNode().getActionName().equals( actionName ) )
                    {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    @Override
    public boolean cancelDialogAction( @NonNull final String actionName )
    {
        Log.v( "public boolean cancelDialogAction(action='", actionName, "')" );

        synchronized ( mUserEvents )
        {
            // Reset to null after each non-matching action event, so after the loop it is non-null
            // only when a match broke out; only that first match is removed.
            ActionEvent action = null;
    
            for ( final AbstractUserEvent userEvent : mUserEvents )
            {
                if ( userEvent instanceof ActionEvent )
                {
                    action = (ActionEvent)userEvent;
                    if ( action.getNode().getActionName().equals( actionName ) )
                    {
                        break;
                    }
                    action = null;
                }
            }
    
            if ( action != null )
            {
                mUserEvents.remove( action );
                return true;
            }
    
            return false;
        }
    }

	@Override
    public void setOnApplicationStateChangedListener(
        @Nullable final OnApplicationStateChangedListener onApplicationStateChangedListener )
    {
        Log.v( "public void setOnApplicationStateChangedListener(onApplicationStateChanged='", onApplicationStateChangedListener, "')" );

        if ( mActivity != null )
        {
            mActivity.setOnApplicationStateChangedListener( onApplicationStateChangedListener );
        }
    }
}
