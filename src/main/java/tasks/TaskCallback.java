package tasks;

/**
 * Runs the action that a task hands on.
 */
public interface TaskCallback {
    void runAction();
}
