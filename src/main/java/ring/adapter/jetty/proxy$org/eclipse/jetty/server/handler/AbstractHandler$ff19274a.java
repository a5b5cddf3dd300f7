/*
 * Routes each overridable method of a Jetty AbstractHandler subclass to a Clojure function held in
 * a map keyed by method name, and falls back to the inherited behavior when no function is mapped.
 * Each override looks up its own name at call time and invokes the function with this followed by
 * the original arguments. It then casts or unboxes the result to the declared return type. The map
 * is installed through __initClojureFnMappings and can later be merged with more entries; since
 * lookups happen per call, changes apply from the next invocation. handle has no fallback, so a
 * working handler must map it.
 */
package ring.adapter.jetty.proxy$org.eclipse.jetty.server.handler;

import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.IProxy;
import clojure.lang.Numbers;
import clojure.lang.RT;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.eclipse.jetty.util.component.Container;
import org.eclipse.jetty.util.component.LifeCycle;

/**
 * Implements IProxy so Clojure code can read, install and extend the function map through the
 * three double-underscore methods; every override below follows the same look-up-then-delegate
 * shape.
 */
public class AbstractHandler$ff19274a extends AbstractHandler implements IProxy{
/**
 * Method-name strings mapped to IFn values. It is volatile so a map installed by one thread is
 * seen by request threads on their next lookup without locking. Overloads share one key, so a
 * function mapped under addBean, dump, updateBean, getBeans or getContainedBeans must accept every
 * arity those overloads pass.
 */
private volatile IPersistentMap __clojureFnMap;

/**
 * Replaces the whole map. It must run before __updateClojureFnMappings, which calls cons on the
 * current map and would throw NullPointerException while the field is still null.
 */
public void __initClojureFnMappings(IPersistentMap m){
    __clojureFnMap = m;
}

public void __updateClojureFnMappings(IPersistentMap m){
    // Consing a map onto a persistent map adds each of its entries, so a name already present
    // takes the new function and other entries stay. Example: {"handle" f1, "toString" f2} updated
    // with {"handle" f3} gives handle f3 and toString f2.
    this.__clojureFnMap = (IPersistentMap)(this.__clojureFnMap.cons(m));
}

/**
 * Returns the current map itself; being persistent, it changes only when one of the two methods
 * above swaps in a new map.
 */
public IPersistentMap __getClojureFnMappings(){
    return __clojureFnMap;
}

public void dumpStdErr(){
    // A null lookup result means no function is mapped, so the inherited method runs; otherwise
    // the function alone decides the outcome.
    Object f = RT.get(__clojureFnMap, "dumpStdErr");
    if(f != null)
        ((IFn)f).invoke(this);
    else
        super.dumpStdErr();
}

public int hashCode(){
    Object f = RT.get(__clojureFnMap, "hashCode");
    // The function may return any Number; intValue keeps only the low 32 bits, so a Long
    // 4294967297 yields 1.
    if(f != null)
        return ((Number)((IFn)f).invoke(this)).intValue();
    else
        return super.hashCode();
}

public void dumpThis(Appendable out) throws java.io.IOException{
    Object f = RT.get(__clojureFnMap, "dumpThis");
    if(f != null)
        ((IFn)f).invoke(this , out);
    else
        super.dumpThis(out);
}

public void addManaged(LifeCycle lifeCycle){
    Object f = RT.get(__clojureFnMap, "addManaged");
    if(f != null)
        ((IFn)f).invoke(this , lifeCycle);
    else
        super.addManaged(lifeCycle);
}

public Collection getBeans(){
    Object f = RT.get(__clojureFnMap, "getBeans");
    if(f != null)
        return ((Collection)((IFn)f).invoke(this ));
    else
        return super.getBeans();
}

public void removeBeans(){
    Object f = RT.get(__clojureFnMap, "removeBeans");
    if(f != null)
        ((IFn)f).invoke(this );
    else
        super.removeBeans();
}

public long getStopTimeout(){
    Object f = RT.get(__clojureFnMap, "getStopTimeout");
    // longValue accepts any Number the function returns, so an Integer 5000 becomes 5000L.
    if(f != null)
        return ((Number)((IFn)f).invoke(this)).longValue();
    else
        return super.getStopTimeout();
}

public void updateBeans(Object[] oldBeans, Object[] newBeans){
    Object f = RT.get(__clojureFnMap, "updateBeans");
    if(f != null)
        ((IFn)f).invoke(this , oldBeans, newBeans);
    else
        super.updateBeans(oldBeans, newBeans);
}

public boolean isDumpable(Object bean){
    Object f = RT.get(__clojureFnMap, "isDumpable");
    // If the function returns null, the unboxing throws NullPointerException instead of yielding
    // false; a non-Boolean such as a number throws ClassCastException.
    if(f != null)
        return ((Boolean)((IFn)f).invoke(this , bean)).booleanValue();
    else
        return super.isDumpable(bean);
}

public boolean equals(Object other){
    // Mapping equals without a matching hashCode function lets equal handlers hash differently in
    // hash-based collections.
    Object f = RT.get(__clojureFnMap, "equals");
    if(f != null)
        return ((Boolean)((IFn)f).invoke(this , other)).booleanValue();
    else
        return super.equals(other);
}

public boolean isStopped(){
    Object f = RT.get(__clojureFnMap, "isStopped");
    if(f != null)
        return ((Boolean)((IFn)f).invoke(this )).booleanValue();
    else
        return super.isStopped();
}

public boolean isStopping(){
    Object f = RT.get(__clojureFnMap, "isStopping");
    if(f != null)
        return ((Boolean)((IFn)f).invoke(this )).booleanValue();
    else
        return super.isStopping();
}

public boolean isRunning(){
    Object f = RT.get(__clojureFnMap, "isRunning");
    if(f != null)
        return ((Boolean)((IFn)f).invoke(this )).booleanValue();
    else
        return super.isRunning();
}

public void doError(String target, Request baseRequest, HttpServletRequest request, HttpServletResponse response) throws java.io.IOException, javax.servlet.ServletException{
    // Receives the same four request arguments as handle, passed through unchanged.
    Object f = RT.get(__clojureFnMap, "doError");
    if(f != null)
        ((IFn)f).invoke(this , target, baseRequest, request, response);
    else
        super.doError(target, baseRequest, request, response);
}

public void updateBean(Object oldBean, Object newBean, boolean managed){
    Object f = RT.get(__clojureFnMap, "updateBean");
    // The primitive flag is boxed to the shared Boolean constants because IFn.invoke takes only
    // Objects; the function sees true or false.
    if(f != null)
        ((IFn)f).invoke(this , oldBean, newBean, managed?Boolean.TRUE:Boolean.FALSE);
    else
        super.updateBean(oldBean, newBean, managed);
}

public void doStop() throws Exception{
    // A mapped doStop replaces the inherited one rather than running beside it, so any stopping
    // work the base class does is skipped.
    Object f = RT.get(__clojureFnMap, "doStop");
    if(f != null)
        ((IFn)f).invoke(this );
    else
        super.doStop();
}

public void getContainedBeans(Class clazz, Collection beans){
    // Shares its key with the one-argument getContainedBeans below; here the function's return
    // value is discarded and only its effect on beans counts.
    Object f = RT.get(__clojureFnMap, "getContainedBeans");
    if(f != null)
        ((IFn)f).invoke(this , clazz, beans);
    else
        super.getContainedBeans(clazz, beans);
}

public String getState(){
    Object f = RT.get(__clojureFnMap, "getState");
    if(f != null)
        return ((String)((IFn)f).invoke(this ));
    else
        return super.getState();
}

public Server getServer(){
    Object f = RT.get(__clojureFnMap, "getServer");
    // The function's result is cast to Server, so returning any other type throws
    // ClassCastException; returning null passes through as null.
    if(f != null)
        return ((Server)((IFn)f).invoke(this ));
    else
        return super.getServer();
}

public String toString(){
    Object f = RT.get(__clojureFnMap, "toString");
    if(f != null)
        return ((String)((IFn)f).invoke(this ));
    else
        return super.toString();
}

public void setStopTimeout(long stopTimeout){
    Object f = RT.get(__clojureFnMap, "setStopTimeout");
    // Numbers.num boxes the long for invoke, so a timeout of 30000 reaches the function as a Long.
    if(f != null)
        ((IFn)f).invoke(this , Numbers.num(stopTimeout));
    else
        super.setStopTimeout(stopTimeout);
}

public void destroy(){
    Object f = RT.get(__clojureFnMap, "destroy");
    if(f != null)
        ((IFn)f).invoke(this );
    else
        super.destroy();
}

public boolean addBean(Object bean, boolean managed){
    // Shares the addBean key with the one-argument overload further down; the function sees three
    // arguments here and two there.
    Object f = RT.get(__clojureFnMap, "addBean");
    if(f != null)
        return ((Boolean)((IFn)f).invoke(this , bean, managed?Boolean.TRUE:Boolean.FALSE)).booleanValue();
    else
        return super.addBean(bean, managed);
}

public void stop(LifeCycle lifeCycle) throws Exception{
    Object f = RT.get(__clojureFnMap, "stop");
    if(f != null)
        ((IFn)f).invoke(this , lifeCycle);
    else
        super.stop(lifeCycle);
}

public void setBeans(Collection beans){
    Object f = RT.get(__clojureFnMap, "setBeans");
    if(f != null)
        ((IFn)f).invoke(this , beans);
    else
        super.setBeans(beans);
}

public boolean isFailed(){
    Object f = RT.get(__clojureFnMap, "isFailed");
    if(f != null)
        return ((Boolean)((IFn)f).invoke(this )).booleanValue();
    else
        return super.isFailed();
}

public void dumpBeans(Appendable out, String indent, Collection[] collections) throws java.io.IOException{
    Object f = RT.get(__clojureFnMap, "dumpBeans");
    if(f != null)
        ((IFn)f).invoke(this , out, indent, collections);
    else
        super.dumpBeans(out, indent, collections);
}

public void removeLifeCycleListener(LifeCycle.Listener listener){
    Object f = RT.get(__clojureFnMap, "removeLifeCycleListener");
    if(f != null)
        ((IFn)f).invoke(this , listener);
    else
        super.removeLifeCycleListener(listener);
}

public Object clone() throws CloneNotSupportedException{
    // Whatever the function returns is handed back unchecked, so the result need not be a copy or
    // even this class.
    Object f = RT.get(__clojureFnMap, "clone");
    if(f != null)
        return ((IFn)f).invoke(this );
    else
        return super.clone();
}

public void doStart() throws Exception{
    // A mapped doStart replaces the inherited one rather than running beside it, so any starting
    // work the base class does is skipped.
    Object f = RT.get(__clojureFnMap, "doStart");
    if(f != null)
        ((IFn)f).invoke(this );
    else
        super.doStart();
}

public String dumpSelf(){
    Object f = RT.get(__clojureFnMap, "dumpSelf");
    if(f != null)
        return ((String)((IFn)f).invoke(this ));
    else
        return super.dumpSelf();
}

public void dump(Appendable out, String indent) throws java.io.IOException{
    // The three dump overloads, this one returning nothing, look up the same key; one mapped
    // function receives (this), (this, out) or (this, out, indent) and must tell them apart by
    // arity.
    Object f = RT.get(__clojureFnMap, "dump");
    if(f != null)
        ((IFn)f).invoke(this , out, indent);
    else
        super.dump(out, indent);
}

public boolean addBean(Object bean){
    // Same key as the two-argument addBean; the managed flag is simply absent from the call.
    Object f = RT.get(__clojureFnMap, "addBean");
    if(f != null)
        return ((Boolean)((IFn)f).invoke(this , bean)).booleanValue();
    else
        return super.addBean(bean);
}

public boolean contains(Object bean){
    Object f = RT.get(__clojureFnMap, "contains");
    if(f != null)
        return ((Boolean)((IFn)f).invoke(this , bean)).booleanValue();
    else
        return super.contains(bean);
}

public void removeEventListener(Container.Listener listener){
    Object f = RT.get(__clojureFnMap, "removeEventListener");
    if(f != null)
        ((IFn)f).invoke(this , listener);
    else
        super.removeEventListener(listener);
}

public void updateBean(Object oldBean, Object newBean){
    // Same key as the three-argument updateBean above, so the function must also accept the call
    // without the managed flag.
    Object f = RT.get(__clojureFnMap, "updateBean");
    if(f != null)
        ((IFn)f).invoke(this , oldBean, newBean);
    else
        super.updateBean(oldBean, newBean);
}

public void setServer(Server server){
    Object f = RT.get(__clojureFnMap, "setServer");
    if(f != null)
        ((IFn)f).invoke(this , server);
    else
        super.setServer(server);
}

public Object getBean(Class clazz){
    // The function's result is returned as a plain Object with no cast, so no type check against
    // clazz happens here.
    Object f = RT.get(__clojureFnMap, "getBean");
    if(f != null)
        return ((IFn)f).invoke(this , clazz);
    else
        return super.getBean(clazz);
}

public String dump(){
    // Same dump key; in this overload the function's result must be a String or null, or the cast
    // throws ClassCastException.
    Object f = RT.get(__clojureFnMap, "dump");
    if(f != null)
        return ((String)((IFn)f).invoke(this ));
    else
        return super.dump();
}

public Collection getBeans(Class clazz){
    // Same key as the no-argument getBeans; the function receives the class filter only in this
    // overload.
    Object f = RT.get(__clojureFnMap, "getBeans");
    if(f != null)
        return ((Collection)((IFn)f).invoke(this , clazz));
    else
        return super.getBeans(clazz);
}

public void unmanage(Object bean){
    Object f = RT.get(__clojureFnMap, "unmanage");
    if(f != null)
        ((IFn)f).invoke(this , bean);
    else
        super.unmanage(bean);
}

public void dumpObjects(Appendable out, String indent, Object[] objects) throws java.io.IOException{
    Object f = RT.get(__clojureFnMap, "dumpObjects");
    if(f != null)
        ((IFn)f).invoke(this , out, indent, objects);
    else
        super.dumpObjects(out, indent, objects);
}

public boolean isManaged(Object bean){
    Object f = RT.get(__clojureFnMap, "isManaged");
    if(f != null)
        return ((Boolean)((IFn)f).invoke(this , bean)).booleanValue();
    else
        return super.isManaged(bean);
}

public Collection getContainedBeans(Class clazz){
    // Same key as the void getContainedBeans above; here the function's result is cast to
    // Collection and returned.
    Object f = RT.get(__clojureFnMap, "getContainedBeans");
    if(f != null)
        return ((Collection)((IFn)f).invoke(this , clazz));
    else
        return super.getContainedBeans(clazz);
}

public void start(LifeCycle lifeCycle) throws Exception{
    Object f = RT.get(__clojureFnMap, "start");
    if(f != null)
        ((IFn)f).invoke(this , lifeCycle);
    else
        super.start(lifeCycle);
}

public void dump(Appendable out) throws java.io.IOException{
    // Same dump key again, called with only the output target and no indent.
    Object f = RT.get(__clojureFnMap, "dump");
    if(f != null)
        ((IFn)f).invoke(this , out);
    else
        super.dump(out);
}

public boolean isStarted(){
    Object f = RT.get(__clojureFnMap, "isStarted");
    if(f != null)
        return ((Boolean)((IFn)f).invoke(this )).booleanValue();
    else
        return super.isStarted();
}

public void addLifeCycleListener(LifeCycle.Listener listener){
    Object f = RT.get(__clojureFnMap, "addLifeCycleListener");
    if(f != null)
        ((IFn)f).invoke(this , listener);
    else
        super.addLifeCycleListener(listener);
}

public void addEventListener(Container.Listener listener){
    Object f = RT.get(__clojureFnMap, "addEventListener");
    if(f != null)
        ((IFn)f).invoke(this , listener);
    else
        super.addEventListener(listener);
}

public boolean removeBean(Object bean){
    Object f = RT.get(__clojureFnMap, "removeBean");
    if(f != null)
        return ((Boolean)((IFn)f).invoke(this , bean)).booleanValue();
    else
        return super.removeBean(bean);
}

public boolean isAuto(Object bean){
    Object f = RT.get(__clojureFnMap, "isAuto");
    if(f != null)
        return ((Boolean)((IFn)f).invoke(this , bean)).booleanValue();
    else
        return super.isAuto(bean);
}

public void manage(Object bean){
    Object f = RT.get(__clojureFnMap, "manage");
    if(f != null)
        ((IFn)f).invoke(this , bean);
    else
        super.manage(bean);
}

public boolean isStarting(){
    Object f = RT.get(__clojureFnMap, "isStarting");
    if(f != null)
        return ((Boolean)((IFn)f).invoke(this )).booleanValue();
    else
        return super.isStarting();
}

public boolean isUnmanaged(Object bean){
    Object f = RT.get(__clojureFnMap, "isUnmanaged");
    if(f != null)
        return ((Boolean)((IFn)f).invoke(this , bean)).booleanValue();
    else
        return super.isUnmanaged(bean);
}

public void handle(String target, Request baseRequest, HttpServletRequest request, HttpServletResponse response) throws java.io.IOException, javax.servlet.ServletException{
    // Without a handle function there is no inherited call to make, so every request reaching this
    // method throws UnsupportedOperationException whose message is the method name.
    Object f = RT.get(__clojureFnMap, "handle");
    if(f != null)
        ((IFn)f).invoke(this , target, baseRequest, request, response);
    else
        throw new UnsupportedOperationException("handle");
}

}
