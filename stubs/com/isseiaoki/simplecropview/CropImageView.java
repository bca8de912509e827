// Stand-in for SimpleCropView's CropImageView: a square crop frame over a picture.
package com.isseiaoki.simplecropview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows the picture fitted in the view (FIT_CENTER) under a square frame. The frame is kept in
 * bitmap coordinates, starts as the largest centred square of the picture, and a finger drag moves
 * it inside the picture. getCroppedBitmap returns the picture's pixels under the frame, so it
 * works before the view is laid out too.
 */
public class CropImageView extends ImageView {
    /**
     * Only SQUARE exists here, and setCropMode stores the value without anything reading it, while
     * SimpleCropView also offers modes such as FREE and RATIO_4_3.
     */
    public enum CropMode { SQUARE }

    public enum ShowMode { SHOW_ALWAYS, SHOW_ON_TOUCH }

    private static final float HANDLE_RADIUS_DP = 7f;
    private static final float FRAME_WIDTH_DP = 1f;

    private Bitmap bitmap;
    private float frameLeft, frameTop, frameSize;
    private CropMode cropMode = CropMode.SQUARE;
    private ShowMode handleShowMode = ShowMode.SHOW_ALWAYS;
    private ShowMode guideShowMode = ShowMode.SHOW_ALWAYS;
    private boolean touching;
    private float lastX, lastY;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        float density = getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(FRAME_WIDTH_DP * density);
        framePaint.setColor(0xFFFFFFFF);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setStrokeWidth(FRAME_WIDTH_DP * density);
        guidePaint.setColor(0xAAFFFFFF);
        handlePaint.setColor(0xFFFFFFFF);
    }

    public void setCropMode(CropMode cropMode) {
        this.cropMode = cropMode;
        invalidate();
    }

    public void setHandleShowMode(ShowMode mode) {
        this.handleShowMode = mode;
        invalidate();
    }

    public void setGuideShowMode(ShowMode mode) {
        this.guideShowMode = mode;
        invalidate();
    }

    public void setFrameColor(int color) {
        framePaint.setColor(color);
        invalidate();
    }

    public void setHandleColor(int color) {
        handlePaint.setColor(color);
        invalidate();
    }

    public void setGuideColor(int color) {
        guidePaint.setColor(color);
        invalidate();
    }

    /**
     * A new picture puts the frame back on its largest centred square.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        if (bm != null) {
            frameSize = Math.min(bm.getWidth(), bm.getHeight());
            frameLeft = (bm.getWidth() - frameSize) / 2f;
            frameTop = (bm.getHeight() - frameSize) / 2f;
        }
        super.setImageBitmap(bm);
    }

    /**
     * The picture's own pixels under the frame, or null when there is no picture.
     */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        int size = Math.round(frameSize);
        int left = Math.min(Math.round(frameLeft), bitmap.getWidth() - size);
        int top = Math.min(Math.round(frameTop), bitmap.getHeight() - size);
        return Bitmap.createBitmap(bitmap, left, top, size, size);
    }

    // Scale from bitmap to view pixels, as FIT_CENTER draws the picture.
    private float scale() {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.min(w / bitmap.getWidth(), h / bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = scale();
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft() + (w - bitmap.getWidth() * scale) / 2f + frameLeft * scale;
        float top = getPaddingTop() + (h - bitmap.getHeight() * scale) / 2f + frameTop * scale;
        float size = frameSize * scale;
        canvas.drawRect(left, top, left + size, top + size, framePaint);
        if (guideShowMode == ShowMode.SHOW_ALWAYS || touching) {
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(left + size * i / 3f, top, left + size * i / 3f, top + size, guidePaint);
                canvas.drawLine(left, top + size * i / 3f, left + size, top + size * i / 3f, guidePaint);
            }
        }
        if (handleShowMode == ShowMode.SHOW_ALWAYS || touching) {
            float r = HANDLE_RADIUS_DP * getResources().getDisplayMetrics().density;
            canvas.drawCircle(left, top, r, handlePaint);
            canvas.drawCircle(left + size, top, r, handlePaint);
            canvas.drawCircle(left, top + size, r, handlePaint);
            canvas.drawCircle(left + size, top + size, r, handlePaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float scale = scale();
                // A drag only moves the frame, and the drawn handles cannot be grabbed to resize
                // it, unlike SimpleCropView, where dragging a corner handle resizes the frame.
                frameLeft = clamp(frameLeft + (event.getX() - lastX) / scale, bitmap.getWidth() - frameSize);
                frameTop = clamp(frameTop + (event.getY() - lastY) / scale, bitmap.getHeight() - frameSize);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        invalidate();
        return true;
    }

    private static float clamp(float value, float max) {
        return Math.max(0f, Math.min(value, max));
    }
}
