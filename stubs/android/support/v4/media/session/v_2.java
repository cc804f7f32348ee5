package android.support.v4.media.session;

/** Stands in for a shrunk media session type, passed to a MultiTypeHandler constructor that does not keep it. */
public class v_2 {
}
