/*
 * Writes info and error lines to Android's log; a null message is logged as the text "null".
 */
package com.lj.dssnz.iqiyi;

import android.util.Log;

public class LSLog {
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
