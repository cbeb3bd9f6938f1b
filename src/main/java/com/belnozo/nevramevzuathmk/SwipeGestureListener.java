package com.belnozo.nevramevzuathmk;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a horizontal fling on a view into onSwipeLeft or onSwipeRight; other touches go on to the
 * view itself.
 */
public class SwipeGestureListener implements View.OnTouchListener {
    /**
     * Distance is in pixels and velocity in pixels per second, neither scaled for screen density.
     */
    private static final int SWIPE_DISTANCE = 100;
    private static final int SWIPE_VELOCITY = 100;

    private final GestureDetector gestureDetector;

    public SwipeGestureListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float distanceX = e2.getX() - e1.getX();
                // Only a mostly horizontal, long and fast enough move counts as a swipe.
                if (Math.abs(distanceX) < Math.abs(e2.getY() - e1.getY())
                        || Math.abs(distanceX) < SWIPE_DISTANCE || Math.abs(velocityX) < SWIPE_VELOCITY) {
                    return false;
                }
                if (distanceX > 0) {
                    onSwipeRight();
                } else {
                    onSwipeLeft();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Always false: the detector only watches, so the view still receives every event for its
        // own clicks and scrolling.
        return false;
    }

    /**
     * Empty hooks for a subclass to override; without an override a recognised swipe does nothing.
     */
    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }
}
