/*
 * Builds a BackendClient from nine dependencies, each pulled from its own provider at the moment
 * get() is called. Seven providers come from the constructor. The two scheduler providers are
 * fixed singleton instances from NetworkRegistry and AuthRegistry, so callers cannot swap them.
 * Every get() call constructs a new BackendClient; whether the dependencies inside it are shared
 * depends on what each provider returns.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class BackendClientFactory implements SupplierFactory {
    public final Provider2<Context> contextProvider;
    public final Provider2<ConfigStore> configStoreProvider;
    public final Provider2<ClockSource> clockSourceProvider;
    public final Provider2<EventSink> eventSinkProvider;
    public final Provider2<Executor> executorProvider;
    public final Provider2<ClientConfig> clientConfigProvider;
    public final Provider2<Scheduler> schedulerProvider;
    public final Provider2<Scheduler> authSchedulerProvider;
    public final Provider2<RetryPolicy> retryPolicyProvider;

    public BackendClientFactory(Provider2 contextProvider, Provider2 configStoreProvider,
            Provider2 clockSourceProvider, EventSinkProvider eventSinkProvider,
            Provider2 executorProvider, Provider2 clientConfigProvider,
            Provider2 retryPolicyProvider) {
        this.contextProvider = contextProvider;
        this.configStoreProvider = configStoreProvider;
        this.clockSourceProvider = clockSourceProvider;
        this.eventSinkProvider = eventSinkProvider;
        this.executorProvider = executorProvider;
        this.clientConfigProvider = clientConfigProvider;
        // The network and auth schedulers come from holder singletons rather than constructor
        // arguments, so every factory instance uses the same two scheduler providers.
        this.schedulerProvider = NetworkRegistry.InstanceHolder.INSTANCE;
        this.authSchedulerProvider = AuthRegistry.InstanceHolder.INSTANCE;
        this.retryPolicyProvider = retryPolicyProvider;
    }

    @Override
    public final Object get() {
        // Providers are queried in the order of the BackendClient constructor parameters, and the
        // argument order in the return statement must keep matching that constructor.
        Context context = this.contextProvider.get();
        ConfigStore configStore = this.configStoreProvider.get();
        ClockSource clockSource = this.clockSourceProvider.get();
        EventSink eventSink = this.eventSinkProvider.get();
        Executor executor = this.executorProvider.get();
        ClientConfig clientConfig = this.clientConfigProvider.get();
        Scheduler scheduler = this.schedulerProvider.get();
        Scheduler authScheduler = this.authSchedulerProvider.get();
        RetryPolicy retryPolicy = this.retryPolicyProvider.get();
        return new BackendClient(context, configStore, clockSource, eventSink, executor, clientConfig, scheduler,
                authScheduler, retryPolicy);
    }
}
