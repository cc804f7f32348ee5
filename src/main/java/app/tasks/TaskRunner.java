package app.tasks;

public final class TaskRunner {
    private TaskRunner() {
    }

    /**
     * Runs task on a new background thread, off the UI thread.
     */
    public static void execute(Runnable task) {
        new Thread(task).start();
    }
}
