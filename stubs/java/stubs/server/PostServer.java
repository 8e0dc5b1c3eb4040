// Stand-in for the app's post server: serves the posts list, the "more apps" list, files and images from a local data folder.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * GET /a/b.ext answers with the file a/b.ext under the data folder; a path without an extension
 * falls back to path + ".json". Unknown paths, and paths leaving the folder, get 404.
 * Run: java stubs/java/stubs/server/PostServer.java [dataDir] [port]  (defaults: stubs/server-data, 8765)
 */
public class PostServer {

    public static final int PORT = 8765;

    public static HttpServer start(String dataDir, int port) throws IOException {
        Path root = Paths.get(dataDir).toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try (exchange) {
                Path file = resolve(root, exchange.getRequestURI().getPath());
                if (!"GET".equals(exchange.getRequestMethod()) || file == null) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                byte[] body = Files.readAllBytes(file);
                exchange.getResponseHeaders().set("Content-Type", contentType(file.toString()));
                exchange.sendResponseHeaders(200, body.length); // sets Content-Length
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    /** The file a request path names, or null when it is unknown or outside the data folder. */
    static Path resolve(Path root, String path) {
        String rel = path.startsWith("/") ? path.substring(1) : path;
        Path file = root.resolve(rel).normalize();
        if (!Files.isRegularFile(file) && !rel.substring(rel.lastIndexOf('/') + 1).contains(".")) {
            file = root.resolve(rel + ".json").normalize();
        }
        return file.startsWith(root) && Files.isRegularFile(file) ? file : null;
    }

    static String contentType(String name) {
        if (name.endsWith(".json")) return "application/json";
        if (name.endsWith(".png")) return "image/png";
        return "application/octet-stream";
    }

    public static void main(String[] args) throws IOException {
        String dir = args.length > 0 ? args[0] : "stubs/server-data";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : PORT;
        start(dir, port);
        System.out.println("Post server stand-in on http://127.0.0.1:" + port + "/ serving " + dir);
    }
}
