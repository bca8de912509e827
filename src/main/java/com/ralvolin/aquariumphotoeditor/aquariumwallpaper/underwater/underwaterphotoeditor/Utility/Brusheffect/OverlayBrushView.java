/*
 * Each stroke keeps the brush bitmap in use at touch-down plus its list of stamp centres, and
 * onDraw redraws every stroke, so changing the brush later leaves earlier strokes unchanged. A
 * brush is expected to be set through setBrushResFoundMap before the first stroke, since every
 * stamp draws that bitmap. Undo drops the newest stroke and clearing drops all of them.
 */
package com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.Brusheffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The magic brush layer over the photo. While ontouchoverlayWhenBrushView is true it takes no
 * touch. While false, each finger stroke stamps the chosen brush picture, centred on the finger,
 * at the touch-down point and then every STAMP_SPACING px along the path.
 */
public class OverlayBrushView extends View {

    /**
     * Distance in view pixels between stamps along a drag.
     */
    private static final float STAMP_SPACING = 8;

    /**
     * Starts true, so touches pass through this view until the editor sets it to false.
     */
    public boolean ontouchoverlayWhenBrushView = true;
    private Bitmap brush;
    private final List<Stroke> strokes = new ArrayList<>();
    /**
     * Centre of the last stamp rather than the last touch; each move advances from here.
     */
    private float lastX, lastY;

    private static class Stroke {
        final Bitmap brush;
        final List<PointF> points = new ArrayList<>();

        Stroke(Bitmap brush) {
            this.brush = brush;
        }
    }

    public OverlayBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBrushResFoundMap(Bitmap brush) {
        this.brush = brush;
    }

    /**
     * Removes the last stroke (the editor's Undo button).
     */
    public void RedoBrush() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    public void ClearAllBrushes() {
        strokes.clear();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (ontouchoverlayWhenBrushView) {
            // Returning false lets the touch reach the views underneath.
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The stroke keeps the brush selected at this moment.
                Stroke stroke = new Stroke(brush);
                stroke.points.add(new PointF(x, y));
                strokes.add(stroke);
                lastX = x;
                lastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                Stroke current = strokes.get(strokes.size() - 1);
                float distance = (float) Math.hypot(x - lastX, y - lastY);
                // Steps toward the finger in 8px hops and keeps the remainder. From (0,0) to
                // (20,0), stamps land at 8 and 16, lastX stays at 16, and the next move continues
                // from there.
                while (distance >= STAMP_SPACING) {
                    lastX += (x - lastX) * STAMP_SPACING / distance;
                    lastY += (y - lastY) * STAMP_SPACING / distance;
                    current.points.add(new PointF(lastX, lastY));
                    distance -= STAMP_SPACING;
                }
                invalidate();
                break;
        }
        // Consuming the down makes the following moves arrive here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Stroke stroke : strokes) {
            for (PointF p : stroke.points) {
                // Offsets by half the bitmap size so each stamp is centred on its point.
                canvas.drawBitmap(stroke.brush, p.x - stroke.brush.getWidth() / 2f, p.y - stroke.brush.getHeight() / 2f, null);
            }
        }
    }
}
