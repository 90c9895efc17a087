/*
 * Contract through which key events are dispatched to a listener.
 */
package com.torberex.gma.client.controllers;

import android.view.KeyEvent;

public interface IKeyEventsListener {
    void onDispatchKeyEvent(KeyEvent event);
}
