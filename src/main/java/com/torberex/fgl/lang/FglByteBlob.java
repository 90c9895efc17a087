/*
 * Wraps a value held by the native library; instances come only from valueOf or native code
 * because the constructor is private.
 */
package com.torberex.fgl.lang;

public final class FglByteBlob
{
    /**
     * Loads fglwrapper and calls initIDs once, at class initialization, so the library is in place
     * before any native method below is called.
     */
    static
    {
        System.loadLibrary("fglwrapper");
        initIDs();
    }

    @SuppressWarnings("unused")
    private long impl;

    @Override
    public native String toString();

    public static native FglByteBlob valueOf(String fn);

    private FglByteBlob()
    {
    }

    private static native void initIDs();

    public native void dispose();

    /**
     * Calls dispose when the object is finalized, so dispose still runs if callers never call it
     * themselves.
     */
    @Override
    protected void finalize() throws Throwable
    {
        dispose();
    }

	@SuppressWarnings("unused")
	protected static final String COPYRIGHT="$Copyright: (c) Copyright Example Vendor 1995, 2011. All Rights Reserved. $";
}
