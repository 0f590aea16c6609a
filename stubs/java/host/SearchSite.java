package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.stream.Stream;
import org.jsoup.nodes.Entities;

/**
 * Stand-in for the music search site: on 127.0.0.1 it lists the MP3 files of a folder whose names hold
 * the query ("Artist - Title.mp3") as search results, and serves them under /download/.
 */
public class SearchSite {
    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8001;
        start(Path.of(args.length > 0 ? args[0] : "."), port);
        System.out.println("Search site on http://127.0.0.1:" + port + " for the MP3 files in " + Path.of(args.length > 0 ? args[0] : ".").toAbsolutePath());
    }

    public static HttpServer start(Path folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/search", exchange -> {
            String raw = exchange.getRequestURI().getRawQuery();
            String query = raw == null || !raw.startsWith("searchText=") ? ""
                    : URLDecoder.decode(raw.substring(11), StandardCharsets.UTF_8).toLowerCase(Locale.ROOT);
            StringBuilder page = new StringBuilder("<html><body>");
            try (Stream<Path> files = Files.list(folder)) {
                files.map(f -> f.getFileName().toString()).sorted()
                        .filter(name -> name.endsWith(".mp3") && name.toLowerCase(Locale.ROOT).contains(query))
                        .forEach(name -> {
                            String[] parts = name.substring(0, name.length() - 4).split(" - ", 2);
                            page.append("<div class=\"item\"><div class=\"artist\">").append(Entities.escape(parts.length > 1 ? parts[0] : ""))
                                    .append("</div><div class=\"title\">").append(Entities.escape(parts[parts.length - 1]))
                                    .append("</div><a class=\"download\" href=\"/download/")
                                    .append(URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20")).append("\">MP3</a></div>");
                        });
            }
            send(exchange, "text/html; charset=utf-8", page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/download/", exchange -> {
            Path file = folder.resolve(exchange.getRequestURI().getPath().substring(10));
            if (!Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            send(exchange, "audio/mpeg", Files.readAllBytes(file));
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
