/*
 * Host stand-in (stubs/): Robolectric binds no real service. Under AppHost, a bind to a service of the app gets
 * that service's own binder (onBind of the running instance, created when needed), handed to the connection on
 * the main looper as Android does.
 */
package com.torberex.gma.host;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowHostContextImpl extends ShadowContextImpl {

    @Implementation
    @Override
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        final AppHost host = AppHost.sCurrent;
        final IBinder binder = host == null ? null : host.bind(intent);
        if (binder == null) {
            return super.bindService(intent, connection, flags);
        }
        new Handler(Looper.getMainLooper()).post(() -> connection.onServiceConnected(intent.getComponent(), binder));
        return true;
    }
}
