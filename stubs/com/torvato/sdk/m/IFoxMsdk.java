/* Stand-in for the game SDK core that loads this channel (the maker's, not to be had here): only what the channel calls. */
package com.torvato.sdk.m;

import android.app.Application;
import android.util.Log;

public class IFoxMsdk {
    private static Application application;

    public static void initApplication(Application app) {
        application = app;
        Log.d("IFoxMsdk", "initApplication " + app.getClass().getName());
    }
}
