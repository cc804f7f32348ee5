package com.google.android.material.behavior;

import android.view.View;

/**
 * Stands in for Material's SwipeDismissBehavior: b the dismiss listener, e the swipe direction
 * (0 start to end, 1 end to start), g and h the swipe distances where fading starts and ends.
 * a(view) tells whether the view may be swiped away: views of the class it was made for.
 */
public class SwipeDismissBehavior {
    public final Class<? extends View> dismissable;
    public x7.g_2 b;
    public int e;
    public float g, h;

    public SwipeDismissBehavior(Class<? extends View> dismissable) {
        this.dismissable = dismissable;
    }

    public boolean a(View view) {
        return dismissable.isInstance(view);
    }
}
