/*
 * Drives front calls through a FrontCallSession and checks the JSON answer each one gives, read
 * through its status, result and errorMessage keys. A call string names module.function, then each
 * argument as TYPE:value after a pipe, and several calls joined by semicolons are addressed by
 * index in call(index) and answer(index). Calls that hand off to another app are checked through
 * the host's otherIntents list and completed by feeding a result back to the session's activity.
 * Remote, embedded and HTTP sessions are all exercised, the HTTP ones against an AppServerStandIn
 * whose console output or received files the tests read.
 */
package com.torberex.gma.client.controllers.functioncalls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.torberex.gma.client.ur.GeneroURActivity;
import com.torberex.gma.core.Path;
import com.torberex.gma.core.R;
import com.torberex.gma.host.WebClient;
import com.torberex.gma.stub.AppServerStandIn;
import com.torberex.gma.monitor.AboutActivity;
import com.torberex.gma.monitor.MonitorRows;
import com.torberex.gma.monitor.settings.SettingsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Front calls of the standard, android and qa modules, each from a FunctionCall node of a VM order. */
@RunWith(RobolectricTestRunner.class)
public class FrontCallTest {

    /**
     * Set by each test before it calls; tearDown stops only this one, so a test that starts
     * several sessions must stop each earlier one itself.
     */
    private FrontCallSession mSession;

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @After
    public void tearDown() throws InterruptedException {
        mSession.stop();
    }

    /**
     * Starts a fresh session for one call and waits for its answer; it replaces mSession without
     * stopping the previous one, which is why errorsComeBackWithTheirStatus stops each session
     * between runs.
     */
    private JSONObject run(String frontCall) throws Exception {
        mSession = new FrontCallSession(frontCall);
        return mSession.callAndAnswer();
    }

    /** Runs the front call and gives the intent that it launched for another app. */
    private Intent launched(String frontCall) {
        mSession = new FrontCallSession(frontCall);
        mSession.call();
        // Gives the host a zero-length run so the launch made by the call reaches otherIntents
        // before it is read; the answer stays pending until a result is fed back.
        mSession.host.runFor(0);
        return lastOtherIntent();
    }

    private Intent lastOtherIntent() {
        // Takes the most recent launch; with nothing recorded the list is empty and get(-1) throws
        // IndexOutOfBoundsException.
        return mSession.host.otherIntents.get(mSession.host.otherIntents.size() - 1);
    }

    @Test
    public void feInfoGivesItsProperties() throws Exception {
        // Status 0 marks success; osType is the property asked of feInfo.
        final JSONObject answer = run("standard.feInfo|STRING:osType");
        assertEquals(0, answer.getInt("status"));
        assertEquals("ANDROID", answer.getString("result"));
    }

    @Test
    public void getEnvGivesTheVariable() throws Exception {
        // The answer must equal the test process's own PATH value.
        assertEquals(System.getenv("PATH"), run("standard.getEnv|STRING:PATH").getString("result"));
    }

    @Test
    public void launchUrlViewsTheUrl() throws Exception {
        // Result 1 reports the launch; the URL then shows up as the data of an ACTION_VIEW intent
        // given to another app.
        assertEquals(1, run("standard.launchURL|STRING:https://www.example.com/").getInt("result"));
        assertEquals(Intent.ACTION_VIEW, lastOtherIntent().getAction());
        assertEquals("https://www.example.com/", lastOtherIntent().getDataString());
    }

    @Test
    public void shellExecViewsTheUrl() throws Exception {
        // A URL passed to shellExec takes the same route as launchURL: result 1 and the URL as the
        // launched intent's data.
        assertEquals(1, run("standard.shellExec|STRING:https://www.example.com/doc").getInt("result"));
        assertEquals("https://www.example.com/doc", lastOtherIntent().getDataString());
    }

    @Test
    public void openFileGivesThePickedFile() throws Exception {
        // The picker opens as ACTION_OPEN_DOCUMENT and the call stays pending until its result
        // arrives.
        final Intent pick = launched("standard.openFile|STRING:|STRING:Images|STRING:*.png *.jpg|STRING:Pick");
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        // Feeds back the picker's answer as if document 7 were chosen; the answer gives a
        // genero-content:/ path in place of the content URI.
        shadowOf(mSession.activity()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.example.docs/document/7")));
        final JSONObject answer = mSession.answer();
        assertEquals(0, answer.getInt("status"));
        assertTrue(answer.getString("result"), answer.getString("result").startsWith("genero-content:/"));
    }

    @Test
    public void askForPermissionAnswersTheGrant() throws Exception {
        mSession = new FrontCallSession("android.askForPermission|STRING:" + Manifest.permission.CAMERA);
        // The grant comes before the call, so the call finds the permission held and answers ok.
        shadowOf(mSession.host.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals("ok", mSession.callAndAnswer().getString("result"));
    }

    @Test
    public void startActivityBuildsTheIntent() throws Exception {
        run("android.startActivity|STRING:android.intent.action.DIAL|STRING:tel:0123|STRING:android.intent.category.DEFAULT");
        assertEquals(Intent.ACTION_DIAL, lastOtherIntent().getAction());
        assertEquals("tel:0123", lastOtherIntent().getDataString());
        assertTrue(lastOtherIntent().hasCategory(Intent.CATEGORY_DEFAULT));
    }

    @Test
    public void startActivityForResultGivesTheResult() throws Exception {
        final Intent pick = launched("android.startActivityForResult|STRING:android.intent.action.PICK|STRING:content://contacts/people");
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(mSession.activity()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://contacts/people/3")));
        assertEquals("content://contacts/people/3", mSession.answer().getJSONArray("result").getString(0));
    }

    @Test
    public void showAboutOpensTheAboutScreen() throws Exception {
        assertAnsweredOnceClosed("android.showAbout", AboutActivity.class);
    }

    /** The front call opens the screen, and answers once the user closes it. */
    private void assertAnsweredOnceClosed(String frontCall, Class<? extends Activity> screen) throws Exception {
        mSession = new FrontCallSession(frontCall);
        mSession.call();
        // The screen opens after the call returns, so the test waits up to 5000 for it; finishing
        // it is what releases the answer.
        mSession.host.runUntil(() -> mSession.host.activity(screen) != null, 5000);
        mSession.host.activity(screen).finish();
        assertEquals(0, mSession.answer().getInt("status"));
    }

    @Test
    public void showSettingsOpensTheSettingsScreen() throws Exception {
        assertAnsweredOnceClosed("android.showSettings", SettingsActivity.class);
    }

    @Test
    public void openFilesGivesThePickedFiles() throws Exception {
        final Intent pick = launched("standard.openFiles|STRING:|STRING:Images|STRING:*.png|STRING:Pick");
        // openFiles asks the picker for several files, and the picked URIs come back in ClipData
        // rather than in the intent's data.
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        final Intent picked = new Intent();
        final ClipData clip = ClipData.newRawUri("files", Uri.parse("content://com.example.docs/document/1"));
        clip.addItem(new ClipData.Item(Uri.parse("content://com.example.docs/document/2")));
        picked.setClipData(clip);
        shadowOf(mSession.activity()).receiveResult(pick, Activity.RESULT_OK, picked);
        // The result is a JSON array in string form with one entry per picked URI, so two items
        // give length 2.
        assertEquals(2, new JSONArray(mSession.answer().getString("result")).length());
    }

    @Test
    public void fglGetFileNeedsAnHttpSession() throws Exception {
        // The session's connection is not HTTP, which the error message gives as the reason for
        // status -4.
        final JSONObject answer = run("standard.fgl_getfile|STRING:notes.txt|STRING:http://127.0.0.1:1/upload");
        assertEquals(-4, answer.getInt("status"));
        assertEquals("fgl_getfile front call is only available with HTTP connections", answer.getString("errorMessage"));
    }

    @Test
    public void getExternalStoragePathGivesThePublicRoot() throws Exception {
        final JSONObject answer = run("android.getExternalStoragePath");
        // The result is the path Path.getPublicRootPath gives for the same application.
        assertEquals(Path.getPublicRootPath(mSession.host.getApplication()), answer.getString("result"));
    }

    /** The media store (another app's provider): it holds one picture and records the deletes. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Each delete appends its URI and reports one row removed, so a test can check exactly
         * which URIs were deleted.
         */
        final List<Uri> deleted = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        /**
         * Every query, whatever its URI or selection, returns the same single row with id 7, so a
         * lookup of media/7 finds a file path and display name.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            final MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "_display_name"});
            cursor.addRow(new Object[]{7L, "/storage/emulated/0/Pictures/beach.jpg", "beach.jpg"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { deleted.add(uri); return 1; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void deleteFileDeletesTheMedia() throws Exception {
        final MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, "media");
        assertEquals(1, run("qa.deleteFile|STRING:content://media/external/images/media/7").getInt("result"));
        // Exactly one delete, on the very URI passed to the call.
        assertEquals(List.of(Uri.parse("content://media/external/images/media/7")), media.deleted);
    }

    @Test
    public void runOnServerRunsAChildConnection() throws Exception {
        // URLs are built from getPort rather than the 0 passed in; the server's console output is
        // discarded.
        final AppServerStandIn server = new AppServerStandIn(0, new File("stubs/assets/ur/gbc/gbc"), new PrintStream(new ByteArrayOutputStream()));
        try {
            mSession = new FrontCallSession("mobile.runOnServer|STRING:http://127.0.0.1:" + server.getPort() + "/ua/r/orders");
            // Kept so the child can be told apart: the wait below ends once mSession.activity()
            // returns an activity other than this one.
            final GeneroURActivity parent = mSession.activity();
            mSession.call();
            mSession.host.runUntil(() -> mSession.activity() != parent, 10000);
            final GeneroURActivity child = mSession.activity();
            // The child's DVM connection must point back to the parent's as its parent.
            assertEquals(parent.getDvmConnection(), child.getDvmConnection().getParentDvmConnection());
            final WebClient web = new WebClient(mSession.host, child.findViewById(R.id.gmaGeneroBrowserMainWebview));
            // The child's web view is driven by hand: the page load finishes, URReady is sent, and
            // the wait ends once an emitted call contains the first UserInterface; closing then
            // lets the parent's front call answer ok.
            web.finishPageLoad();
            web.call("URReady", "{}");
            mSession.host.runUntil(() -> web.emitted().stream().anyMatch(c -> c.contains("UserInterface 0")), 5000);
            web.call("close");
            assertEquals("ok", mSession.answer().getString("result"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void errorsComeBackWithTheirStatus() throws Exception {
        // An unknown module gives status -2.
        assertEquals(-2, run("nosuchmodule.feInfo|STRING:osType").getInt("status"));
        // run replaces mSession and tearDown stops only the last session, so each earlier one is
        // stopped here.
        mSession.stop();
        // a call that the web client makes itself
        assertEquals(-1, run("standard.feinfo|STRING:screenResolution").getInt("status"));
        mSession.stop();
        // With its property argument missing, feInfo fails with -3 and the message comes in
        // result, not in errorMessage.
        final JSONObject stackError = run("standard.feInfo");
        assertEquals(-3, stackError.getInt("status"));
        assertTrue(stackError.getString("result").startsWith("Wrong number of arguments"));
        mSession.stop();
        // An unknown property gives -4, and the errorMessage shows the name lower-cased: shoeSize
        // becomes shoesize.
        final JSONObject error = run("standard.feInfo|STRING:shoeSize");
        assertEquals(-4, error.getInt("status"));
        assertEquals("Property: shoesize unknown", error.getString("errorMessage"));
    }

    /** Writes a file, also where no checked exception may be thrown (what the app's start runs). */
    private static void write(File file, byte[] bytes) {
        try {
            Files.write(file.toPath(), bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes the program's sound into the folder (the host's media player plays what the app hands it). */
    private static void writeSound(File folder) {
        write(new File(folder, "beep.wav"), new byte[]{'R', 'I', 'F', 'F', 0, 0, 0, 0, 'W', 'A', 'V', 'E'});
    }

    /** Runs the session's playSound front call of that index in wait mode: it answers once the sound has played. */
    private void assertPlayed(int index) throws Exception {
        // The clock starts before the call, so the elapsed time covers the whole wait that wait
        // mode holds the answer for.
        final long start = System.currentTimeMillis();
        mSession.call(index);
        assertEquals(0, mSession.answer(index).getInt("status"));
        // the host's media last one second
        assertTrue(System.currentTimeMillis() - start >= 500);
    }

    @Test
    public void playSoundPlaysTheProgramsFileInEachSessionKind() throws Exception {
        // remote: the VM sends the file; a file that nobody has gives the error
        writeSound(mFolder.getRoot());
        // Two calls: the second names a file absent from the folder; the empty lambda leaves
        // nothing to run at start.
        mSession = new FrontCallSession("standard.playSound|STRING:beep.wav|INTEGER:1;standard.playSound|STRING:nosuch.wav",
                mFolder.getRoot(), host -> { });
        assertPlayed(0);
        // The VM output records a getfile for beep.wav, showing the sound was fetched from the
        // program's folder.
        assertTrue(mSession.vmOutput.toString().contains("[vm] getfile beep.wav"));
        mSession.call(1);
        assertEquals("No file was found with the return content URI", mSession.answer(1).getString("errorMessage"));
        // Stopped here because the next session replaces mSession.
        mSession.stop();

        // embedded: the file in the program's folder
        mSession = FrontCallSession.start(host -> {
            // Written inside the start hook, since the private apps path needs the host's
            // application.
            writeSound(new File(Path.getPrivateAppsPath(host.getApplication())));
            FrontCallSession.runEmbedded(host, "sound", "standard.playSound|STRING:beep.wav|INTEGER:1");
        });
        assertPlayed(0);
        mSession.stop();

        // HTTP: the application server's file, fetched once, then asked again and taken from the cache
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The server serves mFolder, which still holds beep.wav; the PrintStream flushes on each
        // line, so the output is complete when read.
        final AppServerStandIn server = new AppServerStandIn(0, mFolder.getRoot(), new PrintStream(output, true));
        final String sound = "standard.playSound|STRING:http://127.0.0.1:" + server.getPort() + "/ua/ft/beep.wav|INTEGER:1";
        try {
            // Queues the same call twice for the server to send; indexes 0 and 1 below are these
            // two calls.
            server.frontCall(sound + ";" + sound);
            mSession = FrontCallSession.start(host -> MonitorRows.runOnServer(host, "127.0.0.1:" + server.getPort() + "/ua/r/sounds"));
            assertPlayed(0);
            assertPlayed(1);
            // The first request logs the transfer and the second logs not modified, so the second
            // play reused the cached copy.
            assertTrue(output.toString(), output.toString().contains("[server] file beep.wav\n")
                    && output.toString().contains("[server] file beep.wav not modified"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void fglGetFileAndPutFileTransferFilesOverHttp() throws Exception {
        final byte[] notes = "the app's notes".getBytes(StandardCharsets.UTF_8);
        final byte[] report = "the server's report".getBytes(StandardCharsets.UTF_8);
        // report.txt sits in the server's folder for fgl_putfile to fetch.
        write(new File(mFolder.getRoot(), "report.txt"), report);
        final AppServerStandIn server = new AppServerStandIn(0, mFolder.getRoot(), new PrintStream(new ByteArrayOutputStream()));
        final String base = "http://127.0.0.1:" + server.getPort();
        try {
            // fgl_getfile sends the app's notes.txt to the upload URL; fgl_putfile brings the
            // server's report.txt into the app.
            server.frontCall("standard.fgl_getfile|STRING:notes.txt|STRING:" + base + "/ua/ft/upload/notes.txt;"
                    + "standard.fgl_putfile|STRING:" + base + "/ua/ft/report.txt|STRING:report.txt");
            mSession = FrontCallSession.start(host -> {
                // notes.txt is placed in the public appdata cache path before the session
                // connects, which is where the upload is read from.
                write(new File(Path.getPublicAppdataCachePath(host.getApplication()), "notes.txt"), notes);
                MonitorRows.runOnServer(host, "127.0.0.1:" + server.getPort() + "/ua/r/files");
            });
            mSession.call(0);
            assertEquals(1, mSession.answer(0).getInt("result"));
            // The bytes the server received under upload/notes.txt must match the app's file.
            assertArrayEquals(notes, server.received("upload/notes.txt"));
            mSession.call(1);
            assertEquals(1, mSession.answer(1).getInt("result"));
            // The fetched bytes land as report.txt in that same cache path.
            assertArrayEquals(report, Files.readAllBytes(new File(Path.getPublicAppdataCachePath(mSession.host.getApplication()), "report.txt").toPath()));
        } finally {
            server.stop();
        }
    }
}
