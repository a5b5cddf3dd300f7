/*
 * Starts a Jetty server on a loopback port the system picks, serves the given handler, and sends
 * requests to it with a shared HTTP/1.1 client. The constructor starts the server, send looks up
 * the bound port on each call, and close stops the server.
 */
package ring.adapter.jetty;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;

/** Test helper: a started Jetty server on a free loopback port, and requests sent to it. */
public final class LocalServer implements AutoCloseable {
    /**
     * A single client is shared by every LocalServer and every test, pinned to HTTP/1.1.
     */
    private static final HttpClient CLIENT = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();
    /**
     * Port 0 lets the system pick a free port, which is known only after start.
     */
    private final Server server = new Server(new InetSocketAddress("127.0.0.1", 0));

    public LocalServer(Handler handler) throws Exception {
        server.setHandler(handler);
        server.start();
    }

    public HttpResponse<String> send(String method, String pathAndQuery, String body) throws Exception {
        // The InetSocketAddress constructor gives the server one connector, whose local port is
        // the one bound at start.
        int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        // pathAndQuery is appended as given, so it must begin with "/". An empty body still goes
        // out as a zero-length body.
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + pathAndQuery))
                .method(method, HttpRequest.BodyPublishers.ofString(body)).build();
        return CLIENT.send(request, HttpResponse.BodyHandlers.ofString());
    }

    @Override
    public void close() throws Exception {
        server.stop();
    }
}
