package com.melrilio.scenes.android.visual.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns flings into swipe callbacks. Only a mostly horizontal fling counts: a finger moving left
 * is a left swipe, a finger moving right a right swipe.
 */
public class GestureResolver extends GestureDetector.SimpleOnGestureListener {

    public interface GestureOccurredListener {
        void onLeftSwipeOccurred();

        void onRightSwipeOccurred();
    }

    private final GestureOccurredListener mListener;

    public GestureResolver(GestureOccurredListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        // The platform may hand over no start event when the gesture began elsewhere.
        if (start == null) {
            return false;
        }

        float deltaX = end.getX() - start.getX();
        float deltaY = end.getY() - start.getY();

        if (Math.abs(deltaX) <= Math.abs(deltaY)) {
            return false;
        }

        if (deltaX < 0) {
            mListener.onLeftSwipeOccurred();
        } else {
            mListener.onRightSwipeOccurred();
        }
        return true;
    }
}
