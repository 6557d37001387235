/*
 * Detects taps and long presses on a RecyclerView's items with a GestureDetector and passes the
 * child under the touch, with its adapter position, to a RecyclerClick_Listener. Taps are reported
 * from onInterceptTouchEvent and long presses from onLongPress. Events are never intercepted, so
 * scrolling and the children still receive them.
 */
package com.fenvetra.nammakannadastatus.statussaver;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a tap on a list item into onClick and a long press into onLongClick, with the item's position.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetector gestureDetector;
    private final RecyclerClick_Listener clickListener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final RecyclerClick_Listener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // This is the only callback here that returns true, so the detector's onTouchEvent
                // is true on the up of a single tap and onClick fires then.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a child
                    // that no longer has a position, and that value is passed on unchanged.
                    clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && gestureDetector.onTouchEvent(e)) {
            // The child is looked up for every event, but onClick only fires when the detector
            // reports a single tap up.
            clickListener.onClick(child, recyclerView.getChildAdapterPosition(child));
        }
        // false leaves every event to the RecyclerView and its children.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
