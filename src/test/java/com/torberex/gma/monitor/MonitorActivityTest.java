package com.torberex.gma.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.torberex.gma.core.R;
import com.torberex.gma.host.AppHost;
import com.torberex.gma.monitor.settings.SettingsActivity;
import com.torberex.gma.vm.android.HttpConnectionExceptionPopupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MonitorActivityTest {

    private AppHost mHost;
    private MonitorActivity mMonitor;

    @Before
    public void setUp() {
        mHost = AppHost.launch();
        mHost.runUntil(() -> mHost.activity(MonitorActivity.class) != null, 10000);
        mMonitor = mHost.activity(MonitorActivity.class);
    }

    @After
    public void tearDown() {
        mHost.stop();
    }

    private void clickRow(String text) {
        MonitorRows.click(mHost, text);
    }

    private AlertDialog openRunOnServer() {
        clickRow("Run on server");
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private HttpConnectionExceptionPopupActivity awaitConnectionErrorPopup() {
        // The longer wait leaves time for the failed connection attempt to reach the popup.
        mHost.runUntil(() -> mHost.activity(HttpConnectionExceptionPopupActivity.class) != null, 20000);
        return mHost.activity(HttpConnectionExceptionPopupActivity.class);
    }

    /**
     * Builds a single-pointer event with the same down and event time and no meta state,
     * dispatched straight to the view.
     */
    private static void touch(View view, int action, float x, float y) {
        final long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void actionsOpenTheirScreens() {
        clickRow("Waiting for a VM on");
        final Dialog event = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) event.findViewById(android.R.id.message)).getText().toString().startsWith("Waiting for a VM on"));
        event.dismiss();

        // Each pair is a row text prefix and the screen it must open. Each screen is finished and
        // the looper run, so the monitor's rows are back before the next click.
        for (Object[] action : new Object[][]{{"Run embedded", ApplicationsBrowserActivity.class},
                {"Settings", SettingsActivity.class}, {"About", AboutActivity.class}}) {
            clickRow((String) action[0]);
            final android.app.Activity screen = mHost.activity((Class<? extends android.app.Activity>) action[1]);
            assertNotNull((String) action[0], screen);
            screen.finish();
            mHost.runFor(0);
        }

        mMonitor.finish();
        mHost.runFor(0);
        assertNull(ConnectivityService.getInstance());
    }

    @Test
    public void runOnServerKeepsAHistory() {
        AlertDialog dialog = openRunOnServer();
        ((AutoCompleteTextView) dialog.findViewById(R.id.runOnServerUrl)).setText("127.0.0.1:1/ua/r/demo");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitConnectionErrorPopup().finish();
        final String url = "http://127.0.0.1:1/ua/r/demo";
        assertTrue(mMonitor.getSharedPreferences("RUN_ON_SERVER_URLS", Context.MODE_PRIVATE).contains(url));

        // a tap on the history entry starts it again
        dialog = openRunOnServer();
        ListView history = dialog.findViewById(R.id.runOnServerList);
        assertEquals(url, history.getItemAtPosition(0));
        final View entry = history.getChildAt(0);
        // A down and up at x 10, half a row down, is a tap on the first history entry. The looper
        // is idled 500 ms so the tap's handling runs before the dialog is checked.
        touch(history, MotionEvent.ACTION_DOWN, 10, entry.getHeight() / 2f);
        touch(history, MotionEvent.ACTION_UP, 10, entry.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(!dialog.isShowing());
        awaitConnectionErrorPopup().finish();

        // a swipe asks, then removes it
        dialog = openRunOnServer();
        history = dialog.findViewById(R.id.runOnServerList);
        final float y = history.getChildAt(0).getHeight() / 2f;
        // Down at x 5, a move to the middle, and up 5 px from the right edge, all at the row's
        // middle height, form a horizontal swipe across the first entry.
        touch(history, MotionEvent.ACTION_DOWN, 5, y);
        touch(history, MotionEvent.ACTION_MOVE, history.getWidth() / 2f, y);
        touch(history, MotionEvent.ACTION_UP, history.getWidth() - 5, y);
        mHost.runFor(0);
        final AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(android.R.id.message)).getText().toString().contains(url));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        mHost.runFor(0);
        assertTrue(mMonitor.getSharedPreferences("RUN_ON_SERVER_URLS", Context.MODE_PRIVATE).getAll().isEmpty());
        // The removal clears both the stored preferences and the list shown in the still-open
        // dialog.
        assertEquals(0, history.getCount());
    }

    @Test
    public void runOnServerRefusesEmptyAndMalformedUrls() {
        AlertDialog dialog = openRunOnServer();
        // No URL is typed. After the wait, only the monitor is open and nothing has been stored.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        mHost.runFor(300);
        assertEquals(1, mHost.activities().size());
        assertTrue(mMonitor.getSharedPreferences("RUN_ON_SERVER_URLS", Context.MODE_PRIVATE).getAll().isEmpty());

        dialog = openRunOnServer();
        ((AutoCompleteTextView) dialog.findViewById(R.id.runOnServerUrl)).setText("server:port");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        mHost.runFor(300);
        // "server:port" is rejected with a toast, and no screen is started.
        assertEquals("Malformed URL", ShadowToast.getTextOfLatestToast());
        assertEquals(1, mHost.activities().size());
    }

    @Test
    public void startDemoOfflineEndsInTheConnectionErrorPopup() {
        clickRow("Start demo");
        final HttpConnectionExceptionPopupActivity popup = awaitConnectionErrorPopup();
        assertTrue(popup.getTitle().toString().startsWith("HTTP connection error"));
        // The error text must not be empty; its content is not checked.
        assertTrue(((TextView) popup.findViewById(R.id.gmaHttpConnectionExceptionPopupText)).getText().length() > 0);
    }
}
