package u5;

/** Stands in for a shrunk Glide class: a wrapper of the object it is given. */
public class f_2 {
    public final Object wrapped;

    public f_2(Object wrapped) {
        this.wrapped = wrapped;
    }
}
