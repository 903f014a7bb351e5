/*
 * Keeps the app's networking objects as lazily built singletons in a chain: repository, then
 * BettingApi proxy, then Retrofit, then OkHttpClient, with each factory pulling the next one
 * through these getters. Kotlin's lazy with a single initializer is synchronized, so each object
 * is built at most once, on first access, even across threads. Only the interceptor is created
 * eagerly, when the class loads.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class ApiClientHolder2 {
    private static final RetryingInterceptor interceptor = new RetryingInterceptor();
    public static final ApiClientHolder2 INSTANCE = new ApiClientHolder2();
    private static final Lazy okHttpClient = LazyKt.lazy(ApiClientHolder2$OkHttpClientFactory.INSTANCE);
    private static final Lazy retrofit = LazyKt.lazy(ApiClientHolder2$RetrofitFactory.INSTANCE);
    private static final Lazy rawApiService = LazyKt.lazy(ApiClientHolder2$RawApiServiceFactory.INSTANCE);
    private static final Lazy repository = LazyKt.lazy(ApiClientHolder2$RepositoryFactory.INSTANCE);

    /**
     * The holder argument is ignored; every getter reads static state.
     */
    public static final OkHttpClient getOkHttpClient(ApiClientHolder2 holder) {
        return (OkHttpClient) okHttpClient.getValue();
    }

    public static final Retrofit getRetrofit(ApiClientHolder2 holder) {
        Object value = retrofit.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-retrofit>(...)");
        return (Retrofit) value;
    }

    /**
     * The repository is built as a GameApiClient and returned cast to ApiService.
     */
    public static ApiService getRepository() {
        return (ApiService) repository.getValue();
    }

    public static final RetryingInterceptor getInterceptor() {
        return interceptor;
    }

    public static final BettingApi getRawApiService(ApiClientHolder2 holder) {
        Object value = rawApiService.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-rawApiService>(...)");
        return (BettingApi) value;
    }
}
