package unnamed;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

public final class ApiClientHolder2$RetrofitFactory extends Lambda implements CertificateCleanable {
    public static final ApiClientHolder2$RetrofitFactory INSTANCE = new ApiClientHolder2$RetrofitFactory();

    public ApiClientHolder2$RetrofitFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        String baseUrl = PathRegistry.INSTANCE.getBaseUrl();
        Objects.requireNonNull(baseUrl, "baseUrl == null");
        HttpUrl.Builder builder = new HttpUrl.Builder();
        builder.d(null, baseUrl);
        HttpUrl url = builder.build();
        List<String> segments = url.a_6;
        // A trailing '/' leaves an empty last path segment. A base ending ".../api" fails and
        // ".../api/" passes, so relative paths resolve under it.
        if (!"".equals(segments.get(segments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + url);
        }
        OkHttpClient client = ApiClientHolder2.getOkHttpClient(ApiClientHolder2.INSTANCE);
        Objects.requireNonNull(client, "client == null");
        Gson converter = new Gson();
        ArrayList converterFactories = new ArrayList();
        converterFactories.add(new GsonConverterFactory(converter));
        Platform platform = Platform.a;
        Executor executor = platform.a();
        ArrayList callAdapterFactories = new ArrayList();
        DefaultCallAdapterFactory callAdapter = new DefaultCallAdapterFactory(executor);
        // When platform.a_4 is set, the CompletableFuture adapter factory goes before the default
        // one. Otherwise only the default factory, bound to executor, is used.
        callAdapterFactories.addAll(platform.a_4 ? Arrays.asList(new CallAdapter.Factory[]{CompletableFutureCallAdapterFactory.INSTANCE, callAdapter}) : Collections.singletonList(callAdapter));
        // Earlier converter factories are consulted first: BuiltInConverters, then Gson, then
        // OptionalConverterFactory when a_4 is set. The capacity matches that count.
        ArrayList allConverterFactories = new ArrayList(converterFactories.size() + 1 + (platform.a_4 ? 1 : 0));
        allConverterFactories.add(new BuiltInConverters());
        allConverterFactories.addAll(converterFactories);
        allConverterFactories.addAll(platform.a_4 ? Collections.singletonList(OptionalConverterFactory.INSTANCE) : Collections.emptyList());
        // Both lists are wrapped unmodifiable, so no factory can be added after the Retrofit is
        // built.
        return new Retrofit(client, url, Collections.unmodifiableList(allConverterFactories), Collections.unmodifiableList(callAdapterFactories), executor);
    }
}
