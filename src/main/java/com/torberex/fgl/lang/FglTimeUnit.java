/*
 * Time-unit codes passed as the firstTimeUnit and lastTimeUnit arguments of FglDateTime and
 * FglInterval.
 */
package com.torberex.fgl.lang;

public interface FglTimeUnit
{
    static final int YEAR = 0;

    static final int MONTH = 2;

    static final int DAY = 4;

    static final int HOUR = 6;

    static final int MINUTE = 8;

    static final int SECOND = 10;

    /**
     * FRACTION shares the value 12 with FRACTION2, so passing either gives the same code.
     */
    static final int FRACTION = 12;

    static final int FRACTION1 = 11;

    static final int FRACTION2 = 12;

    static final int FRACTION3 = 13;

    static final int FRACTION4 = 14;

    static final int FRACTION5 = 15;
}
