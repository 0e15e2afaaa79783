/*
 * Logs whether a network is available each time connectivity changes, using the activity it is
 * created with as the source of the broadcasts.
 */
package com.zentetec.tycoon.idle.train;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import d.NetworkUtil;

/**
 * Hears network changes for the activity it is created with.
 */
public class NetworkChangedReceiver extends BroadcastReceiver {

    public NetworkChangedReceiver(Activity act) {
        // Registering in the constructor means creating the object is all that is needed to start
        // listening.
        act.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v(TrainApi.TAG, "network available: " + NetworkUtil.isAvailable(context));
    }
}
