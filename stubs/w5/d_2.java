package w5;

/** Stands in for a shrunk Glide interface that MultiTypeHandler implements; it overrides none of its methods. */
public interface d_2 {
}
