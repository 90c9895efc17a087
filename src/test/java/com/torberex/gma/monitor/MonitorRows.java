/*
 * Lays out the monitor's RecyclerView at a fixed size of 1080 by 4000 px, so its rows exist as
 * child views that can be read and tapped. Each row's text is taken from the first of three known
 * text view ids. click taps the first row whose text starts with the given prefix and runs the
 * looper once. runOnServer combines that with the Run on server dialog. Tests in several packages
 * reach the monitor through these helpers instead of through row positions.
 */
package com.torberex.gma.monitor;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.torberex.gma.core.R;
import com.torberex.gma.host.AppHost;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The rows of the monitor, as a user sees and taps them. */
public final class MonitorRows {

    /**
     * The order matters, because the first id found in a row gives its text.
     */
    private static final int[] TEXTS = {R.id.recyclerViewListItemTitleText, R.id.monitorListItemEventText, R.id.recyclerViewListItemActionText};

    private MonitorRows() {
    }

    private static List<View> rows(MonitorActivity monitor) {
        final RecyclerView recyclerView = monitor.findViewById(R.id.monitorRecyclerView);
        // The measure and layout calls make the RecyclerView create its child rows. Only rows
        // fitting within the 4000 px height become children and can be found.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 4000);
        final List<View> rows = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            rows.add(recyclerView.getChildAt(i));
        }
        return rows;
    }

    private static String text(View row) {
        for (int id : TEXTS) {
            if (row.findViewById(id) != null) {
                return ((TextView) row.findViewById(id)).getText().toString();
            }
        }
        // A row without any of the ids reads as "". Because every text starts with "", click("")
        // taps the first row.
        return "";
    }

    public static List<String> texts(MonitorActivity monitor) {
        final List<String> texts = new ArrayList<>();
        for (View row : rows(monitor)) {
            texts.add(text(row));
        }
        return texts;
    }

    /** Taps the monitor's row whose text starts with the given text. */
    public static void click(AppHost host, String text) {
        // Rows are tried in child order, so the first matching row wins when several share the
        // prefix.
        for (View row : rows(host.activity(MonitorActivity.class))) {
            if (text(row).startsWith(text)) {
                row.performClick();
                // Runs the looper once, so the screen or dialog the tap opens exists when the
                // caller looks for it.
                host.runFor(0);
                return;
            }
        }
        throw new AssertionError("No row " + text);
    }

    /** Runs a program on a server from the monitor's Run on server. */
    public static void runOnServer(AppHost host, String url) {
        click(host, "Run on server");
        // The dialog opened by the click above is taken as the latest dialog.
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((AutoCompleteTextView) dialog.findViewById(R.id.runOnServerUrl)).setText(url);
        // Returns right after the click, so callers must wait for the resulting screen themselves.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
