/*
 * Stand-in for the maker's banner server (an ad service, not rebuilt): a plain HTTP server that
 * answers GET requests with the files under one folder, found by the request's path, and 404 for a
 * missing one. BannerAds' fixed host reaches it through http.proxyHost=127.0.0.1 and
 * http.proxyPort=<port>.
 */
package bannerserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class BannerServer {
   public static final Path SAMPLE_DATA = Paths.get("stubs", "banner-server");

   private final HttpServer server;

   public BannerServer(final Path folder) throws IOException {
      server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      server.createContext("/", (HttpExchange exchange) -> {
         Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1));
         if (Files.isRegularFile(file)) {
            byte[] body = Files.readAllBytes(file);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
               out.write(body);
            }
         } else {
            exchange.sendResponseHeaders(404, -1);
         }
         exchange.close();
      });
      server.start();
   }

   /** Points the JVM's HTTP requests at this server. */
   public void useAsProxy() {
      System.setProperty("http.proxyHost", "127.0.0.1");
      System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
   }

   public void stop() {
      System.clearProperty("http.proxyHost");
      System.clearProperty("http.proxyPort");
      server.stop(0);
   }
}
