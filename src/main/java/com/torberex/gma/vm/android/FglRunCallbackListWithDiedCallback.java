package com.torberex.gma.vm.android;

import android.os.IInterface;
import android.os.RemoteCallbackList;

import com.torberex.gma.core.android.Log;

/**
 * Wrapper for {@link android.os.RemoteCallbackList<E>} to support a specific
 * callback on callback died.
 * @param <E> the type of elements
 */
public final class FglRunCallbackListWithDiedCallback<E extends IInterface> extends RemoteCallbackList<E> {
    /** Callback called when a remote callback is died */
    IFglRunCallbackDied<E> mRemoteCallbackDied;

    /**
     * Constructor.
     * @param whenRemoteCallbackDied the method that can be called back when a
     *        remote callback is died
     */
    public FglRunCallbackListWithDiedCallback(final IFglRunCallbackDied<E> whenRemoteCallbackDied) {
        Log.v("public FglRunCallbackListWithDiedCallback(remoteCallbackDied='", whenRemoteCallbackDied, "')");

        this.mRemoteCallbackDied = whenRemoteCallbackDied;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCallbackDied(final E callback, final Object cookie) {
        // The base class runs first, then the listener is told; mRemoteCallbackDied is not checked
        // for null, so the constructor must receive a listener.
        super.onCallbackDied(callback, cookie);
        this.mRemoteCallbackDied.remoteCallbackDied(callback, cookie);
    }
}
