package androidx.fragment.app;

/** Stands in for a shrunk fragment operation: a() completes it, running its completion once. */
public class t1_2 {
    public final Runnable onComplete;
    public boolean completed;

    public t1_2(Runnable onComplete) {
        this.onComplete = onComplete;
    }

    public final void a() {
        if (completed) {
            return;
        }
        completed = true;
        onComplete.run();
    }
}
