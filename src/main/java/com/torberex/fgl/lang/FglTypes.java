/*
 * Integer codes 0 to 20 naming Fgl data types, collected in one class of constants.
 */
package com.torberex.fgl.lang;

public class FglTypes
{

    /**
     * Each code is a compile-time constant, so javac copies its value into every caller; changing
     * a number means recompiling all dependent classes.
     */
    public static final int ARRAY = 0;

    public static final int BYTE = 1;

    public static final int CHAR = 2;

    public static final int DATE = 3;

    public static final int DATETIME = 4;

    public static final int DECIMAL = 5;

    public static final int FGL_OBJECT = 6;

    public static final int FLOAT = 7;

    public static final int INT = 8;

    public static final int INTERVAL = 9;

    public static final int JAVA_OBJECT = 10;

    public static final int MONEY = 11;

    public static final int RECORD = 12;

    public static final int SMALLFLOAT = 13;

    public static final int SMALLINT = 14;

    public static final int STRING = 15;

    public static final int TEXT = 16;

    public static final int VARCHAR = 17;

    /**
     * BOOLEAN, TINYINT and BIGINT carry the sequence on past VARCHAR (17) as 18 to 20, so each
     * code stays distinct.
     */
    public static final int BOOLEAN = 18;

    public static final int TINYINT = 19;

    public static final int BIGINT = 20;

    private native void make_javah_happy();
    
	@SuppressWarnings("unused")
	protected static final String COPYRIGHT="$Copyright: (c) Copyright Example Vendor 1995, 2011. All Rights Reserved. $";
}
