package com.torberex.gma.extension.v1;

/**
 * Entry point for extensions to interact with the Genero client's pending dialog actions and
 * lifecycle notifications.
 */
public interface IClientHandler
{
    /**
     * Post an action to the Genero client.
     *
     * @param actionStr the action to post
     */
    void postDialogAction(String actionStr);
    
    /**
     * Remove a pending action.
     *
     * @param actionStr the action to remove
     * @return true if a pending action was removed
     */
    boolean cancelDialogAction(String actionStr);
    
    /**
     * Check if an action is pending
     *
     * @param actionStr the action to look for
     * @return true if a pending action is found for given action string
     */
    boolean isDialogActionPending(String actionStr);
    
    /**
     * Set a new callback to be notified when the application state changed
     * @param listener the new callback
     */
    void setOnApplicationStateChangedListener(OnApplicationStateChangedListener listener);
}
