// Stand-in for the app's content server: serves a folder's files over HTTP on 127.0.0.1.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;

/**
 * GET /a/b%20c.jpg answers with the bytes of root/a/b c.jpg (200), or 404 when there is no such
 * file under root. No directory listings.
 */
public class StaticFileServer {
    private final File root;
    private HttpServer server;

    public StaticFileServer(File root) {
        this.root = root;
    }

    /**
     * Port 0 takes any free port. Returns the port served.
     */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // URI.getPath() gives the percent-decoded path: "1%20(0).jpg" becomes "1 (0).jpg".
            File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
            boolean inside = file.getPath().startsWith(root.getCanonicalPath() + File.separator);
            if (!"GET".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            if (!inside || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            String type = URLConnection.guessContentTypeFromName(file.getName());
            exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * The bytes that ChangeConstants.decrypt turns into "http://127.0.0.1:PORT/": each character
     * plus 4. An encoder only.
     */
    public static byte[] appAddressBytes(int port) {
        String address = "http://127.0.0.1:" + port + "/";
        byte[] bytes = new byte[address.length()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (address.charAt(i) + 4);
        }
        return bytes;
    }

    /**
     * args: folder [port]. Serves until the process is killed.
     */
    public static void main(String[] args) throws Exception {
        StaticFileServer fileServer = new StaticFileServer(new File(args[0]));
        int port = fileServer.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Serving " + args[0] + " at http://127.0.0.1:" + port + "/");
        Thread.currentThread().join();
    }
}
