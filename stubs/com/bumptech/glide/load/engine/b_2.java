package com.bumptech.glide.load.engine;

import androidx.core.util.Pools;

/** Stands in for a shrunk Glide engine object (MultiTypeHandler kind 2): keeps the parts it is given. */
public class b_2 {
    public final b.a_2 b;
    public final Pools.Pool c;

    public b_2(b.a_2 b, Pools.Pool c) {
        this.b = b;
        this.c = c;
    }
}
