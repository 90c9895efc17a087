/*
 * Record view created only by native code, since the constructor is private and there is no
 * valueOf; callers ask getFieldCount for the number of fields, then query each field by index for
 * its name, type name, type code, qualifier and value.
 */
package com.torberex.fgl.lang;

public class FglRecord
{

    /**
     * Read only by native code, so Java sees it as unused.
     */
    @SuppressWarnings("unused")
    private long type;

    static
    {
        System.loadLibrary("fglwrapper");
        initIDs();
    }

    @SuppressWarnings("unused")
    private byte[] impl;

    private FglRecord()
    {
    }

    private static native void initIDs();

    public native void dispose();

    /**
     * Calls dispose on finalization, so it still runs even if callers never call dispose
     * themselves.
     */
    @Override
    protected void finalize() throws Throwable
    {
        dispose();
    }

    public native String getFieldName(int idx);

    public native String getTypeName(int idx);

    public native int getFieldCount();

    public native int getType(int idx);

    public native int getTypeQualifier(int idx);

    /**
     * Each typed getter returns the field at idx as a Java primitive, a String or the matching Fgl
     * wrapper class.
     */
    public native int getInt(int idx);

    public native double getDouble(int idx);

    public native String getString(int idx);

    public native FglDecimal getFglDecimal(int idx);

    public native FglDate getFglDate(int idx);

    public native FglDateTime getFglDateTime(int idx);

    public native FglInterval getFglInterval(int idx);

    public native FglByteBlob getFglByteBlob(int idx);

    public native FglTextBlob getFglTextBlob(int idx);

	@SuppressWarnings("unused")
	protected static final String COPYRIGHT="$Copyright: (c) Copyright Example Vendor 1995, 2011. All Rights Reserved. $";
}
