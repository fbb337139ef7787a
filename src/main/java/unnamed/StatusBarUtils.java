/*
 * Single switch for an activity's translucent-status-bar window flag.
 */
package unnamed;

import android.app.Activity;
import android.view.WindowManager;

public class StatusBarUtils {
    /**
     * Makes the status bar translucent (on) or opaque (off); the screen's tint shows through it.
     */
    public static void setTranslucentStatus(boolean on, Activity activity) {
        if (on) {
            // With the flag set, the window's content extends under the status bar.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
