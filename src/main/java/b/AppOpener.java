package b;

import android.content.Intent;

import com.zentetec.tycoon.idle.train.TrainApi;

/**
 * Launches another installed app; nothing happens when it has no launch intent.
 */
public class AppOpener implements Runnable {
    private final TrainApi api;
    private final String pkg;

    public AppOpener(TrainApi api, String pkg) {
        this.api = api;
        this.pkg = pkg;
    }

    @Override
    public void run() {
        Intent intent = api.mActivity.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            api.mActivity.startActivity(intent);
        }
    }
}
