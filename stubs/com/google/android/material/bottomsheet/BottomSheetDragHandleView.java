package com.google.android.material.bottomsheet;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stands in for Material's BottomSheetDragHandleView: the handle of the sheet it sits in (its
 * parent). Its accessibility click, expandOrCollapseBottomSheetIfPossible(), toggles that sheet
 * between expanded and collapsed; outside a sheet it does nothing and returns false.
 */
public class BottomSheetDragHandleView extends AppCompatImageView {
    public boolean expanded;

    public BottomSheetDragHandleView(Context context) {
        super(context);
    }

    public boolean expandOrCollapseBottomSheetIfPossible() {
        if (getParent() == null) {
            return false;
        }
        expanded = !expanded;
        return true;
    }
}
