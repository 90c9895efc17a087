package com.torberex.gma.client.controllers.functioncalls;

import com.torberex.gma.client.ur.GeneroURActivity;
import com.torberex.gma.core.Path;
import com.torberex.gma.core.R;
import com.torberex.gma.host.AppHost;
import com.torberex.gma.host.WebClient;
import com.torberex.gma.monitor.ConnectivityService;
import com.torberex.gma.monitor.MonitorActivity;
import com.torberex.gma.stub.VmStandIn;
import com.torberex.gma.vm.connection.AbstractDvmConnection;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;
import java.nio.file.Files;
import java.util.function.Consumer;

/**
 * A session (remote, embedded or HTTP) whose program's order holds front calls: the web client runs it (gURAPI.frontcall) and reads
 * the app's answer (nativePendingFrontCallCallback).
 */
public final class FrontCallSession {

    public final AppHost host;
    public final ByteArrayOutputStream vmOutput = new ByteArrayOutputStream();
    public WebClient web;
    private Thread mVm;

    /** Starts the app and a VM whose user interface holds the front calls (module.name|TYPE:value|...;...). */
    public FrontCallSession(String frontCall) {
        this(frontCall, host -> { });
    }

    /** The same, with something done on the app before the VM connects. */
    public FrontCallSession(String frontCall, Consumer<AppHost> beforeVm) {
        this(frontCall, new File("stubs/assets/ur/gbc/gbc"), beforeVm);
    }

    /** The same, with the VM serving the files of the folder. */
    public FrontCallSession(String frontCall, File folder, Consumer<AppHost> beforeVm) {
        this(beforeVm);
        // Autoflush lets a test read vmOutput while the VM is still running.
        final PrintStream out = new PrintStream(vmOutput, true);
        mVm = new Thread(() -> {
            try (Socket socket = new Socket("localhost", 6400)) {
                new VmStandIn("frontcalls", folder, true, out).frontCall(frontCall)
                        .run(socket.getInputStream(), socket.getOutputStream());
            } catch (Exception e) {
                // A VM failure goes into vmOutput and ends the thread; the test itself is not
                // failed here.
                e.printStackTrace(out);
            }
        });
        mVm.start();
        open();
    }

    /** Starts the app, then the program that start runs (an embedded one, or one behind an application server). */
    public static FrontCallSession start(Consumer<AppHost> start) {
        // The private constructor does not connect a VM, so start must launch the program itself
        // before open() waits for its web client.
        final FrontCallSession session = new FrontCallSession(start);
        session.open();
        return session;
    }

    private FrontCallSession(Consumer<AppHost> beforeProgram) {
        host = AppHost.launch();
        host.runUntil(() -> host.activity(MonitorActivity.class) != null, 10000);
        beforeProgram.accept(host);
    }

    /** The program's web client opens, up to the first front call. */
    private void open() {
        host.runUntil(() -> host.activity(GeneroURActivity.class) != null, 10000);
        web = new WebClient(host, activity().findViewById(R.id.gmaGeneroBrowserMainWebview));
        web.finishPageLoad();
        web.call("URReady", "{}");
        // Waits until the web client has the first FunctionCall node (id 8), so call() has a node
        // to run.
        host.runUntil(() -> web.emitted().stream().anyMatch(c -> c.contains("FunctionCall 8")), 5000);
    }

    /** Starts an embedded program (a module in the installed programs' folder) whose front calls are these. */
    public static void runEmbedded(AppHost host, String program, String frontCall) {
        final File module = new File(Path.getPrivateAppsPath(host.getApplication()), program + ".42m");
        try {
            // Each ';'-separated front call becomes its own line, e.g. "a|X;b" gives "frontcall
            // a|X\nfrontcall b\n".
            Files.writeString(module.toPath(), "frontcall " + frontCall.replace(";", "\nfrontcall ") + "\n");
        } catch (IOException e) {
            // Made unchecked so that runEmbedded can be called inside a Consumer given to start.
            throw new IllegalStateException(e);
        }
        ConnectivityService.getInstance().startApplication(AbstractDvmConnection.Type.EMBEDDED, module.getPath(), null, null);
    }

    public GeneroURActivity activity() {
        return host.activity(GeneroURActivity.class);
    }

    /** Runs the (first) front call as the web client does. */
    public void call() {
        call(0);
    }

    /** Runs the front call of that index (';'-separated list) as the web client does. */
    public void call(int index) {
        // The web client names a front call by its FunctionCall node id: the first is 8 and each
        // next one is 10 higher, so index 2 calls node 28.
        web.call("frontcall", 8 + 10 * index);
    }

    /** Waits for the app's first answer. */
    public JSONObject answer() throws JSONException {
        return answer(0);
    }

    /** Waits for the app's answer of that rank (0 for the first). */
    public JSONObject answer(int rank) throws JSONException {
        final String prefix = "window.gbcWrapper.nativePendingFrontCallCallback(";
        // Rank counts only the answers emitted so far, in emission order. It matches the front
        // call's index only when the calls were answered in that order.
        host.runUntil(() -> web.emitted().stream().filter(c -> c.startsWith(prefix)).count() > rank, 10000);
        final String call = web.emitted().stream().filter(c -> c.startsWith(prefix)).skip(rank).findFirst().get();
        // The JSON runs from the prefix to the first ");" in the line.
        return new JSONObject(call.substring(prefix.length(), call.indexOf(");")));
    }

    /** Runs the front call and waits for its answer. */
    public JSONObject callAndAnswer() throws JSONException {
        call();
        return answer();
    }

    public void stop() throws InterruptedException {
        host.stop();
        // mVm is null for sessions made by start. After the host stops, the VM thread gets at most
        // 5 s to end.
        if (mVm != null) {
            mVm.join(5000);
        }
    }
}
