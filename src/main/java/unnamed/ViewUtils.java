/*
 * Single helper that detaches a view from a ViewGroup parent; a null view, or one without such a
 * parent, is left as it is.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {
    /**
     * Takes a view out of its current parent, so that it can be added to another one.
     */
    public static void check(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
