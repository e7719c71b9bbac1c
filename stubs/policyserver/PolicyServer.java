// Stands in for the policy server: answers POST /policy/v1/service?country=... on this machine from a
// JSON file it is given, read again on each request. A file holding an error body (an "errorCode") is
// sent as an error, anything else as the policy.
package policyserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class PolicyServer {
    private PolicyServer() {
    }

    /**
     * Starts a server on a free port of the loopback address and returns its base URL, such as
     * "http://127.0.0.1:40123".
     */
    public static String start(File json) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/policy/v1/service", exchange -> {
            try {
                answer(exchange, json);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void answer(HttpExchange exchange, File json) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        int status;
        String body;
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
            body = "{\"errorMessage\":\"POST only\"}";
        } else if (query == null || !query.matches("(.*&)?country=[A-Za-z]{3}(&.*)?")) {
            status = 400;
            body = "{\"errorMessage\":\"country missing\"}";
        } else {
            body = new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8);
            JsonElement element = new JsonParser().parse(body);
            status = element.isJsonObject() && element.getAsJsonObject().has("errorCode") ? 400 : 200;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Serves the file named by the first argument until the process ends, printing the base URL.
     */
    public static void main(String[] args) throws IOException {
        System.out.println(start(new File(args[0])));
    }
}
