package com.google.android.material.appbar;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.core.view.WindowInsetsCompat;

/** Stands in for Material's CollapsingToolbarLayout: the last insets applied. */
public class CollapsingToolbarLayout extends FrameLayout {
    public WindowInsetsCompat lastInsets;

    public CollapsingToolbarLayout(Context context) {
        super(context);
    }
}
