package com.google.android.material.bottomsheet;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stands in for Material's BottomSheetDragHandleView: the handle of the sheet it sits in (its
 * parent). c(handle, view), its accessibility click, toggles that sheet between expanded and
 * collapsed; outside a sheet it does nothing and returns false.
 */
public class BottomSheetDragHandleView extends AppCompatImageView {
    public boolean expanded;

    public BottomSheetDragHandleView(Context context) {
        super(context);
    }

    public static boolean c(BottomSheetDragHandleView handle, View view) {
        if (handle.getParent() == null) {
            return false;
        }
        handle.expanded = !handle.expanded;
        return true;
    }
}
