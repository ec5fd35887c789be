/*
 * Stand-in replacement of the app's backend for local runs and tests (a working replacement, not the
 * real service). It listens on 127.0.0.1 only, answers the app's API methods from seed.json and keeps
 * writes in memory. This file is the HTTP front: it reads form, multipart and query params, picks the
 * methodName (form, else query, else last path segment), and serves the placeholder images, media,
 * captcha images and uploaded files. Start: java stubserver.StubServer <port> [seed.json]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class StubServer {
    /** Digits 0-9 as 3x5 pixel masks, row by row, for the captcha image. */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};
    /** A minimal ISO media file (ftyp and an empty mdat box), served for every video URL. */
    private static final byte[] MEDIA = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm',
            'm', 'p', '4', '1', 0, 0, 0, 8, 'm', 'd', 'a', 't'};

    private final HttpServer http;
    private final Api api;

    public static void main(String[] args) throws IOException {
        if (args.length > 1) System.setProperty("stubserver.seed", args[1]);
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server listening on http://127.0.0.1:" + s.port());
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        api = new Api(new Store("http://127.0.0.1:" + http.getAddress().getPort(), seed()));
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The records the server keeps under a key of its state, as JSON (what a write changed). */
    public String records(String key) {
        synchronized (api) {
            return api.st.arr(key).toString();
        }
    }

    /** The seed: -Dstubserver.seed=<file>, else the class-path resource, else stubs/stubserver/seed.json. */
    private static String seed() throws IOException {
        String path = System.getProperty("stubserver.seed");
        if (path == null) {
            try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
                if (in != null) return new String(readAll(in), StandardCharsets.UTF_8);
            }
            path = "stubs/stubserver/seed.json";
        }
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(0x909090 | name.replaceAll("[.@?].*", "").hashCode() & 0x6f6f6f, ""));
            } else if (path.startsWith("/media/")) {
                String range = String.valueOf(ex.getRequestHeaders().getFirst("Range"));
                if (range.matches("bytes=\\d+-\\d*")) {
                    // A resumed download asks for the bytes from its offset on (the end is inclusive).
                    String[] r = range.substring(6).split("-", -1);
                    int from = Math.min(MEDIA.length, Integer.parseInt(r[0]));
                    int to = r[1].isEmpty() ? MEDIA.length : Math.min(MEDIA.length, Integer.parseInt(r[1]) + 1);
                    ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (to - 1) + "/" + MEDIA.length);
                    send(ex, 206, "video/mp4", java.util.Arrays.copyOfRange(MEDIA, from, Math.max(from, to)));
                } else {
                    send(ex, 200, "video/mp4", MEDIA);
                }
            } else if (path.startsWith("/captcha/")) {
                Object text = api.st.find("captcha_sessions", "sessid", name.replace(".png", ""));
                send(ex, text == null ? 404 : 200, "image/png", png(0xf0f0e0, text == null ? "" : Store.s((com.google.gson.JsonObject) text, "text")));
            } else if (path.startsWith("/files/")) {
                byte[] f = null;
                synchronized (api) {
                    for (Map.Entry<String, byte[]> e : api.st.files.entrySet()) if (path.startsWith("/" + e.getKey())) f = e.getValue();
                }
                send(ex, f == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "image/jpeg", f == null ? new byte[0] : f);
            } else {
                Map<String, String> p = new HashMap<>();
                Map<String, byte[]> files = new HashMap<>();
                form(ex.getRequestURI().getRawQuery(), p);
                String rawType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")), type = rawType.toLowerCase();
                if (type.startsWith("multipart/")) multipart(body, rawType, p, files);
                else if (type.contains("urlencoded") || type.equals("null")) form(new String(body, StandardCharsets.UTF_8), p);
                else if (body.length > 0 && !type.contains("json")) files.put("file", body);
                String method = path.endsWith("/upload") ? "Upload" : p.containsKey("methodName") ? p.get("methodName") : name;
                Object out = api.call(new Api.Req(path, method, p, files));
                boolean text = out instanceof String;
                send(ex, 200, text ? "text/plain; charset=utf-8" : "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Adds url-encoded pairs ("a=1&b=2", a leading "&" or empty pairs allowed); later keys win. */
    private static void form(String raw, Map<String, String> p) throws UnsupportedEncodingException {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            p.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** multipart/form-data: text parts become params, file parts go to files (and their name to "filename"). */
    private static void multipart(byte[] body, String type, Map<String, String> p, Map<String, byte[]> files) {
        String boundary = "--" + type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split), data = part.substring(split + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            String name = head.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=\"")) {
                files.put(name, data.getBytes(StandardCharsets.ISO_8859_1));
                p.put("filename", head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
            } else {
                p.put(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** A 96x48 PNG of one colour, with the given digits drawn on it. */
    private static byte[] png(int rgb, String digits) throws IOException {
        BufferedImage img = new BufferedImage(96, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 96; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, rgb);
        for (int i = 0; i < digits.length() && i < 4; i++) {
            if (!Character.isDigit(digits.charAt(i))) continue;
            String mask = DIGITS[digits.charAt(i) - '0'];
            for (int b = 0; b < 15; b++)
                if (mask.charAt(b) == '1')
                    for (int dx = 0; dx < 5; dx++) for (int dy = 0; dy < 5; dy++) img.setRGB(8 + i * 22 + (b % 3) * 5 + dx, 11 + (b / 3) * 5 + dy, 0x303030);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
