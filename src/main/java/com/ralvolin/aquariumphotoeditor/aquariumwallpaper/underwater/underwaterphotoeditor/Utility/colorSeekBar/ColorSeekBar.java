package com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.colorSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal bar of colours, cool on the left through white in the middle to warm on the right,
 * with a round thumb. The thumb position is 0..100 across the bar. A touch, a drag or
 * setColorBarPosition moves the thumb and reports the colour under it, worked out from the colour
 * stops (not read from pixels). There is no alpha bar, so alphaBarPosition is always 0.
 */
public class ColorSeekBar extends View {

    private static final int[] COLORS = {0xFF3F8CFF, 0xFF9FD2FF, 0xFFFFFFFF, 0xFFFFD98A, 0xFFFF8A2A};

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float barHeight;
    private final RectF barRect = new RectF();
    private int colorBarPosition = 50;
    private OnColorChangeListener mOnColorChangeListener;

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        barHeight = 6 * density;
        thumbPaint.setColor(Color.WHITE);
        thumbBorderPaint.setStyle(Paint.Style.STROKE);
        thumbBorderPaint.setStrokeWidth(density);
        thumbBorderPaint.setColor(Color.GRAY);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        mOnColorChangeListener = listener;
    }

    public void setColorBarPosition(int position) {
        colorBarPosition = Math.max(0, Math.min(100, position));
        invalidate();
        if (mOnColorChangeListener != null) {
            mOnColorChangeListener.onColorChangeListener(colorBarPosition, 0, getColor());
        }
    }

    /**
     * The colour at the thumb: linear interpolation between the two nearest colour stops.
     */
    private int getColor() {
        float f = colorBarPosition / 100f * (COLORS.length - 1);
        int i = Math.min((int) f, COLORS.length - 2);
        float t = f - i;
        int from = COLORS[i];
        int to = COLORS[i + 1];
        return Color.rgb(
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom() + 0.5f);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float cy = h / 2f;
        barRect.set(getPaddingLeft() + thumbRadius, cy - barHeight / 2,
                w - getPaddingRight() - thumbRadius, cy + barHeight / 2);
        barPaint.setShader(new LinearGradient(barRect.left, 0, barRect.right, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(barRect, barHeight / 2, barHeight / 2, barPaint);
        float x = barRect.left + barRect.width() * colorBarPosition / 100f;
        canvas.drawCircle(x, barRect.centerY(), thumbRadius - 1, thumbPaint);
        canvas.drawCircle(x, barRect.centerY(), thumbRadius - 1, thumbBorderPaint);
    }

    /**
     * Down and move put the thumb under the finger: x at the bar's left end gives 0, at its right
     * end 100 (the bar runs from paddingLeft + thumb radius to width - paddingRight - thumb radius).
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setColorBarPosition(Math.round((event.getX() - barRect.left) / barRect.width() * 100));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return true;
        }
        return super.onTouchEvent(event);
    }
}
