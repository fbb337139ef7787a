/*
 * Draws a small loading indicator by handing its canvas and a fill paint to a DotLoadingView
 * drawer bound to this view. The paint colour comes from the progress_color attribute, defaults to
 * white, and can be changed later through setProgressbarColor. Animators are loaded at the first
 * layout, started on attach or when made visible, ended when hidden and cancelled on detach.
 */
package com.plugin.setting.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.AnimatorView;
import unnamed.DotLoadingView;
import unnamed.ResourceIds;

public class CircleLoadingView extends View {

    int progressColor;
    Paint paint;
    AnimatorView drawer;
    private boolean laidOut;

    public CircleLoadingView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public CircleLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    /**
     * With null attrs from the one-argument constructor, only the theme can supply the colour;
     * otherwise it is white.
     */
    private void initAttributes(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, ResourceIds.Styleable.CircleLoadingView);
        progressColor = a.getColor(ResourceIds.Styleable.CircleLoadingView_progress_color, Color.WHITE);

        a.recycle();

        paint = new Paint();
        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        initDrawer();
    }

    public void setProgressbarColor(int color) {
        this.progressColor = color;
        paint.setColor(progressColor);

        invalidate();
    }

    private void initDrawer() {
        drawer = new DotLoadingView();
        drawer.setView(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureDimension(dpToPx(30), widthMeasureSpec);
        int height = measureDimension(dpToPx(30), heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    /**
     * EXACTLY takes the given size, AT_MOST caps the default by it, and UNSPECIFIED uses the
     * default: at density 3 the 30 dp default is 90 px, so AT_MOST 60 gives 60 and AT_MOST 120
     * gives 90.
     */
    private int measureDimension(int defaultDismension, int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int measureDimension = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            return measureDimension;
        } else if (mode == MeasureSpec.AT_MOST) {
            return Math.min(defaultDismension, measureDimension);
        } else {
            return defaultDismension;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawProgress(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Animators are loaded only once, on the first layout, when the view already has a size.
        if (!laidOut) {
            laidOut = true;
            startDrawer();
        }
    }

    @Override
    public void setVisibility(int v) {
        // Acts only on a real change, so repeated calls with the same value neither restart nor
        // end the animators again.
        if (getVisibility() != v) {
            super.setVisibility(v);
            if (v == GONE || v == INVISIBLE) {
                drawer.controlAnimators(AnimatorView.AnimationAction.END);
            } else {
                drawer.controlAnimators(AnimatorView.AnimationAction.START);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels rather than ends on detach; attaching again starts the animators.
        drawer.controlAnimators(AnimatorView.AnimationAction.CANCEL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        drawer.controlAnimators(AnimatorView.AnimationAction.START);
    }

    private void drawProgress(Canvas canvas) {
        drawer.draw(canvas, paint);
    }

    private void startDrawer() {
        drawer.loadAnimators();
    }

    private int dpToPx(int dp) {
        // The product is truncated, not the density: density 2.75 gives 2.75 × 30 = 82 px.
        return (int) (getContext().getResources().getDisplayMetrics().density
                * dp);
    }
}
