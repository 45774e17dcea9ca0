/*
 * Application subclass that runs DYBApplication's onCreate first, then initializes IFoxMsdk with
 * this application.
 */
package com.torvato.channel.dyb;

import com.dyb.integrate.util.DYBApplication;
import com.torvato.sdk.m.IFoxMsdk;

/**
 * DYB 联运初始化
 */
public class DybApplication extends DYBApplication {


    @Override
    public void onCreate() {
        super.onCreate();
        IFoxMsdk.initApplication(this);
    }

}
