// Stands in for the app's servers: api.videoapp.example (List, Star, Ignore, Time), https api.examplesoft.example (updates),
// api.example (thumbnails), api.video-host.example and api.dubs-host.example (videos), https api.store-server.example (shop).
// Answers from <folder>/data and the state kept in memory. Run: java stubs/server/BackendServer.java stubs/server
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
    static final String OK = "{\"Status\":\"ok\"}", ERROR = "{\"Status\":\"error\"}";
    static Path dir;
    // id, stars, date as yyyyMMdd
    static final List<int[]> videos = new ArrayList<>();
    static final Map<Integer, String> media = new HashMap<>();
    static final Set<Integer> ignored = new HashSet<>();
    static final Set<String> usedTokens = new HashSet<>();
    static final Properties updates = new Properties();

    public static void main(String[] args) throws Exception {
        dir = Paths.get(args[0]);
        for (String line : Files.readAllLines(dir.resolve("data/videos.txt"))) {
            String[] f = line.trim().split("\\s+");
            if (f.length < 4) continue;
            int id = Integer.parseInt(f[0]);
            videos.add(new int[]{id, Integer.parseInt(f[1]), Integer.parseInt(f[2].replace("-", ""))});
            media.put(id, f[3]);
        }
        try (Reader r = Files.newBufferedReader(dir.resolve("data/updates.properties"))) {
            updates.load(r);
        }
        HttpServer http;
        HttpsServer https;
        try {
            http = HttpServer.create(new InetSocketAddress(80), 0);
            https = HttpsServer.create(new InetSocketAddress(443), 0);
        } catch (BindException e) {
            System.out.println("backend stand-in: port 80 or 443 in use (" + e.getMessage() + ")");
            System.exit(1);
            return;
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(dir.resolve("keystore.p12"))) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", BackendServer::handle);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        System.out.println("backend stand-in ready");
    }

    static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = form(ex);
            String json;
            synchronized (BackendServer.class) {
                switch (path) {
                    case "/dubsman/List.php": json = list(p); break;
                    case "/dubsman/Star.php": json = star(p); break;
                    case "/dubsman/Ignore.php": json = ignore(p); break;
                    case "/dubsman/Time.php": json = "{\"Date\":\"" + LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd")) + "\"}"; break;
                    case "/updates/": json = ex instanceof HttpsExchange ? update(p) : null; break;
                    case "/updates/set": json = updateSet(p); break;
                    case "/shop/": json = shop(p); break;
                    default: json = null;
                }
            }
            if (json != null) send(ex, 200, "application/json; charset=utf-8", json.getBytes(UTF_8));
            else if (path.matches("/media/img/v\\d+\\.jpg")) file(ex, "img", ".jpg", "image/jpeg");
            else if (path.matches("/dubsman/dubs/v\\d+\\.mp4")) file(ex, "dubs", ".mp4", "video/mp4");
            else send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
        } catch (Exception e) {
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
            } catch (Exception ignore) {
            }
        } finally {
            ex.close();
        }
    }

    // Form body and query string, both url-encoded.
    static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8) + "&" + ex.getRequestURI().getRawQuery();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), UTF_8), URLDecoder.decode(pair.substring(i + 1), UTF_8));
        }
        return p;
    }

    // Ten videos after the given id, newest first ("New") or most stars first ("Star"), ignored ones left out.
    static String list(Map<String, String> p) {
        String last = p.getOrDefault("iJ5HQ8bz==", "0");
        List<int[]> order = new ArrayList<>(videos);
        int key = "Star".equals(p.get("ZmEwi23Q==")) ? 1 : 2;
        order.sort((a, b) -> a[key] != b[key] ? b[key] - a[key] : b[0] - a[0]);
        int start = 0;
        for (int i = 0; i < order.size(); i++) if (String.valueOf(order.get(i)[0]).equals(last)) start = i + 1;
        StringBuilder sb = new StringBuilder("[");
        int n = 0;
        for (int i = start; i < order.size() && n < 10; i++) {
            int[] v = order.get(i);
            if (ignored.contains(v[0])) continue;
            sb.append(n++ > 0 ? "," : "").append("{\"Id\":").append(v[0]).append(",\"Star\":").append(v[1]).append('}');
        }
        return sb.append(']').toString();
    }

    static int[] find(String id) {
        for (int[] v : videos) if (String.valueOf(v[0]).equals(id)) return v;
        return null;
    }

    static String star(Map<String, String> p) {
        int[] v = find(p.get("iJ5HQ8bz=="));
        String sign = p.get("ZmEwi23Q==");
        if (v == null || !"+".equals(sign) && !"-".equals(sign)) return ERROR;
        v[1] += "+".equals(sign) ? 1 : -1;
        return OK;
    }

    static String ignore(Map<String, String> p) {
        int[] v = find(p.get("iJ5HQ8bz=="));
        if (v == null) return ERROR;
        ignored.add(v[0]);
        return OK;
    }

    // updates.properties holds <AppName>.VersionUpdate, <AppName>.VersionNew, <AppName>.Working.
    static String update(Map<String, String> p) {
        String app = p.get("AppName");
        String min = updates.getProperty(app + ".VersionUpdate");
        if (min == null) return "{\"Status\":\"unknown app\"}";
        return "{\"VersionUpdate\":" + min + ",\"VersionNew\":" + updates.getProperty(app + ".VersionNew")
                + ",\"Working\":" + updates.getProperty(app + ".Working", "true") + "}";
    }

    // Admin: sets <AppName>.<name> for every other parameter given, for the rest of the run.
    static String updateSet(Map<String, String> p) {
        String app = p.get("AppName");
        if (app == null) return ERROR;
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().equals("AppName")) updates.setProperty(app + "." + e.getKey(), e.getValue());
        }
        return OK;
    }

    static String shop(Map<String, String> p) {
        String token = p.getOrDefault("Token", "");
        boolean buy = !token.isEmpty();
        boolean used = buy && !usedTokens.add(token);
        return "{\"isBuy\":" + buy + ",\"isUse\":" + used + "}";
    }

    // Serves data/<folder>/<media of the id><ext>, honouring "Range: bytes=N-" and "bytes=N-M".
    static void file(HttpExchange ex, String folder, String ext, String type) throws IOException {
        String id = ex.getRequestURI().getPath().replaceAll(".*/v(\\d+)\\..*", "$1");
        String name = media.get(Integer.parseInt(id));
        Path f = dir.resolve("data/" + folder + "/" + name + ext);
        if (name == null || !Files.exists(f)) {
            send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
            return;
        }
        byte[] data = Files.readAllBytes(f);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range == null || !range.startsWith("bytes=")) {
            send(ex, 200, type, data);
            return;
        }
        String[] r = range.substring(6).split("-", -1);
        int from = Integer.parseInt(r[0].trim());
        int to = r[1].trim().isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(r[1].trim()), data.length - 1);
        if (from >= data.length || from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            send(ex, 416, type, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        send(ex, 206, type, Arrays.copyOfRange(data, from, to + 1));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }
}
