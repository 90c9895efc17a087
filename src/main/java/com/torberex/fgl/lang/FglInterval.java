/*
 * Interval value backed by a byte array; valueOf parses it from a string, optionally bounded by
 * first and last FglTimeUnit codes.
 */
package com.torberex.fgl.lang;

public class FglInterval implements FglTimeUnit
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

    public static native FglInterval valueOf(String dt);

    public static native FglInterval valueOf(String dt, int firstTimeUnit, int lastTimeUnit);

    /**
     * Unlike the FglDateTime version, this also takes fractionDigits next to the unit range, and
     * the native side encodes all three into one int.
     */
    public  static native int encodeTypeQualifier(int firstTimeUnit, int lastTimeUnit,
                                                  int fractionDigits);

    private FglInterval()
    {
    }

    private static native void initIDs();

	@SuppressWarnings("unused")
	protected static final String COPYRIGHT="$Copyright: (c) Copyright Example Vendor 1995, 2011. All Rights Reserved. $";
}
