package JaldeVia;

/*
 * Stands in for the Google Drive API v3 (https://www.googleapis.com), which can't be had here: files.list
 * (GET /drive/v3/files with q, corpora, driveId, pageSize, pageToken, fields; nextPageToken, incompleteSearch),
 * resumable uploads (POST /upload/drive/v3/files?uploadType=resumable gives the session's Location; each PUT
 * of a chunk answers 308 with the Range kept so far until the last byte), and Google's error JSON
 * {"error":{"message":..}}: 401 "Login Required" without a bearer token, "Invalid Credentials" with another one.
 * Files live in memory; the server listens on 127.0.0.1 on a free port.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DriveStubServer implements AutoCloseable {
    /** The files by id, and the content of the uploaded ones. */
    public final Map<String, JsonObject> files = new LinkedHashMap<>();
    public final Map<String, byte[]> contents = new HashMap<>();
    /** The parameters of the last files list. */
    public final Map<String, String> lastParams = new HashMap<>();
    /** The most bytes that one upload request keeps (a server may keep less than a chunk it was sent). */
    public int persistLimit = Integer.MAX_VALUE;
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, ByteArrayOutputStream> received = new HashMap<>();
    private final String token;
    private final HttpServer server;
    private int lastId;
    private List<String> tokens;
    private int pos;

    public DriveStubServer(String token) throws IOException {
        this.token = token;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public JsonObject addFile(String name, String mimeType, String driveId) {
        JsonObject file = new JsonObject();
        String id = "f" + (++lastId);
        file.addProperty("id", id);
        file.addProperty("name", name);
        file.addProperty("mimeType", mimeType);
        file.addProperty("iconLink", "https://drive-thirdparty.googleusercontent.com/16/type/" + mimeType);
        file.addProperty("resourceKey", "0-" + id);
        file.addProperty("trashed", false);
        JsonArray parents = new JsonArray();
        parents.add(driveId == null ? "root" : driveId);
        file.add("parents", parents);
        if (driveId != null) {
            file.addProperty("driveId", driveId);
        }
        files.put(id, file);
        return file;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.equals("Bearer " + token)) {
                error(ex, 401, auth == null ? "Login Required" : "Invalid Credentials");
                return;
            }
            Map<String, String> params = new HashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                int eq = pair.indexOf('=');
                params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.equals("/drive/v3/files") && method.equals("GET")) {
                list(ex, params);
            } else if (path.equals("/upload/drive/v3/files") && "resumable".equals(params.get("uploadType")) && method.equals("POST")) {
                String id = "u" + (++lastId);
                sessions.put(id, JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject());
                received.put(id, new ByteArrayOutputStream());
                ex.getResponseHeaders().set("Location", url() + "/upload/drive/v3/files?uploadType=resumable&upload_id=" + id);
                ex.sendResponseHeaders(200, -1);
            } else if (path.equals("/upload/drive/v3/files") && method.equals("PUT")) {
                putChunk(ex, params.get("upload_id"));
            } else {
                send(ex, 404, "text/html", "<html><body>404. That's an error.</body></html>");
            }
        } catch (IllegalArgumentException | IllegalStateException e) {
            error(ex, 400, e.getMessage());
        } finally {
            ex.close();
        }
    }

    private void list(HttpExchange ex, Map<String, String> params) throws IOException {
        lastParams.clear();
        lastParams.putAll(params);
        String q = params.getOrDefault("q", "");
        String corpora = params.getOrDefault("corpora", "user");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject file : files.values()) {
            boolean inCorpus = corpora.equals("allDrives") || (corpora.equals("drive")
                ? file.has("driveId") && file.get("driveId").getAsString().equals(params.get("driveId")) : !file.has("driveId"));
            if (inCorpus && (q.isEmpty() || matches(q, file))) {
                found.add(file);
            }
        }
        int start = Integer.parseInt(params.getOrDefault("pageToken", "0"));
        int end = Math.min(found.size(), start + Integer.parseInt(params.getOrDefault("pageSize", "100")));
        JsonObject body = new JsonObject();
        JsonArray page = new JsonArray();
        found.subList(start, end).forEach(page::add);
        body.add("files", page);
        if (end < found.size()) {
            body.addProperty("nextPageToken", String.valueOf(end));
        }
        body.addProperty("incompleteSearch", corpora.equals("allDrives"));
        send(ex, 200, "application/json", project(body, params.getOrDefault("fields", "*")).toString());
    }

    private void putChunk(HttpExchange ex, String id) throws IOException {
        ByteArrayOutputStream kept = received.get(id);
        if (kept == null) {
            error(ex, 404, "Upload session not found.");
            return;
        }
        byte[] chunk = ex.getRequestBody().readAllBytes();
        Matcher range = Pattern.compile("bytes (\\d+)-(\\d+)/(\\d+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Range")));
        if (!range.matches() || Long.parseLong(range.group(1)) != kept.size() || Long.parseLong(range.group(2)) - kept.size() + 1 != chunk.length
                || !String.valueOf(chunk.length).equals(ex.getRequestHeaders().getFirst("Content-Length"))) {
            error(ex, 400, "Invalid Content-Range or Content-Length.");
            return;
        }
        kept.write(chunk, 0, Math.min(chunk.length, persistLimit));
        if (kept.size() < Long.parseLong(range.group(3))) {
            ex.getResponseHeaders().set("Range", "bytes=0-" + (kept.size() - 1));
            ex.sendResponseHeaders(308, -1);
            return;
        }
        JsonObject metadata = sessions.remove(id);
        received.remove(id);
        JsonObject file = addFile(metadata.get("name").getAsString(), "application/octet-stream", null);
        contents.put(file.get("id").getAsString(), kept.toByteArray());
        send(ex, 200, "application/json", file.toString());
    }

    /** Keeps the members that the fields mask names, e.g. "files(id,owners(displayName)),nextPageToken"; "*" keeps all. */
    private static JsonElement project(JsonElement value, String mask) {
        if (mask.isEmpty() || mask.equals("*") || value.isJsonPrimitive()) {
            return value;
        }
        if (value.isJsonArray()) {
            JsonArray items = new JsonArray();
            value.getAsJsonArray().forEach(item -> items.add(project(item, mask)));
            return items;
        }
        JsonObject kept = new JsonObject();
        int depth = 0;
        int from = 0;
        for (int i = 0; i <= mask.length(); i++) {
            char c = i < mask.length() ? mask.charAt(i) : ',';
            depth += c == '(' ? 1 : c == ')' ? -1 : 0;
            if (c == ',' && depth == 0) {
                String part = mask.substring(from, i).trim();
                int open = part.indexOf('(');
                String name = open < 0 ? part : part.substring(0, open);
                if (value.getAsJsonObject().has(name)) {
                    kept.add(name, project(value.getAsJsonObject().get(name), open < 0 ? "" : part.substring(open + 1, part.length() - 1)));
                }
                from = i + 1;
            }
        }
        return kept;
    }

    // A Drive query: clauses "field = 'v'", "field != 'v'", "field contains 'v'", "'v' in field", with and, or, not, ( ).
    private boolean matches(String q, JsonObject file) {
        tokens = new ArrayList<>();
        Matcher m = Pattern.compile("'(?:[^'\\\\]|\\\\.)*'|[()]|!=|=|[^\\s()=!']+").matcher(q);
        while (m.find()) {
            tokens.add(m.group());
        }
        pos = 0;
        boolean result = or(file);
        if (pos < tokens.size()) {
            throw new IllegalArgumentException("Invalid Value");
        }
        return result;
    }

    private boolean or(JsonObject file) {
        boolean result = and(file);
        while (accept("or")) {
            result |= and(file);
        }
        return result;
    }

    private boolean and(JsonObject file) {
        boolean result = clause(file);
        while (accept("and")) {
            result &= clause(file);
        }
        return result;
    }

    private boolean clause(JsonObject file) {
        if (accept("not")) {
            return !clause(file);
        }
        if (accept("(")) {
            boolean result = or(file);
            if (!accept(")")) {
                throw new IllegalArgumentException("Invalid Value");
            }
            return result;
        }
        String left = next();
        String op = next();
        String right = next();
        if (op.equals("in")) {
            JsonElement list = file.get(right);
            return list != null && list.isJsonArray() && list.getAsJsonArray().contains(new JsonPrimitive(literal(left)));
        }
        String value = file.has(left) ? file.get(left).getAsString() : "";
        switch (op) {
            case "=": return value.equals(literal(right));
            case "!=": return !value.equals(literal(right));
            case "contains": return value.contains(literal(right));
            default: throw new IllegalArgumentException("Invalid Value");
        }
    }

    private boolean accept(String token) {
        if (pos < tokens.size() && tokens.get(pos).equalsIgnoreCase(token)) {
            pos++;
            return true;
        }
        return false;
    }

    private String next() {
        if (pos >= tokens.size()) {
            throw new IllegalArgumentException("Invalid Value");
        }
        return tokens.get(pos++);
    }

    private static String literal(String token) {
        return token.startsWith("'") ? token.substring(1, token.length() - 1).replaceAll("\\\\(.)", "$1") : token;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static void error(HttpExchange ex, int status, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", status);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        send(ex, status, "application/json", body.toString());
    }

    private static void send(HttpExchange ex, int status, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
