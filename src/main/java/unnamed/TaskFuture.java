package unnamed;

/**
 * Adds no members to TaskBase.
 */
public interface TaskFuture<V> extends TaskBase<V> {}
