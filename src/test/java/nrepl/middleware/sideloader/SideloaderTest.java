/*
 * Makes a DynamicClassLoader proxy that serves one Clojure source file through findResource and
 * builds one empty class through findClass. It then requires the namespace with that loader bound
 * as the Clojure compiler's loader. The test checks that the namespace's fn runs and that the
 * class is defined by the proxy. It also checks that any other class name is refused.
 */
package nrepl.middleware.sideloader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import clojure.java.api.Clojure;
import clojure.lang.IFn;

import java.nio.file.Files;
import java.nio.file.Path;

import nrepl.middleware.sideloader.proxy$clojure.lang.DynamicClassLoader$ff19274a;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SideloaderTest {
    private static final IFn LOAD = Clojure.var("clojure.core", "load-string");

    @Test
    void namespacesAndClassesLoadThroughTheFns(@TempDir Path dir) throws Exception {
        // The source sits in a JUnit temp dir, and only the proxy's findResource maps the resource
        // path to it.
        Path source = Files.writeString(dir.resolve("source.clj"),
                "(ns sideloaded.greeting)\n(defn greet [who] (str \"hello, \" who))\n");
        // The parent is the context class loader, so lookups reach the proxy's fns only after the
        // parent fails. findClass builds a public class extending Object with no members, defines
        // it in this loader, and throws ClassNotFoundException for any other name.
        ClassLoader loader = (ClassLoader) ((IFn) LOAD.invoke("""
                (ns nrepl.middleware.sideloader
                  (:import [clojure.asm ClassWriter Opcodes] [clojure.lang DynamicClassLoader]))
                (fn [source]
                  (proxy [DynamicClassLoader] [(.getContextClassLoader (Thread/currentThread))]
                    (findResource [name]
                      (when (= name "sideloaded/greeting.clj") (.toURL (.toUri source))))
                    (findClass [name]
                      (if (= name "sideloaded.Greeting")
                        (let [writer (ClassWriter. 0)]
                          (.visit writer Opcodes/V1_8 Opcodes/ACC_PUBLIC "sideloaded/Greeting" nil "java/lang/Object" nil)
                          (.visitEnd writer)
                          (.defineClass this name (.toByteArray writer) nil))
                        (throw (ClassNotFoundException. name))))))""")).invoke(source);
        assertSame(DynamicClassLoader$ff19274a.class, loader.getClass());
        // Binding Compiler/LOADER makes require look the source up through the proxy loader, and
        // resolve then finds greet in the new namespace.
        Object greeting = ((IFn) LOAD.invoke("""
                (ns nrepl.middleware.sideloader)
                (fn [loader]
                  (with-bindings {clojure.lang.Compiler/LOADER loader}
                    (require 'sideloaded.greeting)
                    ((resolve 'sideloaded.greeting/greet) "sideloader")))""")).invoke(loader);
        assertEquals("hello, sideloader", greeting);
        // The parent cannot find sideloaded.Greeting, so the proxy's findClass defines it and this
        // loader becomes its defining loader.
        assertSame(loader, loader.loadClass("sideloaded.Greeting").getClassLoader());
        assertThrows(ClassNotFoundException.class, () -> loader.loadClass("sideloaded.Refused"));
    }
}
