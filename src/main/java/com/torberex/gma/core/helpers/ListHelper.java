/*
 * Joins elements into one string separated by ", ", using each element's string form, with null
 * printed as "null"; an empty array or list gives an empty string.
 */
package com.torberex.gma.core.helpers;

import com.torberex.gma.core.android.Log;

import java.util.Arrays;
import java.util.List;

public class ListHelper {

    public static String formatToString(Object[] elements) {
        Log.v("public String formatToString(elements='", elements, "')");
        // Arrays.asList wraps the array as a fixed-size list view without copying it.
        return formatToString(Arrays.asList(elements));
    }

    public static String formatToString(List<Object> elements) {
        Log.v("public String formatToString(elements='", elements, "')");
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < elements.size(); i++) {
            sb.append(elements.get(i));
            if (i < elements.size() - 1) {
                sb.append(", ");
            }
        }

        return sb.toString();
    }
}
