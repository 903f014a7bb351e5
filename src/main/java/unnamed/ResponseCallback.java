/*
 * Bridges a Retrofit asynchronous call to a suspended coroutine by resuming the stored
 * continuation from the callback. A successful response with a body resumes with that body as the
 * value. A successful empty body and any non-2xx response resume with an exception, and a
 * transport failure resumes with the thrown error.
 */
package unnamed;

import java.lang.reflect.Method;

import kotlin.KotlinNullPointerException;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CancellableContinuation;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Invocation;
import retrofit2.Response;

public final class ResponseCallback implements Callback<Object> {
    public final CancellableContinuation delegate;

    public ResponseCallback(CancellableContinuation delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onFailure(Call<Object> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        this.delegate.resumeWith(ResultKt.createFailure(t));
    }

    @Override
    public final void onResponse(Call<Object> call, Response<Object> response) {
        Object result;
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // isSuccessful covers codes 200 to 299; any other code becomes an HttpException carrying
        // the status and message.
        if (response.isSuccessful()) {
            Object body = response.body();
            if (body != null) {
                this.delegate.resumeWith(body);
                return;
            }
            Request request = call.request();
            Invocation mpa = request.tag(Invocation.class);
            // The Invocation tag identifies the service interface method, so the message names its
            // declaring class and method. Without the tag, onResponse throws instead of resuming
            // the continuation.
            if (mpa != null) {
                Method method = mpa.method();
                Intrinsics.checkNotNullExpressionValue(method, "method");
                Class declaringClass = method.getDeclaringClass();
                Intrinsics.checkNotNullExpressionValue(declaringClass, "method.declaringClass");
                String message = "Response from " + declaringClass.getName() + "." + method.getName() + " was null but response body type was declared as non-null";
                result = ResultKt.createFailure(new KotlinNullPointerException(message));
            } else {
                KotlinNullPointerException nullBodyException = new KotlinNullPointerException();
                throw nullBodyException;
            }
        } else {
            result = ResultKt.createFailure(new HttpException(response));
        }
        this.delegate.resumeWith(result);
    }
}
