/*
 * Host stand-in (stubs/): the start command (README). Robolectric is the app's host: this runner launches the
 * launcher activity as Android does and keeps the main looper running for -Dstart.seconds (default 60), so that
 * a VM can connect on port 6400. For each activity and dialog that comes up it prints the visible texts and
 * saves a PNG of its window under target/start/; it prints what the app loads in, and emits to, its WebViews.
 */
package com.torberex.gma.host;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    private final File mFolder = new File("target/start");
    private int mShots;
    private final Map<View, Integer> mPrintedUrls = new HashMap<>();

    @Test
    public void start() {
        final long seconds = Long.parseLong(System.getProperty("start.seconds", "60"));
        mFolder.mkdirs();
        final AppHost host = AppHost.launch(activity -> show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView()));
        final long end = System.currentTimeMillis() + seconds * 1000;
        Dialog lastDialog = null;
        CharSequence lastToast = null;
        do {
            host.runFor(200);
            final Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
                lastDialog = dialog;
                show("Dialog", dialog.getWindow().getDecorView());
            }
            for (Activity activity : host.activities()) {
                printWebViewLoads(host, activity.getWindow().getDecorView());
            }
            final CharSequence toast = ShadowToast.getTextOfLatestToast();
            if (toast != null && !toast.equals(lastToast)) {
                lastToast = toast;
                System.out.println("[toast] " + toast);
            }
        } while (System.currentTimeMillis() < end);
        host.stop();
    }

    private void show(String name, View root) {
        final List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("[" + name + "] " + String.join(" | ", texts));
        final int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        final int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        final File file = new File(mFolder, String.format("%02d-%s.png", ++mShots, name));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.out.println("[" + name + "] saved " + file.getPath());
    }

    /**
     * Prints what the app loaded in, and emitted to, each WebView since the last time. Once a page is loaded,
     * plays the web client's start: it fetches the page, finishes its load and tells the app it is ready.
     */
    private void printWebViewLoads(AppHost host, View view) {
        if (view instanceof WebView) {
            final List<String> urls = ((ShadowRecordingWebView) Shadow.extract(view)).getLoadedUrls();
            final WebClient web = new WebClient(host, (WebView) view);
            // Only the first page a WebView is given is fetched and finished, and only once per
            // view; on a device the WebView requests every page loaded into it.
            if (!mPrintedUrls.containsKey(view) && !web.pages().isEmpty()) {
                final byte[] page = web.fetch(web.pages().get(0));
                System.out.println("[WebView] fetched " + (page == null ? "nothing" : page.length + " bytes"));
                web.finishPageLoad();
                web.call("URReady", "{}");
            }
            final int printed = mPrintedUrls.getOrDefault(view, 0);
            for (String url : urls.subList(printed, urls.size())) {
                System.out.println("[WebView] " + url);
            }
            mPrintedUrls.put(view, urls.size());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printWebViewLoads(host, ((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
