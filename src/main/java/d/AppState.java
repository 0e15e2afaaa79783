package d;

import android.app.Activity;

/**
 * What init sets for the rest of the app.
 */
public class AppState {
    public static Activity currentActivity;
    public static SdkConfig sdkConfig;
}
