package unnamed;

/**
 * Pairs the callbacks with an api version number.
 */
public final class ApiClientHolder extends AbstractCallback {
    public ClientApi callbacks;
    public final int apiVersion;

    public ApiClientHolder(ClientApi callbacks, int apiVersion) {
        this.callbacks = callbacks;
        this.apiVersion = apiVersion;
    }
}
