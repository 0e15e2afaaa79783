package b;

import com.zentetec.tycoon.idle.train.TrainApi;

/**
 * Opens this app's own store page, where the player can update it.
 */
public class AppUpdater implements Runnable {
    private final TrainApi api;

    public AppUpdater(TrainApi api) {
        this.api = api;
    }

    @Override
    public void run() {
        new GooglePlayOpener(api, api.train_pg()).run();
    }
}
