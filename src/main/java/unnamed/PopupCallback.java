/*
 * Called with an index and the PopupWindow it refers to.
 */
package unnamed;

import android.widget.PopupWindow;

public interface PopupCallback {
    void onPopup(int index, PopupWindow popup);
}
