// Stand-in for the DonutSMP stats API (a game's server, not reachable here): GET /v1/stats/NAME from a JSON file of players' stats, behind a Bearer key, on 127.0.0.1.
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

public final class StatsApiStandIn {
    private StatsApiStandIn() {}

    /** Usage: StatsApiStandIn PORT FILE KEY, where FILE holds {"name": {"money": 1500000, ...}, ...}. */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Path.of(args[1]), args[2]);
        System.out.println("Stats API stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Serves the stats, read from the file at each request; port 0 takes a free one. */
    public static HttpServer start(int port, Path statsFile, String key) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v1/stats/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/v1/stats/".length());
            JsonElement stats = JsonParser.parseString(Files.readString(statsFile)).getAsJsonObject().entrySet().stream()
                    .filter(entry -> entry.getKey().equalsIgnoreCase(name))
                    .map(Map.Entry::getValue).findFirst().orElse(null);
            JsonObject body = new JsonObject();
            int status;
            if (!("Bearer " + key).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                status = 401;
                body.addProperty("message", "Unauthorized");
            } else if (stats == null) {
                status = 404;
                body.addProperty("message", "Player not found");
            } else {
                status = 200;
                body.add("result", stats);
            }
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }
}
