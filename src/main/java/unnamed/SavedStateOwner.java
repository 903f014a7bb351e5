package unnamed;

/**
 * A LifecycleOwner that also exposes its SavedStateRegistry.
 */
public interface SavedStateOwner extends LifecycleOwner {
    SavedStateRegistry getSavedStateRegistry();
}
