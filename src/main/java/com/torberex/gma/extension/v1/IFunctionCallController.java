package com.torberex.gma.extension.v1;

import android.app.Activity;
import android.content.Intent;

/**
 * Lets a function call report back to Genero and start activities on its behalf.
 */
public interface IFunctionCallController
{
    /**
     * This method should be called when the function returns a value to Genero
     */
    void returnValues(IFunctionCall functionCall, Object... parameters);
    
    /**
     * This method should be called when the function raises an error to Genero
     */
    void raiseError(IFunctionCall functionCall, String message);
    
    /**
     * Start an Activity with result state
     *
     * @param functionCall the function requesting the activity
     * @param data         to pass to the activity
     */
    void startActivity(IFunctionCall functionCall, Intent data);
    
    /**
     * Start an Activity
     *
     * @param functionCall         the function requesting the activity
     * @param data                 to pass to the activity
     * @deprecated Use {@link #startActivity(IFunctionCall, Intent)}
     */
    @Deprecated()
    void startActivityForResult(IFunctionCall functionCall, Intent data);
    
    /**
     * Start an Activity
     *
     * @param functionCall         the function requesting the activity
     * @param data                 to pass to the activity
     * @param callbackRecordNumber the current record
     * @deprecated Use {@link #startActivity(IFunctionCall, Intent)}
     */
    @Deprecated
    void startActivityForResult(IFunctionCall functionCall, Intent data, int callbackRecordNumber);
    
    /**
     * Get the client handler, used to post actions to the Genero Client.
     *
     * @return ClientHandler
     */
    IClientHandler getClientHandler();
    
    /**
     * Get the current Activity
     *
     * @return activity at the top of the stack
     */
    Activity getCurrentActivity();
}
