/*
 * Host stand-in (stubs/): Robolectric's media player plays only the media that the host registers. A device
 * plays the files and URLs that the app hands to MediaPlayer: the host registers each of them (a file that
 * exists, an http(s) URL) as a medium of one second, so that it plays to completion.
 */
package com.torberex.gma.host;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

@Implements(MediaPlayer.class)
public class ShadowHostMediaPlayer extends ShadowMediaPlayer {

    static final int DURATION_MILLIS = 1000;

    @Implementation
    @Override
    protected void setDataSource(Context context, Uri uri) throws IOException {
        final String scheme = String.valueOf(uri.getScheme());
        // content: URIs get no medium here, though a device plays them.
        if (scheme.equals("file") ? new File(uri.getPath()).isFile() : scheme.startsWith("http")) {
            addMediaInfo(DataSource.toDataSource(context, uri), new MediaInfo(DURATION_MILLIS, 0));
        }
        super.setDataSource(context, uri);
    }
}
