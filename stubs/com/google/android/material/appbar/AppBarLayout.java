package com.google.android.material.appbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import androidx.core.view.WindowInsetsCompat;

/** Stands in for Material's AppBarLayout: o the last insets applied, D the status-bar drawable. */
public class AppBarLayout extends LinearLayout {
    public WindowInsetsCompat o;
    public Drawable D;

    public AppBarLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public final int getTopInset() {
        return o != null ? o.getSystemWindowInsetTop() : 0;
    }
}
