package v5;

/** Stands in for a shrunk Glide class: one of the four like parts of MultiTypeHandler kind 3. */
public class d_2 {
}
