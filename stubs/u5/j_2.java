package u5;

import java.security.MessageDigest;

/** Stands in for a shrunk Glide class: a holder of the message digest it is given. */
public class j_2 {
    public final MessageDigest digest;

    public j_2(MessageDigest digest) {
        this.digest = digest;
    }
}
