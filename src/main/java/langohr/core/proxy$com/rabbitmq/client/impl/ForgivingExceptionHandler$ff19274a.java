/*
 * Makes each hook of the RabbitMQ client's ForgivingExceptionHandler, plus hashCode, equals,
 * toString and clone, replaceable by a Clojure function stored under the method's name in
 * __clojureFnMap. An override takes the function stored under its own name and calls it with this
 * first, followed by the Java arguments in declared order. If no function is stored, the inherited
 * handling runs. Because the lookup is repeated on every call, replacing or merging the map
 * changes behaviour immediately for later calls. The map must be set by __initClojureFnMappings
 * before any update merges into it.
 */
package langohr.core.proxy$com.rabbitmq.client.impl;

import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.IProxy;
import clojure.lang.RT;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.Consumer;
import com.rabbitmq.client.TopologyRecoveryException;
import com.rabbitmq.client.impl.ForgivingExceptionHandler;

public class ForgivingExceptionHandler$ff19274a extends ForgivingExceptionHandler  implements IProxy {
    /**
     * Holds method-name strings mapped to IFn. It is volatile so that a replacement becomes
     * visible to every thread that reports errors through this handler.
     */
    private volatile IPersistentMap __clojureFnMap;
    
    public void __initClojureFnMappings(IPersistentMap m) {
        __clojureFnMap = m;
    }
    
    public void __updateClojureFnMappings(IPersistentMap m) {
        // Entries in m override same-named entries already present, so mapping log again replaces
        // only log and keeps every other hook.
        __clojureFnMap = (IPersistentMap)__clojureFnMap.cons(m);
    }
    
    public IPersistentMap __getClojureFnMappings() {
        return __clojureFnMap;
    }
    
    public int hashCode() {
        Object fn = RT.get(__clojureFnMap, "hashCode");
        // Any Number the function returns is narrowed by intValue, and a non-Number result throws
        // ClassCastException.
        if (fn != null) return ((Number)((IFn)fn).invoke(this)).intValue();
        else return super.hashCode();
    }
    
    public void handleTopologyRecoveryException(Connection connection,Channel channel,TopologyRecoveryException exception) {
        Object fn = RT.get(__clojureFnMap, "handleTopologyRecoveryException");
        // The function is called with four arguments: this, connection, channel and exception.
        if (fn != null) ((IFn)fn).invoke(this,connection,channel,exception);
        else super.handleTopologyRecoveryException(connection,channel,exception);
    }
    
    public boolean equals(Object other) {
        Object fn = RT.get(__clojureFnMap, "equals");
        // A result that is not a Boolean, nil included, throws rather than counting as not equal.
        if (fn != null) return ((Boolean)((IFn)fn).invoke(this,other)).booleanValue();
        else return super.equals(other);
    }
    
    public String toString() {
        Object fn = RT.get(__clojureFnMap, "toString");
        // The function must return a String or nil, and any other type throws ClassCastException.
        if (fn != null) return (String)((IFn)fn).invoke(this);
        else return super.toString();
    }
    
    public void handleBlockedListenerException(Connection connection,Throwable exception) {
        Object fn = RT.get(__clojureFnMap, "handleBlockedListenerException");
        if (fn != null) ((IFn)fn).invoke(this,connection,exception);
        else super.handleBlockedListenerException(connection,exception);
    }
    
    public void handleConnectionRecoveryException(Connection connection,Throwable exception) {
        Object fn = RT.get(__clojureFnMap, "handleConnectionRecoveryException");
        if (fn != null) ((IFn)fn).invoke(this,connection,exception);
        else super.handleConnectionRecoveryException(connection,exception);
    }
    
    public Object clone() {
        // The try lets the function throw anything, checked exceptions included, without this
        // method declaring it. The inherited clone's checked exception escapes the same way.
        try {
            Object fn = RT.get(__clojureFnMap, "clone");
            if (fn != null) return ((IFn)fn).invoke(this);
            else return super.clone();
        } catch (Throwable t) { throw rethrow(t); }
    }
    
    public void handleConfirmListenerException(Channel channel,Throwable exception) {
        Object fn = RT.get(__clojureFnMap, "handleConfirmListenerException");
        if (fn != null) ((IFn)fn).invoke(this,channel,exception);
        else super.handleConfirmListenerException(channel,exception);
    }
    
    public void log(String message,Throwable exception) {
        Object fn = RT.get(__clojureFnMap, "log");
        // A mapped log function receives this, the message and the Throwable, and its return value
        // is ignored.
        if (fn != null) ((IFn)fn).invoke(this,message,exception);
        else super.log(message,exception);
    }
    
    public void handleConnectionKiller(Connection connection,Throwable exception,String what) {
        Object fn = RT.get(__clojureFnMap, "handleConnectionKiller");
        // what is passed to the function as the last argument, after connection and exception.
        if (fn != null) ((IFn)fn).invoke(this,connection,exception,what);
        else super.handleConnectionKiller(connection,exception,what);
    }
    
    public void handleUnexpectedConnectionDriverException(Connection connection,Throwable exception) {
        Object fn = RT.get(__clojureFnMap, "handleUnexpectedConnectionDriverException");
        if (fn != null) ((IFn)fn).invoke(this,connection,exception);
        else super.handleUnexpectedConnectionDriverException(connection,exception);
    }
    
    public void handleReturnListenerException(Channel channel,Throwable exception) {
        Object fn = RT.get(__clojureFnMap, "handleReturnListenerException");
        if (fn != null) ((IFn)fn).invoke(this,channel,exception);
        else super.handleReturnListenerException(channel,exception);
    }
    
    public void handleChannelRecoveryException(Channel channel,Throwable exception) {
        Object fn = RT.get(__clojureFnMap, "handleChannelRecoveryException");
        if (fn != null) ((IFn)fn).invoke(this,channel,exception);
        else super.handleChannelRecoveryException(channel,exception);
    }
    
    public void handleChannelKiller(Channel channel,Throwable exception,String what) {
        Object fn = RT.get(__clojureFnMap, "handleChannelKiller");
        if (fn != null) ((IFn)fn).invoke(this,channel,exception,what);
        else super.handleChannelKiller(channel,exception,what);
    }
    
    public void handleConsumerException(Channel channel,Throwable exception,Consumer consumer,String consumerTag,String methodName) {
        Object fn = RT.get(__clojureFnMap, "handleConsumerException");
        // The function is called with six arguments: this, channel, exception, consumer,
        // consumerTag and methodName.
        if (fn != null) ((IFn)fn).invoke(this,channel,exception,consumer,consumerTag,methodName);
        else super.handleConsumerException(channel,exception,consumer,consumerTag,methodName);
    }
    
    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        // The unchecked cast to T lets t escape as its real type. The RuntimeException return type
        // exists only so that callers can write throw rethrow(t).
        throw (T) t;
    }
}
