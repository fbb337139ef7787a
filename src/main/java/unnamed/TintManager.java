/*
 * Holds one activity and tints two things with a single colour: a view laid over the top of the
 * decor view, created on first enable, and, when the flag is on, the window's navigation bar. Both
 * enable calls must come before setTintColor, because the colour is applied only during that call
 * and is never replayed.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the system bars of a screen. Behind a translucent status bar it lays a view of the
 * status bar's height at the top of the window and colours that.
 */
public class TintManager {
    private final Activity activity;
    private View statusBarTintView;
    private boolean navigationBarTintEnabled;

    public TintManager(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        // The view is created only on the first enable; later calls just show or hide it, and
        // disabling before any enable does nothing.
        if (enabled && statusBarTintView == null) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // If the platform dimen is not found, the height is 0, so the view is added but covers
            // nothing.
            int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            statusBarTintView = new View(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            params.gravity = Gravity.TOP;
            ((ViewGroup) activity.getWindow().getDecorView()).addView(statusBarTintView, params);
        }
        if (statusBarTintView != null) {
            statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        navigationBarTintEnabled = enabled;
    }

    public void setTintColor(int color) {
        if (statusBarTintView != null) {
            statusBarTintView.setBackgroundColor(color);
        }
        // Only the flag is checked here; turning it off later leaves the last colour on the
        // navigation bar.
        if (navigationBarTintEnabled) {
            activity.getWindow().setNavigationBarColor(color);
        }
    }
}
