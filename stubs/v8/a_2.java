package v8;

/** Stands in for a shrunk Glide class: the fresh payload MultiTypeHandler kind 26 holds. */
public class a_2 {
}
