/*
 * Prints one line for each TrainApi query, then an event, an error report, a toast and an
 * encryption round trip. It has no assertions, so it fails only if a call throws, and its output
 * is read on standard output.
 */
package com.zentetec.tycoon.idle.train;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * Does Unity's part under Robolectric: a running activity in UnityPlayer.currentActivity, then
 * the calls the game's C# scripts make. Run it alone, as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    @Test
    public void run() {
        // The activity is placed here before init, because init looks for it in this field.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        TrainApi api = TrainApi.Instance;
        api.init("com.zentetec.tycoon.idle.train.lib");

        print("train_pg", api.train_pg());
        print("train_ver", api.train_ver());
        print("train_ver_code", api.train_ver_code());
        print("train_lang", api.train_lang());
        print("train_getCountry", api.train_getCountry());
        print("train_sdk_int", api.train_sdk_int());
        print("train_dev_fac", api.train_dev_fac());
        print("train_dev_model", api.train_dev_model());
        print("train_aid", api.train_aid());
        print("train_umid", api.train_umid());
        print("train_network", api.train_network());
        print("train_isNetworkAvailable", api.train_isNetworkAvailable());
        print("train_isRoot", api.train_isRoot());
        print("train_isProxy", api.train_isProxy());
        print("train_isVPN", api.train_isVPN());

        api.train_onEvent("level_up");
        api.train_reportError("example error");
        api.train_toast("Hello from TrainApi");
        // The toast only appears after the main looper runs, so the looper is idled before the
        // latest toast text is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        print("toast shown", ShadowToast.getTextOfLatestToast());

        // The same key and domain are used for both calls, so the decrypted line should print
        // "1500" again.
        String sealed = api.train_encryptedString("gold", "1500", "coins");
        print("train_encryptedString", sealed);
        print("train_decryptedString", api.train_decryptedString("gold", sealed, "coins"));
        print("train_getAdWords", api.train_getAdWords());
        print("train_idfa", api.train_idfa());
    }

    /**
     * Each line prints as "call -> result", so a null result shows as the word null.
     */
    private static void print(String call, Object result) {
        System.out.println(call + " -> " + result);
    }
}
