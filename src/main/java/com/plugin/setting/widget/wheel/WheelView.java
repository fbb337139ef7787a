/*
 * Picker view that draws a window of items from an ArrayWheelAdapter around currentItem and steps
 * through them as the finger drags. A row is twice the text size high, and both the measured
 * height and the drag step come from that. setCurrentItem clamps the index to the adapter's range
 * and notifies the listeners only when the index really changes, whether code or touch moved it.
 * Until an adapter is set, drawing does nothing and every index clamps to 0.
 */
package com.plugin.setting.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.ArrayWheelAdapter;
import unnamed.OnWheelChangedListener;

/**
 * A vertical picker: the current item in the middle with its neighbours above and below. Dragging
 * up or down by one row moves to the next or previous item.
 */
public class WheelView extends View {
    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayWheelAdapter adapter;
    private int visibleItems = 5;
    private int currentItem;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text size is in scaled pixels, so it follows the user's font-size setting, and
        // itemHeight depends on it.
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setViewAdapter(ArrayWheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // requestLayout is needed because the measured height is itemHeight times this count.
        requestLayout();
    }

    public void addOnWheelChangedListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to index (kept within the items) and tells the listeners when it changed.
     */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // With 10 items, 12 becomes 9 and -3 becomes 0. With no adapter or no items, every index
        // becomes 0.
        index = Math.max(0, Math.min(index, count - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            invalidate();
            // Listeners run synchronously, in the order they were added, after the redraw is
            // requested.
            for (OnWheelChangedListener listener : listeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    private float itemHeight() {
        // At 16 sp and scaledDensity 2 the text is 32 px, so each row is 64 px and five rows ask
        // for 320 px.
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * visibleItems), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        float middle = getHeight() / 2f;
        // Integer division means 5 visible items draw offsets -2 to 2. An even count such as 4
        // also draws -2 to 2, which is five rows.
        for (int offset = -visibleItems / 2; offset <= visibleItems / 2; offset++) {
            int index = currentItem + offset;
            if (index >= 0 && index < adapter.getItemsCount()) {
                paint.setColor(offset == 0 ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
                // Subtracting half of ascent plus descent centres the glyphs on the row's centre
                // line, rather than sitting them on it as a baseline.
                float y = middle + offset * itemHeight() - (paint.ascent() + paint.descent()) / 2;
                canvas.drawText(adapter.getItemText(index), getWidth() / 2f, y, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Dragging up, with the finger's y falling, gives a positive count and moves to later
            // items. The cast truncates, so a 100 px drag with 64 px rows moves one row.
            int rows = (int) ((lastY - event.getY()) / itemHeight());
            if (rows != 0) {
                setCurrentItem(currentItem + rows);
                // Only the rows used are taken off lastY, so the 36 px left over still counts
                // toward the next row in later move events.
                lastY -= rows * itemHeight();
            }
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
