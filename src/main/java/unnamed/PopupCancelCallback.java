/*
 * Callback interface through which a popup's cancel button reports back to its owner.
 */
package unnamed;

import android.widget.PopupWindow;

public interface PopupCancelCallback {
    /**
     * Receives the popup whose cancel button was pressed, so callers can adjust or dismiss it.
     */
    void onPopupCancel(PopupWindow popup);
}
