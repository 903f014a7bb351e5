package unnamed;

public final class TimedRunnableTask extends oi0 {

    public final Runnable task;

    @Override
    public final String toString() {
        return "Task[" + task.getClass().getSimpleName() + '@' + ph.o(task) + ", " + a_3 + ", " + a_4 + "]";
    }

    public TimedRunnableTask(Runnable task, long time, ti0 taskContext) {
        super(time, taskContext);
        this.task = task;
    }

    @Override
    public final void run() {
        // a_4.b() runs in finally, so it happens even when task.run throws.
        try {
            task.run();
        } finally {
            a_4.b();
        }
    }
}
