/*
 * Date value whose state sits in a byte array that no Java code here touches; valueOf builds one
 * from a string and toString renders it back.
 */
package com.torberex.fgl.lang;

public class FglDate
{
    @SuppressWarnings("unused")
    private byte[] impl;

    /**
     * The library load and initIDs run once, before any native method of the class is called.
     */
    static
    {
        System.loadLibrary("fglwrapper");
        initIDs();
    }

    @Override
    public native String toString();

    public static native FglDate valueOf(String dt);

    private FglDate()
    {
    }

    private static native void initIDs();

	@SuppressWarnings("unused")
	protected static final String COPYRIGHT="$Copyright: (c) Copyright Example Vendor 1995, 2011. All Rights Reserved. $";
}
