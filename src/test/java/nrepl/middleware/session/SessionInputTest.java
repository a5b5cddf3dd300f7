/*
 * Wraps a Reader proxy, whose read and close are Clojure fns, in Clojure's
 * LineNumberingPushbackReader, as a REPL session's input. It checks reading a form and lines, and
 * closing. A second test shows that a proxy with no fns throws on read and close. A third swaps
 * fns on a live proxy with update-proxy and checks proxy-super. The INPUT proxy takes its text
 * from a queue the test fills between reads.
 */
package nrepl.middleware.session;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import clojure.java.api.Clojure;
import clojure.lang.IFn;
import clojure.lang.LineNumberingPushbackReader;

import java.io.Reader;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import nrepl.middleware.session.proxy$java.io.Reader$ff19274a;

import org.junit.jupiter.api.Test;

class SessionInputTest {
    private static final IFn LOAD = Clojure.var("clojure.core", "load-string");

    /** A session input reader: each read takes the next text queued, or ends the stream when none is. */
    private static final IFn INPUT = (IFn) LOAD.invoke("""
            (ns nrepl.middleware.session)
            (fn [queued closed]
              (proxy [java.io.Reader] []
                (read [buffer offset length]
                  (if-let [^String text (.poll queued)]
                    (do (.getChars text 0 (count text) buffer offset) (count text))
                    -1))
                (close [] (.set closed true))))""");

    @Test
    void aSessionReadsFormsAndLinesThroughTheReadFn() throws Exception {
        Queue<String> queued = new ConcurrentLinkedQueue<>();
        AtomicBoolean closed = new AtomicBoolean();
        Reader input = (Reader) INPUT.invoke(queued, closed);
        assertSame(Reader$ff19274a.class, input.getClass());
        // The wrapper reads through a buffered reader, which asks the proxy for a large chunk, so
        // each queued string arrives in one read call.
        LineNumberingPushbackReader session = new LineNumberingPushbackReader(input);
        queued.add("(+ 1 2)");
        // The reader stops at the closing paren, so it makes no further read, which would see an
        // empty queue and end the stream.
        assertEquals(Clojure.read("(+ 1 2)"), Clojure.var("clojure.core", "read").invoke(session));
        // Queued only now: had it been queued earlier, the buffered read would have fetched both
        // strings together.
        queued.add("first line\nsecond line\n");
        assertEquals("first line", session.readLine());
        assertEquals("second line", session.readLine());
        // close passes down through the wrappers to the proxy's close fn, which sets the flag
        // checked next.
        session.close();
        assertTrue(closed.get());
    }

    @Test
    void withoutFnsReadAndCloseThrow() {
        // read(char[], int, int) and close are abstract in Reader. With no fn mapped, each throws
        // UnsupportedOperationException whose message is the method name.
        Reader empty = (Reader) LOAD.invoke("(ns nrepl.middleware.session) (proxy [java.io.Reader] [])");
        assertEquals("read", assertThrows(UnsupportedOperationException.class, () -> empty.read(new char[4], 0, 4)).getMessage());
        assertEquals("close", assertThrows(UnsupportedOperationException.class, empty::close).getMessage());
    }

    @Test
    void updateProxyAndProxySuperFollowTheMappingRules() throws Exception {
        Queue<String> queued = new ConcurrentLinkedQueue<>();
        AtomicBoolean closed = new AtomicBoolean();
        Reader input = (Reader) INPUT.invoke(queued, closed);
        // update-proxy replaces close and adds toString in the proxy's fn map and leaves read as
        // it was. Reading still goes through the INPUT fn, while close now sets only replaced.
        AtomicBoolean replaced = new AtomicBoolean();
        ((IFn) LOAD.invoke("""
                (ns nrepl.middleware.session)
                (fn [input replaced]
                  (update-proxy input {"close" (fn [this] (.set replaced true))
                                       "toString" (fn [this] (str "session " (proxy-super toString)))}))""")).invoke(input, replaced);
        queued.add("kept");
        char[] buffer = new char[4];
        // "kept" is exactly four chars, so it fills the buffer and the returned count is 4.
        assertEquals(4, input.read(buffer, 0, 4));
        assertEquals("kept", new String(buffer));
        input.close();
        assertTrue(replaced.get());
        // The original close fn was replaced, so the proxy's own flag was never touched.
        assertFalse(closed.get());
        // proxy-super reaches Object.toString, which gives the class name, "@" and the hex hash
        // code, prefixed by the fn.
        String plain = "session nrepl.middleware.session.proxy$java.io.Reader$ff19274a@" + Integer.toHexString(input.hashCode());
        assertEquals(plain, input.toString());
        // A second call still has the "session " prefix, so toString goes through the fn again
        // after proxy-super has returned.
        assertEquals(plain, input.toString());
    }
}
