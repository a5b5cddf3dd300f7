;; Serves HTTP on Jetty through the precompiled AbstractHandler proxy: run in ring.adapter.jetty,
;; `proxy` loads ring.adapter.jetty.proxy$org.eclipse.jetty.server.handler.AbstractHandler$ff19274a
;; from the classpath instead of generating a class.
;; Start: mvn -q compile exec:java -Dexec.mainClass=clojure.main -Dexec.args="examples/hello.clj 8080"
(ns ring.adapter.jetty
  (:import [org.eclipse.jetty.server Request Server]
           [org.eclipse.jetty.server.handler AbstractHandler]))

(def port (Integer/parseInt (or (first *command-line-args*) "8080")))

(def handler
  (proxy [AbstractHandler] []
    (handle [target ^Request base-request request response]
      (.setContentType response "text/plain;charset=utf-8")
      (.write (.getWriter response)
              (str (.getMethod request) " " target ": hello, "
                   (or (.getParameter request "name") "world") "\n"))
      (.setHandled base-request true))))

(def server (doto (Server. (int port)) (.setHandler handler) (.start)))

(println "Listening on port" port "with" (.getName (class handler))
         "from" (str (.getLocation (.getCodeSource (.getProtectionDomain (class handler))))))
(.join server)
