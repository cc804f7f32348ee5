package j7;

/** Stands in for Material's shrunk relative padding: a start, b top, c end, d bottom. */
public class q_2 {
    public int a, b, c, d;

    public q_2(int a, int b, int c, int d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
