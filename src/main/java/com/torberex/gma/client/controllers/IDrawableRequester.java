/*
 * Receives a drawable once retrieved, together with how it was loaded.
 */
package com.torberex.gma.client.controllers;

import android.graphics.drawable.Drawable;

import com.torberex.gma.client.cache.DrawableFactory;

public interface IDrawableRequester {
    void onDrawableRetrieved(Drawable drawable, DrawableFactory.LoadedBy loadedBy);
}
