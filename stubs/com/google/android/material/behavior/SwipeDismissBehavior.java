package com.google.android.material.behavior;

import android.view.View;

/**
 * Stands in for Material's SwipeDismissBehavior: swipeDirection 0 is start to end, 1 end to start;
 * the alpha distances are where fading starts and ends. canSwipeDismissView(view) tells whether the
 * view may be swiped away: views of the class it was made for.
 */
public class SwipeDismissBehavior {
    public interface OnDismissListener {
        void onDismiss(View view);
    }

    public final Class<? extends View> dismissable;
    public OnDismissListener listener;
    public int swipeDirection;
    public float alphaStartSwipeDistance, alphaEndSwipeDistance;

    public SwipeDismissBehavior(Class<? extends View> dismissable) {
        this.dismissable = dismissable;
    }

    public boolean canSwipeDismissView(View view) {
        return dismissable.isInstance(view);
    }
}
