/*
 * Wires a graph of providers and factories from one Context at construction. One context module is
 * created and passed to the repository, data source, store and session handler factories.
 * Providers are wrapped with SingleInstanceProvider.wrap before other factories receive them.
 * Fields are built in dependency order, because each later factory takes earlier fields as
 * arguments. The use case provider combines three task factories that share the executor,
 * repository and session repository providers.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ServiceComponent extends BaseComponent {
    public Provider2<Executor> executorProvider;
    public DataSourceFactory dataSourceFactory;
    public Provider2<SessionRepository> sessionRepositoryProvider;
    public Provider2<UseCase> useCaseProvider;
    public ContextModule contextModule;
    public Provider2 repositoryProvider;

    public ServiceComponent(Context context){
        super();
        this.executorProvider = SingleInstanceProvider.wrap(ExecutorFactory.Holder.INSTANCE);
        // A null context throws NullPointerException before any context-based module exists; the
        // executor provider above takes no context, so it can be built first.
        if(context == null)
            throw new NullPointerException("instance cannot be null");
        contextModule = new ContextModule<>(context);
        NetworkRegistry networkRegistry = NetworkRegistry.Holder.INSTANCE;

        this.repositoryProvider = SingleInstanceProvider.wrap(new RepositoryFactory(contextModule, new ContextDependency(contextModule)));
        dataSourceFactory = new DataSourceFactory(contextModule, PrimarySourceModule.Holder.INSTANCE, SecondarySourceModule.Holder.INSTANCE);
        // This must be assigned before the session handler factory and the three task factories
        // below, since all of them read it.
        sessionRepositoryProvider = SingleInstanceProvider.wrap(new SwitchingProvider(StoreConfigFactory.Holder.INSTANCE, dataSourceFactory, SingleInstanceProvider.wrap(new ContextStoreFactory(contextModule)), 1));
        // One shared handler factory feeds all three task factories
        RegistryBinding registryBinding = new RegistryBinding(networkRegistry, 3);
        SessionHandlerFactory sessionHandlerFactory = new SessionHandlerFactory(contextModule, sessionRepositoryProvider, registryBinding);
        useCaseProvider = SingleInstanceProvider.wrap(new SwitchingProvider(new ExecutorTaskFactory(executorProvider,repositoryProvider, sessionHandlerFactory, sessionRepositoryProvider,sessionRepositoryProvider),new SyncTaskFactory(contextModule,repositoryProvider, sessionRepositoryProvider, sessionHandlerFactory,executorProvider,sessionRepositoryProvider,sessionRepositoryProvider),new ScheduledTaskFactory(executorProvider,sessionRepositoryProvider, sessionHandlerFactory,sessionRepositoryProvider),0));
        
    }

}
