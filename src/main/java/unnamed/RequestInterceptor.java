package unnamed;

public final class RequestInterceptor {
    public final RequestSpec requestSpec;

    public RequestInterceptor(RequestSpec action) {
        this.requestSpec = action;
    }
}
