/*
 * Text counterpart of FglByteBlob: valueOf builds one from a String, and toString reads it back.
 */
package com.torberex.fgl.lang;

public final class FglTextBlob
{
    @SuppressWarnings("unused")
    private long impl;
    
    static
    {
        System.loadLibrary("fglwrapper");
        initIDs();
    }    

    @Override
    public native String toString();

    public static native FglTextBlob valueOf(String text);

    private FglTextBlob()
    {
    }

    private static native void initIDs();
    
    public native void dispose();
    
    /**
     * Runs dispose on finalization, so it still runs even without an explicit call.
     */
    @Override
    protected void finalize() throws Throwable
    {
        dispose();
    }

	@SuppressWarnings("unused")
	protected static final String COPYRIGHT="$Copyright: (c) Copyright Example Vendor 1995, 2011. All Rights Reserved. $";
}
