/*
 * Runs two DefaultConsumer proxies, built from Clojure code, against a live broker and checks that
 * broker events reach the proxies' fns. The first proxy's fns report consume-ok, each delivery
 * body and cancel-ok into a shared queue. The test reads these back in the order the broker sends
 * them, with a five-second poll per step. The second proxy overrides only delivery, so consume-ok
 * falls through to DefaultConsumer, which records the tag.
 */
package langohr.consumers;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import clojure.java.api.Clojure;
import clojure.lang.IFn;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.Consumer;
import com.rabbitmq.client.DefaultConsumer;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import langohr.consumers.proxy$com.rabbitmq.client.DefaultConsumer$ff19274a;

import org.junit.jupiter.api.Test;

/** Needs a RabbitMQ broker on localhost:5672 with guest/guest. */
class ConsumerTest {
    /**
     * load-string evaluates every form in the string and returns the value of the last one, here
     * the fn.
     */
    private static final IFn LOAD = Clojure.var("clojure.core", "load-string");

    @Test
    void deliveriesAndConsumerEventsReachTheFns() throws Exception {
        // The ns form sets the namespace the proxies are made in. Both proxies close over the same
        // events queue.
        IFn consumers = (IFn) LOAD.invoke("""
                (ns langohr.consumers (:import [com.rabbitmq.client DefaultConsumer]))
                (fn [channel events]
                  [(proxy [DefaultConsumer] [channel]
                     (handleConsumeOk [tag] (.add events (str "consume-ok " tag)))
                     (handleCancelOk [tag] (.add events (str "cancel-ok " tag)))
                     (handleDelivery [tag envelope properties body] (.add events (String. body "UTF-8"))))
                   (proxy [DefaultConsumer] [channel]
                     (handleDelivery [tag envelope properties body] (.add events "delivered")))])""");
        // Each poll waits up to five seconds and returns null on timeout, so a missing event fails
        // the assertEquals instead of hanging.
        BlockingQueue<String> events = new LinkedBlockingQueue<>();
        try (Connection connection = new ConnectionFactory().newConnection()) {
            Channel channel = connection.createChannel();
            // The Clojure vector returned by the fn implements java.util.List, so it can be
            // indexed from Java.
            List<?> made = (List<?>) consumers.invoke(channel, events);
            Consumer consumer = (Consumer) made.get(0);
            // The class the proxy macro hands back at runtime is the very class imported above.
            assertSame(DefaultConsumer$ff19274a.class, consumer.getClass());
            // The empty name asks for a server-named queue, and exclusive=true ties it to this
            // connection. The queue therefore disappears when the try block closes the connection.
            String queue = channel.queueDeclare("", false, true, false, null).getQueue();
            // Auto-ack is on. The consume-ok callback runs on the client's consumer thread, so it
            // is polled for rather than assumed.
            String tag = channel.basicConsume(queue, true, consumer);
            assertEquals("consume-ok " + tag, events.poll(5, SECONDS));
            for (String body : List.of("one", "two", "three")) {
                channel.basicPublish("", queue, null, body.getBytes(UTF_8));
            }
            // One queue and one consumer on one channel keep the deliveries in publish order,
            // which this loop relies on.
            for (String body : List.of("one", "two", "three")) {
                assertEquals(body, events.poll(5, SECONDS));
            }
            channel.basicCancel(tag);
            assertEquals("cancel-ok " + tag, events.poll(5, SECONDS));

            // This proxy has no consume-ok fn. The next event in the queue is therefore
            // "delivered", not a consume-ok line.
            DefaultConsumer deliveryOnly = (DefaultConsumer) made.get(1);
            String otherTag = channel.basicConsume(queue, true, deliveryOnly);
            channel.basicPublish("", queue, null, "four".getBytes(UTF_8));
            assertEquals("delivered", events.poll(5, SECONDS));
            // DefaultConsumer's own handleConsumeOk stored the tag, since the proxy left that
            // method to the superclass.
            assertEquals(otherTag, deliveryOnly.getConsumerTag());
        }
    }
}
