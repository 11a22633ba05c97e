// Stand-in for the app-list and push-token servers (Globals.strURL, Globals.strURLToken): a small
// HTTP server on 127.0.0.1 at a free port. It answers "<url>/app_link/<list>/<app id>" with that
// list's entry of a JSON data file ("{base}" there becomes the server's own address), serves a
// one-colour PNG for "<url>/icon/<name>", and records the tokens posted to "<url>/token".
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.json.JSONObject;

public class AppListServer {

    private final HttpServer server;
    private final JSONObject data;
    public final List<String> tokens = new CopyOnWriteArrayList<>();

    private AppListServer(File dataFile) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)
                .replace("{base}", "http://127.0.0.1:" + server.getAddress().getPort()));
        server.createContext("/", this::handle);
        server.start();
    }

    public static AppListServer start(File dataFile) throws Exception {
        return new AppListServer(dataFile);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String tokenUrl() {
        return url() + "/token";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        // the app asks for "<url>//app_link/...": read the raw target, as a URI would take "//x" for a host
        String[] parts = ex.getRequestURI().toString().split("\\?")[0].replaceAll("/+", "/").split("/");
        try {
            if (parts.length > 2 && parts[1].equals("app_link") && data.has(parts[2])) {
                send(ex, 200, "application/json", data.getJSONObject(parts[2]).toString().getBytes(StandardCharsets.UTF_8));
            } else if (parts.length > 2 && parts[1].equals("icon")) {
                BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
                int rgb = 0x404040 | (parts[2].hashCode() & 0xbfbfbf);
                for (int i = 0; i < 48 * 48; i++) img.setRGB(i % 48, i / 48, rgb);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(img, "png", png);
                send(ex, 200, "image/png", png.toByteArray());
            } else if (parts.length == 2 && parts[1].equals("token") && ex.getRequestMethod().equals("POST")) {
                String appId = "", token = "";
                for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    String[] kv = pair.split("=", 2);
                    String value = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
                    if (kv[0].equals("app_id")) appId = value;
                    if (kv[0].equals("device_token")) token = value;
                }
                boolean ok = !appId.isEmpty() && !token.isEmpty();
                if (ok) tokens.add(token);
                send(ex, 200, "application/json", new JSONObject().put("status", ok).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
