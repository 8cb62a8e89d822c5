/*
 * Checks that HandleJSON reads a status document served over HTTP and marks an unreachable host as
 * not connected. Each served test starts a JDK HttpServer on a free local port and builds the URL
 * from the port it gets. It then uses fetch to start the request and poll until parsing is done,
 * and stops the server in a finally block so a failed assertion does not leave it running.
 */
package com.CyvaNex.codigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class HandleJSONTest {

    /**
     * Starts the fetch, then polls through Host.waitFor, for up to five seconds, until
     * parsingComplete reads false.
     */
    private static HandleJSON fetch(String url) {
        HandleJSON json = new HandleJSON(url);
        json.fetchJSON();
        Host.waitFor(() -> !json.parsingComplete);
        return json;
    }

    private static HttpServer serve(String path, String body) throws Exception {
        // Port 0 lets the system pick a free port, which the tests read back with
        // getAddress().getPort(); a backlog of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes("UTF-8");
            // The length is the count of UTF-8 bytes, not of characters, so it matches exactly
            // what is written.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    @Test
    public void aServedStatusIsRead() throws Exception {
        HttpServer server = serve("/status", "{\"status\":{\"message\":\"All robots online\"},\"alerts\":[{"
                + "\"year\":\"2026\",\"month\":\"11\",\"day\":\"17\",\"hour\":\"9\",\"minute\":\"0\","
                + "\"end_year\":\"2026\",\"end_month\":\"11\",\"end_day\":\"18\",\"end_hour\":\"9\",\"end_minute\":\"0\"}]}");
        try {
            HandleJSON json = fetch("http://127.0.0.1:" + server.getAddress().getPort() + "/status");
            assertEquals("All robots online", json.getAlertsStatus());
            assertFalse(json.notConnected);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aBrokenDocumentStillEndsParsing() throws Exception {
        // The alert's year is not a number, yet the status message is still returned and the wait
        // in fetch still ends.
        HttpServer server = serve("/status", "{\"status\":{\"message\":\"Half\"},\"alerts\":[{\"year\":\"soon\"}]}");
        try {
            HandleJSON json = fetch("http://127.0.0.1:" + server.getAddress().getPort() + "/status");
            assertEquals("Half", json.getAlertsStatus());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void anUnknownHostIsNotConnected() {
        // The .invalid top-level domain never resolves, so the lookup fails without any server.
        assertTrue(fetch("http://status.unreachable.invalid/status").notConnected);
    }
}
