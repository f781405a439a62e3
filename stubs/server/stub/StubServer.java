// Stand-in for the servers the program talks to: the app's API server (POST {"group_method": [params]} at "/")
// and the game SDK's endpoints, one small HTTP server on 127.0.0.1, state in memory, seeded from stubs/data.
package stub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;

public final class StubServer {
    /** The port of the manifest's server address setting (meta-data API_SERVER). */
    public static final int PORT = 8765;
    private static HttpServer server;

    private StubServer() {
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (BindException e) {
            return; // a test sandbox with its own class loader in this JVM started it already
        }
        server.createContext("/", new ApiHandler());
        server.createContext("/gamesdk/", new GameSdkHandler());
        server.createContext("/download", ApiHandler::download);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("stand-in server on http://127.0.0.1:" + PORT + "/");
    }
}
