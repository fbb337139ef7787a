/*
 * Draws an on/off switch itself instead of using CompoundButton's button drawable.
 * CompoundButton's click handling toggles the checked state and triggers the redraw, which then
 * picks the new colour and thumb side.
 */
package com.plugin.setting.widget.switchButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a rounded track, blue when on and grey when off, with a white thumb at the
 * right or left end. A tap toggles it.
 */
public class SwitchButton extends CompoundButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // With no background, only what onDraw paints is shown.
        setBackground(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 44×26 dp, and resolveSize lets an exact or smaller parent size win. At density
        // 2 it wants 88×52 px.
        setMeasuredDimension(resolveSize((int) (44 * density), widthMeasureSpec), resolveSize((int) (26 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        rect.set(0, 0, getWidth(), h);
        paint.setColor(isChecked() ? Color.parseColor("#12B7F5") : Color.parseColor("#CCCCCC"));
        // A corner radius of half the height makes both ends of the track fully round.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        float cx = isChecked() ? getWidth() - h / 2 : h / 2;
        // The thumb sits in the track's end circle, inset by 3 px, so a 52 px high switch has a
        // thumb of radius 23.
        canvas.drawCircle(cx, h / 2, h / 2 - 3, paint);
    }
}
