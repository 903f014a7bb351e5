/*
 * A kotlinx scheduler Task that wraps a Runnable and runs it directly, passing the time and
 * taskContext values to Task. toString shows the runnable's class name, hex address, submission
 * time and task context.
 */
package unnamed;

import kotlinx.coroutines.DebugStringsKt;
import kotlinx.coroutines.scheduling.Task;

public final class TimedRunnableTask extends Task {

    public final Runnable task;

    @Override
    public final String toString() {
        return "Task[" + task.getClass().getSimpleName() + '@' + DebugStringsKt.getHexAddress(task) + ", " + submissionTime + ", " + taskContext + "]";
    }

    public TimedRunnableTask(Runnable task, long time, boolean taskContext) {
        super(time, taskContext);
        this.task = task;
    }

    @Override
    public final void run() {
        // The served kotlinx Task has no after-task hook (taskContext is the blocking flag).
        try {
            task.run();
        } finally {
        }
    }
}
