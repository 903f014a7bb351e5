/*
 * Runs RetryingInterceptor inside a real OkHttpClient against a JDK HttpServer on a loopback port,
 * to check which failed requests it sends again. Each test queues the statuses the server should
 * answer with, and each arriving request takes the next one. Once the queue is empty the server
 * answers 200, so a retried request ends with 200 while an unretried one returns the queued
 * failure. The server records every request body: the number of bodies is the number of attempts,
 * and their contents show that a retry resends the same body.
 */
package com.melvonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import unnamed.RetryingInterceptor;

/** RetryingInterceptor's rules, through a real OkHttp call to a local server that answers with set status codes. */
public class RetryingInterceptorTest {
    private HttpServer server;
    /**
     * Statuses for the coming requests, taken in arrival order by the server's handler.
     */
    private final ArrayDeque<Integer> statuses = new ArrayDeque<>();
    private final List<String> bodies = new ArrayList<>();
    /**
     * volatile because the test thread sets it while the server's handler thread reads it.
     */
    private volatile long answerDelayMillis;
    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RetryingInterceptor()).build();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back from getAddress() when
        // building URLs.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The handler runs on the server's thread, so the body is added under the list's lock.
            synchronized (bodies) {
                bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            }
            try {
                // The delay comes after the body is recorded, so a request that times out on the
                // client still counts as having reached the server.
                Thread.sleep(answerDelayMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // An empty queue gives null here, which is answered as 200.
            Integer status = statuses.poll();
            byte[] reply = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status == null ? 200 : status, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Posts the body to the path with the server answering the given statuses (then 200); returns the final code. */
    private int post(String path, String body, Integer... answers) throws IOException {
        // Fresh statuses and an emptied body list mean the counts checked afterwards cover only
        // this call and its retries.
        statuses.clear();
        statuses.addAll(Arrays.asList(answers));
        bodies.clear();
        Request request = new Request.Builder()
                .url("http://127.0.0.1:" + server.getAddress().getPort() + "/api/" + path)
                .post(RequestBody.create(body, MediaType.get("application/json; charset=UTF-8")))
                .build();
        // The code returned is the final attempt's, and try-with-resources closes the response.
        try (Response response = client.newCall(request).execute()) {
            return response.code();
        }
    }

    @Test
    public void serverErrorsAreNotRetriedOnFundingPathsNorOnBidPathsWithoutRequestId() throws IOException {
        for (String path : new String[]{"deposit_request.php", "withdraw_request.php", "create_deposit.php",
                "init_deposit.php", "finalize_upi_deposit.php", "change_password.php"}) {
            // A single 500 on these paths comes back unchanged, and one recorded body shows the
            // request was sent only once.
            assertEquals(path, 500, post(path, "{\"mobile\":\"1\"}", 500));
            assertEquals(path, 1, bodies.size());
        }
        // Bid paths whose body carries no client_request_id are not resent after a server error.
        assertEquals(503, post("place_bid_batch.php", "{\"bids\":[]}", 503));
        assertEquals(1, bodies.size());
        assertEquals(502, post("place_bid.php", "{\"bids\":[]}", 502));
        assertEquals(1, bodies.size());
        // Client errors other than 408/429 are never retried.
        assertEquals(404, post("get_games.php", "{}", 404));
        assertEquals(1, bodies.size());
    }

    @Test
    public void readTimeoutIsNotRetriedWhereServerErrorsAreNot() {
        // The withdrawal reaches the server, but its answer comes after the client stopped waiting.
        answerDelayMillis = 1000;
        // A copy of the client, with the same interceptor and a 200 ms read timeout, against an
        // answer delayed by 1000 ms.
        OkHttpClient impatient = client.newBuilder().readTimeout(200, TimeUnit.MILLISECONDS).build();
        Request request = new Request.Builder()
                .url("http://127.0.0.1:" + server.getAddress().getPort() + "/api/withdraw_request.php")
                .post(RequestBody.create("{\"amount\":\"500\"}", MediaType.get("application/json; charset=UTF-8")))
                .build();
        assertThrows(IOException.class, () -> impatient.newCall(request).execute());
        // The call fails with IOException, and one recorded body shows the withdrawal was not sent
        // a second time.
        assertEquals(1, bodies.size());
    }

    @Test
    public void serverErrorsAreRetriedElsewhereAnd408And429Everywhere() throws IOException {
        String bid = "{\"client_request_id\":\"abc\",\"bids\":[{\"amount\":10.0}]}";
        // With client_request_id present, a 500 and then a 200 mean the same body is sent twice
        // and the caller sees 200.
        assertEquals(200, post("place_bid_batch.php", bid, 500));
        assertEquals(Arrays.asList(bid, bid), bodies);
        // Other paths retry server errors. 429 and 408 are retried even on the deposit and bid
        // paths that do not retry server errors.
        assertEquals(200, post("get_games.php", "{}", 504));
        assertEquals(2, bodies.size());
        assertEquals(200, post("deposit_request.php", "{\"amount\":\"5\"}", 429));
        assertEquals(2, bodies.size());
        assertEquals(200, post("place_bid.php", "{}", 408));
        assertEquals(2, bodies.size());
    }
}
