/*
 * Callback pair for a Retrofit Call: one method receives a Response, the other a failure
 * Throwable.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.Response;

public interface ApiCallback<T> {
    void onFailure(Call<T> call, Throwable t);
    void onResponse(Call<T> call, Response<T> response);
}
