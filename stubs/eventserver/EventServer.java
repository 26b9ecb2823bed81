/*
 * Stand-in for the server that the device bridge sends its queued events to: a loopback HTTP
 * server that takes POST /events with "Authorization: Bearer <key>" and keeps each event it gets.
 */
package eventserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EventServer {
    public final String key;
    public final List<JSONObject> events = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public EventServer(String key) throws IOException {
        this.key = key;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/events", exchange -> {
            int status;
            if (!"POST".equals(exchange.getRequestMethod())) {
                status = 405;
            } else if (!("Bearer " + key).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                status = 401;
            } else {
                try {
                    JSONArray got = new JSONObject(new String(exchange.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8)).getJSONArray("events");
                    for (int i = 0; i < got.length(); i++) events.add(got.getJSONObject(i));
                    status = 200;
                } catch (Exception e) {
                    status = 400;
                }
            }
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
    }

    /** The base URL to configure the device bridge with. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
