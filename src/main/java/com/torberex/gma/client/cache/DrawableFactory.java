/*
 * Loads images and icon-font glyphs as Android drawables on one background worker thread, keeps
 * recently built bitmaps in an in-memory LRU cache and hands each result to its requesters on the
 * UI thread. Callers create a DrawableBuild with build(), set its parameters in a chain and call
 * fire(), which either merges it into an equal queued build, answers at once from the memory
 * cache, or queues it. The worker takes queued builds one by one and calls proceed(), which picks
 * a source from the uri: an app resource id, a local file searched in the VM's file search path,
 * an icon font, an HTTP/HTTPS/FTP or VM resource download, or a content uri. Every successful path
 * ends in onDrawableRetrieved, which fills the cache and notifies requesters. Font requests can be
 * parked while font files are pending (waitForFontFile/releaseFontDrawableRequests), and VM
 * requests are parked until the user interface becomes interactive (onRuntimeStatusChanged).
 */
package com.torberex.gma.client.cache;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.appcompat.R;
import androidx.collection.LruCache;

import com.torberex.gma.client.AbstractClientActivity;
import com.torberex.gma.client.Application;
import com.torberex.gma.client.IRuntimeStatusListener;
import com.torberex.gma.client.controllers.IDrawableRequester;
import com.torberex.gma.client.controllers.IProgressDrawableRequester;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.INode;
import com.torberex.gma.client.model.UserInterfaceNode;
import com.torberex.gma.client.styles.StyleHelper;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.graphics.GeneroIconic;
import com.torberex.gma.core.graphics.GeneroIconicsDrawable;
import com.torberex.gma.core.helpers.ActivityHelper;
import com.torberex.gma.core.helpers.BitmapHelper;
import com.mikepenz.iconics.typeface.IIcon;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs its own consumer thread as the Runnable and is told about user interface runtime status
 * changes so that VM requests parked while the UI was not interactive can be fired again.
 */
public final class DrawableFactory implements Runnable, IRuntimeStatusListener {
    /**
     * Semicolon-separated list of suffixes that are appended, in this order, to a file name that
     * was not found as given in the file search path.
     */
    public static final String IMAGE_EXTENSIONS = ".png;.PNG;.jpg;.JPG;.jpeg;.JPEG;.gif;.GIF;";
    private static final String[] AVAILABLE_HTTP_SCHEMES = new String[] { "http", "https", "ftp" };
    /**
     * split(";") drops the trailing empty string, so this array holds exactly the 8 suffixes,
     * starting with ".png" and ending with ".GIF".
     */
    private static final String[] IMAGE_EXTENSIONS_LIST = DrawableFactory.IMAGE_EXTENSIONS.split(";");
    /**
     * Larger of the device width and height in pixels, passed to every decode and scale as the
     * upper bound; it is static and written again by each constructor call.
     */
    public static int MAX_BOUNDS_SIZE;

    /**
     * Source a drawable came from, passed to each requester with the result; INIT is sent with a
     * null drawable to reset a requester just before a real drawable is delivered.
     */
    public enum LoadedBy {
        MEMORY_CACHE,
        RESOURCE,
        DISK,
        FILE_TRANSFER,
        FILE,
        HTTP,
        FONT,
        CONTENT,
        NOT_FOUND,
        INIT;

        private LoadedBy() {
        }
    }

    /** number of times to await for a font file, this is useful to enqueue a
     * number of drawable requests */
    private int mWaitFontFileCounter            = 0;
    /** The font ttf drawable request array list */
    private final ArrayList<FontDrawableRequest> mWaitingFontDrawableRequests = new ArrayList<FontDrawableRequest>();

    /**
     * Consumed only by run(). fire() and the worker both synchronize on this queue when checking
     * it for duplicates and when setting the build in progress.
     */
    private final LinkedBlockingQueue<DrawableBuild> mDrawableRequestQueue = new LinkedBlockingQueue<DrawableBuild>();
    /**
     * VM resource requests made while the user interface node was not interactive;
     * onRuntimeStatusChanged drains this list and fires each build again.
     */
    private final LinkedList<DrawableBuild> mPendingRequests = new LinkedList<DrawableBuild>();

    /**
     * Lock held for the whole of askToResourcesCache, so the worker sends at most one resource
     * request to the VM at a time and the loading icon, the request and its answer stay together.
     */
    private final Object mSyncVMRequests = new Object();

    private AbstractClientActivity mActivity;

    /**
     * Two cache managers: the first serves VM resources and plain names, the second serves http,
     * https and ftp uris.
     */
    private AbstractCacheManager mResourcesCacheManager;
    private final AbstractCacheManager mHTTPResourcesCacheManager;

    /**
     * Capacity is 10% of the maximum heap, in KiB, to match sizeOf; for a 256 MiB heap: 268435456
     * / 100 = 2684354, times 10 = 26843540, / 1024 = 26214 KiB.
     */
    private LruCache<String, Bitmap> mImagesMemoryCache = new LruCache<String, Bitmap>(
            (int) ((Runtime.getRuntime().maxMemory() / 100 * 10) / 1024)) {
        @Override
        protected int sizeOf(final String key, final Bitmap bitmap) {
            Log.v("protected int sizeOf(key='", key, "', bitmap='", bitmap, "')");

            // Size of an entry in KiB, so the cache evicts by memory used rather than by entry
            // count; a 100x100 ARGB_8888 bitmap is 40000 bytes, counted as 39.
            return bitmap.getByteCount() / 1024;
        }
    };

    /**
     * Sentinel build; stop() queues it and run() compares by identity, so no other build can end
     * the worker even if it is equal by equals().
     */
    private final DrawableBuild POISON = new DrawableBuild();

    /**
     * Build the worker is processing; fire() reads it under the queue lock to attach new
     * requesters to a build that is already out of the queue but not yet delivered.
     */
    private DrawableBuild mCurrentDrawableBuild = null;

    /**
     * Icon font typefaces by name, filled by setFontTypeface; a font uri naming a font that is not
     * registered here yields no drawable.
     */
    HashMap<String, Typeface> mFontTypeFaces = new HashMap<String, Typeface>();

    /**
     * Reads the activity and both cache managers from the application before starting the worker
     * thread, so the thread never sees them unset.
     */
    public DrawableFactory(final Application application) {
        Log.v("public DrawableFactory(application='", application, "')");

        mActivity = application.getActivity();
        mResourcesCacheManager = application.getResourcesCacheManager();
        mHTTPResourcesCacheManager = application.getHTTPResourcesCacheManager();

        MAX_BOUNDS_SIZE = Math.max(ActivityHelper.getDeviceWidth(mActivity),
                ActivityHelper.getDeviceHeight(mActivity));
        // The worker starts at once and blocks on the empty queue until the first fire().
        final Thread thread = new Thread(this, "DrawableFactory");
        thread.start();
    }

    /**
     * Worker loop: blocks on the queue, stops on POISON, and for each other build answers from the
     * memory cache or calls proceed(); after the loop it empties the cache, the queue and the
     * parked font requests.
     */
    @Override
    public void run() {
        Log.d("[CLIENT][DRAWABLE-FACTORY]  Drawable factory thread started");

        DrawableBuild drawableBuildCandidate; // drawable building request to process
        try {
            // Takes one build at a time. Only the current build is set under the queue lock, so a
            // concurrent fire() does not wait while the build is proceeded.
            loop: while (true) {
                drawableBuildCandidate = mDrawableRequestQueue.take(); // this call is blocking if the queue is empty

                // Identity check against the sentinel queued by stop(); builds queued after it are
                // dropped by the clear() below.
                if (drawableBuildCandidate == POISON) {
                    break loop;
                }

                // Set under the same lock fire() uses, so fire() sees either the old or the new
                // current build and never a half-swap.
                synchronized (mDrawableRequestQueue) {

                    mCurrentDrawableBuild = drawableBuildCandidate;
                }

                // A build that ignores the cache is always rebuilt from its source, even when an
                // equal bitmap is cached.
                if (drawableBuildCandidate.mIgnoreCache) {
                    drawableBuildCandidate.proceed();
                } else {
                    // The cache is checked again here because an equal build may have been
                    // delivered and cached after this one was queued.
                    final Bitmap bitmap = findBitmapInCache(drawableBuildCandidate);
                    if (bitmap != null) {
                        Log.d("[CLIENT][DRAWABLE-FACTORY]  Loaded image '",
                                drawableBuildCandidate.toString(), "' from memory cache");
                        onBitmapRetrieved(drawableBuildCandidate, bitmap,
                                LoadedBy.MEMORY_CACHE);
                    } else {
                        drawableBuildCandidate.proceed();
                    }
                }
            }
        } catch (final InterruptedException ie) {
            Log.e("[CLIENT][DRAWABLE-FACTORY] Interrupting BlockingQueue.take should never happen",
                    ie);
        }

        // Shutdown cleanup runs on the worker thread after POISON or an interrupt; parked font
        // requests are dropped without a callback.
        mImagesMemoryCache.evictAll();
        mDrawableRequestQueue.clear();
        synchronized (mWaitingFontDrawableRequests) {
            mWaitingFontDrawableRequests.clear();
        }

        // With no activity, later callbacks log an error instead of posting to the UI thread.
        mActivity = null;

        Log.d("[CLIENT][DRAWABLE-FACTORY]  Drawable factory thread stopped");
    }

    /**
     * Fetches a resource through the given cache manager and delivers it as a bitmap, or as a
     * matching built-in icon, or as NOT_FOUND; if the UI is not interactive the build is parked in
     * mPendingRequests instead.
     */
    private void askToResourcesCache(final AbstractCacheManager cacheManager,
            final DrawableBuild drawableBuild) {
        Log.v("private void askToResourcesCache(cacheManager='", cacheManager, "', drawableBuild='",
                drawableBuild, "')");
        synchronized (mSyncVMRequests) { // one resource request to the VM at a time

            Log.d("[CLIENT][DRAWABLE-FACTORY]  Drawable not found => asking DVM for '",
                    drawableBuild.mUri, "'");

            // Requesters that support progress get onLoading() on the UI thread before the
            // possibly slow transfer starts.
            showLoadingIcon(drawableBuild);

            Bitmap bitmap;

            try {
                // Check that the AUI Tree is interactive before asking for a resource,
                // when the UserInterface runtimeStatus is changed the pending DrawableBuild
                // will be fired.

                final UserInterfaceNode userInterfaceNode = mActivity.getCurrentApplication()
                        .getUserInterfaceNode();
                // The request is sent only while the user interface node exists and is
                // INTERACTIVE; otherwise the build waits for onRuntimeStatusChanged.
                if ((userInterfaceNode != null) && (
                        userInterfaceNode.getAuiRuntimeStatus() ==
                                AbstractNode.RuntimeStatus.INTERACTIVE)) {
                    // Blocks the worker thread until the cache manager answers; the uri is passed
                    // as its full string.
                    final AbstractCacheManager.Response response = cacheManager.askForResource(
                            mActivity.getDvmConnection(), drawableBuild.mUri.toString());

                    if (response.isOK()) {
                        // The response carries either a file or an input stream; both are decoded
                        // to the requested size, capped by MAX_BOUNDS_SIZE.
                        if (response.getFile() != null) {
                            bitmap = BitmapHelper.create().setFile(response.getFile())
                                    .setRequestedHeight(drawableBuild.mHeight)
                                    .setRequestedWidth(drawableBuild.mWidth)
                                    .setMaxSize(MAX_BOUNDS_SIZE).decode();
                        } else {
                            bitmap = BitmapHelper.create().setInputStream(response.getInputStream())
                                    .setRequestedHeight(drawableBuild.mHeight)
                                    .setRequestedWidth(drawableBuild.mWidth)
                                    .setMaxSize(MAX_BOUNDS_SIZE).decode();
                        }

                        // Scaling to the requested layout is applied only when the build asks for
                        // it and has bounds; the result is cached and delivered as FILE_TRANSFER.
                        onBitmapRetrieved(drawableBuild,
                                drawableBuild.mScaleDrawable && drawableBuild.hasBounds()
                                ? BitmapHelper.scale(drawableBuild.mUri.toString(), bitmap,
                                        drawableBuild.mWidth, drawableBuild.mHeight,
                                        MAX_BOUNDS_SIZE)
                                        : bitmap,
                                        LoadedBy.FILE_TRANSFER);
                    }

                    else {
                        Log.d("[CLIENT][DRAWABLE-FACTORY]  VM file transfer failed when trying to get '"
                                + drawableBuild.mUri.toString() + "'");

                        // When the transfer fails, the uri string is tried as the name of a
                        // built-in icon, drawn in the build color and sized to the larger
                        // requested dimension.
                        if (mActivity != null) {
                            final IIcon icon = GeneroIconic.Icon
                                    .findIcon(drawableBuild.mUri.toString());

                            if (icon != null) {
                                final GeneroIconicsDrawable drawable = new GeneroIconicsDrawable(
                                        mActivity);
                                drawable.icon(icon);
                                drawable.color(drawableBuild.mColor);

                                // For a build of width 24 and height 32 the icon is drawn 32
                                // pixels square.
                                if (drawableBuild.hasBounds()) {
                                    drawable.sizePx(Math
                                            .max(drawableBuild.mHeight, drawableBuild.mWidth));
                                }

                                onDrawableRetrieved(drawableBuild, drawable, LoadedBy.FONT);
                            } else {
                                // Requesters still get a callback with a null drawable so they can
                                // show their not-found state.
                                onBitmapRetrieved(drawableBuild, null, LoadedBy.NOT_FOUND);
                            }
                        }
                    }
                } else {
                    // Parked builds are fired again in order once the UI becomes interactive;
                    // mPendingRequests is read and written here without a lock.
                    mPendingRequests.add(drawableBuild);
                }
            } catch (final Exception e) {
                // Any exception from the request or decoding is logged and swallowed, so the
                // worker keeps running; the requesters get no result from this call.
                Log.e(e);
            }
        }
    }

    /**
     * Posts to the UI thread and calls onLoading() only on requesters that implement the progress
     * interface; others are skipped.
     */
    private void showLoadingIcon(final DrawableBuild drawableBuild) {
        Log.v("private void showLoadingIcon(drawableBuild='", drawableBuild, "')");

        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (final IDrawableRequester requester : drawableBuild.mRequesters) {
                        if (requester instanceof IProgressDrawableRequester) {
                            ((IProgressDrawableRequester) requester).onLoading();
                        }
                    }
                }
            });
        }
    }

    /**
     * Looks up the cache first with the plain uri string as key, then with the uri-size-color key
     * that onDrawableRetrieved writes; builds without a uri always miss.
     */
    private Bitmap findBitmapInCache(final DrawableBuild drawableBuild) {
        Log.v("private Bitmap findBitmapInCache(drawableBuild='", drawableBuild, "')");

        if (drawableBuild.mUri != null) {
            Bitmap bitmap = getBitmapFromMemCache(drawableBuild.mUri.toString());

            if (bitmap == null) {
                bitmap = getBitmapFromMemCache(generateIdentifierForCache(
                        drawableBuild.mUri.toString(), drawableBuild.mWidth, drawableBuild.mHeight,
                        drawableBuild.mColor));
            }

            return bitmap;
        }

        return null;
    }

    /**
     * Resolves a content uri to a file system path: reads the media DATA column, falls back to a
     * lookup by document id in the external images store, and uses uri.getPath() when the first
     * query returns no rows.
     */
    private static String getPathFromContentUri(final Activity activity, final Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = null;

        final String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
        // A null or empty cursor sends control to the else branch, which uses the uri's own path
        // component.
        if (cursor != null && cursor.getCount() > 0) {
            try {
                final int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

                if (column_index >= 0 && cursor.moveToFirst()) {
                    path = cursor.getString(column_index);

                    // no path in the data column: look the document id up in the
                    // external images media store
                    if (path == null && DocumentsContract.isDocumentUri(activity, uri)) {
                        final String wholeId = DocumentsContract.getDocumentId(uri);
                        // The document id has the form type:id, so "image:42" gives "42"; this is
                        // the _ID matched in the external images table.
                        final String id = wholeId.split(":")[1];
                        final String selection = MediaStore.Images.Media._ID + "=?";
                        final String[] selectionArgs = { id };

                        // The first cursor is closed before being replaced, since only the last
                        // cursor is closed by the finally block.
                        cursor.close();
                        cursor = activity.getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                projection,
                                selection,
                                selectionArgs,
                                null);

                        if (cursor != null) {
                            final int index = cursor.getColumnIndex(projection[0]);

                            if (cursor.moveToFirst()) {
                                path = cursor.getString(index);
                            }
                        }
                    }
                }
            } finally {
                // Closes whichever cursor is current, the first or the re-queried one.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            // Reached when the query finds no rows or returns null, for example for a uri the
            // resolver cannot describe.
            path = uri.getPath();
        }

        return path;
    }

    /**
     * Creates a build for one requester; the build does nothing until its setters are applied and
     * fire() is called.
     */
    public DrawableBuild build(final IDrawableRequester requester, final INode node) {
        Log.v("public DrawableBuild build(requester='", requester, "', node='", node, "')");

        return new DrawableBuild(requester, node);
    }

    public DrawableBuild build(final List<IDrawableRequester> requesters, final INode node) {
        Log.v("public DrawableBuild build(requesters='", requesters, "', node='", node, "')");

        return new DrawableBuild(requesters, node);
    }

    /**
     * A font uri has a color when it splits into more than three colon-separated parts, for
     * example "font:Name:e001:color".
     */
    private boolean hasFontColor(final Uri uri) {
        return (uri.toString().split(":").length > 3);
    }

    /**
     * Returns the color from the fourth colon-separated part, or black when the uri has three
     * parts or fewer.
     */
    private int findFontColor(final Uri uri) {
        Log.v("private int findFontColor(uri='", uri, "')");

        final String[] splittedUri = uri.toString().split(":");
        if (splittedUri.length > 3) {
            return StyleHelper.stringColorToColorId(splittedUri[3]);
        }
        // no color in the uri
        return Color.BLACK;
    }

    /**
     * Turns a uri of the form font:NAME:HEX[:COLOR] into a drawable of that glyph; returns null
     * for fewer than three parts, an unknown font name, a missing activity or a character code
     * that is not hexadecimal.
     */
    private GeneroIconicsDrawable findFontAndTransformToDrawable(final Uri uri, final int color) {
        Log.v("private generoIconicsDrawable findFontAndTransformToDrawable(uri='", uri,
                "', color='", color, "')");

        final String[] splittedUri = uri.toString().split(":");

        // the uri have to be like : font:FONT_NAME:CHAR_IN_HEXA:optionnal(COLOR)
        if (splittedUri.length >= 3) {
            final String fontType = splittedUri[1];
            final String fontChar = splittedUri[2];

            // The font name must have been registered through setFontTypeface before the request
            // reaches the worker.
            if (!mFontTypeFaces.containsKey(fontType)) {
                Log.e("[CLIENT][DRAWABLE-FACTORY] Font name not found: ", fontType);
                return null;
            }

            // A color part is used only when there are exactly four parts; otherwise the color
            // passed in, the build color, applies.
            final int iconColor = splittedUri.length == 4
                    ? StyleHelper.stringColorToColorId(splittedUri[3]) : color;

            if (mActivity != null) {

                try {
                    // The character is given in hexadecimal, so "f101" gives code 61697, cast to a
                    // char.
                    final char character = (char) Integer.parseInt(fontChar, 16);

                    final GeneroIconicsDrawable drawable = new GeneroIconicsDrawable(mActivity);
                    drawable.icon(
                            character,
                            mFontTypeFaces.get(fontType),
                            fontType);
                    drawable.color(iconColor);

                    return drawable;
                } catch (final NumberFormatException e) {
                    Log.e("[CLIENT][DRAWABLE-FACTORY] Invalid font char: ", fontChar);
                }
            } else { // Case no activity
                Log.e("[CLIENT][DRAWABLE-FACTORY] Cannot find font: no activity found");
            }
        } else { // Case invalid font
            Log.e("[CLIENT][DRAWABLE-FACTORY] Font value doesn't contains three values");
        }

        return null;
    }

    /**
     * Stores the bitmap only if the key is absent, so the first bitmap cached for a key stays
     * until evicted.
     */
    private void addBitmapToMemoryCache(final String key, final Bitmap bitmap) {
        Log.v("private void addBitmapToMemoryCache(key='", key, "', bitmap='", bitmap, "')");

        if (getBitmapFromMemCache(key) == null) {
            Log.d("[CLIENT][DRAWABLE-FACTORY]  Added bitmap '", key, "' into the memory cache");

            mImagesMemoryCache.put(key, bitmap);
        }
    }

    private Bitmap getBitmapFromMemCache(final String key) {
        return mImagesMemoryCache.get(key);
    }

    /**
     * Composite cache key uri-width-height-color; for "logo.png" at 64x32 in Color.GRAY it is
     * "logo.png-64-32--7829368", the double dash coming from the negative color value.
     */
    private String generateIdentifierForCache(final String uriPath, final int reqWidth,
            final int reqHeight, final int color) {
        Log.v("private String generateIdentifierForCache(uriPath='", uriPath, "', reqWidth='",
                reqWidth, "', reqHeight='", reqHeight, "', color='", color, "')");

        // url -requested width -requested height -color
        return new StringBuilder().append(uriPath).append("-").append(reqWidth).append("-")
                .append(reqHeight).append("-").append(color).toString();
    }

    /**
     * Queues the sentinel, so builds already queued are still processed and the worker stops only
     * when it reaches POISON.
     */
    public void stop() {
        Log.v("public void stop()");

        Log.d("[CLIENT][DRAWABLE-FACTORY]  Drawable factory stopped");

        mDrawableRequestQueue.add(POISON);
    }

    /**
     * Each call must be matched by one releaseFontDrawableRequests call; while the count is above
     * zero, font uris are parked instead of drawn.
     */
    public synchronized void waitForFontFile() {
        Log.v("public void waitForFontFile()");
        mWaitFontFileCounter++;
    }

    /**
     * Lowers the pending font count, and when it reaches zero fires a new build for each parked
     * font request with its saved uri, size and color, then clears the list.
     */
    public synchronized void releaseFontDrawableRequests() {
        Log.v("public void releaseFontDrawableRequests()");
        synchronized (mWaitingFontDrawableRequests) {
            // decrement the counter, if 0, all pending font requests are fired again
            mWaitFontFileCounter--;
            if (mWaitFontFileCounter == 0) {
                for (final FontDrawableRequest request : mWaitingFontDrawableRequests) {
                    // The re-fired build goes through fire() again, so its color is recomputed
                    // from the uri or the node style there.
                    build(
                            request.mDrawableRequesters,
                            request.mNode).setUri(request.mUri).setWidth(request.mReqWidth)
                            .setHeight(request.mReqHeight).setColor(request.mColor).fire();
                }
                // Cleared after the loop, so requests parked by a concurrent proceed() wait on
                // this lock and are added only after the list is emptied.
                mWaitingFontDrawableRequests.clear();
            }
        }
    }

    /**
     * Wraps a non-null bitmap in a BitmapDrawable using the activity resources and passes null
     * through as null; mActivity must be set when the bitmap is not null.
     */
    private void onBitmapRetrieved(final DrawableBuild drawableBuild, final Bitmap bitmap,
            final LoadedBy loadedBy) {
        Log.v("private void onBitmapRetrieved(drawableBuild='", drawableBuild, "', bitmap='",
                bitmap, "', loadedBy='", loadedBy, "')");

        if (bitmap != null) {
            onDrawableRetrieved(drawableBuild, new BitmapDrawable(
                            mActivity.getResources(), bitmap), loadedBy);
        } else {
            onDrawableRetrieved(drawableBuild, null, loadedBy);
        }
    }

    /**
     * Caches the bitmap behind the drawable under the build's composite key, then on the UI thread
     * resets and notifies every requester and marks the build as delivered.
     */
    private void onDrawableRetrieved(final DrawableBuild drawableBuild, final Drawable drawable,
            final LoadedBy loadedBy) {
        Log.v("private void onDrawableRetrieved(drawableBuild='", drawableBuild, "', drawable='",
                drawable, "', loadedBy='", loadedBy, "')");

        if (drawable != null) {
            Bitmap bitmap = null;
            // update the drawable cache if possible
            if (drawable instanceof GeneroIconicsDrawable) {
                // Icon drawables are turned into a bitmap so a later equal request can be served
                // from the memory cache.
                bitmap = ((GeneroIconicsDrawable) drawable).toBitmap();
            } else if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            }

            if (bitmap != null) {
                // String.valueOf gives the prefix "null" for resource-id builds that have no uri.
                addBitmapToMemoryCache(generateIdentifierForCache(String.valueOf(drawableBuild.mUri),
                        drawableBuild.mWidth, drawableBuild.mHeight, drawableBuild.mColor), bitmap);
            }
        }

        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The requester list is read on the UI thread, after fire() may have added
                    // requesters to this build.
                    for (final IDrawableRequester requester : drawableBuild.mRequesters) {
                        // first reset the requester
                        if (drawable != null) {
                            requester.onDrawableRetrieved(null, LoadedBy.INIT);
                        }

                        Log.d("[CLIENT][DRAWABLE-FACTORY]  On drawable retrieved ",
                                drawableBuild, " - loaded by ", loadedBy);

                        requester.onDrawableRetrieved(drawable, loadedBy);

                        // Once set, fire() no longer attaches new requesters to this build while
                        // it is the current one.
                        drawableBuild.onDrawableRetrievedCalled();
                    }
                }
            });
        } else {
            Log.e("[CLIENT][DRAWABLE-FACTORY] Cannot retrieve drawable: no activity");
        }
    }

    /**
     * Registers or replaces the typeface used for font uris with this name.
     */
    public void setFontTypeface(final Typeface typeface, final String typeFaceName) {
        Log.v("public void setFontTypeface(typeface='", typeface, "', name='", typeFaceName, "')");

        mFontTypeFaces.put(typeFaceName, typeface);
    }

    /**
     * On a change to INTERACTIVE, fires every VM request that was parked while the UI was not
     * interactive; other status values leave them parked.
     */
    @Override
    public void onRuntimeStatusChanged(final AbstractNode.RuntimeStatus runtimeStatus) {
        Log.v("public void onRuntimeStatusChanged(runtimeStatus='", runtimeStatus, "')");

        if (!mPendingRequests.isEmpty()) {
            if (runtimeStatus == AbstractNode.RuntimeStatus.INTERACTIVE) {
                while (!mPendingRequests.isEmpty()) {
                    // pop() takes from the head, so parked builds are fired in the order they were
                    // parked.
                    mPendingRequests.pop().fire();
                }
            }
        }
    }

    /**
     * True while at least one waitForFontFile call has not been matched by a release.
     */
    private boolean isWaitingForFont() {
        return mWaitFontFileCounter > 0;
    }

    /**
     * Copy of a font build's parameters kept while font files are pending, so that
     * releaseFontDrawableRequests can create and fire an equivalent build later.
     */
    private class FontDrawableRequest {

        private final List<IDrawableRequester> mDrawableRequesters;
        private Uri mUri;
        private INode mNode;
        private int mReqWidth, mReqHeight;
        private int mColor;

        private FontDrawableRequest(final List<IDrawableRequester> requesters, final Uri uri,
                final INode node, final int reqWidth, final int reqHeight, final int color) {
            Log.v("private FontDrawableRequest(requesters='", requesters, "', uri='", uri,
                    "', node='", node, "', reqWidth='", reqWidth, "', reqHeight='", reqHeight,
                    "', color='", color, "')");

            mDrawableRequesters = requesters;
            mUri = uri;
            mNode = node;
            mReqWidth = reqWidth;
            mReqHeight = reqHeight;
            mColor = color;
        }

        @Override
        public String toString() {
            // Prints the simple class name of the requester list, not the requesters in it.
            return new StringBuilder("(REQUESTER: ")
                    .append(mDrawableRequesters.getClass().getSimpleName()).append(", URI: ")
                    .append(mUri == null ? "null" : mUri)
                    .append(", REQ_WIDTH: ").append(mReqWidth)
                    .append(", REQ_HEIGHT: ").append(mReqHeight)
                    .append(", COLOR: ").append(mColor).append(")").toString();
        }
    }

    /**
     * Parameters of one drawable request plus the requesters to notify; equal builds are merged in
     * fire(), and proceed() runs on the worker thread to produce the drawable.
     */
    public class DrawableBuild {
        private static final String STYLE_DEFAULT_TTF_COLOR = "defaultTTFColor";
        private List<IDrawableRequester> mRequesters    = new ArrayList<IDrawableRequester>();
        private INode mNode;

        private Uri mUri;
        private int mResId;

        private int mWidth                              = 0;
        private int mHeight                             = 0;
        /**
         * Gray by default, but fire() always replaces it through setIconColorDrawableFactory
         * before the build is queued.
         */
        private int mColor                              = Color.GRAY;
        /**
         * When false, a plain name not found locally is tried as a built-in icon instead of being
         * requested from the VM, and an unknown scheme gives no result.
         */
        private boolean mAskToVm                        = true;
        private boolean mIgnoreCache                    = false;
        private boolean mScaleDrawable                  = true;
        /** True if onDrawableRetrieved method was called from runnable*/
        private boolean mOnDrawableRetrievedCalled = false;

        /**
         * Record whether a dimension was set at all, even to 0; used by hasBounds together with
         * the values.
         */
        private boolean mHasWidth = false;
        private boolean mHasHeight = false;


        /**
         * Used only for the POISON sentinel: no requesters, no node, no uri and no resource id.
         */
        DrawableBuild() {
            mRequesters = null;
            mNode = null;
            mUri = null;
            mResId = -1;
        }

        /**
         * Contructor to fire a new build request
         * @param requester the requester
         * @param node the node
         */
        DrawableBuild(final IDrawableRequester requester, final INode node) {
            Log.v("public DrawableBuild(requester='", requester, "', node='", node, "')");

            mRequesters.add(requester);
            mNode = node;
            mUri = null;
            mResId = -1;
        }

        /**
         * Keeps the caller's list itself, so requesters merged into this build by fire() are added
         * to that list.
         */
        DrawableBuild(final List<IDrawableRequester> requesters, final INode node) {
            mRequesters = requesters;
            mNode = node;
            mUri = null;
            mResId = -1;
        }

        /**
         * Set the uri of the drawable
         *
         * @param uri
         * @return this build
         */
        public DrawableBuild setUri(final Uri uri) {
            Log.v("public DrawableBuild setRenderingBaseUri(uri='", uri, "')");

            mUri = uri;
            return this;
        }

        public DrawableBuild setResId(final int resId) {
            Log.v("public DrawableBuild setResId(resId='", resId, "')");

            mResId = resId;
            return this;
        }

        /**
         * set requested width
         *
         * @param width, the requested width
         * @return this build
         */
        public DrawableBuild setWidth(final float width) {
            // Rounds to the nearest int, so 12.5f becomes 13 and 12.4f becomes 12.
            Log.v("public DrawableBuild setWidth(with='", width, "')");

            return setWidth(Math.round(width));
        }

        /**
         * set requested height
         *
         * @param height, the requested height
         * @return this build
         */
        public DrawableBuild setHeight(final float height) {
            Log.v("public DrawableBuild setHeight(height='", height, "')");

            return setHeight(Math.round(height));
        }

        /**
         * set requested width
         *
         * @param width, the requested width
         * @return this build
         */
        public DrawableBuild setWidth(final int width) {
            Log.v("public DrawableBuild setWidth(with='", width, "')");
            mWidth = width;
            mHasWidth = true;

            return this;
        }

        /**
         * set requested height
         *
         * @param height, the requested height
         * @return this build
         */
        public DrawableBuild setHeight(final int height) {
            Log.v("public DrawableBuild setHeight(height='", height, "')");
            mHeight = height;
            mHasHeight = true;

            return this;
        }

        /**
         * Set the Icon color
         *
         * @param color
         * @return this build
         */
        public DrawableBuild setColor(final int color) {
            Log.v("public DrawableBuild setColor(color='", color, "')");

            mColor = color;
            return this;
        }

        /** If false, a file not found locally is not asked to the VM.
         * @param askToCache true to ask the VM
         * @return this build*/
        public DrawableBuild setAskToVm(final boolean askToCache) {
            Log.v("public DrawableBuild setAskToVm(askToResourcesCache='", askToCache, "')");

            mAskToVm = askToCache;
            return this;
        }

        /**
         * if true bypass the memory cache
         * @param value
         * @return this build
         */
        public DrawableBuild ignoreCache(final boolean value) {
            Log.v("public DrawableBuild ignoreCache(ignoreCache='", value, "')");

            mIgnoreCache = value;
            return this;
        }

        /**
         * if true scale the bitmap to reach (as much as possible) the image layout
         *
         * @return this build
         */
        public DrawableBuild scaleDrawable(final boolean value) {
            Log.v("public boolean scaleDrawable(scaleDrawable='", value, "')");

            mScaleDrawable = value;
            return this;
        }

        void onDrawableRetrievedCalled() {
            Log.v("public void onDrawableRetrievedCalled()");

            mOnDrawableRetrievedCalled = true;
        }

        /**
         * The && binds tighter than ||, so this is true when mHeight is non-zero, or when a
         * dimension was set and mWidth is non-zero; since both values start at 0 and change only
         * through the setters, it is true whenever either requested dimension is non-zero.
         */
        public boolean hasBounds() {
            return (hasHeight() || hasWidth()) && mWidth != 0 || mHeight != 0;
        }

        @Override
        public String toString() {
            // Requires a node, since mNode.getIdRef() is called.
            return new StringBuilder("{ NODE: ").append(mNode.getIdRef())
                    .append(", URI: ").append(mUri == null ? "null" : mUri)
                    .append(", RES_ID: ").append(mResId)
                    .append(", REQUESTER: ").append(mRequesters == null
                            ? "null" : mRequesters.getClass().getSimpleName())
                            .append(", WIDTH: ").append(mWidth)
                            .append(", HEIGHT: ").append(mHeight)
                            .append(", COLOR: ").append(mColor)
                            .append(", ASK_VM: ").append(mAskToVm)
                            .append(", IGNORE_CACHE: ").append(mIgnoreCache)
            .append(" }").toString();
        }

        /**
         * Compares resource id, uri, size, color and flags but not requesters or node, so two
         * requests for the same image from different views are equal and can share one build.
         */
        @Override
        public boolean equals(final Object object) {
            Log.v("public boolean equals(object='", object, "')");

            final DrawableBuild otherBuild = (DrawableBuild) object;

            return (mResId == otherBuild.mResId)
                    && (mUri != null && otherBuild.mUri != null ? mUri.equals(otherBuild.mUri)
                    : mUri == otherBuild.mUri)
                    && (mWidth == otherBuild.mWidth) && (mHeight == otherBuild.mHeight)
                    && (mColor == otherBuild.mColor) && (mAskToVm == otherBuild.mAskToVm)
                    && (mIgnoreCache == otherBuild.mIgnoreCache)
                            && (mScaleDrawable == otherBuild.mScaleDrawable);
        }

        /**
         * Resolves the icon color, then under the queue lock either adds this build's requesters
         * to an equal queued build, delivers from the memory cache, or queues the build; builds
         * that ignore the cache are always queued.
         */
        public void fire() {
            Log.v("public void fire()");

            Log.d("[CLIENT][DRAWABLE-FACTORY]  Ask for ", this);

            // Runs before the equality checks because color is part of equals and of the cache
            // key.
            setIconColorDrawableFactory((AbstractNode) mNode);

            // Holding the queue lock makes the duplicate scan and the enqueue atomic against other
            // fire() calls and against the worker setting mCurrentDrawableBuild.
            synchronized (mDrawableRequestQueue) {
                if (!this.mIgnoreCache) {
                    // On the first queued build equal to this one, its requesters are appended and
                    // this build is dropped, so one image is produced for all of them.
                    for (final DrawableBuild drawableBuild : mDrawableRequestQueue) {
                        if (drawableBuild.equals(this)) {
                            // add requester to the old DrawableBuild object and return
                            Log.d("[CLIENT][DRAWABLE-FACTORY]  Add requester for ",
                                    this.mUri, " to a pending drawable request object");
                            drawableBuild.mRequesters.addAll(this.mRequesters);
                            return;
                        }
                    }

                    // An equal build already taken by the worker but not yet delivered gets these
                    // requesters too; this build then continues to the cache check and may still
                    // be queued.
                    if (mCurrentDrawableBuild != null && mCurrentDrawableBuild.equals(this)
                            && !mCurrentDrawableBuild.mOnDrawableRetrievedCalled) {
                        mCurrentDrawableBuild.mRequesters.addAll(this.mRequesters);
                    }

                    // A cache hit here is delivered from the caller's thread, with the requester
                    // callbacks posted to the UI thread.
                    if ((this.mUri != null)) {
                        // already in the memory cache?
                        final Bitmap bitmap = findBitmapInCache(this);

                        if (bitmap != null) {
                            Log.d("[CLIENT][DRAWABLE-FACTORY]  Loaded image '",
                                    this.mUri.toString(), "' from memory cache");

                            onBitmapRetrieved(
                                    this,
                                    bitmap,
                                    LoadedBy.MEMORY_CACHE);

                            return;
                        }
                    }
                }
                // Reached when the cache is ignored, no equal build is queued and no cached bitmap
                // exists.
                mDrawableRequestQueue.add(this);
            }
        }

        /**
         * Runs on the worker thread and picks the source from the uri: resource id when there is
         * no uri, file search or VM when there is no scheme, icon font for font, HTTP cache for
         * http/https/ftp, media path for content, and the VM for any other scheme.
         */
        private void proceed() {
            Log.v("private void proceed()");

            Log.d("[CLIENT][DRAWABLE-FACTORY]  Proceed ", this);

            // An empty uri string is treated like a missing uri, so the resource id is used.
            if ((this.mUri == null) || (this.mUri.toString().isEmpty())) {
                // the image action param is empty but we give an imageResId and we need to load it,
                if (this.mResId != -1) {
                    Bitmap bitmap = BitmapFactory.decodeResource(mActivity.getResources(),
                            this.mResId);

                    // A resource bitmap is scaled to the requested size only when scaling is on
                    // and the build has bounds.
                    if (this.mScaleDrawable && this.hasBounds()) {
                        bitmap = BitmapHelper.scale(String.valueOf(this.mResId), bitmap, this.mWidth,
                                this.mHeight, MAX_BOUNDS_SIZE);
                    }

                    if (bitmap != null) {
                        onBitmapRetrieved(this, bitmap, LoadedBy.RESOURCE);

                        return;
                    } else {
                        Log.e("[CLIENT][DRAWABLE-FACTORY] Resource ID '",
                                String.valueOf(this.mResId), "' not found");
                    }
                }

                // Reached when there is no resource id or the resource could not be decoded;
                // requesters get a null drawable.
                onBitmapRetrieved(this, null, LoadedBy.NOT_FOUND);
            } else {
                // A uri without a scheme is taken as a file path, absolute or relative to the VM's
                // search directories.
                if (this.mUri.getScheme() == null) {
                    final String path = this.mUri.toString();
                    File file = new File(path);

                    // A path is used directly only when it exists and is absolute; otherwise each
                    // search directory is tried.
                    if (!file.exists() || !file.isAbsolute()) {
                        if (mActivity.getDvmConnection() != null) {
                            file = null;

                            // Stops at the first directory holding a match; for "logo" it tries
                            // dir/logo, then dir/logo.png, dir/logo.PNG and so on through the 8
                            // suffixes, before moving to the next directory.
                            for (final String baseDir : mActivity.getDvmConnection()
                                    .getFileSearchPath()) {
                                final String filePath = this.mUri.toString();
                                final File fileInDir = new File(baseDir, filePath);

                                if (!fileInDir.exists()) {
                                    // file not found, we add an image extension to the url and try
                                    // again
                                    for (final String imageExtension : DrawableFactory.IMAGE_EXTENSIONS_LIST) {
                                        // The suffix is appended to the name as given, so
                                        // "logo.png" would be tried as "logo.png.png" only if
                                        // "logo.png" itself is missing.
                                        final String filePathExt = filePath + imageExtension;
                                        final File fileWithExt = new File(baseDir, filePathExt);

                                        if (fileWithExt.exists()) {
                                            file = fileWithExt;
                                            break;
                                        }
                                    }
                                } else {
                                    file = fileInDir;
                                }

                                // file is reset to null before the search, so a non-null value
                                // here means this directory matched.
                                if (file != null) {
                                    break;
                                }
                            }
                        }
                    }

                    // A file found locally is always decoded here, even when mAskToVm is true.
                    if (file != null) {
                        BitmapHelper bitmapHelper = BitmapHelper.create().setFile(file)
                                .setMaxSize(MAX_BOUNDS_SIZE);

                        // Decoding is sized to the requested bounds only when the build has them;
                        // otherwise only MAX_BOUNDS_SIZE limits it.
                        if (hasBounds()) {
                            bitmapHelper.setRequestedWidth(mWidth);
                            bitmapHelper.setRequestedHeight(mHeight);
                        }

                        Bitmap bitmap = bitmapHelper.decode();

                        // Decoding may give a larger bitmap than requested, so it is scaled
                        // afterwards to approach the layout size.
                        if (DrawableBuild.this.mScaleDrawable && DrawableBuild.this.hasBounds()) {
                            bitmap = BitmapHelper.scale(DrawableBuild.this.mUri.toString(), bitmap,
                                    DrawableBuild.this.mWidth, DrawableBuild.this.mHeight,
                                    MAX_BOUNDS_SIZE);
                        }

                        if (bitmap != null) {
                            onBitmapRetrieved(this, bitmap, LoadedBy.FILE);
                        }

                    } else if (mAskToVm) {
                        // Not found locally, so the file is requested from the VM through the
                        // resources cache manager.
                        askToResourcesCache(mResourcesCacheManager, this);
                    } else {
                        // file does not exist locally so try to load a font
                        final IIcon icon = GeneroIconic.Icon.findIcon(this.mUri.toString());

                        // With VM requests turned off, the name is tried as a built-in icon before
                        // reporting NOT_FOUND.
                        if (icon != null) {
                            final GeneroIconicsDrawable drawable = new GeneroIconicsDrawable(
                                    mActivity);
                            drawable.icon(icon);
                            drawable.color(this.mColor);

                            if (this.hasBounds()) {
                                drawable.sizePx(Math.max(this.mHeight, this.mWidth));
                            }

                            onDrawableRetrieved(this, drawable, LoadedBy.FONT);
                        } else { // known image not found in the directories we searched
                            onBitmapRetrieved(this, null, LoadedBy.NOT_FOUND);
                        }
                    }

                } else {
                    // The font comparison is case sensitive while the http check lowercases the
                    // scheme first.
                    final String scheme = this.mUri.getScheme();
                    if (scheme.equals("font")) {
                        // While font files are pending, the request is copied and parked;
                        // releaseFontDrawableRequests fires it again when the count reaches zero.
                        if (isWaitingForFont()) {
                            synchronized (mWaitingFontDrawableRequests) {
                                mWaitingFontDrawableRequests.add(new FontDrawableRequest(
                                        this.mRequesters,
                                        this.mUri,
                                        this.mNode,
                                        this.mWidth,
                                        this.mHeight,
                                        this.mColor));
                            }
                        } else {
                            // May return null for a malformed or unregistered font; that null is
                            // still delivered so requesters get an answer.
                            final GeneroIconicsDrawable drawable = findFontAndTransformToDrawable(
                                    this.mUri,
                                    this.mColor);

                            // The glyph is drawn square at the larger of the two requested
                            // dimensions.
                            if (this.hasBounds() && (drawable != null)) {
                                drawable.sizePx(Math.max(this.mHeight, this.mWidth));
                            }

                            onDrawableRetrieved(this, drawable, LoadedBy.FONT);
                        }
                    } else if (Arrays.asList(DrawableFactory.AVAILABLE_HTTP_SCHEMES).contains(
                            scheme.toLowerCase(Locale.getDefault()))) {
                        // Matches http, https or ftp in any letter case, for example "HTTPS", and
                        // downloads through the HTTP cache manager.
                        askToResourcesCache(mHTTPResourcesCacheManager, this);
                    } else if (scheme.equals("content")) {
                        // The content uri is resolved to a file path before decoding, with the
                        // same bound and scaling rules as a local file.
                        BitmapHelper bitmapHelper = BitmapHelper.create()
                                .setPath(getPathFromContentUri(mActivity, this.mUri))
                                .setMaxSize(MAX_BOUNDS_SIZE);

                        if (hasBounds()) {
                            bitmapHelper.setRequestedWidth(mWidth);
                            bitmapHelper.setRequestedHeight(mHeight);
                        }

                        Bitmap bitmap = bitmapHelper.decode();

                        if (DrawableBuild.this.mScaleDrawable && DrawableBuild.this.hasBounds()) {
                            bitmap = BitmapHelper.scale(DrawableBuild.this.mUri.toString(), bitmap,
                                    DrawableBuild.this.mWidth, DrawableBuild.this.mHeight,
                                    MAX_BOUNDS_SIZE);
                        }

                        if (bitmap != null) {
                            onBitmapRetrieved(this, bitmap, LoadedBy.CONTENT);
                        }

                    } else if (mAskToVm) {
                        // Any other scheme is left to the VM's resources cache, unless VM requests
                        // are turned off, in which case no result is delivered.
                        askToResourcesCache(mResourcesCacheManager, this);
                    }
                }
            }
        }

        /**
         * Returns the node's defaultTTFColor style attribute, or null when the node is null or the
         * value is missing or empty.
         */
        private String getDefaultTTFColorFromStyleAttribute(final AbstractNode node) {
            if (node != null) {
                final String defaultTTFColor = node.getStyleAttributeString(
                        DrawableBuild.STYLE_DEFAULT_TTF_COLOR);

                if ((defaultTTFColor != null) && !defaultTTFColor.isEmpty()) {
                    return defaultTTFColor;
                }
            }
            return null;
        }

        /**
         * Chooses the icon color in order: the color part of a font uri, the node's
         * defaultTTFColor style, the controller's fallback color, then the theme accent color when
         * that fallback is 0; with no controller the result is black.
         */
        private void setIconColorDrawableFactory(final AbstractNode node) {
            Log.v("private void setIconColorDrawableFactory(node='", node, "')");

            int iconColor = Color.BLACK;
            boolean isColorDefined = false;
            if (this.mUri != null) {
                final String scheme = this.mUri.getScheme();
                // Only a font uri with more than three parts counts as carrying its own color.
                if (scheme != null && scheme.equals("font") && hasFontColor(this.mUri)) {
                    iconColor = findFontColor(this.mUri);
                    isColorDefined = true;
                }
            }

            if (!isColorDefined) {
                final String defaultTTFColor = getDefaultTTFColorFromStyleAttribute(node);

                if (defaultTTFColor != null) {
                    iconColor = StyleHelper.stringColorToColorId(defaultTTFColor);
                } else if (node.getController() != null) {
                    // A fallback color of 0 means none is set, so the theme's colorAccent is read,
                    // with gray if the attribute is missing.
                    iconColor = node.getController().getFallBackColor();
                    if (iconColor == 0) {
                        iconColor = ActivityHelper
                                .getAttribute(
                                        node.getApplication().getActivity(),
                                        R.attr.colorAccent).getColor(0, Color.GRAY);
                    }
                }
            }

            // Always overwrites any color given earlier through setColor.
            setColor(iconColor);
        }

        /**
         * True once setHeight was called, whatever the value.
         */
        boolean hasHeight() {
            return mHasHeight;
        }

        boolean hasWidth() {
            return mHasWidth;
        }
    }
}
