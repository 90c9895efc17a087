/*
 * Static-only helper that hands an int, double, FglDecimal or FglDate plus a format string to the
 * native library and returns the formatted text.
 */
package com.torberex.fgl.lang;

public class FglFormat
{
    static
    {
        System.loadLibrary("fglwrapper");
        initIDs();
    }

    static public native String format(int i, String format);

    static public native String format(double i, String format);

    static public native String format(FglDecimal i, String format);

    static public native String format(FglDate i, String format);

    private static native void initIDs();

    /**
     * The private constructor means the class is never instantiated from Java.
     */
    private FglFormat()
    {
    }

	@SuppressWarnings("unused")
	protected static final String COPYRIGHT="$Copyright: (c) Copyright Example Vendor 1995, 2011. All Rights Reserved. $";
}
