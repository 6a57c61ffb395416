// Stand-in for the online dictionary server the app downloads word lists from (not available
// here): serves <dir>/<Name>.txt at http://127.0.0.1:<port>/<Name>.txt, 404 for anything else.
// Start: java -cp target/classes server.DictionaryServer 8765 stubs/dictionaries
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class DictionaryServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "stubs/dictionaries"));
        System.out.println("Serving dictionaries on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Starts serving dir on 127.0.0.1 at port (0 picks a free one). */
    public static HttpServer start(int port, final File dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", (HttpExchange exchange) -> {
            String name = exchange.getRequestURI().getPath().substring(1);
            File file = new File(dir, name);
            if (name.endsWith(".txt") && !name.contains("/") && file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
        return server;
    }
}
