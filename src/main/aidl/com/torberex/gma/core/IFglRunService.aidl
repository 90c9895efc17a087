package com.torberex.gma.core;

import com.torberex.gma.core.IFglRunServiceCallback;

/** The connectivity service's binder for the VM service (FglRun), which registers its callback. */
interface IFglRunService {
    void registerCallback(IFglRunServiceCallback callback);
    void unregisterCallback(IFglRunServiceCallback callback);
}
