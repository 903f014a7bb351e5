/*
 * Builds the holder's repository by wrapping the BettingApi proxy in a GameApiClient, so the first
 * call also builds Retrofit and the OkHttp client.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ApiClientHolder2$RepositoryFactory extends Lambda implements Function0 {
    public static final ApiClientHolder2$RepositoryFactory INSTANCE = new ApiClientHolder2$RepositoryFactory();

    public ApiClientHolder2$RepositoryFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new GameApiClient(ApiClientHolder2.getRawApiService(ApiClientHolder2.INSTANCE));
    }
}
