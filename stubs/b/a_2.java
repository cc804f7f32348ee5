package b;

/** Stands in for a shrunk Glide class: a part that MultiTypeHandler kind 2 hands to the engine. */
public class a_2 {
}
