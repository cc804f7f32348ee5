package com.google.android.material.internal;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

/** Stands in for Material's ViewUtils: its insets listener that also gets the view's relative padding, and that padding. */
public class ViewUtils {
    public interface OnApplyWindowInsetsListener {
        WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets, RelativePadding initialPadding);
    }

    public static class RelativePadding {
        public int start, top, end, bottom;

        public RelativePadding(int start, int top, int end, int bottom) {
            this.start = start;
            this.top = top;
            this.end = end;
            this.bottom = bottom;
        }
    }
}
