// Stand-in for the apps API server, which can't be had here; it runs on this machine. A POST of
// form fields answers a JSON array of the apps in apps.tsv (beside this file) whose category is
// the one asked for, each with app_name, url and app_img; app_img points back at this server,
// which serves icon.png for it. Run: java -cp target/classes appsapi.AppsApiServer [port]
package appsapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsApiServer {

    public static final Path DATA = Paths.get("stubs", "appsapi");
    public final HttpServer server;
    public final Path appsFile;
    /** The body of each POST, newest last. */
    public final List<String> posts = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Starts on the given port of this machine (0 takes any free one), serving the apps file. */
    public AppsApiServer(int port, Path appsFile) throws IOException {
        this.appsFile = appsFile;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/apps", this::apps);
        server.createContext("/icon/", exchange -> send(exchange, 200, "image/png", Files.readAllBytes(DATA.resolve("icon.png"))));
        server.start();
    }

    private String address() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    /** The address to set as AppConfig.appsApiUrl. */
    public String url() {
        return address() + "/apps";
    }

    public void stop() {
        server.stop(0);
    }

    private void apps(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        posts.add(body);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        StringBuilder json = new StringBuilder("[");
        int n = 0;
        for (String line : Files.readAllLines(appsFile, StandardCharsets.UTF_8)) {
            String[] app = line.split("\t");
            if (app.length == 3 && app[0].equals(form.get("category"))) {
                json.append(n == 0 ? "" : ",").append("{\"app_name\":").append(quote(app[1]))
                        .append(",\"url\":").append(quote(app[2]))
                        .append(",\"app_img\":").append(quote(address() + "/icon/" + n++ + ".png"))
                        .append('}');
            }
        }
        send(exchange, 200, "application/json", json.append(']').toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        AppsApiServer api = new AppsApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, DATA.resolve("apps.tsv"));
        System.out.println("Apps API stand-in at " + api.url());
    }
}
