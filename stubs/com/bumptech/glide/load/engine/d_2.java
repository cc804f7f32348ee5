package com.bumptech.glide.load.engine;

import androidx.core.util.Pools;

/** Stands in for a shrunk Glide engine object (MultiTypeHandler kind 3): keeps the parts it is given. */
public class d_2 {
    public final v5.d_2 a, b, c, d;
    public final s5.r e;
    public final s5.t_2 f;
    public final Pools.Pool g;

    public d_2(v5.d_2 a, v5.d_2 b, v5.d_2 c, v5.d_2 d, s5.r e, s5.t_2 f, Pools.Pool g) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
    }
}
