// Replacement for the news feed server (the bootstrap, feed, ticker, policy, AV, flagpole, FAQ,
// playlist, thumbnail and stats beacon hosts, which stubs/hosts points at 127.0.0.1): a small HTTP
// file server that serves the files under a folder (stubs/www) by URL path on port 80 and logs
// each request line.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class FeedServer {

    public static final File WWW = new File("stubs/www");

    private final HttpServer server;
    private final List<String> requests = new ArrayList<String>();

    private FeedServer(final File root) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", exchange -> serve(root, exchange));
        server.start();
    }

    /** Serves root on 127.0.0.1 port 80. */
    public static FeedServer start(File root) throws IOException {
        return new FeedServer(root);
    }

    private void serve(File root, HttpExchange exchange) throws IOException {
        String line = exchange.getRequestMethod() + " http://" + exchange.getRequestHeaders().getFirst("Host")
                + exchange.getRequestURI();
        File file = new File(root, exchange.getRequestURI().getPath());
        byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        synchronized (requests) {
            requests.add(line);
        }
        System.out.println("[feed server] " + line + (body == null ? " 404" : " 200"));
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** The request lines served so far, each "GET http://host/path?query". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
