/*
 * Stand-in for the app's server, which is not part of this project. It runs with the JDK alone,
 * from the project's root:
 *
 *     java stubs/server/StubServer.java [port]
 *
 * and listens on localhost only (port 8089 unless given; src/main/res/values/strings.xml points
 * the app at it). The subscription and the status come from plans.json beside this file, with a
 * subscription that is not active. Verifying or restoring a purchase is a licence check that
 * cannot be passed here: it always refuses, and nothing is ever granted.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class StubServer {

    private static final String NOT_ACTIVE = "{\"expiresAt\":0}";
    private static final String REFUSED = "{\"error\":\"refused\"}";

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        String data = Files.readString(Path.of("stubs/server/plans.json")).trim();
        String status = data.substring(0, data.lastIndexOf('}')) + ",\"subscription\":" + NOT_ACTIVE + "}";

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/subscription", exchange -> answer(exchange, 200, "{\"subscription\":" + NOT_ACTIVE + "}"));
        server.createContext("/status", exchange -> answer(exchange, 200, status));
        server.createContext("/verify", exchange -> answer(exchange, 403, REFUSED));
        server.createContext("/restore", exchange -> answer(exchange, 403, REFUSED));
        server.start();
        System.out.println("Stub server listening on http://localhost:" + port + "/");
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        exchange.getRequestBody().readAllBytes();
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
