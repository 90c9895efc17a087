/*
 * Runs cordova-module front calls against GeneroTestPlugin in a session whose start hook turns QA
 * mode on, then checks each indexed answer. The tests cover calls that wait for their result,
 * calls whose results are queued and picked up by later calls, the plugin list, and the errors for
 * an unknown plugin or action.
 */
package com.torberex.gma.client.controllers.functioncalls.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torberex.gma.client.controllers.functioncalls.FrontCallSession;
import com.torberex.gma.monitor.ConnectivityService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import java.util.List;
import org.robolectric.RobolectricTestRunner;

/** The cordova module's front calls on the project's test plugin (embedded plugins: QA mode). */
@RunWith(RobolectricTestRunner.class)
public class CordovaFrontCallTest {

    private FrontCallSession mSession;

    @After
    public void tearDown() throws InterruptedException {
        mSession.stop();
    }

    private void start(String frontCalls) {
        // QA mode is switched on in the start hook, ahead of every call in the session.
        mSession = new FrontCallSession(frontCalls, host -> ConnectivityService.getInstance().setQAEnabled(true));
    }

    @Test
    public void callRunsThePluginActions() throws Exception {
        start("cordova.call|STRING:GeneroTestPlugin|STRING:stringEcho|STRING:hello;cordova.call|STRING:GeneroTestPlugin|STRING:intPlus|INTEGER:41");
        mSession.call(0);
        assertEquals("hello", mSession.answer(0).getString("result"));
        mSession.call(1);
        // intPlus adds one to its integer argument: 41 gives 42, answered as a string.
        assertEquals("42", mSession.answer(1).getString("result"));
    }

    @Test
    public void callWithoutWaitingQueuesItsResults() throws Exception {
        start("cordova.callWithoutWaiting|STRING:GeneroTestPlugin|STRING:stringEchoInBg|STRING:later;cordova.getCallbackDataCount"
                + ";cordova.getCallbackData;cordova.callWithoutWaiting|STRING:GeneroTestPlugin|STRING:stringEcho|STRING:again;cordova.getAllCallbackData");
        mSession.call(0);
        // callWithoutWaiting answers at once with a callback id made of the plugin and action
        // names, a colon and more.
        final String id = mSession.answer(0).getString("result");
        assertTrue(id, id.startsWith("GeneroTestPlugin-stringEchoInBg:"));
        // Waits for the background result to reach the web client, so the count below already
        // includes it.
        mSession.host.runUntil(() -> mSession.web.emitted().stream().anyMatch(c -> c.contains("cordovacallback")), 5000);
        mSession.call(1);
        assertEquals(1, mSession.answer(1).getInt("result"));
        mSession.call(2);
        // getCallbackData gives the queued result paired with its id and takes it off the queue,
        // so getAllCallbackData later holds only "again".
        assertEquals(new JSONArray(List.of("later", id)).toString(), mSession.answer(2).getJSONArray("result").toString());
        mSession.call(3);
        mSession.answer(3);
        mSession.call(4);
        assertEquals("[\"again\"]", mSession.answer(4).getString("result"));
    }

    @Test
    public void listPluginsNamesTheTestPlugin() throws Exception {
        start("cordova.listPlugins");
        mSession.call();
        assertEquals("[\"GeneroTestPlugin\"]", mSession.answer().getString("result"));
    }

    @Test
    public void unknownPluginOrActionRaisesAnError() throws Exception {
        start("cordova.call|STRING:NoSuchPlugin|STRING:stringEcho|STRING:x;cordova.call|STRING:GeneroTestPlugin|STRING:noSuchAction");
        mSession.call(0);
        final JSONObject plugin = mSession.answer(0);
        assertEquals(-4, plugin.getInt("status"));
        // Both failures come back as status -4, each with its own message.
        assertEquals("Cordova plugin 'NoSuchPlugin' is not installed or found in external apks.", plugin.getString("errorMessage"));
        mSession.call(1);
        final JSONObject action = mSession.answer(1);
        assertEquals(-4, action.getInt("status"));
        assertEquals("Invalid action 'noSuchAction' of cordova plugin 'GeneroTestPlugin'", action.getString("errorMessage"));
    }
}
