package com.torberex.gma.core;

/** Registered by the VM service (FglRun) with the connectivity service; names the VM's connection. */
interface IFglRunServiceCallback {
    long getConnectionId();
}
