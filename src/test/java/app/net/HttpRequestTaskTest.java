/*
 * Runs HttpRequestTask against a local JDK HttpServer that answers 200 on /ok and 404 elsewhere,
 * always with a two-line body. Each run gathers what reaches the failure and success callbacks, so
 * the asserts check which callback fires and that it fires only once.
 */
package app.net;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTaskTest {
    @Test
    public void bodyGoesToSuccessAndEachFailureToFailureOnce() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "a\nb".getBytes();
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // The success result "ab" shows the body's lines joined without the newline.
            assertEquals(List.of("ok ab"), run(base + "/ok", 1));
            // Mode 1 reports an error status by its code, and a malformed URL as 400.
            assertEquals(List.of("fail 404"), run(base + "/missing", 1));
            assertEquals(List.of("fail 400"), run("nope", 1));
            // Mode 0 needs HTTPS: a plain http URL fails the cast and is reported once as 400.
            List<String> https = run(base + "/ok", 0);
            assertTrue(https.size() == 1 && https.get(0).startsWith("fail 400. "));
        } finally {
            server.stop(0);
        }
    }

    private static List<String> run(String url, int mode) {
        List<String> got = new ArrayList<>();
        // Arguments are the URL, the failure callback, the request headers, the success callback
        // and the mode; run() executes on the test thread.
        new HttpRequestTask(url, result -> got.add("fail " + result), new RequestHeaderHolder(Map.of("X-Test", "1")),
                result -> got.add("ok " + result), mode).run();
        return got;
    }
}
