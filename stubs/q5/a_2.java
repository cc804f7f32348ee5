package q5;

import java.io.File;

/** Stands in for a shrunk Glide interface: an encoder that writes data into a file. */
public interface a_2 {
    boolean k(Object data, File file, k_2 options);
}
