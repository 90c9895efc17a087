/*
 * Contract through which touch events are dispatched to a listener.
 */
package com.torberex.gma.client.controllers;

import android.view.MotionEvent;

public interface ITouchEventsListener {
    void onDispatchTouchEvent(MotionEvent event);
}
