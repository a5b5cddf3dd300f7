/*
 * Extends DynamicClassLoader so that each overridden method can be replaced at run time by a
 * Clojure function. The functions live in a volatile persistent map keyed by method name. Each
 * method looks up its own name and, if a function is found, calls it with this followed by the
 * method's arguments and casts the result back. Otherwise it falls back to the DynamicClassLoader
 * behavior. __initClojureFnMappings must run before __updateClojureFnMappings, because the update
 * conses onto the current map.
 */
package nrepl.middleware.sideloader.proxy$clojure.lang;

import clojure.lang.DynamicClassLoader;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.IProxy;
import clojure.lang.RT;

import java.io.InputStream;
import java.net.URL;
import java.security.CodeSource;
import java.security.PermissionCollection;
import java.util.Enumeration;
import java.util.jar.Manifest;

public class DynamicClassLoader$ff19274a extends DynamicClassLoader implements IProxy 
{
/**
 * Holds the method-name-to-function map; volatile so a map set by init or update is seen by other
 * threads on their next call. Until set it is null, and RT.get on null yields null, so every
 * method then uses the superclass.
 */
private volatile IPersistentMap __clojureFnMap;

public DynamicClassLoader$ff19274a() {
super();
}

public DynamicClassLoader$ff19274a(ClassLoader classLoader) {
super(classLoader);
}


/**
 * Replaces the whole map, discarding any previous entries.
 */
public void __initClojureFnMappings(IPersistentMap map) {
	__clojureFnMap = map;
}

public void __updateClojureFnMappings(IPersistentMap map) {
	// cons merges the entries of the given map into the current one, so a new key overrides the
	// old one: {"toString" f2} over {"toString" f1, "hashCode" h} leaves f2 and h. Throws
	// NullPointerException if init has not set a map yet.
	__clojureFnMap = (IPersistentMap)__clojureFnMap.cons(map);
}

public IPersistentMap __getClojureFnMappings() {
	return __clojureFnMap;
}

public int hashCode()
	{Object fn = RT.get(this.__clojureFnMap, "hashCode");
// The function may return any Number; intValue narrows it, so a Long 4294967297 becomes 1.
return fn != null?((Number)((IFn)(fn)).invoke(this)).intValue():super.hashCode();}

public URL findResource(String name)
	{Object fn = RT.get(this.__clojureFnMap, "findResource");
return fn != null?(URL)((IFn)(fn)).invoke(this, name):super.findResource(name);}

public Class loadClass(String name)
	{try {
// Shares the key "loadClass" with loadClass(String, boolean) below, so a mapped function must
// accept both (this, name) and (this, name, resolve).
Object fn = RT.get(this.__clojureFnMap, "loadClass");
return fn != null?(Class)((IFn)(fn)).invoke(this, name):super.loadClass(name);
} catch (Throwable thrown) {
// Passes on whatever the function or the superclass threw, checked exceptions such as
// ClassNotFoundException included, without wrapping, even though the method declares none.
throw rethrow(thrown);
}}

public Class defineClass(String name, byte[] bytes, Object srcForm)
	{Object fn = RT.get(this.__clojureFnMap, "defineClass");
return fn != null?(Class)((IFn)(fn)).invoke(this, name, bytes, srcForm):super.defineClass(name, bytes, srcForm);}

public boolean equals(Object other)
	{Object fn = RT.get(this.__clojureFnMap, "equals");
// The function must return a Boolean: nil fails with NullPointerException on unboxing, and any
// other type fails with ClassCastException.
return fn != null?((Boolean)((IFn)(fn)).invoke(this, other)).booleanValue():super.equals(other);}

public InputStream getResourceAsStream(String name)
	{Object fn = RT.get(this.__clojureFnMap, "getResourceAsStream");
return fn != null?(InputStream)((IFn)(fn)).invoke(this, name):super.getResourceAsStream(name);}

public void addURL(URL url)
	{Object fn = RT.get(this.__clojureFnMap, "addURL");
// In void methods the function's return value is ignored, and the early return keeps the
// superclass method from also running.
if(fn != null)
{((IFn)(fn)).invoke(this, url);
return;
}
super.addURL(url);}

public Package definePackage(String name, String specTitle, String specVersion, String specVendor, String implTitle, String implVersion, String implVendor, URL sealBase)
	{Object fn = RT.get(this.__clojureFnMap, "definePackage");
// Shares the "definePackage" key with the three-argument overload, so one function must handle 9
// arguments here and 4 there, counting this.
return fn != null?(Package)((IFn)(fn)).invoke(this, name, specTitle, specVersion, specVendor, implTitle, implVersion, implVendor, sealBase):super.definePackage(name, specTitle, specVersion, specVendor, implTitle, implVersion, implVendor, sealBase);}

public String findLibrary(String libname)
	{Object fn = RT.get(this.__clojureFnMap, "findLibrary");
return fn != null?(String)((IFn)(fn)).invoke(this, libname):super.findLibrary(libname);}

public Package[] getPackages()
	{Object fn = RT.get(this.__clojureFnMap, "getPackages");
return fn != null?(Package[])((IFn)(fn)).invoke(this):super.getPackages();}

public Enumeration findResources(String name)
	{try {
Object fn = RT.get(this.__clojureFnMap, "findResources");
return fn != null?(Enumeration)((IFn)(fn)).invoke(this, name):super.findResources(name);
} catch (Throwable thrown) {
throw rethrow(thrown);
}}

public String toString()
	{Object fn = RT.get(this.__clojureFnMap, "toString");
return fn != null?(String)((IFn)(fn)).invoke(this):super.toString();}

public void clearAssertionStatus()
	{Object fn = RT.get(this.__clojureFnMap, "clearAssertionStatus");
if(fn != null)
{((IFn)(fn)).invoke(this);
return;
}
super.clearAssertionStatus();}

public void setDefaultAssertionStatus(boolean enabled)
	{Object fn = RT.get(this.__clojureFnMap, "setDefaultAssertionStatus");
if(fn != null)
{((IFn)(fn)).invoke(this, enabled ? Boolean.TRUE : Boolean.FALSE);
return;
}
super.setDefaultAssertionStatus(enabled);}

public Enumeration getResources(String name)
	{try {
Object fn = RT.get(this.__clojureFnMap, "getResources");
return fn != null?(Enumeration)((IFn)(fn)).invoke(this, name):super.getResources(name);
} catch (Throwable thrown) {
throw rethrow(thrown);
}}

public void setClassAssertionStatus(String className, boolean enabled)
	{Object fn = RT.get(this.__clojureFnMap, "setClassAssertionStatus");
if(fn != null)
{((IFn)(fn)).invoke(this, className, enabled ? Boolean.TRUE : Boolean.FALSE);
return;
}
super.setClassAssertionStatus(className, enabled);}

public Object getClassLoadingLock(String className)
	{Object fn = RT.get(this.__clojureFnMap, "getClassLoadingLock");
// The result is returned uncast, so whatever object the function returns becomes the lock for that
// class name.
return fn != null?((IFn)(fn)).invoke(this, className):super.getClassLoadingLock(className);}

public URL getResource(String name)
	{Object fn = RT.get(this.__clojureFnMap, "getResource");
return fn != null?(URL)((IFn)(fn)).invoke(this, name):super.getResource(name);}

public Object clone()
	{try {
Object fn = RT.get(this.__clojureFnMap, "clone");
return fn != null?((IFn)(fn)).invoke(this):super.clone();
} catch (Throwable thrown) {
throw rethrow(thrown);
}}

public Class loadClass(String name, boolean resolve)
	{try {
Object fn = RT.get(this.__clojureFnMap, "loadClass");
return fn != null?(Class)((IFn)(fn)).invoke(this, name, resolve ? Boolean.TRUE : Boolean.FALSE):super.loadClass(name, resolve);
} catch (Throwable thrown) {
throw rethrow(thrown);
}}

public void registerConstants(int id, Object[] val)
	{Object fn = RT.get(this.__clojureFnMap, "registerConstants");
if(fn != null)
{((IFn)(fn)).invoke(this, Integer.valueOf(id), val);
return;
}
super.registerConstants(id, val);}

public void close()
	{try {
Object fn = RT.get(this.__clojureFnMap, "close");
if(fn != null)
{((IFn)(fn)).invoke(this);
return;
}
// super.close can throw IOException, which the catch below passes on unchanged.
super.close();
} catch (Throwable thrown) {
throw rethrow(thrown);
}}

public URL[] getURLs()
	{Object fn = RT.get(this.__clojureFnMap, "getURLs");
return fn != null?(URL[])((IFn)(fn)).invoke(this):super.getURLs();}

public Package getPackage(String name)
	{Object fn = RT.get(this.__clojureFnMap, "getPackage");
return fn != null?(Package)((IFn)(fn)).invoke(this, name):super.getPackage(name);}

public Package definePackage(String name, Manifest man, URL url)
	{Object fn = RT.get(this.__clojureFnMap, "definePackage");
return fn != null?(Package)((IFn)(fn)).invoke(this, name, man, url):super.definePackage(name, man, url);}

public Class findClass(String name)
	{try {
Object fn = RT.get(this.__clojureFnMap, "findClass");
return fn != null?(Class)((IFn)(fn)).invoke(this, name):super.findClass(name);
} catch (Throwable thrown) {
throw rethrow(thrown);
}}

public void setPackageAssertionStatus(String packageName, boolean enabled)
	{Object fn = RT.get(this.__clojureFnMap, "setPackageAssertionStatus");
if(fn != null)
{((IFn)(fn)).invoke(this, packageName, enabled ? Boolean.TRUE : Boolean.FALSE);
return;
}
super.setPackageAssertionStatus(packageName, enabled);}

public PermissionCollection getPermissions(CodeSource codesource)
	{Object fn = RT.get(this.__clojureFnMap, "getPermissions");
return fn != null?(PermissionCollection)((IFn)(fn)).invoke(this, codesource):super.getPermissions(codesource);}

public Object[] getConstants(int id)
	{Object fn = RT.get(this.__clojureFnMap, "getConstants");
// The function's result must be an Object[] or null; any other type fails the cast with
// ClassCastException.
return fn != null?(Object[])((IFn)(fn)).invoke(this, Integer.valueOf(id)):super.getConstants(id);}

// Rethrows any throwable unchanged without declaring checked exceptions.
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{throw (T) thrown;}
}
