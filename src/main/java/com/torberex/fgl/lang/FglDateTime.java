/*
 * Date-time value backed by a byte array; valueOf parses a string, optionally limited to a range
 * of FglTimeUnit codes, or converts a long.
 */
package com.torberex.fgl.lang;

public class FglDateTime implements FglTimeUnit
{
    static
    {
        System.loadLibrary("fglwrapper");
        initIDs();
    }

    @SuppressWarnings("unused")
    private byte[] impl;

    @Override
    public native String toString();

    public static native FglDateTime valueOf(String dt);

    /**
     * firstTimeUnit and lastTimeUnit take FglTimeUnit constants, for example YEAR (0) to SECOND
     * (10).
     */
    public static native FglDateTime valueOf(String dt, int firstTimeUnit, int lastTimeUnit);

    public static native FglDateTime valueOf(long jDate);

    /**
     * Packs the two unit codes into one int, computed on the native side.
     */
    public static native int encodeTypeQualifier(int firstTimeUnit, int lastTimeUnit);

    private FglDateTime()
    {
    }

    private static native void initIDs();

	@SuppressWarnings("unused")
	protected static final String COPYRIGHT="$Copyright: (c) Copyright Example Vendor 1995, 2011. All Rights Reserved. $";
}
