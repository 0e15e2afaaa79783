package b;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * Starts the SDKs the game uses; for now the Umeng analytics session.
 */
public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        MobclickAgent.onResume(activity);
    }
}
