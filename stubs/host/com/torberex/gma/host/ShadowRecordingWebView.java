/*
 * Host stand-in (stubs/): Robolectric's WebView runs no page and no JavaScript. This shadow keeps every URL
 * that the app loads in a WebView, page loads and the javascript: calls that it emits to the web client alike,
 * so that the host (WebClient) can play the web client's part and show what the app sent.
 */
package com.torberex.gma.host;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(WebView.class)
public class ShadowRecordingWebView extends ShadowWebView {

    private final List<String> mLoadedUrls = new CopyOnWriteArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String url) {
        mLoadedUrls.add(url);
        super.loadUrl(url);
    }

    public List<String> getLoadedUrls() {
        return mLoadedUrls;
    }
}
