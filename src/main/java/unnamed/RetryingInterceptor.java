package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public final class RetryingInterceptor implements nv {
    /**
     * A maxRetries of 3 allows up to 4 calls to chain.b in total.
     */
    private final int maxRetries = 3;
    private final long retryDelayMillis = 1000;
    private final Set<String> fundingPaths = c6.G(new String[]{"deposit_request.php", "withdraw_request.php", "create_deposit.php", "init_deposit.php", "finalize_upi_deposit.php", "change_password.php"});
    private final Set<String> bidPaths = c6.G(new String[]{"place_bid.php", "place_bid_batch.php"});

    @Override
    public final ga0 a(z80 chain) {
        n90 optimizedRequest = chain.a_7;
        List pathSegments = optimizedRequest.a_4.a_6;
        ov.f(pathSegments, "<this>");
        String pathSegment = (String) (pathSegments.isEmpty() ? null : pathSegments.get(pathSegments.size() - 1));
        if (pathSegment == null) {
            pathSegment = "";
        }
        String requestBody = null;
        q90 body = optimizedRequest.a_7;

        // If the body cannot be read, requestBody stays null. The request is then sent with its
        // original body, and bid paths cannot retry on server errors.
        if (body != null) {
            try {
                u9 buffer = new u9();
                body.c(buffer);
                requestBody = buffer.v();
            } catch (Exception ignored) {
            }
        }

        // Rebuild the body from the text read above so it can be sent again on retries
        if (requestBody != null && body != null) {
            f10 contentType = body.b();
            if (contentType == null) {
                Pattern unusedPattern = f10.a;
                contentType = null;
                try {
                    contentType = ((f10.a) null).a("application/json; charset=utf-8");
                } catch (IllegalArgumentException e) {
                }
            }
            n90.a builder = new n90.a(optimizedRequest);
            Charset charset = vb.a_4;
            if (contentType != null) {
                Pattern unusedPattern = f10.a;
                Charset declaredCharset = contentType.a(null);
                if (declaredCharset == null) {
                    String contentTypeText = contentType + "; charset=utf-8";
                    ov.f(contentTypeText, "<this>");
                    contentType = null;
                    try {
                        contentType = ((f10.a) null).a(contentTypeText);
                    } catch (IllegalArgumentException e) {
                    }
                } else {
                    charset = declaredCharset;
                }
            }
            byte[] bytes = requestBody.getBytes(charset);
            ov.e(bytes, "this as java.lang.String).getBytes(charset)");
            int length = bytes.length;
            jn0.c(bytes.length, 0, length);
            p90 body2 = new p90(contentType, bytes, length, 0);
            builder.c(optimizedRequest.a_5, body2);
            optimizedRequest = builder.a();
        }

        // Server errors are retried only when canRetry holds. That is never for fundingPaths, and
        // for bidPaths only when requestBody passes qh0.v0 with "client_request_id". All other
        // paths qualify.
        boolean canRetry = (!bidPaths.contains(pathSegment) || (
                requestBody != null
                    && qh0.v0(requestBody, "client_request_id", false)
        )) && (
            bidPaths.contains(pathSegment) || !fundingPaths.contains(pathSegment)
        );

        ga0 response = null;
        IOException lastException = null;

        for (int attempt = 0; attempt <= maxRetries; attempt++) {
            try {
                if (response != null) {
                    response.close();
                }

                response = chain.b(optimizedRequest);

                // 408 and 429 are retried on every path, including funding and bid paths.
                boolean shouldRetry = response.c == 408 || response.c == 429
                    || (canRetry && (response.c == 500 || response.c == 502 || response.c == 503 || response.c == 504));

                // On the last attempt the response is returned even when it would otherwise be
                // retried.
                if (!shouldRetry || attempt == maxRetries) return response;

                // Close response and retry
                response.close();
                response = null;

            } catch (Exception e) {
                // Only IOException leads to another attempt; any other exception is rethrown at
                // once.
                if (!(e instanceof IOException)) {
                    throw sneakyThrow(e);
                }
                lastException = (IOException) e;
                if (attempt == maxRetries) throw sneakyThrow(lastException);
            }

            // Waits 1000, 2000 and 4000 ms after attempts 0, 1 and 2, plus p80.a.d(). The 8000 cap
            // is not reached while maxRetries is 3.
            long delay = Math.min(retryDelayMillis * (1L << Math.min(attempt, 4)), 8000);
            // An interrupt restores the flag and moves on to the next attempt.
            try { Thread.sleep(p80.a.d() + delay); }
            catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }

        throw sneakyThrow(lastException != null ? lastException
                : new IOException("Request failed after " + maxRetries + " retries"));
    }

    // Throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception leave a method that does not declare it. The
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
