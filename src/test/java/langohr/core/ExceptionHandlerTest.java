/*
 * Checks that a consumer whose delivery fn throws has its exception routed to
 * ForgivingExceptionHandler proxies made from Clojure code. The first proxy overrides
 * handleConsumerException and records the exception and method name. The second overrides only
 * log, so the inherited handleConsumerException formats a message and passes it, with the
 * exception, to that fn. failDelivery installs one handler on a fresh connection and publishes
 * "boom" to the failing consumer. It then returns the first pair the handler added to the shared
 * seen queue.
 */
package langohr.core;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import clojure.java.api.Clojure;
import clojure.lang.IFn;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.Consumer;
import com.rabbitmq.client.ExceptionHandler;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import langohr.core.proxy$com.rabbitmq.client.impl.ForgivingExceptionHandler$ff19274a;

import org.junit.jupiter.api.Test;

/** Needs a RabbitMQ broker on localhost:5672 with guest/guest. */
class ExceptionHandlerTest {
    private static final IFn LOAD = Clojure.var("clojure.core", "load-string");

    /**
     * Both handlers add a two-element vector to seen: the exception first, then the method name or
     * the log message.
     */
    private static final IFn HANDLERS = (IFn) LOAD.invoke("""
            (ns langohr.core (:import [com.rabbitmq.client.impl ForgivingExceptionHandler]))
            (fn [seen]
              [(proxy [ForgivingExceptionHandler] []
                 (handleConsumerException [channel exception consumer tag method-name]
                   (.add seen [exception method-name])))
               (proxy [ForgivingExceptionHandler] []
                 (log [message exception] (.add seen [exception message])))])""");

    /**
     * Made in langohr.consumers, so its class name matches the consumer class named in the logged
     * message checked below. The body text becomes the exception message.
     */
    private static final IFn FAILING_CONSUMER = (IFn) LOAD.invoke("""
            (ns langohr.consumers (:import [com.rabbitmq.client DefaultConsumer]))
            (fn [channel]
              (proxy [DefaultConsumer] [channel]
                (handleDelivery [tag envelope properties body]
                  (throw (IllegalStateException. (String. body "UTF-8"))))))""");

    /** Sets handler on a new connection, lets a consumer's delivery fn throw, and returns what handler saw. */
    private static List<?> failDelivery(ExceptionHandler handler, BlockingQueue<Object> seen) throws Exception {
        // The handler is set on the factory, so every connection the factory opens reports through
        // it.
        ConnectionFactory factory = new ConnectionFactory();
        factory.setExceptionHandler(handler);
        try (Connection connection = factory.newConnection()) {
            Channel channel = connection.createChannel();
            // The no-argument queueDeclare gives a server-named, exclusive, auto-delete queue that
            // lives only as long as this connection.
            String queue = channel.queueDeclare().getQueue();
            channel.basicConsume(queue, true, (Consumer) FAILING_CONSUMER.invoke(channel));
            channel.basicPublish("", queue, null, "boom".getBytes(UTF_8));
            // The poll happens before the try block closes the connection, so the handler can
            // still run while the test waits.
            return (List<?>) seen.poll(5, SECONDS);
        }
    }

    @Test
    void consumerExceptionsReachTheHandlerFns() throws Exception {
        BlockingQueue<Object> seen = new LinkedBlockingQueue<>();
        List<?> made = (List<?>) HANDLERS.invoke(seen);
        ExceptionHandler handler = (ExceptionHandler) made.get(0);
        assertSame(ForgivingExceptionHandler$ff19274a.class, handler.getClass());

        // The first call's entry is taken from seen before the second call. Each poll therefore
        // gets the entry from its own delivery.
        List<?> caught = failDelivery(handler, seen);
        assertEquals("boom", ((Throwable) caught.get(0)).getMessage());
        assertEquals("handleDelivery", caught.get(1));

        // This handler inherits handleConsumerException, which reaches the log fn with a formatted
        // message.
        List<?> logged = failDelivery((ExceptionHandler) made.get(1), seen);
        assertEquals("boom", ((Throwable) logged.get(0)).getMessage());
        String message = (String) logged.get(1);
        // The message begins with the consumer's default toString, which is the proxy class name,
        // "@" and a hash.
        assertTrue(message.startsWith("Consumer langohr.consumers.proxy$com.rabbitmq.client.DefaultConsumer$ff19274a@"), message);
        assertTrue(message.contains(" method handleDelivery for channel "), message);
    }
}
