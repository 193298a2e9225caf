/*
 * Initialises the FIR SDK once, when the application process starts.
 */
package com.dorbevik.SmartSocket;

import android.app.Application;

import im.fir.sdk.FIR;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FIR.init(this);
    }

}
