/* Stand-in for the DYB channel SDK, which can't be had here: only what the channel module calls. */
package com.dyb.integrate.util;

import android.app.Application;
import android.util.Log;

public class DYBApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("DYBSDK", "DYBApplication.onCreate " + getClass().getName());
    }
}
