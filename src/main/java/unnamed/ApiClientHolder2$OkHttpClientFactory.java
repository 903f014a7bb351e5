/*
 * Builds the one OkHttpClient that ApiClientHolder2 creates lazily. It sets 30-second connect,
 * read and write timeouts, turns on retry after connection failures, and adds the holder's shared
 * RetryingInterceptor as an application interceptor, so every Retrofit call passes through it.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

public final class ApiClientHolder2$OkHttpClientFactory extends Lambda implements Function0 {
    public static final ApiClientHolder2$OkHttpClientFactory INSTANCE = new ApiClientHolder2$OkHttpClientFactory();

    public ApiClientHolder2$OkHttpClientFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        Intrinsics.checkNotNullParameter(timeUnit, "unit");
        builder.connectTimeout(30, timeUnit);
        builder.readTimeout(30, timeUnit);
        builder.writeTimeout(30, timeUnit);
        builder.retryOnConnectionFailure(true);
        // The interceptor is a static field that the holder sets during class initialization, so
        // it already exists when this lazy factory runs.
        RetryingInterceptor retryingInterceptor = ApiClientHolder2.getInterceptor();
        Intrinsics.checkNotNullParameter(retryingInterceptor, "interceptor");
        builder.addInterceptor(retryingInterceptor);
        return builder.build();
    }
}
