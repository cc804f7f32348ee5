package tasks;

/**
 * Told when a task ends: id names what the task made (for a data move, the new storage mode) and
 * result whether it succeeded.
 */
public interface TaskHandler {
    void onTaskResult(Integer id, Boolean result);
}
