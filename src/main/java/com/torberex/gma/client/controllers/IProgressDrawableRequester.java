/*
 * Extends the drawable requester with an onLoading notification.
 */
package com.torberex.gma.client.controllers;

public interface IProgressDrawableRequester extends IDrawableRequester {
    void onLoading();
}
