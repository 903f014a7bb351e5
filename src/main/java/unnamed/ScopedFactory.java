package unnamed;

/**
 * Builds a ScopedInstance from the given host and dispatch adapter.
 */
public interface ScopedFactory {
    public ScopedInstance create(FactoryHost host, DispatchAdapter adapter);
}
