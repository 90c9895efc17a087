package com.torberex.gma.core.helpers;

import com.torberex.gma.core.android.Log;

public class ColorHelper {

    /** Function which checks if a color has the good format
     */
    public static boolean isHexColor(String color) {
        // Accepts only "#RRGGBB"; the digits are not checked, and a null color throws.
        return color.startsWith("#") && color.length() == 7;
    }

 public static String intColorToRGBString(int intColor) {
     Log.v("public String intColorToRGBString(intColor='", intColor, "')");
     // Drops alpha and pads to 6 digits, e.g. 0xFF00FF00 becomes "#00FF00".
     return String.format("#%06X" , 0xFFFFFF & intColor);
 }
}
