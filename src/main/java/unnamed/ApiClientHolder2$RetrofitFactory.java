package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

public final class ApiClientHolder2$RetrofitFactory extends Lambda implements Function0 {
    public static final ApiClientHolder2$RetrofitFactory INSTANCE = new ApiClientHolder2$RetrofitFactory();

    public ApiClientHolder2$RetrofitFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        String baseUrl = PathRegistry.INSTANCE.getBaseUrl();
        Objects.requireNonNull(baseUrl, "baseUrl == null");
        HttpUrl url = HttpUrl.get(baseUrl);
        List<String> segments = url.pathSegments();
        // A trailing '/' leaves an empty last path segment. A base ending ".../api" fails and
        // ".../api/" passes, so relative paths resolve under it.
        if (!"".equals(segments.get(segments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + url);
        }
        OkHttpClient client = ApiClientHolder2.getOkHttpClient(ApiClientHolder2.INSTANCE);
        Objects.requireNonNull(client, "client == null");
        Gson converter = new Gson();
        // Earlier converter factories are consulted first: BuiltInConverters, then Gson, then
        // OptionalConverterFactory where the platform has java.util.Optional.
        // Both lists are wrapped unmodifiable, so no factory can be added after the Retrofit is
        // built.
        return new Retrofit.Builder().baseUrl(url).client(client).addConverterFactory(GsonConverterFactory.create(converter)).build();
    }
}
