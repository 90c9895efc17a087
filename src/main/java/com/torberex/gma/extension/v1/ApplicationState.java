/*
 * Application lifecycle states passed to OnApplicationStateChangedListener.stateChanged.
 */
package com.torberex.gma.extension.v1;

public enum ApplicationState
{
    PAUSE,
    RESUME,
    STOP,
    START,
    DESTROY,
}
