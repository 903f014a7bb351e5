package unnamed;

/**
 * Only holds the dispatcher it was built with.
 */
public final class DispatcherCallback implements ObservableSource.Callback<ObservableSource<Object>> {
    public final EventDispatcher dispatcher;

    public DispatcherCallback(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
