// Stands in for the school's server, which cannot be had here: a small working replacement serving every
// IService route (POST /api/<methodName>) from in-memory state loaded from stubs/server/seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StubServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Routes routes;

    private StubServer(HttpServer http, Routes routes) {
        this.http = http;
        this.routes = routes;
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port) with fresh state from stubs/server/seed.json. */
    public static StubServer start(int port) {
        try {
            JsonObject db = JsonParser.parseString(
                    new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            Path uploads = Files.createTempDirectory("stubserver-uploads");
            Routes routes = new Routes(db, uploads);
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            StubServer server = new StubServer(http, routes);
            http.createContext("/api/", server::handle);
            http.createContext("/files/", server::file);
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Stops the server and deletes the files uploaded to it. */
    public void stop() {
        http.stop(0);
        try (java.util.stream.Stream<Path> files = Files.list(routes.uploads)) {
            for (Path f : (Iterable<Path>) files::iterator) Files.deleteIfExists(f);
            Files.deleteIfExists(routes.uploads);
        } catch (IOException ignored) {
            // a temp dir left behind is harmless
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        StubServer server = start(port);
        System.out.println("stub school server on http://127.0.0.1:" + server.port() + "/api/");
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject reply;
        try {
            if (!ex.getRequestMethod().equals("POST")) throw new Routes.Fail("Every call is a POST");
            String method = ex.getRequestURI().getPath().substring("/api/".length());
            Req req = new Req();
            req.query = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(body, type, req, routes.uploads);
            } else if (body.length > 0) {
                req.body = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            }
            synchronized (routes) {
                reply = routes.call(method, req);
            }
        } catch (Routes.Fail f) {
            reply = Routes.error(f.getMessage());
        } catch (Exception e) {
            reply = Routes.error(String.valueOf(e));
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** GET /files/<subDomain>/uploads/<name>: a file the app uploaded (the only files this server has). */
    private void file(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int at = path.indexOf("/uploads/");
        Path file = at < 0 ? null : routes.uploads.resolve(path.substring(at + 9)).normalize();
        if (file == null || !file.getParent().equals(routes.uploads) || !Files.isRegularFile(file)) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] out = Files.readAllBytes(file);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A request: query parameters, JSON body, multipart text fields and saved files. */
    static class Req {
        Map<String, String> query = new HashMap<>();
        JsonElement body = JsonNull.INSTANCE;
        Map<String, String> fields = new LinkedHashMap<>();
        /** part name → saved files (path, original file name), in order */
        Map<String, java.util.List<String[]>> files = new LinkedHashMap<>();
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        in.transferTo(bos);
        return bos.toByteArray();
    }

    /** Splits a multipart/form-data body: text parts into req.fields, file parts saved under dir. */
    static void parseMultipart(byte[] body, String contentType, Req req, Path dir) throws IOException {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null) throw new Routes.Fail("multipart without boundary");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next - 2; // CRLF before the next delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            String name = headerParam(headers, "name");
            String fileName = headerParam(headers, "filename");
            byte[] data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, end));
            if (fileName != null) {
                String safe = Paths.get(fileName).getFileName().toString().replaceAll("[^A-Za-z0-9._-]", "_");
                Path file = Files.createTempFile(dir, "up", "_" + safe);
                Files.write(file, data);
                req.files.computeIfAbsent(name, k -> new java.util.ArrayList<>())
                        .add(new String[]{file.toString(), fileName});
            } else if (name != null) {
                req.fields.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) continue;
            for (String p : line.split(";")) {
                p = p.trim();
                if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
