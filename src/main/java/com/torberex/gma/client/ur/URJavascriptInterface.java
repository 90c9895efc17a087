/*
 * Bridges calls from the page's JavaScript to URApplication, with each @JavascriptInterface method
 * callable from the page. Every method logs the call. All except childStart and showDebugger,
 * which only log, post the matching URApplication handler with runOnUiThread. WebView runs these
 * methods on a background thread, so the handlers are moved onto the activity's UI thread before
 * they can touch views. Arguments reach the handlers as the unparsed values the page supplied.
 */
package com.torberex.gma.client.ur;

import android.webkit.JavascriptInterface;

import com.torberex.gma.core.android.Log;

public class URJavascriptInterface
{
    /**
     * Receives every forwarded call, and its getActivity() is used on each call to reach the UI
     * thread.
     */
    private final URApplication		mURApplication;

    URJavascriptInterface (URApplication urApplication)
    {
        mURApplication = urApplication;
    }

    @JavascriptInterface
    public void urMethodsOverriden()
    {
        Log.v("public void urMethodsOverriden()");
        Log.d("[CLIENT][UR] UR methods overriden");

        mURApplication.getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                mURApplication.onURMethodsOverriden();
            }
        });
    }

    @JavascriptInterface
    public void childStart()
    {
        Log.v("public void childStart()");
        Log.d("[CLIENT][UR] childStart called");
    }

    @JavascriptInterface
    public void close()
    {
        Log.v("public void close()");
        Log.d("[CLIENT][UR] close called");

        mURApplication.getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                mURApplication.onClose();
            }
        });
    }

    @JavascriptInterface
    public void interrupt()
    {
        Log.v("public void interrupt()");
        Log.d("[CLIENT][UR] interrupt called");

        mURApplication.getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                mURApplication.onInterrupt();
            }
        });
    }

    @JavascriptInterface
    public void send(final String data, final String options)
    {
        Log.v("public void send(data='", data,"', options='", options, "')");
        Log.d("[CLIENT][UR] send called with data='", data, "' and options='", options, "'");

        mURApplication.getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                mURApplication.onSendData(data, options);
            }
        });
    }

    @JavascriptInterface
    public void nativeCall(final String data)
    {
        Log.v("public void nativeCall(data='", data, "')");

        mURApplication.getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                mURApplication.onNativeCall(data);
            }
        });
    }

    @JavascriptInterface
    public void frontcall(final int nodeId)
    {
        Log.v("public void frontcall(nodeId='", nodeId, "')");
        Log.d("[CLIENT][UR] frontcall called with nodeId='", nodeId);
        mURApplication.getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                mURApplication.onFrontCall(nodeId);
            }
        });
    }

    @JavascriptInterface
    public void showDebugger(int data)
    {
        Log.v("public void showDebugger(data='", data, "')");
        Log.d("[CLIENT][UR] showDebugger called with data='", data, "'");
    }

    @JavascriptInterface
    public void URReady(final String options)
    {
        Log.v("public void URReady(options='", options, "')");
        Log.d("[CLIENT][UR] URReady called");

        mURApplication.getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                mURApplication.onURReady(options);
            }
        });
    }
}
