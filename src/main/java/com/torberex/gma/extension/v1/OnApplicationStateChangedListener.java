/*
 * Registered through IClientHandler to receive the new ApplicationState.
 */
package com.torberex.gma.extension.v1;

public interface OnApplicationStateChangedListener
{
    void stateChanged(ApplicationState state);
}
