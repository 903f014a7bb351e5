package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.Collections;

public final class ApiClientHolder2$RawApiServiceFactory extends Lambda implements CertificateCleanable {
    public static final ApiClientHolder2$RawApiServiceFactory INSTANCE = new ApiClientHolder2$RawApiServiceFactory();

    public ApiClientHolder2$RawApiServiceFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        Retrofit retrofit = ApiClientHolder2.getRetrofit(ApiClientHolder2.INSTANCE);
        // A java.lang.reflect.Proxy can only implement interfaces.
        if (!BettingApi.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        // Breadth-first walk over BettingApi and every super-interface. Any generic interface in
        // the hierarchy fails, and the message names which one.
        ArrayDeque arrayDeque = new ArrayDeque(1);
        arrayDeque.add(BettingApi.class);
        while (!arrayDeque.isEmpty()) {
            Class cls = (Class) arrayDeque.removeFirst();
            if (cls.getTypeParameters().length != 0) {
                StringBuilder sb = new StringBuilder("Type parameters are unsupported on ");
                sb.append(cls.getName());
                if (cls != BettingApi.class) {
                    sb.append(" which is an interface of ");
                    sb.append(BettingApi.class.getName());
                }
                throw new IllegalArgumentException(sb.toString());
            }
            Collections.addAll(arrayDeque, cls.getInterfaces());
        }
        // When validateEagerly is set, methods declared directly on BettingApi are parsed now, so
        // annotation errors surface here. Static methods are skipped, and default methods are
        // skipped when a_4 is set.
        if (retrofit.validateEagerly) {
            Platform platform = Platform.a;
            for (Method method : BettingApi.class.getDeclaredMethods()) {
                if ((platform.a_4 && method.isDefault()) || Modifier.isStatic(method.getModifiers())) {
                    continue;
                }
                retrofit.loadServiceMethod(method);
            }
        }
        // Every call on the proxy goes through ServiceInvocationHandler with this Retrofit.
        return (BettingApi) Proxy.newProxyInstance(BettingApi.class.getClassLoader(), new Class[]{BettingApi.class}, new ServiceInvocationHandler(retrofit));
    }
}
