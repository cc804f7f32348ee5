package b0;

/** Stands in for a shrunk pair holder: the parts b and c of MultiTypeHandler kind 2. */
public class c_2 {
    public final Object b;
    public final Object c;

    public c_2(Object b, Object c) {
        this.b = b;
        this.c = c;
    }
}
