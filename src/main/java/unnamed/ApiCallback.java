package unnamed;

/**
 * The call is passed back to each callback so that one callback can serve several calls.
 */
public interface ApiCallback<T> {
    void onFailure(ApiCall<T> call, Throwable t);
    void onResponse(ApiCall<T> call, ApiResponse<T> response);
}
