// Stand-in replacement for the app's backend server (the real one cannot be had), used by tests
// and the start command. It runs on loopback and keeps real state in memory; see Store.java.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTTP side of the stand-in backend: every {@code *.do?act=NAME} request (form-encoded,
 * multipart or raw JSON body) goes to {@link Store}, {@code /upload/NAME} serves stored files and
 * {@code /WeatherApi?city=NAME} answers the weather XML.
 */
public final class BackendServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final String url;
    private final Store store;
    private final Weather weather;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        String seedText;
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IOException("stubs/server/seed.json is not on the class path");
            seedText = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", url);
        }
        JsonObject seed = JsonParser.parseString(seedText).getAsJsonObject();
        store = new Store(seed, url);
        weather = new Weather(seed.getAsJsonObject("weather"));
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    /** The app's HttpConfig.SERVICE, e.g. "http://127.0.0.1:40123" (no trailing slash). */
    public String url() {
        return url;
    }

    /** The app's HttpConfig.WEATHER: the app appends the city name. */
    public String weatherUrl() {
        return url + "/WeatherApi?city=";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The SMS code last issued for that phone (login or phone change), or null. */
    public String lastSmsCode(String phone) {
        return store.lastCode(phone);
    }

    /** Texts of all feedback received so far, oldest first. */
    public List<String> feedbackTexts() {
        return store.feedbackTexts();
    }

    /** The delivery addresses of a user (id, consignee, phone, province, area, street, address, isdefault). */
    public List<Map<String, String>> addressesOf(String proprietorid) {
        return store.addressesOf(proprietorid);
    }

    /** The proprietorid of the user holding that phone, or null. */
    public String proprietorIdOf(String phone) {
        return store.proprietorIdOf(phone);
    }

    /** A user's profile as the login answer gives it (isGuest, nickname, photoaddress, ...), or null. */
    public Map<String, String> profileOf(String proprietorid) {
        return store.profileOf(proprietorid);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in backend listening on " + server.url());
        System.out.println("Weather: " + server.weatherUrl() + "北京");
        System.out.flush();
    }

    // ------------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String rawQuery = ex.getRequestURI().getRawQuery();
            Map<String, String> query = parseForm(rawQuery == null ? "" : rawQuery);
            if (path.endsWith("/WeatherApi")) {
                send(ex, 200, "text/xml; charset=utf-8", weather.xml(query.getOrDefault("city", ""))
                        .getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/upload/")) {
                Upload u = store.upload(path.substring("/upload/".length()));
                if (u == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, u.type(), u.bytes());
            } else {
                Request r = readRequest(ex, query);
                JsonObject answer = r.act.isEmpty() ? Store.fail("缺少act参数") : store.handle(r);
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            byte[] body = GSON.toJson(Store.fail("服务器内部错误: " + e)).getBytes(StandardCharsets.UTF_8);
            send(ex, 500, "application/json; charset=utf-8", body);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            out.put(k.trim(), v);
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static Request readRequest(HttpExchange ex, Map<String, String> query) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> fields = new LinkedHashMap<>(query);
        Map<String, Upload> files = new LinkedHashMap<>();
        if (type.toLowerCase().startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) parseMultipart(body, m.group(1), fields, files);
        } else if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{") || text.startsWith("[")) fields.put("data", text);
            else fields.putAll(parseForm(text));
        }
        return new Request(fields.getOrDefault("act", "").trim(), fields, files);
    }

    /** A small multipart/form-data parser: text parts go to fields, parts with a filename to files. */
    static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, Upload> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern namePat = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
        Pattern filePat = Pattern.compile("(?i)filename=\"([^\"]*)\"");
        Pattern typePat = Pattern.compile("(?im)^content-type:\\s*([^\\r\\n]+)");
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, blank, start);
            if (headEnd >= 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8).trim();
                int end = next;
                if (end - 2 >= headEnd + 4 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
                String disposition = head.lines().filter(l -> l.toLowerCase().startsWith("content-disposition"))
                        .findFirst().orElse("");
                Matcher name = namePat.matcher(disposition.substring(disposition.indexOf(':') + 1));
                Matcher file = filePat.matcher(disposition);
                Matcher ctype = typePat.matcher(head);
                if (name.find()) {
                    if (file.find()) {
                        String ct = ctype.find() ? ctype.group(1).trim() : "application/octet-stream";
                        if (content.length > 0) files.put(name.group(1), new Upload(file.group(1), ct, content));
                    } else {
                        fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A received or served file. */
    record Upload(String name, String type, byte[] bytes) {
    }

    /**
     * One call: the act, the form fields, the uploaded files and the JSON envelope from the form
     * field {@code data} (the app's ReuestObject: userPhone, proprietorid, requestIp, clientDevice,
     * data = the action's own fields).
     */
    static final class Request {
        final String act;
        final Map<String, String> fields;
        final Map<String, Upload> files;
        final JsonObject envelope;
        final JsonObject data;

        Request(String act, Map<String, String> fields, Map<String, Upload> files) {
            this.act = act;
            this.fields = fields;
            this.files = files;
            this.envelope = asObject(parse(fields.get("data")));
            JsonElement inner = envelope.get("data");
            if (inner != null && inner.isJsonPrimitive()) inner = parse(inner.getAsString());
            if (inner != null && inner.isJsonArray() && inner.getAsJsonArray().size() > 0) {
                inner = inner.getAsJsonArray().get(0);
            }
            this.data = asObject(inner);
        }

        /** The first non-blank value for the key: in the action data, then the envelope, then the form. */
        String get(String key) {
            for (String v : new String[]{Store.str(data, key), Store.str(envelope, key), fields.get(key)}) {
                if (v != null && !v.isBlank()) return v.trim();
            }
            return "";
        }

        /** The first of several keys that has a value. */
        String any(String... keys) {
            for (String k : keys) {
                String v = get(k);
                if (!v.isEmpty()) return v;
            }
            return "";
        }

        private static JsonElement parse(String s) {
            if (s == null || s.isBlank()) return null;
            try {
                return JsonParser.parseString(s);
            } catch (RuntimeException e) {
                return null;
            }
        }

        private static JsonObject asObject(JsonElement e) {
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
    }
}
