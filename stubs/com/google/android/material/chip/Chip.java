package com.google.android.material.chip;

import android.content.Context;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.activitytasks.CheckedChangeDispatcher;
import chips.ChipCheckHost;

/**
 * Stands in for Material's Chip (its q and r are private there): a check box whose own checked
 * changes go through CheckedChangeDispatcher kind 2, which tells r, the group it is in, and then
 * q, the client's listener.
 */
public class Chip extends AppCompatCheckBox {
    public OnCheckedChangeListener q;
    public ChipCheckHost r;

    public Chip(Context context) {
        super(context);
        super.setOnCheckedChangeListener(new CheckedChangeDispatcher(this, 2));
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        q = listener;
    }
}
