/* Stand-in for the game SDK core that loads this channel (the maker's, not to be had here): only what the channel calls. */
package com.torvato.open.utils;

import android.util.Log;

public class OUtils {
    public static void log(String msg) {
        Log.d("OUtils", msg);
    }
}
