/*
 * Mounts two HttpServlet proxies in a Jetty servlet context on a LocalServer. The echo proxy's
 * service fn writes the method and the request body. The plain proxy has no fns and answers
 * through HttpServlet's own methods. Finally the echo proxy is shown to refuse Java serialization.
 */
package ring.util.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import clojure.java.api.Clojure;
import clojure.lang.IFn;

import java.io.ByteArrayOutputStream;
import java.io.NotSerializableException;
import java.io.ObjectOutputStream;
import java.util.List;

import javax.servlet.Servlet;

import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.Test;

import ring.adapter.jetty.LocalServer;
import ring.util.servlet.proxy$javax.servlet.http.HttpServlet$ff19274a;

class ServletTest {
    private static final IFn LOAD = Clojure.var("clojure.core", "load-string");

    @Test
    void theServiceFnAnswersGetAndPost() throws Exception {
        // The service fn is keyed by name and arity, so it takes the public two-argument service
        // call that the servlet container makes.
        List<?> servlets = (List<?>) LOAD.invoke("""
                (ns ring.util.servlet (:import [javax.servlet.http HttpServlet]))
                [(proxy [HttpServlet] []
                   (service [request response]
                     (.write (.getWriter response) (str (.getMethod request) " " (slurp (.getReader request))))))
                 (proxy [HttpServlet] [])]""");
        Servlet echo = (Servlet) servlets.get(0);
        assertSame(HttpServlet$ff19274a.class, echo.getClass());
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(new ServletHolder(echo), "/echo/*");
        context.addServlet(new ServletHolder((Servlet) servlets.get(1)), "/plain/*");
        try (LocalServer server = new LocalServer(context)) {
            // The empty request body reads back as "", leaving a trailing space after the method.
            assertEquals("GET ", server.send("GET", "/echo/a", "").body());
            assertEquals("POST sent", server.send("POST", "/echo/b", "sent").body());
            // With no service fn, HttpServlet's own doGet answers an HTTP/1.1 GET with 405.
            assertEquals(405, server.send("GET", "/plain/c", "").statusCode());
        }
        // HttpServlet is Serializable, yet writing the proxy throws NotSerializableException.
        assertThrows(NotSerializableException.class,
                () -> new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(echo));
    }
}
