package com.torberex.gma.vm.android;

import android.os.IInterface;

/**
 * Callback called when a remote callback is died. This callback is not provided
 * by {@link android.os.RemoteCallbackList}.
 * @see FglRunCallbackListWithDiedCallback
 * @param <E> the type of elements
 */
public interface IFglRunCallbackDied<E extends IInterface> {

    /**
     * Remote callback died.
     * @param callback the remote callback that died
     * @param object the object that was attached with the callback. Null if no
     *        object was attached to the callback
     */
    public void remoteCallbackDied(E callback, Object object);
}
