/* Finishes the intake activity, on its main thread, once its intent has been handled. */
package unnamed;

import android.app.Activity;

public final class SharedCallback {
    /** The caller's code for this callback. */
    public final int code;
    public final Activity activity;

    public SharedCallback(int code, Activity activity) {
        this.code = code;
        this.activity = activity;
    }

    public void onResult(Object item) {
        activity.runOnUiThread(activity::finish);
    }
}
