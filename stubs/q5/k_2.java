package q5;

/** Stands in for a shrunk Glide class: the options handed to an encoder (none are read here). */
public class k_2 {
}
