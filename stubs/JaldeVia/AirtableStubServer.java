package JaldeVia;

/*
 * Stands in for the Airtable REST API (https://api.airtable.com/v0, and the hosts content.airtable.com
 * and airtable.com), which can't be had here. Bases, tables (fields, views) and records live in memory;
 * it answers GET meta/bases, GET meta/bases/{baseId}/tables (visibleFieldIds when include=visibleFieldIds),
 * and a table's records: list (pageSize up to 100, offset, maxRecords, sort[i][field|direction], view,
 * returnFieldsByFieldId, cellFormat=string with userLocale and timeZone), one record by id, create (up
 * to 10), update (PATCH) and delete; a record's comments (list, create, PATCH and DELETE by id); the CSV sync endpoint (POST {baseId}/{table}/sync/{syncId}, text/csv,
 * rows upserted on the primary field); uploadAttachment on content.airtable.com; and the attachments'
 * download URLs ({server}/attachments/{id}/{filename}). It answers 401 without a known bearer token, 403 for a base the token
 * can't see, 404 for what isn't there and 422 with Airtable's error JSON for a bad request.
 * A request reaches it as {server}/{host}/{path} (see HttpRequest.SERVER_PROPERTY, which start() sets).
 * It listens on 127.0.0.1 on a free port. Endpoints are routed in handle(); add new ones there.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AirtableStubServer implements AutoCloseable {
    /** The bases by id: {id, name, permissionLevel, tables: [{id, name, description, primaryFieldId, fields, views}]}. */
    public final Map<String, JsonObject> bases = new LinkedHashMap<>();
    /** The records of each table (by table id): {id, createdTime, fields: {fieldId: value}}. */
    public final Map<String, List<JsonObject>> records = new HashMap<>();
    /** The tokens, each with the ids of the bases it sees (null: all). */
    public final Map<String, Set<String>> tokens = new HashMap<>();
    /** The bytes of each uploaded attachment, by attachment id (served at {server}/attachments/{id}/{filename}). */
    public final Map<String, byte[]> files = new HashMap<>();
    /** The comments of each record (by record id), and the SCIM groups and users (airtable.com/scim/v2). */
    public final Map<String, JsonArray> comments = new HashMap<>();
    public final JsonArray groups = new JsonArray();
    public final JsonArray users = new JsonArray();
    /** Each request received: "METHOD /host/path?query" and its body. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;
    private int ids;

    private AirtableStubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server and points the Airtable hosts at it. */
    public static AirtableStubServer start() throws IOException {
        AirtableStubServer s = new AirtableStubServer();
        System.setProperty(HttpRequest.SERVER_PROPERTY, s.getUrl());
        return s;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    // ---- setting up data ----

    public synchronized String newId(String prefix) {
        return prefix + String.format("%014d", ++ids);
    }

    public String addBase(String name) {
        JsonObject b = new JsonObject();
        b.addProperty("id", newId("app"));
        b.addProperty("name", name);
        b.addProperty("permissionLevel", "create");
        b.add("tables", new JsonArray());
        bases.put(b.get("id").getAsString(), b);
        return b.get("id").getAsString();
    }

    /** Adds a table; each field is "Name:type" (the first is the primary field). */
    public String addTable(String baseId, String name, String... fields) {
        JsonObject t = new JsonObject();
        t.addProperty("id", newId("tbl"));
        t.addProperty("name", name);
        JsonArray fs = new JsonArray();
        for (String f : fields) {
            JsonObject field = new JsonObject();
            field.addProperty("id", newId("fld"));
            field.addProperty("name", f.substring(0, f.indexOf(':')));
            field.addProperty("type", f.substring(f.indexOf(':') + 1));
            fs.add(field);
        }
        t.addProperty("primaryFieldId", fs.get(0).getAsJsonObject().get("id").getAsString());
        t.add("fields", fs);
        t.add("views", new JsonArray());
        bases.get(baseId).getAsJsonArray("tables").add(t);
        records.put(t.get("id").getAsString(), new ArrayList<>());
        return t.get("id").getAsString();
    }

    public String addView(String baseId, String tableId, String name, String type, String... visibleFieldIds) {
        JsonObject v = new JsonObject();
        v.addProperty("id", newId("viw"));
        v.addProperty("name", name);
        v.addProperty("type", type);
        JsonArray visible = new JsonArray();
        for (String f : visibleFieldIds)
            visible.add(f);
        v.add("visibleFieldIds", visible);
        table(baseId, tableId).getAsJsonArray("views").add(v);
        return v.get("id").getAsString();
    }

    public String fieldId(String baseId, String tableId, String fieldName) {
        JsonObject f = field(table(baseId, tableId), fieldName);
        return f == null ? null : f.get("id").getAsString();
    }

    /** Adds a record; its fields are given as JSON by field name. */
    public String addRecord(String baseId, String tableId, String fieldsJson) {
        JsonObject t = table(baseId, tableId);
        JsonObject r = newRecord();
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(fieldsJson).getAsJsonObject().entrySet())
            r.getAsJsonObject("fields").add(field(t, e.getKey()).get("id").getAsString(), e.getValue());
        records.get(tableId).add(r);
        return r.get("id").getAsString();
    }

    private JsonObject newRecord() {
        JsonObject r = new JsonObject();
        r.addProperty("id", newId("rec"));
        r.addProperty("createdTime", java.time.Instant.now().toString());
        r.add("fields", new JsonObject());
        return r;
    }

    public JsonObject table(String baseId, String tableIdOrName) {
        JsonObject b = bases.get(baseId);
        for (JsonElement t : b == null ? new JsonArray() : b.getAsJsonArray("tables")) {
            if (t.getAsJsonObject().get("id").getAsString().equals(tableIdOrName) || t.getAsJsonObject().get("name").getAsString().equals(tableIdOrName))
                return t.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject field(JsonObject table, String idOrName) {
        for (JsonElement f : table.getAsJsonArray("fields")) {
            if (f.getAsJsonObject().get("id").getAsString().equals(idOrName) || f.getAsJsonObject().get("name").getAsString().equals(idOrName))
                return f.getAsJsonObject();
        }
        return null;
    }

    // ---- serving ----

    /** An error the server answers with: status, Airtable's error type and message. */
    public static class Failure extends RuntimeException {
        final int status;
        final String type;

        public Failure(int status, String type, String message) {
            super(message);
            this.status = status;
            this.type = type;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String method = ex.getRequestMethod();
        String[] parts = ex.getRequestURI().getRawPath().substring(1).split("/");
        for (int i = 0; i < parts.length; i++)
            parts[i] = URLDecoder.decode(parts[i], StandardCharsets.UTF_8);
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        requests.add(method + " " + ex.getRequestURI() + (body.isEmpty() ? "" : " " + body));
        int status = 200;
        byte[] raw = null;
        JsonElement answer;
        try {
            String token = ex.getRequestHeaders().getFirst("Authorization");
            token = token != null && token.startsWith("Bearer ") ? token.substring(7) : null;
            if (token == null || !tokens.containsKey(token))
                throw new Failure(401, "AUTHENTICATION_REQUIRED", "Authentication required");
            Set<String> visible = tokens.get(token);
            String host = parts[0];
            List<String> path = List.of(parts).subList(1, parts.length);
            if (host.equals("attachments") && files.containsKey(path.get(0))) {
                raw = files.get(path.get(0));
                answer = null;
            } else if (host.equals("content.airtable.com") && path.size() == 5 && path.get(4).equals("uploadAttachment")) {
                answer = upload(base(path.get(1), visible), path.get(2), path.get(3), body);
            } else if (host.equals("api.airtable.com") && path.size() == 5 && path.get(3).equals("sync")) {
                answer = sync(base(path.get(1), visible), path.get(2), body);
            } else if (host.equals("airtable.com") && path.size() >= 3 && path.get(0).equals("scim")) {
                answer = scim(path.get(2).equals("Groups") ? groups : users, path.size() > 3 ? path.get(3) : null, q);
            } else if (host.equals("api.airtable.com") && path.size() >= 3 && path.get(1).equals("meta")) {
                answer = path.size() == 3 ? listBases(visible) : path.size() == 4 ? info(base(path.get(3), visible)) : listTables(base(path.get(3), visible), q);
            } else if (host.equals("api.airtable.com") && path.size() >= 3) {
                JsonObject t = table(base(path.get(1), visible).get("id").getAsString(), path.get(2));
                if (t == null)
                    throw new Failure(404, "TABLE_NOT_FOUND", "Could not find table " + path.get(2));
                answer = path.size() >= 5 && path.get(4).equals("comments") ? comments(method, t, path.get(3), path.size() > 5 ? path.get(5) : null, body)
                    : records(method, t, path.size() > 3 ? path.get(3) : null, q, body);
            } else {
                throw new Failure(404, "NOT_FOUND", "Not found");
            }
        } catch (Failure f) {
            status = f.status;
            JsonObject error = new JsonObject();
            error.addProperty("type", f.type);
            error.addProperty("message", f.getMessage());
            answer = wrap("error", error);
        } catch (RuntimeException e) {
            status = 422;
            answer = JsonParser.parseString("{\"error\":{\"type\":\"INVALID_REQUEST_UNKNOWN\",\"message\":\"Invalid request: " + e.getMessage() + "\"}}");
        }
        byte[] out = raw != null ? raw : answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", raw != null ? "application/octet-stream" : "application/json");
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private JsonObject base(String id, Set<String> visible) {
        if (!bases.containsKey(id) || visible != null && !visible.contains(id))
            throw new Failure(403, "INVALID_PERMISSIONS_OR_MODEL_NOT_FOUND", "Invalid permissions, or the requested model was not found.");
        return bases.get(id);
    }

    private JsonElement listBases(Set<String> visible) {
        JsonArray list = new JsonArray();
        for (JsonObject b : bases.values()) {
            if (visible == null || visible.contains(b.get("id").getAsString())) {
                JsonObject item = new JsonObject();
                for (String name : new String[] { "id", "name", "permissionLevel" })
                    item.add(name, b.get(name));
                list.add(item);
            }
        }
        return wrap("bases", list);
    }

    /** A base with its collaborators (members individualCollaborators and groupCollaborators, as set up). */
    private static JsonElement info(JsonObject base) {
        JsonObject copy = base.deepCopy();
        copy.remove("tables");
        return copy;
    }

    /** A SCIM list (count, 1-based startIndex) or one resource by id. */
    private static JsonElement scim(JsonArray resources, String id, Map<String, String> q) {
        for (JsonElement r : resources) {
            if (r.getAsJsonObject().get("id").getAsString().equals(id))
                return r;
        }
        if (id != null)
            throw new Failure(404, "NOT_FOUND", "Could not find " + id);
        int start = Integer.parseInt(q.getOrDefault("startIndex", "1"));
        int count = Integer.parseInt(q.getOrDefault("count", "100"));
        JsonArray page = new JsonArray();
        for (int i = start - 1; i < Math.min(resources.size(), start - 1 + count); i++)
            page.add(resources.get(i));
        JsonObject answer = wrap("Resources", page);
        answer.addProperty("totalResults", resources.size());
        answer.addProperty("startIndex", start);
        return answer;
    }

    private static JsonObject wrap(String name, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(name, value);
        return o;
    }

    private JsonElement listTables(JsonObject base, Map<String, String> q) {
        JsonArray tables = base.getAsJsonArray("tables").deepCopy();
        for (JsonElement t : tables) {
            for (JsonElement v : t.getAsJsonObject().getAsJsonArray("views")) {
                if (!"visibleFieldIds".equals(q.get("include")))
                    v.getAsJsonObject().remove("visibleFieldIds");
            }
        }
        return wrap("tables", tables);
    }

    private JsonElement records(String method, JsonObject table, String recordId, Map<String, String> q, String body) {
        List<JsonObject> all = records.get(table.get("id").getAsString());
        boolean byId = "true".equals(q.get("returnFieldsByFieldId"));
        if (method.equals("GET") && recordId != null)
            return shape(table, find(all, recordId), byId, q);
        if (method.equals("DELETE")) {
            all.remove(find(all, recordId));
            return JsonParser.parseString("{\"id\":\"" + recordId + "\",\"deleted\":true}");
        }
        if (method.equals("POST") || method.equals("PATCH")) {
            JsonArray in = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("records");
            if (in.size() > 10)
                throw new Failure(422, "INVALID_RECORDS", "You may only create or update 10 records at a time.");
            JsonArray out = new JsonArray();
            List<JsonObject> written = new ArrayList<>();
            for (JsonElement e : in) {
                JsonObject r = method.equals("POST") ? newRecord() : find(all, e.getAsJsonObject().get("id").getAsString());
                for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().getAsJsonObject("fields").entrySet()) {
                    JsonObject field = field(table, f.getKey());
                    if (field == null)
                        throw new Failure(422, "UNKNOWN_FIELD_NAME", "Unknown field name: \"" + f.getKey() + "\"");
                    if (List.of("formula", "rollup", "count", "autoNumber", "createdTime", "lastModifiedTime").contains(field.get("type").getAsString()))
                        throw new Failure(422, "INVALID_VALUE_FOR_COLUMN", "Field \"" + field.get("name").getAsString() + "\" cannot accept a value because the field is computed");
                    r.getAsJsonObject("fields").add(field.get("id").getAsString(), f.getValue());
                }
                written.add(r);
                out.add(shape(table, r, byId, q));
            }
            if (method.equals("POST"))
                all.addAll(written);
            return wrap("records", out);
        }
        return list(table, all, byId, q);
    }

    /** A record's comments: list (GET), add (POST {text, parentCommentId}), change the text (PATCH .../{id}) or delete one. */
    private JsonElement comments(String method, JsonObject table, String recordId, String commentId, String body) {
        find(records.get(table.get("id").getAsString()), recordId);
        JsonArray all = comments.computeIfAbsent(recordId, k -> new JsonArray());
        if (method.equals("GET"))
            return wrap("comments", all);
        JsonObject in = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        if (!method.equals("DELETE") && !in.has("text"))
            throw new Failure(422, "INVALID_REQUEST_MISSING_FIELDS", "Could not find field \"text\" in the request body");
        JsonObject c = new JsonObject();
        if (method.equals("POST")) {
            c.addProperty("id", newId("com"));
            c.addProperty("createdTime", java.time.Instant.now().toString());
            if (in.has("parentCommentId"))
                c.add("parentCommentId", in.get("parentCommentId"));
            all.add(c);
        } else {
            c = null;
            for (JsonElement e : all)
                c = e.getAsJsonObject().get("id").getAsString().equals(commentId) ? e.getAsJsonObject() : c;
            if (c == null)
                throw new Failure(404, "NOT_FOUND", "Could not find comment " + commentId);
            if (method.equals("DELETE")) {
                all.remove(c);
                return JsonParser.parseString("{\"id\":\"" + commentId + "\",\"deleted\":true}");
            }
            c.addProperty("lastUpdatedTime", java.time.Instant.now().toString());
        }
        c.add("text", in.get("text"));
        return c;
    }

    private JsonElement list(JsonObject table, List<JsonObject> all, boolean byId, Map<String, String> q) {
        int pageSize = Integer.parseInt(q.getOrDefault("pageSize", "100"));
        if (pageSize > 100)
            throw new Failure(422, "INVALID_REQUEST_UNKNOWN", "Invalid pageSize");
        if (q.containsKey("view") && !table.getAsJsonArray("views").toString().contains("\"" + q.get("view") + "\""))
            throw new Failure(422, "VIEW_NAME_NOT_FOUND", "Could not find view " + q.get("view"));
        List<JsonObject> rows = new ArrayList<>(all);
        for (int i = 9; i >= 0; i--) {
            String f = q.get("sort[" + i + "][field]");
            if (f == null)
                continue;
            JsonObject field = field(table, f);
            if (field == null)
                throw new Failure(422, "UNKNOWN_FIELD_NAME", "Unknown field name: \"" + f + "\"");
            String id = field.get("id").getAsString();
            java.util.Comparator<JsonObject> c = java.util.Comparator.comparing(r -> {
                JsonElement v = r.getAsJsonObject("fields").get(id);
                return v == null ? "" : v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber() ? String.format("%020.6f", v.getAsDouble()) : v.getAsString();
            });
            rows.sort("desc".equals(q.get("sort[" + i + "][direction]")) ? c.reversed() : c);
        }
        if (q.containsKey("maxRecords"))
            rows = rows.subList(0, Math.min(rows.size(), Integer.parseInt(q.get("maxRecords"))));
        int start = q.containsKey("offset") ? Integer.parseInt(q.get("offset").substring(3)) : 0;
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(rows.size(), start + pageSize); i++)
            page.add(shape(table, rows.get(i), byId, q));
        JsonObject answer = wrap("records", page);
        if (start + pageSize < rows.size())
            answer.addProperty("offset", "itr" + (start + pageSize));
        return answer;
    }

    /** A record as the client asked for it: fields by id or by name, values as they are or as text. */
    private JsonObject shape(JsonObject table, JsonObject record, boolean byId, Map<String, String> q) {
        boolean text = "string".equals(q.get("cellFormat"));
        if (text && (!q.containsKey("timeZone") || !q.containsKey("userLocale")))
            throw new Failure(422, "INVALID_REQUEST_UNKNOWN", "The timeZone and userLocale parameters are required when using string as the cellFormat.");
        JsonObject r = record.deepCopy();
        JsonObject fields = new JsonObject();
        for (Map.Entry<String, JsonElement> f : record.getAsJsonObject("fields").entrySet()) {
            JsonElement v = f.getValue();
            if (text && v.isJsonArray()) {
                List<String> items = new ArrayList<>();
                v.getAsJsonArray().forEach(x -> items.add(x.isJsonPrimitive() ? x.getAsString() : x.toString()));
                v = new com.google.gson.JsonPrimitive(String.join(", ", items));
            } else if (text)
                v = new com.google.gson.JsonPrimitive(v.isJsonPrimitive() ? v.getAsString() : v.toString());
            fields.add(byId ? f.getKey() : field(table, f.getKey()).get("name").getAsString(), v);
        }
        r.add("fields", fields);
        return r;
    }

    /**
     * The CSV sync endpoint: the header row names fields; each row updates the record whose primary
     * field holds the row's value for it, else becomes a new record.
     */
    private JsonElement sync(JsonObject base, String tableIdOrName, String csv) {
        JsonObject t = table(base.get("id").getAsString(), tableIdOrName);
        if (t == null)
            throw new Failure(404, "TABLE_NOT_FOUND", "Could not find table " + tableIdOrName);
        List<List<String>> rows = csv(csv);
        List<String> ids = new ArrayList<>();
        for (String name : rows.get(0)) {
            JsonObject f = field(t, name);
            if (f == null)
                throw new Failure(422, "INVALID_CSV", "Unknown field name: \"" + name + "\"");
            ids.add(f.get("id").getAsString());
        }
        int key = ids.indexOf(t.get("primaryFieldId").getAsString());
        List<JsonObject> all = records.get(t.get("id").getAsString());
        for (List<String> row : rows.subList(1, rows.size())) {
            JsonObject r = null;
            for (JsonObject old : all) {
                JsonElement v = key < 0 ? null : old.getAsJsonObject("fields").get(ids.get(key));
                if (v != null && v.getAsString().equals(row.get(key)))
                    r = old;
            }
            if (r == null)
                all.add(r = newRecord());
            for (int i = 0; i < ids.size() && i < row.size(); i++)
                r.getAsJsonObject("fields").addProperty(ids.get(i), row.get(i));
        }
        return JsonParser.parseString("{\"success\":true}");
    }

    /** The rows of CSV text (a quoted value may hold commas, line breaks and "" for a quote). */
    private static List<List<String>> csv(String text) {
        List<List<String>> rows = new ArrayList<>();
        List<String> row = new ArrayList<>();
        StringBuilder cell = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i <= text.length(); i++) {
            char c = i < text.length() ? text.charAt(i) : '\n';
            if (quoted && c == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"')
                cell.append(text.charAt(i++));
            else if (c == '"')
                quoted = !quoted;
            else if (!quoted && (c == ',' || c == '\n')) {
                row.add(cell.toString());
                cell.setLength(0);
                if (c == '\n' && !(row.size() == 1 && row.get(0).isEmpty()))
                    rows.add(row);
                if (c == '\n')
                    row = new ArrayList<>();
            } else if (quoted || c != '\r')
                cell.append(c);
        }
        return rows;
    }

    /** uploadAttachment: adds the file (base64) to the record's attachment field; answers the record by field id. */
    private JsonElement upload(JsonObject base, String recordId, String fieldIdOrName, String body) {
        JsonObject in = JsonParser.parseString(body).getAsJsonObject();
        for (JsonElement t : base.getAsJsonArray("tables")) {
            for (JsonObject r : records.get(t.getAsJsonObject().get("id").getAsString())) {
                if (!r.get("id").getAsString().equals(recordId))
                    continue;
                JsonObject field = field(t.getAsJsonObject(), fieldIdOrName);
                if (field == null || !field.get("type").getAsString().equals("multipleAttachments"))
                    throw new Failure(422, "INVALID_ATTACHMENT_FIELD", "Field \"" + fieldIdOrName + "\" is not an attachment field");
                byte[] data = java.util.Base64.getDecoder().decode(in.get("file").getAsString());
                String id = newId("att"), name = in.get("filename").getAsString();
                JsonObject a = new JsonObject();
                a.addProperty("id", id);
                a.addProperty("url", getUrl() + "/attachments/" + id + "/" + java.net.URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20"));
                a.addProperty("filename", name);
                a.addProperty("size", data.length);
                a.addProperty("type", in.get("contentType").getAsString());
                files.put(id, data);
                JsonObject fields = r.getAsJsonObject("fields");
                if (!fields.has(field.get("id").getAsString()))
                    fields.add(field.get("id").getAsString(), new JsonArray());
                fields.getAsJsonArray(field.get("id").getAsString()).add(a);
                return r.deepCopy();
            }
        }
        throw new Failure(404, "NOT_FOUND", "Could not find record " + recordId);
    }

    private static JsonObject find(List<JsonObject> all, String id) {
        for (JsonObject r : all) {
            if (r.get("id").getAsString().equals(id))
                return r;
        }
        throw new Failure(404, "NOT_FOUND", "Could not find record " + id);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        for (String p : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = p.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }
}
