// Stand-in for the app's API server (RemoteConfig's server_link), on the JDK's own HTTP server, for runs and tests
// on this machine: POST updatecount.php, GET status.php?page=N and GET /media/<name>.
// Run: stubserver.ApiServer <port> <statuses JSON file> <media folder>
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {
    static final int PAGE_SIZE = 6;

    private final HttpServer server;
    private final JsonArray statuses;
    private final File media;
    private final Map<String, Integer> counts = new ConcurrentHashMap<>();

    public ApiServer(int port, File statusesJson, File media) throws IOException {
        this.statuses = JsonParser.parseString(new String(Files.readAllBytes(statusesJson.toPath()), UTF_8)).getAsJsonArray();
        this.media = media;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/updatecount.php", this::updateCount);
        server.createContext("/status.php", this::statusPage);
        server.createContext("/media/", this::mediaFile);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]));
        System.out.println("API server on " + server.link());
    }

    /** The server_link to point the app at. */
    public String link() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public int count(int id, int what) {
        return counts.getOrDefault(id + "/" + what, 0);
    }

    public void stop() {
        server.stop(0);
    }

    private void updateCount(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
        int count = counts.merge(form.get("id") + "/" + form.get("what"), Integer.parseInt(form.get("number")), Integer::sum);
        System.out.println("updatecount: id " + form.get("id") + ", what " + form.get("what") + ", count now " + count);
        answer(exchange, 200, "text/plain", String.valueOf(count).getBytes(UTF_8));
    }

    /** One page of the statuses, with links under /media/ made absolute on this server. */
    private void statusPage(HttpExchange exchange) throws IOException {
        int page = Integer.parseInt(parse(exchange.getRequestURI().getRawQuery()).getOrDefault("page", "1"));
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        JsonArray items = new JsonArray();
        for (int i = Math.max(0, (page - 1) * PAGE_SIZE); i < Math.min(statuses.size(), page * PAGE_SIZE); i++) {
            JsonObject status = statuses.get(i).getAsJsonObject().deepCopy();
            for (String link : new String[]{"video", "vimage"}) {
                if (status.get(link).getAsString().startsWith("/")) {
                    status.addProperty(link, base + status.get(link).getAsString());
                }
            }
            items.add(status);
        }
        JsonObject body = new JsonObject();
        body.addProperty("total_pages", (statuses.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        body.add("statuses", items);
        answer(exchange, 200, "application/json", body.toString().getBytes(UTF_8));
    }

    private void mediaFile(HttpExchange exchange) throws IOException {
        File file = new File(media, new File(exchange.getRequestURI().getPath()).getName());
        if (!file.isFile()) {
            answer(exchange, 404, "text/plain", "Not found".getBytes(UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        answer(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
    }

    private static Map<String, String> parse(String pairs) {
        Map<String, String> values = new HashMap<>();
        if (pairs != null) {
            for (String pair : pairs.split("&")) {
                String[] kv = pair.split("=", 2);
                values.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
            }
        }
        return values;
    }

    private static void answer(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
