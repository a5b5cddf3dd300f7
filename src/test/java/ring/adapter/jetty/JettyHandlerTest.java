/*
 * Builds Jetty AbstractHandler proxies from Clojure source and sends them real requests through
 * LocalServer. One test checks the request fields the handle fn sees, and the other checks the
 * reply when no handle fn exists.
 */
package ring.adapter.jetty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import clojure.java.api.Clojure;
import clojure.lang.IFn;

import org.eclipse.jetty.server.Handler;
import org.junit.jupiter.api.Test;

import ring.adapter.jetty.proxy$org.eclipse.jetty.server.handler.AbstractHandler$ff19274a;

class JettyHandlerTest {
    private static final IFn LOAD = Clojure.var("clojure.core", "load-string");

    /**
     * methods is spliced into the proxy form as its method fns. An empty string gives a proxy with
     * none.
     */
    private static Handler handler(String methods) {
        return (Handler) LOAD.invoke("(ns ring.adapter.jetty (:import [org.eclipse.jetty.server.handler AbstractHandler]))\n"
                + "(proxy [AbstractHandler] [] " + methods + ")");
    }

    @Test
    void theHandleFnAnswersEachRequest() throws Exception {
        // target is the path without its query string, while getParameter reads q from the query.
        Handler handler = handler("""
                (handle [target base-request request response]
                  (.write (.getWriter response) (str (.getMethod request) " " target " " (.getParameter request "q")))
                  (.setHandled base-request true))""");
        assertSame(AbstractHandler$ff19274a.class, handler.getClass());
        try (LocalServer server = new LocalServer(handler)) {
            assertEquals("GET /one 1", server.send("GET", "/one?q=1", "").body());
            assertEquals("PUT /two/three x", server.send("PUT", "/two/three?q=x", "").body());
        }
    }

    @Test
    void withoutAHandleFnJettyAnswers500() throws Exception {
        // With no handle fn the proxy throws UnsupportedOperationException inside Jetty, which
        // answers with status 500.
        try (LocalServer server = new LocalServer(handler(""))) {
            assertEquals(500, server.send("GET", "/", "").statusCode());
        }
    }
}
