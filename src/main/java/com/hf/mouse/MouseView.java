/*
 * Keeps no touchpad state of its own: each touch runs the pinch detector and then the fragment's
 * useTouchPad, and then invalidates so the fragment repaints the pad.
 */
package com.hf.mouse;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.alvalix.remote.fragments.MouseKeyControllerFragment;

/**
 * The Mouse tab's touchpad. Touches go to the shown MouseKeyControllerFragment's useTouchPad and
 * drawing to its onDraw; a two-finger pinch sets the fragment's scaling and scaleFactor first.
 */
public class MouseView extends View {
    ScaleGestureDetector scaleDetector;

    public MouseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Runs during the detector's onTouchEvent, so the fragment sees the new scaling
                // and scaleFactor in the same event's useTouchPad.
                fragment().scaling = true;
                fragment().scaleFactor = detector.getScaleFactor();
                return true;
            }
        });
    }

    MouseKeyControllerFragment fragment() {
        // Looked up on every call, so after the activity is recreated the view reaches the current
        // fragment. The context must be a RemoteController.
        return ((RemoteController) getContext()).mouseKeyFragment;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        fragment().useTouchPad(event);
        invalidate();
        // Returning true keeps the rest of each gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        fragment().onDraw(canvas);
    }
}
