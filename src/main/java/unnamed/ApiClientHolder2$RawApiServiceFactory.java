/*
 * Creates the BettingApi proxy for the holder's lazy rawApiService. It first obtains the shared
 * Retrofit, which also forces the OkHttp client to be built. It then checks that BettingApi is an
 * interface and that neither it nor any interface it extends declares type parameters, and only
 * then asks Retrofit for the implementation.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import retrofit2.Retrofit;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.Collections;

public final class ApiClientHolder2$RawApiServiceFactory extends Lambda implements Function0 {
    public static final ApiClientHolder2$RawApiServiceFactory INSTANCE = new ApiClientHolder2$RawApiServiceFactory();

    public ApiClientHolder2$RawApiServiceFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        Retrofit retrofit = ApiClientHolder2.getRetrofit(ApiClientHolder2.INSTANCE);
        if (!BettingApi.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        // Breadth-first walk over BettingApi and all of its superinterfaces; an interface
        // reachable by two paths is simply checked twice.
        ArrayDeque arrayDeque = new ArrayDeque(1);
        arrayDeque.add(BettingApi.class);
        while (!arrayDeque.isEmpty()) {
            Class cls = (Class) arrayDeque.removeFirst();
            if (cls.getTypeParameters().length != 0) {
                StringBuilder sb = new StringBuilder("Type parameters are unsupported on ");
                sb.append(cls.getName());
                // Example: if BettingApi extends a generic interface Base<T>, the message names
                // Base and adds that it is an interface of BettingApi.
                if (cls != BettingApi.class) {
                    sb.append(" which is an interface of ");
                    sb.append(BettingApi.class.getName());
                }
                throw new IllegalArgumentException(sb.toString());
            }
            Collections.addAll(arrayDeque, cls.getInterfaces());
        }
        // Every call on the proxy goes through this Retrofit.
        return retrofit.create(BettingApi.class);
    }
}
