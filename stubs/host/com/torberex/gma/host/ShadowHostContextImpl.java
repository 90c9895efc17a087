/*
 * Host stand-in (stubs/): Robolectric binds no real service. Under AppHost, a bind to a service of the app gets
 * that service's own binder (onBind of the running instance, created when needed), handed to the connection on
 * the main looper as Android does.
 *
 * Android hands a broadcast to a dynamically registered receiver with the context that registered it (an
 * activity, for a receiver that the activity registers: the activities have contexts of their own, as the
 * surefire argument robolectric.createActivityContexts asks); Robolectric hands it the sender's. The host
 * registers each receiver behind one that passes it the registering context.
 */
package com.torberex.gma.host;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowHostContextImpl extends ShadowContextImpl {

    @RealObject
    private Context mContextImpl;
    /** The receivers registered here, each with the one that stands for it. */
    private final Map<BroadcastReceiver, BroadcastReceiver> mReceivers = new HashMap<>();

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

    /** The receiver that hands the broadcast to this one with the context that registered it. */
    private synchronized BroadcastReceiver registering(BroadcastReceiver receiver) {
        if (receiver == null) {
            return null;
        }
        final Context registering = ReflectionHelpers.callInstanceMethod(mContextImpl, "getOuterContext");
        // One wrapper per receiver for this context, so unregisterReceiver finds the wrapper that
        // was registered.
        return mReceivers.computeIfAbsent(receiver, r -> new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Shares the pending result, so goAsync works in the wrapped receiver as on a
                // device.
                r.setPendingResult(getPendingResult());
                r.onReceive(registering, intent);
            }
        });
    }

    @Implementation
    @Override
    protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        return super.registerReceiver(registering(receiver), filter);
    }

    @Implementation
    @Override
    protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return super.registerReceiver(registering(receiver), filter, flags);
    }

    @Implementation
    @Override
    protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String permission, Handler scheduler) {
        return super.registerReceiver(registering(receiver), filter, permission, scheduler);
    }

    @Implementation
    @Override
    protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String permission, Handler scheduler, int flags) {
        return super.registerReceiver(registering(receiver), filter, permission, scheduler, flags);
    }

    @Implementation
    @Override
    protected void unregisterReceiver(BroadcastReceiver receiver) {
        final BroadcastReceiver registered;
        synchronized (this) {
            registered = mReceivers.remove(receiver);
        }
        super.unregisterReceiver(registered != null ? registered : receiver);
    }
}
