package unnamed;

import android.widget.PopupWindow;

public interface PopupShowCallback {
    /**
     * Receives the popup that was shown, so callers can adjust or dismiss it.
     */
    void onPopupShown(PopupWindow popup);
}
