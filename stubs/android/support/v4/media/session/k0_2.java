package android.support.v4.media.session;

/**
 * Stands in for a shrunk multi-purpose holder; here it only carries IME content: j holds the
 * InputContentInfoSource. The int tags what is held (19: input content) and is not read.
 */
public class k0_2 {
    public final Object j;

    public k0_2(int kind, Object j) {
        this.j = j;
    }
}
