package com.google.android.material.navigationrail;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

/**
 * Stands in for Material's NavigationRailView, a view that pads itself by the system insets: the
 * three flags ask for the top, bottom and start padding; null leaves it to the view's fitsSystemWindows.
 */
public class NavigationRailView extends FrameLayout {
    public Boolean paddingTopSystemWindowInsets, paddingBottomSystemWindowInsets, paddingStartSystemWindowInsets;

    public NavigationRailView(Context context) {
        super(context);
    }

    public boolean shouldApplyWindowInsetPadding(Boolean paddingInsetFlag) {
        return paddingInsetFlag != null ? paddingInsetFlag : ViewCompat.getFitsSystemWindows(this);
    }
}
