/*
 * Stands in for a resource source by drawing a placeholder JPEG showing the requested name,
 * without using the VM connection it is given. A worker thread renders the image and fills a
 * Response, while the caller blocks on a shared lock until a done flag is set, so the call stays
 * synchronous. close has nothing to release.
 */
package com.torberex.gma.client.cache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.torberex.gma.core.android.Log;
import com.torberex.gma.vm.connection.AbstractDvmConnection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class FakeResourcesCacheManager extends AbstractCacheManager {
    private static final int FAKE_IMAGE_BACKGROUND_COLOR = Color.BLUE;
    private static final int FAKE_IMAGE_TEXT_COLOR = Color.WHITE;
    private static final int FAKE_TEXT_SIZE = 15;
    private static final int FAKE_TEXT_SPLIT_SIZE = 25;
    private static final int FAKE_IMAGE_WIDTH = 300;
    private static final int FAKE_IMAGE_HEIGHT = FAKE_IMAGE_WIDTH;

    @Override
    public Response askForResourceSynchronously(AbstractDvmConnection resourceDvmConnection, String resourceName) {
        Log.v(new Object[]{"public Response askForResourceSynchronously(resourceDvmConnection='", resourceDvmConnection, "', resourceName='", resourceName, "')"});
        Log.d(new Object[]{"[CLIENT][CACHE] Fetching resource URL ", resourceName});
        final Object lock = new Object();
        final Response response = new Response();
        // One-element array so the anonymous Runnable can set the flag, since captured locals must
        // be effectively final.
        final boolean[] done = new boolean[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect(0, 0, FAKE_IMAGE_WIDTH, FAKE_IMAGE_HEIGHT);
                Bitmap bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();
                paint.setColor(FAKE_IMAGE_BACKGROUND_COLOR);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(bounds, paint);
                paint.setTextSize(FAKE_TEXT_SIZE);
                paint.setColor(FAKE_IMAGE_TEXT_COLOR);
                // The measured width of "yY" serves as the vertical step between lines.
                float lineHeight = paint.measureText("yY");
                List<String> textLines = new ArrayList<>();
                // Splits the name into 25-character chunks; a 60-character name gives chunks 0-25,
                // 25-50 and 50-60, so three lines, while an empty name draws no text.
                for (int i = 0; i < resourceName.length(); i += FAKE_TEXT_SPLIT_SIZE) {
                    textLines.add(resourceName.substring(i, Math.min(i + FAKE_TEXT_SPLIT_SIZE, resourceName.length())));
                }
                // The first baseline sits at y 25 and each line starts at x 15, the text size.
                float y = FAKE_TEXT_SPLIT_SIZE;
                for (String textLine : textLines) {
                    canvas.drawText(textLine, FAKE_TEXT_SIZE, y, paint);
                    y += lineHeight;
                }
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                // Status and stream are set before the flag is raised under the lock, so the
                // waiting thread sees both once it wakes.
                response.setStatus(Status.OK);
                response.setInputStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()));
                synchronized (lock) {
                    done[0] = true;
                    lock.notify();
                }
            }
        }).start();
        try {
            synchronized (lock) {
                // Looping on the flag covers a notify that fires before wait is reached, and
                // spurious wakeups.
                while (!done[0]) {
                    lock.wait();
                }
            }
        } catch (InterruptedException e) {
            // On interrupt the response is returned as it stands, possibly still FAILED with no
            // stream.
            Log.e(new Object[]{"[CLIENT][CACHE] Lock interrupted while loading resource '", resourceName, "'", e});
        }
        return response;
    }

    @Override
    public void close() {
        Log.v(new Object[]{"public void close()"});
    }
}
