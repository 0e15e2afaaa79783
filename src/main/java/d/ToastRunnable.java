package d;

import android.widget.Toast;

/**
 * Shows a short toast on the current activity when run on the UI thread.
 */
public class ToastRunnable implements Runnable {
    private final String text;

    public ToastRunnable(String text) {
        this.text = text;
    }

    @Override
    public void run() {
        Toast.makeText(AppState.currentActivity, text, Toast.LENGTH_SHORT).show();
    }
}
