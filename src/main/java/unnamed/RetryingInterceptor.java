/*
 * An OkHttp interceptor that sends a request again after a retryable status or an I/O error, up to
 * three retries after the first attempt. It first reads the body into memory and rebuilds the
 * request from that copy, so every attempt sends the same bytes. The last path segment decides how
 * safe a resend is: funding paths never retry on 5xx or I/O errors, and bid paths do so only when
 * the body contains client_request_id. Between attempts it sleeps for a doubling delay plus random
 * jitter.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

public final class RetryingInterceptor implements Interceptor {
    /**
     * Counts retries after the first try, so chain.proceed runs at most four times.
     */
    private final int maxRetries = 3;
    /**
     * Base delay that doubles with each attempt; see the calculation near the end of the loop.
     */
    private final long retryDelayMillis = 1000;
    private final Set<String> fundingPaths = ArraysKt.toSet(new String[]{"deposit_request.php", "withdraw_request.php", "create_deposit.php", "init_deposit.php", "finalize_upi_deposit.php", "change_password.php"});
    private final Set<String> bidPaths = ArraysKt.toSet(new String[]{"place_bid.php", "place_bid_batch.php"});

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        List pathSegments = request.url().pathSegments();
        Intrinsics.checkNotNullParameter(pathSegments, "<this>");
        // The path sets are matched against the last segment only, or against an empty string for
        // a URL with no segments.
        String pathSegment = (String) (pathSegments.isEmpty() ? null : pathSegments.get(pathSegments.size() - 1));
        if (pathSegment == null) {
            pathSegment = "";
        }
        String requestBody = null;
        RequestBody body = request.body();

        // If the body fails to serialize, requestBody stays null and the request goes out
        // unchanged; a bid path then counts as having no client_request_id.
        if (body != null) {
            try {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                requestBody = buffer.readUtf8();
            } catch (Exception ignored) {
            }
        }

        // Rebuild the body from the text read above so it can be sent again on retries
        if (requestBody != null && body != null) {
            MediaType contentType = body.contentType();
            // A body with no content type is sent as JSON with a UTF-8 charset.
            if (contentType == null) {
                contentType = null;
                try {
                    contentType = MediaType.get("application/json; charset=utf-8");
                } catch (IllegalArgumentException e) {
                }
            }
            Request.Builder builder = request.newBuilder();
            Charset charset = Charsets.UTF_8;
            if (contentType != null) {
                Charset declaredCharset = contentType.charset(null);
                // A type with no charset gets "; charset=utf-8" appended and the text is encoded
                // as UTF-8; a declared charset is used for encoding instead.
                if (declaredCharset == null) {
                    String contentTypeText = contentType + "; charset=utf-8";
                    Intrinsics.checkNotNullParameter(contentTypeText, "<this>");
                    contentType = null;
                    try {
                        contentType = MediaType.get(contentTypeText);
                    } catch (IllegalArgumentException e) {
                    }
                } else {
                    charset = declaredCharset;
                }
            }
            byte[] bytes = requestBody.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
            int length = bytes.length;
            // The rebuilt body wraps a byte array, so it can be written again on every attempt.
            RequestBody rebuiltBody = RequestBody.create(bytes, contentType, 0, length);
            builder.method(request.method(), rebuiltBody);
            request = builder.build();
        }

        // Examples: place_bid.php may retry only when the body mentions client_request_id,
        // withdraw_request.php never may, and any other path always may. This gates 5xx and I/O
        // retries but not 408 and 429.
        boolean canRetry = (!bidPaths.contains(pathSegment) || (
                requestBody != null
                    && StringsKt.contains(requestBody, "client_request_id", false)
        )) && (
            bidPaths.contains(pathSegment) || !fundingPaths.contains(pathSegment)
        );

        Response response = null;
        IOException lastException = null;

        for (int attempt = 0; attempt <= maxRetries; attempt++) {
            try {
                if (response != null) {
                    response.close();
                }

                response = chain.proceed(request);

                // 408 and 429 are retried on any path, and 500, 502, 503 and 504 only when
                // canRetry is true.
                boolean shouldRetry = response.code() == 408 || response.code() == 429
                    || (canRetry && (response.code() == 500 || response.code() == 502 || response.code() == 503 || response.code() == 504));

                // On the last attempt the response is returned even when it is retryable, so the
                // caller sees the final status.
                if (!shouldRetry || attempt == maxRetries) return response;

                // Close response and retry
                response.close();
                response = null;

            } catch (Exception e) {
                // Any exception that is not an IOException is rethrown at once, without a retry.
                if (!(e instanceof IOException)) {
                    throw sneakyThrow(e);
                }
                lastException = (IOException) e;
                // The request may have reached the server, so an I/O error is retried only where
                // canRetry allows a resend.
                if (attempt == maxRetries || !canRetry) throw sneakyThrow(lastException);
            }

            // Attempts 0, 1 and 2 wait 1000, 2000 and 4000 ms plus 0 to 249 ms of jitter. Attempt
            // 3 returns or throws before reaching here. The shift is capped at 4 and the delay at
            // 8000 ms.
            long delay = Math.min(retryDelayMillis * (1L << Math.min(attempt, 4)), 8000);
            // An interrupt cuts the wait short and restores the interrupt flag, and the loop goes
            // on to the next attempt.
            try { Thread.sleep(Random.Default.nextLong(250) + delay); }
            catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }

        throw sneakyThrow(lastException != null ? lastException
                : new IOException("Request failed after " + maxRetries + " retries"));
    }

    // Throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
