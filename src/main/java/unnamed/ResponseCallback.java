package unnamed;

import java.lang.reflect.Method;

/**
 * Bridges an HTTP callback to a suspended delegate: success resumes with the body, and any failure
 * resumes with a wrapped exception.
 */
public final class ResponseCallback implements HttpCallback<Object> {
    public final CallbackDelegate delegate;

    public ResponseCallback(CallbackDelegateImpl delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onFailure(HttpCall<Object> call, Throwable t) {
        RuntimeChecks.checkParameter(call, "call");
        RuntimeChecks.checkParameter(t, "t");
        ResumeResult.Value v = CoroutineUtils.toResult(t);
        this.delegate.resume(v);
    }

    @Override
    public final void onResponse(HttpCall<Object> call, ApiResponse<Object> response) {
        ResumeResult.Value result;
        RuntimeChecks.checkParameter(call, "call");
        RuntimeChecks.checkParameter(response, "response");
        // A successful response with a null body is treated as an error, because the declared body
        // type is non-null.
        if (response.isSuccessful()) {
            Object body = response.body;
            if (body != null) {
                this.delegate.resume(body);
                return;
            }
            RequestParts parts = call.getParts();
            // The invocation method annotation supplies the method name for the error message.
            MethodAnnotation mpa = MethodAnnotation.class.cast(parts.annotations.get(MethodAnnotation.class));
            if (mpa != null) {
                Method method = mpa.method;
                RuntimeChecks.checkNotNullExpression(method, "method");
                Class declaringClass = method.getDeclaringClass();
                RuntimeChecks.checkNotNullExpression(declaringClass, "method.declaringClass");
                String message = "Response from " + declaringClass.getName() + "." + method.getName() + " was null but response body type was declared as non-null";
                result = CoroutineUtils.toResult(new NullBodyException(message));
            } else {
                // With no method annotation, the exception is thrown straight from the callback
                // instead of being delivered to the delegate.
                NullBodyException nullBodyException = new NullBodyException();
                RuntimeChecks.sanitizeStackTrace(RuntimeChecks.class.getName(), nullBodyException);
                throw nullBodyException;
            }
        } else {
            // Non-2xx responses arrive as an HttpException that carries the status code and
            // message.
            result = CoroutineUtils.toResult(new HttpException(response));
        }
        this.delegate.resume(result);
    }
}
