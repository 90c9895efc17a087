/*
 * Host stand-in (stubs/): the VM's native library (com_torberex_gma_vm_FglRun) is the VM maker's and can't be
 * had. This shadow of FglRun (instrumented through robolectric.properties) replaces its static loadLibrary and
 * its native methods: main runs the VM stand-in (stubs/vm) against the FGLSERVER it is given (the module's
 * "frontcall module.name|TYPE:value..." lines are its front calls), with stdout.log
 * and stderr.log in the logs folder it is given; the debugger ones play the VM's debugger on port 4711.
 *
 * On a device FglRun runs in a process of its own, which exits when the program ends (or on its STOP message):
 * the app then learns of the VM's death from the binder. Under Robolectric that exit would end the JVM, so
 * instead the "process end" is played here: the VM's connection is cut, its callbacks registered with the
 * connectivity service die, and the process' state (FglRun's instance) is gone; main never returns, as its
 * process would be gone.
 */
package com.torberex.gma.host;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteCallbackList;

import com.torberex.gma.stub.VmStandIn;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowService;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.stream.Collectors;

@Implements(className = "com.torberex.gma.vm.FglRun", isInAndroidSdk = false)
public class ShadowFglRun extends ShadowService {

    private static final String FGLRUN = "com.torberex.gma.vm.FglRun";
    private static final int STOP = 6;
    private static volatile SocketChannel sChannel;
    private static volatile boolean sEnded;

    @Implementation
    protected static void __staticInitializer__() {
        // no native library to load
    }

    @Implementation
    protected static int main(String fglDir, String logsDir, String appPath, String appName, List<String> parameters, List<String> environment) {
        sEnded = false;
        sChannel = null;
        try (PrintStream out = new PrintStream(new FileOutputStream(new File(logsDir, "stdout.log")), true);
             PrintStream err = new PrintStream(new FileOutputStream(new File(logsDir, "stderr.log")), true)) {
            String fglServer = "";
            for (String variable : environment) {
                out.println("[vm] environment " + variable);
                if (variable.startsWith("FGLSERVER=")) {
                    fglServer = variable.substring("FGLSERVER=".length());
                }
            }
            for (String parameter : parameters) {
                out.println("[vm] parameter " + parameter);
            }
            final File module = new File(appPath, appName);
            if (module.length() == 0) {
                err.println("ERROR: program " + appName + " could not be loaded: empty module");
            } else {
                final SocketChannel channel = SocketChannel.open(LocalSockets.address(fglServer.substring("abstractunix://".length())));
                sChannel = channel;
                // the module's "frontcall module.name|TYPE:value..." lines are the program's front calls
                final String frontCalls = Files.readAllLines(module.toPath()).stream().filter(line -> line.startsWith("frontcall "))
                        .map(line -> line.substring("frontcall ".length())).collect(Collectors.joining(";"));
                new VmStandIn(appName.replaceFirst("\\.42[mr]$", ""), new File(appPath), false, out)
                        .frontCall(frontCalls.isEmpty() ? null : frontCalls).run(LocalSockets.inputStream(channel), LocalSockets.outputStream(channel));
            }
        } catch (IOException e) {
            // After endProcess, an IOException is the cut connection and not an error, so it is
            // not printed.
            if (!sEnded) {
                e.printStackTrace();
            }
        }
        endProcess(true);
        // Parks for good instead of returning, since on a device the process running main would be
        // gone.
        while (true) {
            LockSupport.park();
        }
    }

    private static ServerSocket sDebugServer;
    private static volatile Socket sDebugger;

    /**
     * The VM's debugger listens on port 4711 of this machine, as the VM does once asked to attach: it answers
     * each line it receives with "(fgldb) line".
     */
    @Implementation
    protected static synchronized void attachDebugger() {
        try {
            sDebugServer = new ServerSocket(4711, 1, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        final ServerSocket server = sDebugServer;
        new Thread(() -> {
            try (Socket debugger = server.accept()) {
                sDebugger = debugger;
                final BufferedReader in = new BufferedReader(new InputStreamReader(debugger.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = in.readLine()) != null) {
                    debuggerSays(line);
                }
            } catch (IOException e) {
                // detached
            }
        }, "VmDebugger").start();
    }

    private static void debuggerSays(String text) throws IOException {
        final OutputStream out = sDebugger.getOutputStream();
        out.write(("(fgldb) " + text + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    @Implementation
    protected static synchronized void detachDebugger() {
        try {
            if (sDebugServer != null) {
                sDebugServer.close();
                sDebugServer = null;
            }
            if (sDebugger != null) {
                sDebugger.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected static void interruptDebugger() {
        try {
            debuggerSays("interrupted");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected static void stop() {
    }

    /**
     * The VM's process ends: its connection is cut, FglRun's instance is gone and, when told, its callbacks
     * registered with the connectivity service die (on the main looper, as the binder would tell).
     */
    static synchronized void endProcess(boolean notifyDeath) {
        if (sEnded) {
            return;
        }
        sEnded = true;
        detachDebugger();
        try {
            if (sChannel != null) {
                sChannel.close();
            }
            final Field instance = Class.forName(FGLRUN).getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
            final Class<?> service = Class.forName("com.torberex.gma.monitor.ConnectivityService");
            final Object connectivity = service.getMethod("getInstance").invoke(null);
            if (notifyDeath && connectivity != null) {
                final Field field = service.getDeclaredField("mDiedableCallbacks");
                field.setAccessible(true);
                final RemoteCallbackList<?> callbacks = (RemoteCallbackList<?>) field.get(connectivity);
                new Handler(Looper.getMainLooper()).post(() -> died(callbacks));
            }
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void died(RemoteCallbackList callbacks) {
        // Walks down from the last index because unregister removes the entry and shifts the ones
        // after it.
        for (int i = callbacks.getRegisteredCallbackCount() - 1; i >= 0; i--) {
            final Object callback = callbacks.getRegisteredCallbackItem(i);
            final Object cookie = callbacks.getRegisteredCallbackCookie(i);
            callbacks.unregister((android.os.IInterface) callback);
            callbacks.onCallbackDied((android.os.IInterface) callback, cookie);
        }
    }

    /**
     * FglRun's message handler: STOP ends the VM's process; the other messages are FglRun's own.
     */
    @Implements(className = "com.torberex.gma.vm.FglRun$IncomingHandler", isInAndroidSdk = false)
    public static class ShadowIncomingHandler {

        @RealObject
        private Handler mRealHandler;

        @Implementation
        public void handleMessage(Message msg) {
            if (msg.what == STOP) {
                endProcess(true);
                return;
            }
            Shadow.directlyOn(mRealHandler, FGLRUN + "$IncomingHandler", "handleMessage", ClassParameter.from(Message.class, msg));
        }
    }
}
