/*
 * Serves two requests through a Jetty handler proxy that puts every request in async mode with a
 * 200 ms timeout and registers an AsyncListener proxy. "/fast" writes and completes at once.
 * "/slow" is left open until Jetty calls onTimeout, whose fn sets 503, writes a body and
 * completes. Each completion calls onComplete, so the latch counts down once per request.
 */
package ring.adapter.jetty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import clojure.java.api.Clojure;
import clojure.lang.IFn;

import java.net.http.HttpResponse;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.servlet.AsyncListener;

import org.eclipse.jetty.server.Handler;
import org.junit.jupiter.api.Test;

import ring.adapter.jetty.proxy$java.lang.Object$AsyncListener$baf7e0a8;

class AsyncTimeoutTest {
    private static final IFn LOAD = Clojure.var("clojure.core", "load-string");

    @Test
    void theListenerFnsAnswerATimedOutRequest() throws Exception {
        // Two, one for each request the test sends.
        CountDownLatch completed = new CountDownLatch(2);
        // setHandled marks the request as answered, so Jetty does not go on to its own not-found
        // reply when handle returns.
        List<?> made = (List<?>) ((IFn) LOAD.invoke("""
                (ns ring.adapter.jetty
                  (:import [javax.servlet AsyncListener] [org.eclipse.jetty.server.handler AbstractHandler]))
                (fn [completed]
                  (let [listener (proxy [AsyncListener] []
                                   (onTimeout [event]
                                     (doto (.getSuppliedResponse event)
                                       (.setStatus 503)
                                       (-> .getWriter (.write "timed out")))
                                     (.complete (.getAsyncContext event)))
                                   (onComplete [event] (.countDown completed)))]
                    [listener
                     (proxy [AbstractHandler] []
                       (handle [target base-request request response]
                         (let [context (.startAsync request)]
                           (.setTimeout context 200)
                           (.addListener context listener)
                           (.setHandled base-request true)
                           (when (= target "/fast")
                             (.write (.getWriter response) "in time")
                             (.complete context)))))]))""")).invoke(completed);
        AsyncListener listener = (AsyncListener) made.get(0);
        // A proxy over an interface alone has Object as its superclass, which shows in the class
        // name.
        assertSame(Object$AsyncListener$baf7e0a8.class, listener.getClass());
        try (LocalServer server = new LocalServer((Handler) made.get(1))) {
            HttpResponse<String> slow = server.send("GET", "/slow", "");
            assertEquals(503, slow.statusCode());
            assertEquals("timed out", slow.body());
            HttpResponse<String> fast = server.send("GET", "/fast", "");
            assertEquals(200, fast.statusCode());
            assertEquals("in time", fast.body());
            // Both onComplete calls must have run within five seconds.
            assertTrue(completed.await(5, TimeUnit.SECONDS));
        }
        // With the server stopped, calling onError directly shows that a listener method with no
        // fn throws, naming the method.
        assertEquals("onError", assertThrows(UnsupportedOperationException.class, () -> listener.onError(null)).getMessage());
    }
}
