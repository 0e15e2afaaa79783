package d;

import android.content.Context;

public class VersionUtil {

    /**
     * The versionCode of the context's package; 0 with no context or when the lookup fails.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
