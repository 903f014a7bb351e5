package unnamed;

import java.util.concurrent.TimeUnit;

public final class ApiClientHolder2$OkHttpClientFactory extends Lambda implements CertificateCleanable {
    public static final ApiClientHolder2$OkHttpClientFactory INSTANCE = new ApiClientHolder2$OkHttpClientFactory();

    public ApiClientHolder2$OkHttpClientFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        Intrinsics.checkNotNullParameter(timeUnit, "unit");
        builder.a_14 = jn0.b(timeUnit);
        builder.b_7 = jn0.b(timeUnit);
        builder.c_5 = jn0.b(timeUnit);
        builder.a_7 = true;
        // The interceptor added here is the shared instance from ApiClientHolder2, not a new one
        // per client.
        RetryingInterceptor retryingInterceptor = ApiClientHolder2.getInterceptor();
        Intrinsics.checkNotNullParameter(retryingInterceptor, "interceptor");
        builder.a_5.add(retryingInterceptor);
        return new OkHttpClient(builder);
    }
}
