package com.zentetec.tycoon.idle.train;

import android.app.Application;

/**
 * The application the manifest names; TrainApi reaches the app's context through instance.
 */
public class App extends Application {
    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
