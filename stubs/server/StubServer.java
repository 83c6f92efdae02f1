/*
 * One HttpServer context handles every path. handle resolves the request against the current root,
 * answers 404 for anything that isn't a regular file inside it, including paths that climb out
 * with '..', and otherwise streams the file. contentType picks the type from the extension, and a
 * name without a dot is sent as JSON. root is volatile so setContentDir on a test thread reaches
 * the server's handler threads.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the app's API and image/video CDN servers, which can't be had: serves the files of a
 * content folder by URL path (GET /a/b/c gives content/a/b/c, 404 when missing) on 127.0.0.1.
 * The app reaches it through the system property app.host, e.g. -Dapp.host=http://127.0.0.1:8765/
 * Run: java stubs/server/StubServer.java [port, default 8765] [content dir, default stubs/server/content]
 */
public final class StubServer {
    private final HttpServer server;
    private volatile File root;

    private StubServer(HttpServer server, File root) {
        this.server = server;
        this.root = root;
    }

    /** Starts serving contentDir on 127.0.0.1:port (0: any free port). */
    public static StubServer start(int port, File contentDir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StubServer stub = new StubServer(http, contentDir.getCanonicalFile());
        http.createContext("/", stub::handle);
        http.start();
        return stub;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Serves another content folder from now on (tests: e.g. an empty one, where every request gets 404). */
    public void setContentDir(File contentDir) throws IOException {
        root = contentDir.getCanonicalFile();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
        if (!file.isFile() || !file.getPath().startsWith(root.getPath() + File.separator)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
        // Content-Length is set from the second argument; -1 means no body
        exchange.sendResponseHeaders(200, file.length() == 0 ? -1 : file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    /** The API's answers (config, categories, image lists) are files without an extension. */
    static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        if (ext.equals(name.toLowerCase()) || ext.equals("json")) return "application/json";
        if (ext.equals("png")) return "image/png";
        if (ext.equals("jpg") || ext.equals("jpeg")) return "image/jpeg";
        if (ext.equals("webp")) return "image/webp";
        if (ext.equals("mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File content = new File(args.length > 1 ? args[1] : "stubs/server/content");
        StubServer stub = start(port, content);
        System.out.println("Serving " + content.getAbsolutePath() + " at http://127.0.0.1:" + stub.getPort() + "/");
    }
}
