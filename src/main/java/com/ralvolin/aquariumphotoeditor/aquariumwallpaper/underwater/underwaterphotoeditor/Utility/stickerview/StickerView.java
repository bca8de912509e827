/*
 * Holds one picture and a Matrix that maps it onto the view. setBitmap or onSizeChanged centres
 * the picture once the view has a size, onDraw paints it through the matrix, and onTouchEvent
 * edits the matrix. A touch down picks a mode (delete, move, or scale-and-rotate about the
 * picture's centre) and records the finger's position, distance and angle. Each move then turns
 * the change since the last event into a postTranslate, postScale or postRotate. The
 * OperationListener hears delete taps and each taken move or scale-and-rotate down.
 */
package com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One sticker, drawn through a Matrix in a view that fills its parent. In edit mode a frame is
 * drawn round the picture with a delete control (red circle) on the picture's top-left corner and
 * a scale-and-rotate control (blue circle) on its bottom-right corner, each of radius
 * CONTROL_RADIUS_DP. A touch down that hits neither the picture nor (in edit mode) a control is
 * not taken, so the views beneath get it.
 */
public class StickerView extends View {

    /**
     * Hit radius of the controls in dp. The constructor turns it into pixels, e.g. 24 px at
     * density 2, and that same radius is used to draw the circles and to hit-test them.
     */
    private static final float CONTROL_RADIUS_DP = 12;
    /**
     * Chosen on each touch down and read by the moves that follow; with MODE_NONE, as after a
     * delete tap or once the finger lifts, moves change nothing.
     */
    private static final int MODE_NONE = 0, MODE_MOVE = 1, MODE_SCALE_ROTATE = 2;

    private Bitmap mBitmap;
    /**
     * Maps picture pixels to view pixels. Drawing, hit tests and corner lookups all go through it,
     * and gestures only post changes onto it, so each edit builds on the last.
     */
    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float controlRadius;
    private boolean isInEdit;
    /**
     * Set by setBitmap and cleared by centerBitmap, so a picture given before layout is centred by
     * the first onSizeChanged. Later size changes leave the user's placement alone.
     */
    private boolean needCenter;
    private int mode = MODE_NONE;
    private float lastX, lastY, lastDistance, lastAngle;
    private OperationListener operationListener;

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);
    }

    public StickerView(Context context) {
        super(context);
        controlRadius = CONTROL_RADIUS_DP * getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
        framePaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        scalePaint.setColor(Color.BLUE);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Shows the picture at its own size in the middle of the view, scaled down to half of the
     * view's smaller side if it is bigger. Before the view has a size this waits for one.
     */
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        needCenter = true;
        if (getWidth() > 0 && getHeight() > 0) {
            centerBitmap();
        }
        invalidate();
    }

    private void centerBitmap() {
        // Worked numbers: in a 400x600 view a 300x100 picture gets min(1, 200/300) = 0.667 and is
        // offset by (100, 266.7). A 100x50 picture gets min(1, 2) = 1 and keeps its own size.
        float scale = Math.min(1f, Math.min(getWidth(), getHeight()) / 2f / Math.max(mBitmap.getWidth(), mBitmap.getHeight()));
        // setScale replaces the whole matrix, so a new picture drops any earlier moves, rotation
        // and scale.
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2f, (getHeight() - mBitmap.getHeight() * scale) / 2f);
        needCenter = false;
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    public void setColorFilter(ColorFilter colorFilter) {
        bitmapPaint.setColorFilter(colorFilter);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (needCenter && mBitmap != null && w > 0 && h > 0) {
            centerBitmap();
        }
    }

    /**
     * The picture's corners on screen, in the order top-left, top-right, bottom-right, bottom-left.
     */
    private float[] corners() {
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        // The untransformed picture spans (0,0) to (w,h), so mapping these four points follows any
        // rotation or scale the matrix holds.
        float[] pts = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(pts);
        return pts;
    }

    private float[] center() {
        // Scale and rotate pivot on this point, and both keep their pivot fixed, so it stays put
        // through a scale-and-rotate gesture.
        float[] pts = {mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f};
        matrix.mapPoints(pts);
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, matrix, bitmapPaint);
        if (isInEdit) {
            float[] c = corners();
            for (int i = 0; i < 4; i++) {
                // j wraps back to 0 after the last corner, so i = 3 draws bottom-left to top-left
                // and closes the frame.
                int j = (i + 1) % 4;
                canvas.drawLine(c[i * 2], c[i * 2 + 1], c[j * 2], c[j * 2 + 1], framePaint);
            }
            canvas.drawCircle(c[0], c[1], controlRadius, deletePaint);
            canvas.drawCircle(c[4], c[5], controlRadius, scalePaint);
        }
    }

    private boolean isOnPicture(float x, float y) {
        // Maps the touch back into picture pixels, so the test holds for any rotation or scale.
        // The bounds are inclusive, so a touch exactly on a corner counts as on the picture.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] pts = {x, y};
        inverse.mapPoints(pts);
        return pts[0] >= 0 && pts[1] >= 0 && pts[0] <= mBitmap.getWidth() && pts[1] <= mBitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // Delete is tested first, so where the two controls overlap on a very small
                // picture, a tap there deletes.
                if (isInEdit && Math.hypot(x - c[0], y - c[1]) <= controlRadius) {
                    mode = MODE_NONE;
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                }
                if (isInEdit && Math.hypot(x - c[4], y - c[5]) <= controlRadius) {
                    float[] center = center();
                    mode = MODE_SCALE_ROTATE;
                    lastDistance = (float) Math.hypot(x - center[0], y - center[1]);
                    lastAngle = (float) Math.toDegrees(Math.atan2(y - center[1], x - center[0]));
                } else if (isOnPicture(x, y)) {
                    mode = MODE_MOVE;
                    lastX = x;
                    lastY = y;
                } else {
                    return false;
                }
                if (operationListener != null) {
                    operationListener.onEdit(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_MOVE) {
                    // Deltas from the last event in view pixels, so a 30 px drag to the right
                    // moves the picture 30 px right whatever its rotation.
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (mode == MODE_SCALE_ROTATE) {
                    float[] center = center();
                    float distance = (float) Math.hypot(x - center[0], y - center[1]);
                    float angle = (float) Math.toDegrees(Math.atan2(y - center[1], x - center[0]));
                    // A zero distance would collapse the picture or make the next ratio divide by
                    // zero, so the scale step is skipped then. For example, a finger going from 50
                    // to 75 px from the centre scales by 1.5.
                    if (distance > 0 && lastDistance > 0) {
                        matrix.postScale(distance / lastDistance, distance / lastDistance, center[0], center[1]);
                    }
                    // atan2 gives angles in (-180, 180], so crossing the left side gives, e.g.,
                    // -170 - 170 = -340 degrees, which turns the picture the same as +20.
                    matrix.postRotate(angle - lastAngle, center[0], center[1]);
                    lastDistance = distance;
                    lastAngle = angle;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
        }
        return true;
    }
}
