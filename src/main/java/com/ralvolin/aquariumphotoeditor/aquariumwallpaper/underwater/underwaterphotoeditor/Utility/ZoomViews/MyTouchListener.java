package com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.ZoomViews;

import android.view.MotionEvent;
import android.view.View;

/**
 * Every event is first handed to callback(). Then one finger moves the view it is set on
 * (translationX/Y, by the finger's raw movement) and two fingers scale it (scaleX/Y, by the change
 * in raw distance between them). Lifting a second finger ends the gesture until the next touch down.
 */
public abstract class MyTouchListener implements View.OnTouchListener {

    private static final int NONE = 0, DRAG = 1, ZOOM = 2;

    private int mode = NONE;
    private float lastRawX, lastRawY;
    private float startDistance, startScale;

    public abstract void callback(View view, MotionEvent motionEvent);

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        callback(view, event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = DRAG;
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = spacing(event);
                startScale = view.getScaleX();
                mode = startDistance > 0 ? ZOOM : NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastRawX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastRawY);
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                } else if (mode == ZOOM && event.getPointerCount() >= 2) {
                    float scale = startScale * spacing(event) / startDistance;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        return true;
    }

    /**
     * Raw (screen) distance between the first two fingers, so it does not change with the view's
     * own scale.
     */
    private float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getRawX(0) - event.getRawX(1), event.getRawY(0) - event.getRawY(1));
    }
}
