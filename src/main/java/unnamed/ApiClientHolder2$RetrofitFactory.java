package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.google.gson.Gson;

import java.util.List;
import java.util.Objects;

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
        return new Retrofit.Builder().baseUrl(url).client(client).addConverterFactory(GsonConverterFactory.create(converter)).build();
    }
}
