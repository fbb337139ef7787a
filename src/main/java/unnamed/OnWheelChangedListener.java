/*
 * Callback that WheelView calls with the old and new index after its current item changes.
 */
package unnamed;

import com.plugin.setting.widget.wheel.WheelView;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
