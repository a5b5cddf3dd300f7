/*
 * Routes each servlet lifecycle, HTTP-handling and Object method to a function held in a swappable
 * map keyed by method name, passing this as the first argument ahead of the method's own
 * arguments. Install the map with __initClojureFnMappings before any other call, since
 * __updateClojureFnMappings merges into it. Overloads that share a name look up one key, so a
 * single function serves every arity of init, log and service. Unmapped names defer to
 * HttpServlet, whose service dispatch then reaches the doXxx overrides here.
 */
package ring.util.servlet.proxy$javax.servlet.http;

import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.IProxy;
import clojure.lang.RT;

import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// Each method calls the function mapped under its name, or falls back to HttpServlet when none is mapped.
public class HttpServlet$ff19274a extends HttpServlet implements IProxy {
   /**
    * Volatile so a map swapped in on one thread is seen by request threads; each method reads it
    * once per call.
    */
   private volatile IPersistentMap __clojureFnMap;

   /**
    * Instances cannot be serialized: writing one always throws, since the map holds functions.
    */
   private void writeObject(ObjectOutputStream stream) throws NotSerializableException {
      throw new NotSerializableException("ring.util.servlet.proxy$javax.servlet.http.HttpServlet$ff19274a");
   }

   /**
    * Reading an instance back fails the same way as writing one.
    */
   private void readObject(ObjectInputStream stream) throws NotSerializableException {
      throw new NotSerializableException("ring.util.servlet.proxy$javax.servlet.http.HttpServlet$ff19274a");
   }

   /**
    * Replaces any existing mapping outright, unlike the update method below.
    */
   public void __initClojureFnMappings(IPersistentMap m) {
      __clojureFnMap = m;
   }

   /**
    * Merges the given map into the current one, with new entries winning: {"doGet" f} updated with
    * {"doGet" g, "doPost" h} gives {"doGet" g, "doPost" h}. Calling this before init is likely to
    * fail, as it conses onto the current map.
    */
   public void __updateClojureFnMappings(IPersistentMap m) {
      __clojureFnMap = (IPersistentMap)__clojureFnMap.cons(m);
   }

   public IPersistentMap __getClojureFnMappings() {
      return __clojureFnMap;
   }

   /**
    * The mapped function must return a Number; other types fail the cast.
    */
   public int hashCode() {
      IFn f = (IFn)RT.get(__clojureFnMap, "hashCode");
      return f != null ? ((Number)f.invoke(this)).intValue() : super.hashCode();
   }

   public String getServletInfo() {
      IFn f = (IFn)RT.get(__clojureFnMap, "getServletInfo");
      return f != null ? (String)f.invoke(this) : super.getServletInfo();
   }

   /**
    * The function's Number result is narrowed to long; the HttpServlet fallback returns -1 when
    * the time is unknown.
    */
   public long getLastModified(HttpServletRequest request) {
      IFn f = (IFn)RT.get(__clojureFnMap, "getLastModified");
      return f != null ? ((Number)f.invoke(this, request)).longValue() : super.getLastModified(request);
   }

   public ServletConfig getServletConfig() {
      IFn f = (IFn)RT.get(__clojureFnMap, "getServletConfig");
      return f != null ? (ServletConfig)f.invoke(this) : super.getServletConfig();
   }

   public void doOptions(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
      IFn f = (IFn)RT.get(__clojureFnMap, "doOptions");
      if(f != null) {
         f.invoke(this, request, response);
      } else {
         super.doOptions(request, response);
      }

   }

   /**
    * The mapped function must return a Boolean, or the cast throws.
    */
   public boolean equals(Object obj) {
      IFn f = (IFn)RT.get(__clojureFnMap, "equals");
      return f != null ? ((Boolean)f.invoke(this, obj)).booleanValue() : super.equals(obj);
   }

   /**
    * Shares the "init" key with init(), so that function receives either (this, config) or just
    * (this).
    */
   public void init(ServletConfig config) throws ServletException {
      IFn f = (IFn)RT.get(__clojureFnMap, "init");
      if(f != null) {
         f.invoke(this, config);
      } else {
         super.init(config);
      }

   }

   public void doDelete(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
      IFn f = (IFn)RT.get(__clojureFnMap, "doDelete");
      if(f != null) {
         f.invoke(this, request, response);
      } else {
         super.doDelete(request, response);
      }

   }

   public void doTrace(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
      IFn f = (IFn)RT.get(__clojureFnMap, "doTrace");
      if(f != null) {
         f.invoke(this, request, response);
      } else {
         super.doTrace(request, response);
      }

   }

   public String toString() {
      IFn f = (IFn)RT.get(__clojureFnMap, "toString");
      return f != null ? (String)f.invoke(this) : super.toString();
   }

   /**
    * Shares the "log" key with the two-argument overload, so the function must accept both
    * arities.
    */
   public void log(String message) {
      IFn f = (IFn)RT.get(__clojureFnMap, "log");
      if(f != null) {
         f.invoke(this, message);
      } else {
         super.log(message);
      }

   }

   /**
    * When unmapped, GenericServlet.init(ServletConfig) calls this method after storing the config.
    */
   public void init() throws ServletException {
      IFn f = (IFn)RT.get(__clojureFnMap, "init");
      if(f != null) {
         f.invoke(this);
      } else {
         super.init();
      }

   }

   public String getInitParameter(String name) {
      IFn f = (IFn)RT.get(__clojureFnMap, "getInitParameter");
      return f != null ? (String)f.invoke(this, name) : super.getInitParameter(name);
   }

   public void destroy() {
      IFn f = (IFn)RT.get(__clojureFnMap, "destroy");
      if(f != null) {
         f.invoke(this);
      } else {
         super.destroy();
      }

   }

   public void doPut(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
      IFn f = (IFn)RT.get(__clojureFnMap, "doPut");
      if(f != null) {
         f.invoke(this, request, response);
      } else {
         super.doPut(request, response);
      }

   }

   public Enumeration getInitParameterNames() {
      IFn f = (IFn)RT.get(__clojureFnMap, "getInitParameterNames");
      return f != null?(Enumeration)f.invoke(this):super.getInitParameterNames();
   }

   /**
    * A mapped function may return any object; no cast is applied.
    */
   public Object clone() throws CloneNotSupportedException {
      IFn f = (IFn)RT.get(__clojureFnMap, "clone");
      return f != null?f.invoke(this):super.clone();
   }

   public void log(String message, Throwable t) {
      IFn f = (IFn)RT.get(__clojureFnMap, "log");
      if(f != null) {
         f.invoke(this, message, t);
      } else {
         super.log(message, t);
      }

   }

   /**
    * Reached from the generic service below when that one is unmapped, after HttpServlet casts the
    * request and response.
    */
   public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
      IFn f = (IFn)RT.get(__clojureFnMap, "service");
      if(f != null) {
         f.invoke(this, request, response);
      } else {
         super.service(request, response);
      }

   }

   public void doHead(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
      IFn f = (IFn)RT.get(__clojureFnMap, "doHead");
      if(f != null) {
         f.invoke(this, request, response);
      } else {
         super.doHead(request, response);
      }

   }

   /**
    * A mapped "service" function replaces HttpServlet's dispatch by HTTP method, so doGet, doPost
    * and the others run only if that function calls them.
    */
   public void service(ServletRequest request, ServletResponse response) throws ServletException, IOException {
      IFn f = (IFn)RT.get(__clojureFnMap, "service");
      if(f != null) {
         f.invoke(this, request, response);
      } else {
         super.service(request, response);
      }

   }

   public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
      IFn f = (IFn)RT.get(__clojureFnMap, "doPost");
      if(f != null) {
         f.invoke(this, request, response);
      } else {
         super.doPost(request, response);
      }

   }

   public String getServletName() {
      IFn f = (IFn)RT.get(__clojureFnMap, "getServletName");
      return f != null ? (String)f.invoke(this) : super.getServletName();
   }

   /**
    * Unmapped, HttpServlet's fallback rejects the request rather than serving it.
    */
   public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
      IFn f = (IFn)RT.get(__clojureFnMap, "doGet");
      if(f != null) {
         f.invoke(this, request, response);
      } else {
         super.doGet(request, response);
      }

   }

   /**
    * Returns the context from the stored config unless a function overrides it.
    */
   public ServletContext getServletContext() {
      IFn f = (IFn)RT.get(__clojureFnMap, "getServletContext");
      return f != null ? (ServletContext)f.invoke(this) : super.getServletContext();
   }
}
