/*
 * Starts an ACTION_VIEW intent for the given URI from the TrainApi activity, so the system picks
 * the handler: a browser for web links, the store for market: links.
 */
package b;

import android.content.Intent;
import android.net.Uri;

import com.zentetec.tycoon.idle.train.TrainApi;

public class WebPageOpener implements Runnable {
    private final TrainApi api;
    private final String url;

    public WebPageOpener(TrainApi api, String url) {
        this.api = api;
        this.url = url;
    }

    @Override
    public void run() {
        api.mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
