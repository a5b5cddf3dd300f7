/*
 * Builds a java.io.Reader whose every operation can be supplied by a Clojure function stored under
 * the method's name in __clojureFnMap. Each override looks up that name and calls the function
 * with this and the arguments, boxing primitives and unboxing results. Unmapped methods fall back
 * to Reader, except the two Reader leaves abstract, which throw UnsupportedOperationException. The
 * inherited fallbacks for read() and skip end up calling read(char[], int, int), so that method is
 * the one a minimal mapping must supply.
 */
package nrepl.middleware.session.proxy$java.io;

import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.IProxy;
import clojure.lang.Numbers;
import clojure.lang.RT;

import java.io.Reader;
import java.nio.CharBuffer;

public class Reader$ff19274a extends Reader  implements IProxy {
    /**
     * A volatile map from method-name strings to IFn, swapped whole by init or update.
     */
    private volatile IPersistentMap __clojureFnMap;
    
    public Reader$ff19274a() {
        super();
    }
    
    public Reader$ff19274a(Object lock) {
        // Reader synchronizes its own internal work on lock instead of on this reader.
        super(lock);
    }
    
    public void __initClojureFnMappings(IPersistentMap m) {
        __clojureFnMap = m;
    }
    
    public void __updateClojureFnMappings(IPersistentMap m) {
        // Merges m over the current map, so same keys are replaced and the rest are kept. The
        // current map must already exist.
        __clojureFnMap = (IPersistentMap)__clojureFnMap.cons(m);
    }
    
    public IPersistentMap __getClojureFnMappings() {
        return __clojureFnMap;
    }
    
    public int hashCode() {
        Object fn = RT.get(__clojureFnMap, "hashCode");
        if (fn != null) return ((Number)((IFn)fn).invoke(this)).intValue();
        else return super.hashCode();
    }
    
    public boolean equals(Object other) {
        Object fn = RT.get(__clojureFnMap, "equals");
        if (fn != null) return ((Boolean)((IFn)fn).invoke(this,other)).booleanValue();
        else return super.equals(other);
    }
    
    public int read() {
        try {	
            // Every read overload looks up the same "read" key. The one function must therefore
            // accept (this), (this, target), (this, buffer) and (this, buffer, offset, length).
            Object fn = RT.get(__clojureFnMap, "read");
            if (fn != null) return ((Number)((IFn)fn).invoke(this)).intValue();
            else return super.read();
        } catch (Throwable t) { throw rethrow(t); }
    }
    
    public String toString() {
        Object fn = RT.get(__clojureFnMap, "toString");
        if (fn != null) return (String)((IFn)fn).invoke(this);
        else return super.toString();
    }
    
    public void mark(int readAheadLimit) {
        try {	
            Object fn = RT.get(__clojureFnMap, "mark");
            // The int limit is boxed as an Integer before it is passed to the function.
            if (fn != null) ((IFn)fn).invoke(this,Integer.valueOf(readAheadLimit));
            else super.mark(readAheadLimit);
        } catch (Throwable t) { throw rethrow(t); }
    }
    
    public boolean ready() {
        try {	
            Object fn = RT.get(__clojureFnMap, "ready");
            // A result that is not a Boolean, nil included, throws instead of meaning false.
            if (fn != null) return ((Boolean)((IFn)fn).invoke(this)).booleanValue();
            else return super.ready();
        } catch (Throwable t) { throw rethrow(t); }
    }
    
    public int read(CharBuffer target) {
        try {	
            Object fn = RT.get(__clojureFnMap, "read");
            if (fn != null) return ((Number)((IFn)fn).invoke(this,target)).intValue();
            else return super.read(target);
        } catch (Throwable t) { throw rethrow(t); }
    }
    
    public boolean markSupported() {
        Object fn = RT.get(__clojureFnMap, "markSupported");
        if (fn != null) return ((Boolean)((IFn)fn).invoke(this)).booleanValue();
        else return super.markSupported();
    }
    
    public Object clone() {
        try {	
            Object fn = RT.get(__clojureFnMap, "clone");
            if (fn != null) return ((IFn)fn).invoke(this);
            else return super.clone();
        } catch (Throwable t) { throw rethrow(t); }
    }
    
    public int read(char[] buffer) {
        try {	
            Object fn = RT.get(__clojureFnMap, "read");
            if (fn != null) return ((Number)((IFn)fn).invoke(this,buffer)).intValue();
            else return super.read(buffer);
        } catch (Throwable t) { throw rethrow(t); }
    }
    
    public long skip(long count) {
        try {	
            Object fn = RT.get(__clojureFnMap, "skip");
            // count is boxed through Numbers.num, and the function's Number result is narrowed by
            // longValue. If skip is unmapped, Reader's own skip reads through the four-argument
            // read.
            if (fn != null) return ((Number)((IFn)fn).invoke(this,Numbers.num(count))).longValue();
            else return super.skip(count);
        } catch (Throwable t) { throw rethrow(t); }
    }
    
    public void reset() {
        try {	
            Object fn = RT.get(__clojureFnMap, "reset");
            if (fn != null) ((IFn)fn).invoke(this);
            else super.reset();
        } catch (Throwable t) { throw rethrow(t); }
    }
    
    public int read(char[] buffer, int offset, int length) {
        Object fn = RT.get(__clojureFnMap, "read");
        // Reader declares this method abstract, so there is nothing to fall back to. With no
        // "read" function mapped, this throws, and so do the inherited read(), read(char[]),
        // read(CharBuffer) and skip, all of which call it.
        if (fn != null) return ((Number)((IFn)fn).invoke(this,buffer,Integer.valueOf(offset),Integer.valueOf(length))).intValue();
        else throw new UnsupportedOperationException("read");
    }
    
    public void close() {
        Object fn = RT.get(__clojureFnMap, "close");
        // Reader declares close abstract, so an unmapped close throws instead of silently doing
        // nothing.
        if (fn != null) ((IFn)fn).invoke(this);
        else throw new UnsupportedOperationException("close");
    }
    
    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        // t is rethrown unchanged through an unchecked cast, so checked IOExceptions from mapped
        // functions leave methods that declare none.
        throw (T) t;
    }
}
