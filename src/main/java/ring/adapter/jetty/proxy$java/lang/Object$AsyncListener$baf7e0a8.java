/*
 * Implements the servlet AsyncListener by routing each callback to a Clojure function, looked up
 * by method name in a volatile map that __initClojureFnMappings sets and __updateClojureFnMappings
 * merges into. The Object methods fall back to Object's behavior when unmapped. The four listener
 * callbacks have no default and throw instead.
 */
package ring.adapter.jetty.proxy$java.lang;

import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.IProxy;
import clojure.lang.RT;

import javax.servlet.AsyncEvent;
import javax.servlet.AsyncListener;

public class Object$AsyncListener$baf7e0a8 implements IProxy, AsyncListener {

private volatile IPersistentMap __clojureFnMap;

public void __initClojureFnMappings(IPersistentMap map) {
	__clojureFnMap = map;
}

public void __updateClojureFnMappings(IPersistentMap map) {
	// Requires init to have run first, since cons on a null map throws; entries in map override
	// existing ones with the same name.
	__clojureFnMap = (IPersistentMap)__clojureFnMap.cons(map);
}

public IPersistentMap __getClojureFnMappings() {
	return __clojureFnMap;
}

public boolean equals(Object other)
	{Object fn = RT.get(this.__clojureFnMap, "equals");
return fn != null?((Boolean)((IFn)(fn)).invoke(this, other)).booleanValue():super.equals(other);}

public String toString()
	{Object fn = RT.get(this.__clojureFnMap, "toString");
return fn != null?(String)((IFn)(fn)).invoke(this):super.toString();}

public int hashCode()
	{Object fn = RT.get(this.__clojureFnMap, "hashCode");
return fn != null?((Number)((IFn)(fn)).invoke(this)).intValue():super.hashCode();}

public Object clone()
	{try {
Object fn = RT.get(this.__clojureFnMap, "clone");
return fn != null?((IFn)(fn)).invoke(this):super.clone();
} catch (Throwable thrown) {
// Passes on checked exceptions such as CloneNotSupportedException from Object.clone unchanged.
throw rethrow(thrown);
}}

public void onStartAsync(AsyncEvent event)
	{Object fn = RT.get(this.__clojureFnMap, "onStartAsync");
if(fn != null)
{((IFn)(fn)).invoke(this, event);
return;
}
// With no mapped function the callback throws UnsupportedOperationException carrying its own name,
// so any callback that may be invoked needs an entry in the map.
throw new UnsupportedOperationException("onStartAsync");}

public void onTimeout(AsyncEvent event)
	{Object fn = RT.get(this.__clojureFnMap, "onTimeout");
if(fn != null)
{((IFn)(fn)).invoke(this, event);
return;
}
throw new UnsupportedOperationException("onTimeout");}

public void onComplete(AsyncEvent event)
	{Object fn = RT.get(this.__clojureFnMap, "onComplete");
if(fn != null)
{((IFn)(fn)).invoke(this, event);
return;
}
throw new UnsupportedOperationException("onComplete");}

public void onError(AsyncEvent event)
	{Object fn = RT.get(this.__clojureFnMap, "onError");
if(fn != null)
{((IFn)(fn)).invoke(this, event);
return;
}
throw new UnsupportedOperationException("onError");}

// Rethrows any throwable unchanged without declaring checked exceptions.
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{throw (T) thrown;}
}
