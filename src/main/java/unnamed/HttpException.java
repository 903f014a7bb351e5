/*
 * Runtime exception whose message carries the HTTP status code and reason; for example, a 404
 * response with message Not Found gives HTTP 404 Not Found.
 */
package unnamed;

import java.util.Objects;

import retrofit2.Response;

public final class HttpException extends RuntimeException {
    public HttpException(Response apiResponse) {
        super("HTTP " + Objects.requireNonNull(apiResponse, "response == null").code() + " " + apiResponse.message());
    }

    public HttpException() {
    }
}
