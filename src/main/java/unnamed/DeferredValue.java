package unnamed;

public class DeferredValue<T> extends AbstractDeferred<T> implements ValueHolder<T> {

    public DeferredValue(ContextElement parent, boolean active) {
        super(parent, active);
    }

    /**
     * The unchecked cast lets any Throwable, checked ones included, leave getValue without being
     * wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    @Override
    public final T getValue() {
        try {
            Object state = getState();
            if (!(state instanceof IncompleteState)) {
                if (state instanceof CompletedExceptionally) {
                    throw ((CompletedExceptionally) state).cause;
                }
                return (T) AmountFormatter.unbox(state);
            }
            throw new IllegalStateException("This job has not completed yet".toString());
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }
}
