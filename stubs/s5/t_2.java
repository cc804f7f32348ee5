package s5;

/** Stands in for a shrunk Glide class: a part of MultiTypeHandler kind 3. */
public class t_2 {
}
