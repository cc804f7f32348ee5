package androidx.appcompat.widget;

/** Stands in for a shrunk holder of seven parts a..g: the payload of MultiTypeHandler kind 3. */
public class h4_2 {
    public final Object a, b, c, d, e, f, g;

    public h4_2(Object a, Object b, Object c, Object d, Object e, Object f, Object g) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
    }
}
