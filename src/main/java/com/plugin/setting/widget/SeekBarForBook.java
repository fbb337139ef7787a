/*
 * A horizontal seek bar for values 0 to 100 that draws a stroked circular thumb with a filled line
 * on each side, the left line in the seeked colour. onDraw turns progress into the thumb position
 * and derives the touch slop, line widths and thumb radius from the view's current size. Touch
 * events move thumbPoint.x, thumbProgress reads a new progress from it, and the listener is told.
 * While a touch lasts, every ancestor is asked not to intercept it.
 */
package com.plugin.setting.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import unnamed.Logger;
import unnamed.ResourceIds;
import unnamed.ThemeAware;

public class SeekBarForBook extends View implements ThemeAware{

    private int seekOrigin;
    /**
     * 100 until the first draw, then the view width; thumbProgress divides by it.
     */
    private int maxSeekSize ;

    private int seekedColor = Color.parseColor("#ffffff");
    private int noSeekedColor = Color.parseColor("#424242");
    private int thumbColor = Color.parseColor("#737373");

    private int thumbRadius;

    private Paint seekedPaint;
    private Paint unseekedPaint;
    private Paint thumbPaint;

    /**
     * Set on ACTION_DOWN when the touch lands inside the square reaching touchSlop from the
     * thumb's centre; only while it is set does ACTION_MOVE change progress.
     */
    private boolean dragging = false;
    /**
     * Twice the view height, set in onDraw; it is 0 before the first draw, so until then no touch
     * counts as being on the thumb.
     */
    private int touchSlop;
    /**
     * Centre of the thumb. onDraw recalculates it from progress every time, so values written by
     * touch handling last only until the next draw.
     */
    private Point thumbPoint = new Point(0, 0);

    private int downX = 0 ;
    private int progress = 0 ;

    private SeekBarListener listener;

    private Logger logger ;

    public SeekBarForBook(Context context) {
        this(context, null);
    }

    public SeekBarForBook(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekBarForBook(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Colours not set in XML keep the field defaults, and the TypedArray is recycled right
        // after reading.
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.SeekBarForBook);
        seekedColor = ta.getColor(ResourceIds.Styleable.SeekBarForBook_left_seeked_color, seekedColor);
        noSeekedColor = ta.getColor(ResourceIds.Styleable.SeekBarForBook_right_unseeked_color, noSeekedColor);
        thumbColor = ta.getColor(ResourceIds.Styleable.SeekBarForBook_cicle_thum_color, thumbColor);
        ta.recycle();
        logger = Logger.of("SeekBarForBook");

        initPaints(context);
    }

    public void setNoSeekedColor(int color){
        noSeekedColor = color;
        unseekedPaint.setColor(noSeekedColor);
        // Using postInvalidate lets these setters run off the UI thread.
        postInvalidate();
    }

    public void setSeekedColor(int color){
        seekedColor = color;
        seekedPaint.setColor(seekedColor);
        postInvalidate();
    }

    public void setThumColor(int color){
        thumbColor = color;
        thumbPaint.setColor(thumbColor);
        postInvalidate();
    }

    @Override
    public void applyDayTheme() {
        // The day theme sets fixed seeked and unseeked colours and leaves the thumb colour alone.
        // The night theme changes nothing, so colours from an earlier day call remain.
        seekedPaint.setColor(Color.parseColor("#AFE7FB"));
        unseekedPaint.setColor(Color.parseColor("#75D6F8"));
        invalidate();
    }

    @Override
    public void applyNightTheme() {

    }

    private void initPaints(Context context) {
        seekedPaint = new Paint();
        seekedPaint.setStyle(Paint.Style.FILL);
        seekedPaint.setColor(seekedColor);
        seekedPaint.setAntiAlias(true);

        unseekedPaint = new Paint();
        unseekedPaint.setStyle(Paint.Style.FILL);
        unseekedPaint.setColor(noSeekedColor);
        unseekedPaint.setAntiAlias(true);

        thumbPaint = new Paint();
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setColor(thumbColor);
        thumbPaint.setAntiAlias(true);

        maxSeekSize = 100;
        seekOrigin = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();

        // Slop, extent and widths all follow the current size: a 400 by 40 view gets a slop of 80,
        // an extent of 400 and a stroke width of 10.
        touchSlop = h * 2;

        maxSeekSize = w;

        // seeked line and thumb stroke widths
        seekedPaint.setStrokeWidth(h / 4);

        thumbPaint.setStrokeWidth(h / 4);

        float startY;

        thumbPoint.y = h / 2;
        startY = h / 2;

        // thumbRadius still holds the value from the previous draw (0 on the first), because it is
        // recomputed below. With a radius of 10 and a stroke of 10 on a width of 400, the travel
        // is 400 - 40 = 360 px.
        int maxDist = (int) ((getWidth() - 2 * (thumbRadius + thumbPaint.getStrokeWidth())));

        float fSeekScale = (progress + 0f) / 100;
        float seektmp = maxDist * fSeekScale;
        // Progress 50 then gives 180 + 10 + 10 = 200.
        thumbPoint.x = (int) (seektmp + thumbRadius + thumbPaint.getStrokeWidth());
        logger.debug("setCurrentPrecent thumPoint.x=" + thumbPoint.x + " progress=" + progress);

        Log.d("onDraw", " height=" + h + " seekedPaint.getStrokeWidth()=" + seekedPaint.getStrokeWidth() + "  startY=" + startY + " thumPoint.x=" + thumbPoint.x);

        // unseeked line stroke width
        unseekedPaint.setStrokeWidth(h / 4);

        // Subtracting the stroke width from half the height keeps the stroked circle within the
        // view's height; a height of 40 with a stroke of 10 gives a radius of 10.
        thumbRadius = h / 2 - (int) thumbPaint.getStrokeWidth();

        // draw thumb circle
        if (thumbPoint.x <= thumbRadius + thumbPaint.getStrokeWidth()) {
            // Clamps the thumb so the circle stays inside the view; in the 400 px example, x stays
            // between 20 and 380.
            thumbPoint.x = (int) (thumbRadius + thumbPaint.getStrokeWidth());
        } else if (thumbPoint.x >= maxSeekSize - thumbRadius - thumbPaint.getStrokeWidth()) {
            thumbPoint.x = (int) (maxSeekSize - thumbRadius - thumbPaint.getStrokeWidth());
        }

        canvas.drawCircle(thumbPoint.x, thumbPoint.y, thumbRadius, thumbPaint);

        startY = h / 2;

        // Both lines stop short of the thumb by its radius plus the stroke width, which leaves a
        // gap around the circle.
        canvas.drawLine(0, startY, thumbPoint.x - thumbRadius-thumbPaint.getStrokeWidth(), startY, seekedPaint);

        float fStart = thumbPoint.x + thumbRadius;
        canvas.drawLine(fStart + thumbPaint.getStrokeWidth(), startY, maxSeekSize, startY, unseekedPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true below consumes every event, so MOVE and UP still arrive when DOWN misses
        // the thumb.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {

                if (null != listener){
                    // onSeekStart fires on every DOWN, including one that misses the thumb.
                    listener.onSeekStart(this);
                }

                int x = (int) event.getX();
                int y = (int) event.getY();

                downX = x ;

                Rect thumbRect = new Rect(thumbPoint.x - touchSlop,
                        thumbPoint.y - touchSlop,
                        thumbPoint.x + touchSlop,
                        thumbPoint.y + touchSlop);

                dragging = thumbRect.contains(x, y);

                ViewParent parent = getParent();
                while (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                    parent = parent.getParent();
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                int x;
                if (dragging) {
                    x = (int) event.getX();
                    thumbPoint.x = x;
                } else {
                    x = (int) event.getX();
                    // A tap away from the thumb moves it to the finger only if the finger
                    // travelled less than touchSlop from where it went down; otherwise the thumb
                    // stays put and progress is reread from its current position.
                    if (Math.abs(x - downX) < touchSlop) {
                        thumbPoint.x = x;
                    }
                }
                // invalidate only schedules the draw, which reads progress after the assignment
                // below.
                invalidate();

                progress = thumbProgress();
                if (null != listener){
                    // Sent on every UP with fromUser true, even when progress did not change.
                    listener.onProgressChanged(this, progress, true);
                    listener.onSeekEnd(this);
                }

                ViewParent parent = getParent();
                while (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                    parent = parent.getParent();
                }
            }
            break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    int x = (int) event.getX();
                    // The raw x is stored unclamped: thumbProgress limits the result to 0..100,
                    // and onDraw clamps the drawn thumb.
                    thumbPoint.x = x;
                    progress = thumbProgress();
                    if (null != listener){

                        logger.debug("thumPoint.x = "+ thumbPoint.x + "  maxSeekSize = " + maxSeekSize + "  progress="+progress);

                        listener.onProgressChanged(this, progress, true);
                    }
                    invalidate();
                }

                break;
            default:
        }
        return true;
    }


    /**
     *  设置当前进度，范围【0，100】
     * @param i 进度
     */
    public void setCurrentPrecent(int i) {
        // Clamping keeps onDraw's scale within 0..1; changes made here are not reported to the
        // listener.
        if (i > 100){
            i = 100;
        }else if (i < 0){
            i = 0;
        }
        progress = i ;
        postInvalidate();
    }

    /**
     * Progress uses the raw x over the full width, e.g. x 200 on width 400 gives 50, and stays in
     * 0..100 when the finger ends past an edge.
     */
    private int thumbProgress() {
        return Math.max(0, Math.min(100, (int) (((thumbPoint.x + 0f) / maxSeekSize) * 100)));
    }

    /**
     *  获取当前的progress 【0，100】
     */
    public int getCurrentProgress() {
        // The stored progress, not the thumb position, which includes the end offset.
        return progress;
    }

    public void setSeekbarChangeListener(SeekBarListener seekbarChangeListener) {
        this.listener = seekbarChangeListener;
    }


    @Override
    public boolean hasFocus(){
        return true;
    }


    /**
     * onSeekStart comes on touch down, onProgressChanged during a drag and on release, and
     * onSeekEnd on release; this class always passes fromUser as true.
     */
    public interface SeekBarListener{

        void onSeekStart(SeekBarForBook seekBar);
        void onProgressChanged(SeekBarForBook seekBar,int progress,boolean fromUser);
        void onSeekEnd(SeekBarForBook seekBar);
    }

}
