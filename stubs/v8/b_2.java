package v8;

/** Stands in for a shrunk Glide interface that MultiTypeHandler implements; it overrides none of its methods. */
public interface b_2 {
}
