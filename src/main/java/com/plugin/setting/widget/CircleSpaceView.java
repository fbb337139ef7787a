/*
 * Draws a circular space-usage ring. A dark full ring is always drawn; on top of it goes either a
 * short arc that marks scan progress or coloured segments that show each item's share of the
 * whole, with a value, a label and a unit drawn in the middle. Callers report progress through
 * setCurrentProgress and then pass the results to setScanResult. setScanResult turns each item's
 * value into degrees, switches to segment mode and starts an animator that sweeps scanAngle from 0
 * to 360. On each frame onDraw reads the shared state, scanAngle and finished fields, and the ring
 * geometry comes from onMeasure, so a draw before the first measure pass uses innerRadius 0.
 */
package com.plugin.setting.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.plugin.setting.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.ThemeAware;
import unnamed.ThemeManager;

public class CircleSpaceView extends View implements ThemeAware{

    /**
     * Half the measured side after onMeasure; before that it is the 100 dp set in init, which
     * measureWidth and measureHeight double for wrap_content.
     */
    public int radius;
    /**
     * After onMeasure this is the radius of the ring's centre line, not its inner edge, because
     * all three paints stroke along it.
     */
    public int innerRadius;

    /**
     * Chooses what onDraw adds over the dark ring: setScanResult sets COMPLATE, while
     * setCurrentProgress and finishScan set SCAN.
     */
    public ScanState state;

    /**
     * The scanning arc spans sweepAngle degrees from startAngle, using Canvas.drawArc angles (0 at
     * three o'clock, increasing clockwise); scanAngle is the animated end of the segments in
     * COMPLATE mode.
     */
    public int sweepAngle;
    public int startAngle = 0, scanAngle = 0;
    private Paint darkPaint;
    private Paint arcPaint;
    private Paint progressPaint;
    private TextPaint valuePaint, labelPaint, unitPaint;

    private int textGap;
    /**
     * These texts are drawn by drawTexts and overwritten by setCurrentProgress, finishScan and the
     * finished branch of drawComplete.
     */
    private String valueText = "10", labelText = "正在扫描", unitText = "%";

    /**
     * Set to true when scanAnimator ends and to false when it starts; only drawComplete reads it,
     * to switch to the final percentage.
     */
    public boolean finished = false;

    private int padding;

    /**
     * Filled only by setScanResult, in the order given, with sweeps that sum to 360 when every
     * value is non-negative and the total is above zero.
     */
    private List<ScanItem> items;
    private ObjectAnimator scanAnimator;

    public CircleSpaceView(Context context) {
        this(context, null);
    }

    public CircleSpaceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleSpaceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        radius = AppUtils.dpToPx(getContext(), 100.0F);
        state = ScanState.SCAN;
        sweepAngle = 30;
        // The first arc sits just before angle zero, covering -30 to 0 degrees.
        startAngle = 0 - sweepAngle;
        textGap = AppUtils.dpToPx(getContext(), 2.0F);
        padding = AppUtils.dpToPx(getContext(), 0.0F);

        // The stroke widths of all three paints are set only in onMeasure, so until then they
        // stroke as hairlines.
        darkPaint = new Paint();
        darkPaint.setColor(getResources().getColor(R.color.circle_dark));
        darkPaint.setAntiAlias(true);
        darkPaint.setStyle(Paint.Style.STROKE);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);

        // The property name must match setScanAngle and getScanAngle
        // exactly, because ObjectAnimator finds them by reflection. It drives scanAngle from 0 to
        // 360 once, over 1.5 s.
        scanAnimator = ObjectAnimator.ofInt(this, "scanAngle", 0, 360);
        scanAnimator.setDuration(1500);
        scanAnimator.setRepeatCount(0);
        // Each animated value only changes scanAngle, so a redraw is requested on every frame to
        // show it.
        scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        scanAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // A restart hides the final percentage until the sweep completes again.
                finished = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Redraws so that drawComplete picks up the finished text even when no further
                // animation frame arrives.
                finished = true;
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        valuePaint = new TextPaint();
        valuePaint.setTextSize(AppUtils.dpToPx(getContext(), 40.0F));
        valuePaint.setColor(Color.BLACK);
        valuePaint.setAntiAlias(true);

        labelPaint = new TextPaint();
        labelPaint.setTextSize(AppUtils.dpToPx(getContext(), 8.0F));
        labelPaint.setColor(Color.BLACK);
        labelPaint.setAntiAlias(true);

        unitPaint = new TextPaint();
        unitPaint.setTextSize(AppUtils.dpToPx(getContext(), 20.0F));
        unitPaint.setColor(Color.BLACK);
        unitPaint.setAntiAlias(true);

        items = new ArrayList<>();
    }

    /**
     * Does not redraw by itself; the update listener on scanAnimator invalidates after each value.
     */
    public void setScanAngle(int scanAngle) {
        this.scanAngle = scanAngle;
    }

    public int getScanAngle() {
        return this.scanAngle;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is forced square using the larger measured side. In AT_MOST or UNSPECIFIED mode
        // the size falls back to the current diameter.
        int size = Math.max(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
        setMeasuredDimension(size, size);
        radius = size / 2;
        // Example: an exact 400 px side gives radius 200, an inner edge at 160 and a stroke width
        // of 40. innerRadius then moves to 180, the middle of the band, so the stroke covers 160
        // to 200 and reaches the view's edge.
        innerRadius = (int) (radius * 0.8f);

        darkPaint.setStrokeWidth(radius - innerRadius);
        arcPaint.setStrokeWidth(radius - innerRadius);
        progressPaint.setStrokeWidth(radius - innerRadius);

        innerRadius = innerRadius + (radius - innerRadius) / 2;
    }

    public int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = radius;
        switch (specMode) {
            case MeasureSpec.EXACTLY: //match_parent
                result = specSize;
                break;
            case MeasureSpec.AT_MOST: //wrap_content
            case MeasureSpec.UNSPECIFIED:
                result = radius * 2;
                break;
        }
        return result;
    }

    public int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = radius;
        switch (specMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                result = radius * 2;
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The full dark ring is drawn first, so the arcs drawn after it paint over it.
        Path path = new Path();
        path.addCircle(radius, radius, innerRadius, Path.Direction.CW);
        canvas.drawPath(path, darkPaint);

        switch (state) {
            case SCAN:
                drawScanning(canvas);
                break;

            case COMPLATE:
                drawComplete(canvas);
                break;
        }
    }

    private void drawComplete(Canvas canvas) {
        // Example: with sweeps 200, 100 and 60 and scanAngle 250, the first two items come back.
        // The first is drawn from 0 to 200; the second is cut at 250, giving a 50 degree arc, and
        // the loop stops.
        List<ScanItem> itemList = itemsUpTo(scanAngle);
        // Bounding box of the centre-line circle, the one every arc is stroked along.
        RectF rectF = new RectF(radius - innerRadius, radius - innerRadius,
                radius + innerRadius, radius + innerRadius);
        int start = 0;

        for (ScanItem item : itemList) {
            final int end = start + item.sweep;
            progressPaint.setColor(item.color);
            // The item that passes scanAngle is drawn only up to that angle, so the segments grow
            // as the animation runs.
            if (end > scanAngle) {
                canvas.drawArc(rectF, start, scanAngle - start, false, progressPaint);
                break;
            } else {
                canvas.drawArc(rectF, start, item.sweep, false, progressPaint);
                start = end;
            }
        }

        // After the animator ends, scanAngle is 360 and the text shows the share of the last
        // returned item: a sweep of 90 gives (int)(90 / 360f * 100) = 25.
        if (finished) {
            valueText = (int) (itemList.get(itemList.size() - 1).sweep / 360f * 100) + "";
            labelText = "可用空间";
            drawTexts(canvas);
        } else {
            drawTexts(canvas);
        }
    }

    /**
     * Returns the items from the start up to and including the first one whose running total of
     * sweeps reaches angle. It returns every item if the total never reaches it, only the first
     * item for an angle of 0 or less, and an empty list when there are no items.
     */
    public List<ScanItem> itemsUpTo(int angle) {
        List<ScanItem> result = new ArrayList<>();
        int sweep = 0;
        for (ScanItem item : items) {
            sweep += item.sweep;
            result.add(item);
            if (sweep >= angle)
                break;
        }
        return result;
    }

    public void drawScanning(Canvas canvas) {
        RectF rectF = new RectF(radius - innerRadius, radius - innerRadius, radius + innerRadius, radius + innerRadius);
        // The arc is drawn in arcPaint's colour, which only the two theme methods set.
        canvas.drawArc(rectF, startAngle, sweepAngle, false, arcPaint);
        drawTexts(canvas);
    }

    private void drawTexts(Canvas canvas) {
        //label=========================================================
        Rect labelRect = new Rect();
        // Each text's baseline is chosen so that its font box is centred vertically: for example,
        // top -30 and bottom 8 give height/2 + 30 - 19, which is height/2 + 11.
        labelPaint.getTextBounds(labelText, 0, labelText.length(), labelRect);
        Paint.FontMetrics fontMetricsLabel = labelPaint.getFontMetrics();
        float labelStartY = getHeight() / 2 + (-fontMetricsLabel.top - (fontMetricsLabel.bottom - fontMetricsLabel.top) / 2);
        float labelLength = labelPaint.measureText(labelText);
        //label=========================================================

        Rect unitRect = new Rect();
        unitPaint.getTextBounds(unitText, 0, unitText.length(), unitRect);
        Paint.FontMetrics fontMetricsUnit = unitPaint.getFontMetrics();
        float unitStartY = getHeight() / 2 + (-fontMetricsUnit.top - (fontMetricsUnit.bottom - fontMetricsUnit.top) / 2);
        //====================================================
        Rect valueRect = new Rect();
        valuePaint.getTextBounds(valueText, 0, valueText.length(), valueRect);
        Paint.FontMetrics fontMetricsValue = valuePaint.getFontMetrics();
        float startY = getHeight() / 2 + (-fontMetricsValue.top - (fontMetricsValue.bottom - fontMetricsValue.top) / 2);
        float textLength = valuePaint.measureText(valueText);
        // Centres the value and the label together across the diameter; the unit shares the
        // label's x, so its width is not counted. Example: diameter 400, value 100, label 60 and
        // gap 4 give 118.
        float startX = (radius * 2 - textLength - labelLength - textGap) / 2;
        // The label is raised by half the height difference between the value and label bounds,
        // less the label's descent, and the unit is lowered by half the value-unit difference.
        // Both halves use integer division. This stacks the label above the unit, to the right of
        // the value.
        float offsetY = (valueRect.height() - labelRect.height()) / 2 - fontMetricsLabel.descent;
        float offsetUnitY = (valueRect.height() - unitRect.height()) / 2 + unitStartY;

        canvas.drawText(valueText, startX, startY, valuePaint);
        canvas.drawText(labelText, startX + textLength + textGap, labelStartY - offsetY, labelPaint);
        canvas.drawText(unitText, startX + textLength + textGap, offsetUnitY, unitPaint);
    }

    /**
     * Maps 0..100 to degrees: 25 gives 90, so the 30 degree arc runs from 90 to 120.
     */
    public void setCurrentProgress(int progress) {
        state = ScanState.SCAN;
        startAngle = (int) (progress / 100f * 360);
        valueText = progress + "";
        labelText = "正在扫描";
        invalidate();
        // At 100, finishScan replaces the scanning texts with the completed label while the state
        // stays SCAN.
        if (progress == 100)
            finishScan();
    }

    public void finishScan() {
        state = ScanState.SCAN;
        valueText = 100 + "";
        labelText = "扫描完成";
        // Unlike invalidate, postInvalidate can be called from a thread other than the UI thread.
        postInvalidate();
    }

    public enum ScanState {
        SCAN, COMPLATE
    }

    @Override
    public void applyDayTheme() {
        valuePaint.setColor(ThemeManager.getInstance().getDayTextColor());
        labelPaint.setColor(ThemeManager.getInstance().getDayTextColor());
        unitPaint.setColor(ThemeManager.getInstance().getDayTextColor());
        // The arc colour is the same in both themes; only the text colours follow the theme.
        // Neither method redraws, so new colours appear on the next draw.
        arcPaint.setColor(getContext().getResources().getColor(R.color.color_back_rangking_one));
    }

    @Override
    public void applyNightTheme() {
        valuePaint.setColor(ThemeManager.getInstance().getNightTextColor());
        labelPaint.setColor(ThemeManager.getInstance().getNightTextColor());
        unitPaint.setColor(ThemeManager.getInstance().getNightTextColor());
        arcPaint.setColor(getContext().getResources().getColor(R.color.color_back_rangking_one));
    }

    /**
     * value is the item's weight. setScanResult writes sweep into the objects passed in, so
     * reusing an item in a later call overwrites it.
     */
    public static class ScanItem {
        public long value;
        public int color, sweep;

        public ScanItem(long value, int color) {
            this.value = value;
            this.color = color;
        }
    }

    public void setScanResult(ScanItem... scanItems) {
        // Null or empty input leaves the state and the items unchanged.
        if (scanItems == null || scanItems.length == 0)
            return;
        //reset
        items.clear();
        // The state switches before the animation starts, so a draw in between shows segments up
        // to whatever scanAngle was left by a previous run.
        state = ScanState.COMPLATE;

        long total = 0;
        for (int index = 0; index < scanItems.length; index++) {
            total += scanItems[index].value;
        }

        // Each share is truncated toward zero, so seven items of value 1 each get 51 degrees.
        for (int index = 0; index < scanItems.length; index++) {
            // angle from its value
            scanItems[index].sweep = (int) (scanItems[index].value * 360.0F / total);
            items.add(scanItems[index]);
        }

        int count = 0;
        for (int index = 0; index < scanItems.length; index++) {
            count += scanItems[index].sweep;
        }

        // the angle left over by rounding goes to the last item
        ScanItem last = scanItems[scanItems.length - 1];
        // In that example count is 357, so the last item ends up with 54 and the sweeps sum to
        // 360; a negative leftover is clamped to zero.
        last.sweep = ((360 - count) >= 0 ? (360 - count) : 0) + last.sweep;

        // The animator is started 10 ms later through the view's message queue, on the UI thread.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                scanAnimator.start();
            }
        }, 10);

    }

}
