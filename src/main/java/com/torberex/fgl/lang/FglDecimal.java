/*
 * Decimal number held as a byte array; valueOf makes one from an int or a string, and intValue or
 * toString read it back.
 */
package com.torberex.fgl.lang;

public class FglDecimal
{
    static
    {
        System.loadLibrary("fglwrapper");
        initIDs();
    }

    @SuppressWarnings("unused")
    private byte[] impl;

    public native int intValue();

    @Override
    public native String toString();

    public static native FglDecimal valueOf(int value);

    public static native FglDecimal valueOf(String dt);

    /**
     * Packs totalDigits and scaledDigits into one int code, computed by the native library.
     */
    public static native int encodeTypeQualifier(int totalDigits, int scaledDigits);

    private FglDecimal()
    {
    }

    private static native void initIDs();

	@SuppressWarnings("unused")
	protected static final String COPYRIGHT="$Copyright: (c) Copyright Example Vendor 1995, 2011. All Rights Reserved. $";
}
