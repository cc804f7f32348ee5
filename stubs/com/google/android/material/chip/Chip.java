package com.google.android.material.chip;

import android.content.Context;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.activitytasks.CheckedChangeDispatcher;
import chips.ChipCheckHost;

/**
 * Stands in for Material's Chip (both listeners are private there): a check box whose own checked
 * changes go through CheckedChangeDispatcher kind 2, which tells onCheckedChangeListenerInternal,
 * the group it is in, and then onCheckedChangeListener, the client's.
 */
public class Chip extends AppCompatCheckBox {
    public OnCheckedChangeListener onCheckedChangeListener;
    public ChipCheckHost onCheckedChangeListenerInternal;

    public Chip(Context context) {
        super(context);
        super.setOnCheckedChangeListener(new CheckedChangeDispatcher(this, 2));
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }
}
