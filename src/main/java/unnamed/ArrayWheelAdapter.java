/*
 * Wraps a list of strings for WheelView; the context argument is not kept.
 */
package unnamed;

import android.content.Context;

import java.util.List;

/**
 * The texts a WheelView shows, one per item.
 */
public class ArrayWheelAdapter {
    private final List<String> items;

    public ArrayWheelAdapter(Context context, List<String> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.size();
    }

    public String getItemText(int index) {
        // An index out of range gives an empty string instead of throwing.
        return index >= 0 && index < items.size() ? items.get(index) : "";
    }
}
