/*
 * Called with a text string and the PopupWindow it refers to.
 */
package unnamed;

import android.widget.PopupWindow;

public interface PopupTextCallback {
    void onPopupText(String popupText, PopupWindow popup);
}
