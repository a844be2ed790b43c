package com.mobile.control.home.util;

import android.content.Context;

public class StringBundleUtil {

    /**
     * resolveString:fills {0}, {1}, ... of the text with the values in order. <br>
     */
    public static String resolveString(String text, String[] values, Context context) {
        // Each index replaces every occurrence of its marker, so {1} may appear twice. Context is
        // not read.
        for (int i = 0; i < values.length; i++) {
            text = text.replace("{" + i + "}", values[i]);
        }
        return text;
    }

}
