/*
 * Lets the callbacks and Object methods of a RabbitMQ DefaultConsumer be replaced at run time by
 * Clojure functions held in a map keyed by method name. Each override looks up its own name in
 * __clojureFnMap and calls the function it finds with this followed by the Java arguments. If no
 * function is found, it falls back to the DefaultConsumer behaviour. __initClojureFnMappings must
 * install the map before __updateClojureFnMappings is used, and the map can be swapped while
 * callbacks are running.
 */
package langohr.consumers.proxy$com.rabbitmq.client;

import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.IProxy;
import clojure.lang.RT;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;
import com.rabbitmq.client.ShutdownSignalException;

public class DefaultConsumer$ff19274a extends DefaultConsumer  implements IProxy {
    /**
     * Keys are method-name strings and values are IFn. The field is volatile so that a map
     * installed on one thread is seen, without locking, by the threads that run the callbacks.
     */
    private volatile IPersistentMap __clojureFnMap;
    
    public DefaultConsumer$ff19274a(Channel channel) {
        // DefaultConsumer keeps this channel, and getChannel returns it unless a getChannel
        // function is mapped.
        super(channel);
    }
    
    public void __initClojureFnMappings(IPersistentMap m) {
        __clojureFnMap = m;
    }
    
    public void __updateClojureFnMappings(IPersistentMap m) {
        // cons merges m into the current map: entries in m replace those with the same key and all
        // others stay. Because cons is called on the current map, it must already have been set by
        // __initClojureFnMappings.
        __clojureFnMap = (IPersistentMap)__clojureFnMap.cons(m);
    }
    
    public IPersistentMap __getClojureFnMappings() {
        return __clojureFnMap;
    }
    
    public int hashCode() {
        Object fn = RT.get(__clojureFnMap, "hashCode");
        // The function may return any Number, and intValue narrows it, so a Long 7 becomes int 7.
        // A non-Number result throws ClassCastException.
        if (fn != null) return ((Number)((IFn)fn).invoke(this)).intValue();
        else return super.hashCode();
    }
    
    public boolean equals(Object other) {
        Object fn = RT.get(__clojureFnMap, "equals");
        // The function must return a Boolean. A nil result throws on unboxing instead of yielding
        // false.
        if (fn != null) return ((Boolean)((IFn)fn).invoke(this,other)).booleanValue();
        else return super.equals(other);
    }
    
    public String getConsumerTag() {
        Object fn = RT.get(__clojureFnMap, "getConsumerTag");
        if (fn != null) return (String)((IFn)fn).invoke(this);
        else return super.getConsumerTag();
    }
    
    public String toString() {
        Object fn = RT.get(__clojureFnMap, "toString");
        if (fn != null) return (String)((IFn)fn).invoke(this);
        else return super.toString();
    }
    
    public Channel getChannel() {
        Object fn = RT.get(__clojureFnMap, "getChannel");
        if (fn != null) return (Channel)((IFn)fn).invoke(this);
        else return super.getChannel();
    }
    
    public void handleShutdownSignal(String consumerTag,ShutdownSignalException signal) {
        Object fn = RT.get(__clojureFnMap, "handleShutdownSignal");
        if (fn != null) ((IFn)fn).invoke(this,consumerTag,signal);
        else super.handleShutdownSignal(consumerTag,signal);
    }
    
    public void handleDelivery(String consumerTag,Envelope envelope,AMQP.BasicProperties properties,byte[] body) {
        try {
            Object fn = RT.get(__clojureFnMap, "handleDelivery");
            // The function receives five arguments: this, the tag, the envelope, the properties
            // and the raw body bytes.
            if (fn != null) ((IFn)fn).invoke(this,consumerTag,envelope,properties,body);
            else super.handleDelivery(consumerTag,envelope,properties,body);
        } catch (Throwable t) { throw rethrow(t); }
    }
    
    public Object clone() {
        try {
            Object fn = RT.get(__clojureFnMap, "clone");
            if (fn != null) return ((IFn)fn).invoke(this);
            else return super.clone();
        } catch (Throwable t) { throw rethrow(t); }
    }
    
    public void handleCancel(String consumerTag) {
        try {
            Object fn = RT.get(__clojureFnMap, "handleCancel");
            if (fn != null) ((IFn)fn).invoke(this,consumerTag);
            else super.handleCancel(consumerTag);
        } catch (Throwable t) { throw rethrow(t); }
    }
    
    public void handleConsumeOk(String consumerTag) {
        Object fn = RT.get(__clojureFnMap, "handleConsumeOk");
        if (fn != null) ((IFn)fn).invoke(this,consumerTag);
        else super.handleConsumeOk(consumerTag);
    }
    
    public void handleRecoverOk(String consumerTag) {
        Object fn = RT.get(__clojureFnMap, "handleRecoverOk");
        if (fn != null) ((IFn)fn).invoke(this,consumerTag);
        else super.handleRecoverOk(consumerTag);
    }
    
    public void handleCancelOk(String consumerTag) {
        Object fn = RT.get(__clojureFnMap, "handleCancelOk");
        if (fn != null) ((IFn)fn).invoke(this,consumerTag);
        else super.handleCancelOk(consumerTag);
    }
    
    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        // The cast to T is unchecked, so t is thrown as its own type. The RuntimeException return
        // type only lets callers write throw rethrow(t), so that each catch block ends in a throw.
        throw (T) t;
    }
}
