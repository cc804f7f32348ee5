package k6;

/** Stands in for a shrunk Glide interface: a factory whose i() makes a new object. */
public interface a_2 {
    Object i();
}
