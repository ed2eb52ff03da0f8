/*
 * Runs a loopback HTTP server that keeps and prints POST bodies sent to one path and answers other
 * methods with 405; port 0 binds a free port, which getPort reports.
 */
package stats;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the stats server that SelfReporter POSTs its JSON reports to: it listens on loopback, accepts
 * POST /open/api/v1/rf, prints each report and keeps it in {@link #received}.
 * Start: java -cp target/classes stats.StatsServer [port]  (default 8090)
 */
public class StatsServer {
    public final List<String> received = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public StatsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/open/api/v1/rf", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            String report = body.toString(StandardCharsets.UTF_8);
            boolean post = "POST".equals(exchange.getRequestMethod());
            if (post) {
                received.add(report);
                System.out.println("[StatsServer] " + exchange.getRequestURI() + " " + report);
            }
            byte[] answer = (post ? "{\"code\":0}" : "{\"code\":405}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(post ? 200 : 405, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StatsServer server = new StatsServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("[StatsServer] listening on http://127.0.0.1:" + server.getPort());
    }
}
