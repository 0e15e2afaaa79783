package b;

import com.zentetec.tycoon.idle.train.TrainApi;

/**
 * Opens a package's page in the Play Store.
 */
public class GooglePlayOpener extends WebPageOpener {

    public GooglePlayOpener(TrainApi api, String pkg) {
        super(api, "market://details?id=" + pkg);
    }
}
