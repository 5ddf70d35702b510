/*
 * Stand-in for the app's backend server (the real one is not available). It answers the app's
 * "&fun=" calls on Globals.siteURL and its full-URL endpoints from rows kept in memory, loaded
 * from seed.json beside this file; writes change the rows. Replies are the exact strings and
 * JSON shapes the app reads. Bodies are UTF-8 bytes with no charset in Content-Type.
 */
package backend;

import com.group.nerva.myhomecontracting.Globals;
import com.group.nerva.myhomecontracting.MyAppApplication;
import com.group.nerva.myhomecontracting.Order.OrderFragment;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class Backend {

    /** A request: its path and its parameters, from the query string and the form body. */
    public static class Request {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        /** The files of a multipart form by part name; params holds each one's file name. */
        public final Map<String, byte[]> files = new HashMap<>();

        Request(String path) {
            this.path = path;
        }

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int getInt(String name, int fallback) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The lang parameter of the full-URL endpoints as the tables keep it: "1" ar, else en. */
        public String lang() {
            return get("lang").equals("1") ? "ar" : "en";
        }

        /** The device id: the part of the token after the app's static prefix. */
        public String deviceId() {
            String token = get("token");
            return token.startsWith(Globals.token) ? token.substring(Globals.token.length()) : token;
        }
    }

    /** Answers one function: a String is sent as plain text, anything else as JSON. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** JSON sent with every non-ASCII character written as a \\u escape. */
    public static class Escaped {
        final Object json;

        public Escaped(Object json) {
            this.json = json;
        }
    }

    /** A table: its column names and its rows, each a list of values in column order. */
    public static class Table {
        public final List<String> columns = new ArrayList<>();
        public final List<List<String>> rows = new ArrayList<>();

        /** A row as the backend sends it: every value under its index and under its name. */
        public JSONObject json(List<String> row) throws Exception {
            JSONObject o = new JSONObject();
            for (int i = 0; i < columns.size(); i++) {
                String value = i < row.size() ? row.get(i) : "";
                o.put(String.valueOf(i), value);
                o.put(columns.get(i), value);
            }
            return o;
        }

        public String value(List<String> row, String column) {
            return row.get(columns.indexOf(column));
        }

        /** The rows whose columns hold the given values (name, value, name, value, ...). */
        public List<List<String>> where(String... nameValues) {
            List<List<String>> found = new ArrayList<>();
            for (List<String> row : rows) {
                boolean match = true;
                for (int i = 0; i < nameValues.length; i += 2) {
                    match &= value(row, nameValues[i]).equals(nameValues[i + 1]);
                }
                if (match) {
                    found.add(row);
                }
            }
            return found;
        }

        /** Adds a row from column values (missing columns stay empty) with the next id. */
        public String insert(Map<String, String> values) {
            List<String> row = new ArrayList<>();
            String id = String.valueOf(nextId());
            for (String column : columns) {
                String value = values.get(column);
                row.add(value != null ? value : (row.isEmpty() ? id : ""));
            }
            rows.add(row);
            return row.get(0);
        }

        private int nextId() {
            int max = 0;
            for (List<String> row : rows) {
                try {
                    max = Math.max(max, Integer.parseInt(row.get(0)));
                } catch (NumberFormatException e) {
                    // not a numeric id
                }
            }
            return max + 1;
        }
    }

    private final HttpServer server;
    public final Map<String, Table> tables = new LinkedHashMap<>();
    /**
     * Handlers by function name ("&fun=") and by path ("/json/news", "/page_json.php"): one per
     * name, so a second one for the same name is refused.
     */
    public final Map<String, Handler> handlers = new HashMap<String, Handler>() {
        @Override
        public Handler put(String name, Handler handler) {
            if (containsKey(name)) {
                throw new IllegalStateException("two handlers for " + name);
            }
            return super.put(name, handler);
        }
    };
    /** The files uploaded, by file name. */
    public final Map<String, byte[]> uploads = new HashMap<>();
    /** The functions and paths asked for, in order. */
    public final List<String> calls = new java.util.concurrent.CopyOnWriteArrayList<>();

    public Backend() throws Exception {
        loadSeed();
        CoreApi.register(this);
        ContentApi.register(this);
        CompaniesApi.register(this);
        AccountsApi.register(this);
        PagesApi.register(this);
        SportsApi.register(this);
        OrdersApi.register(this);
        SharedApi.register(this);
        server = bind();
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** The port of the first stand-in of the run: the app keeps some URLs in static fields. */
    private static int port;

    private static HttpServer bind() throws java.io.IOException {
        HttpServer bound;
        try {
            bound = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (java.net.BindException e) {
            bound = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        }
        port = bound.getAddress().getPort();
        return bound;
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public Table table(String name) {
        return tables.get(name);
    }

    /** The rows of a table as a {"dataArray": [...]} reply. */
    public JSONObject list(String table, List<List<String>> rows) throws Exception {
        JSONArray array = new JSONArray();
        for (List<String> row : rows) {
            array.put(table(table).json(row));
        }
        return new JSONObject().put("dataArray", array);
    }

    /** Rows start_row .. start_row + limit_to, as the app pages its lists. */
    public static List<List<String>> page(List<List<String>> rows, Request request) {
        int start = Math.min(request.getInt("start_row", 0), rows.size());
        int end = Math.min(rows.size(), start + request.getInt("limit_to", rows.size()));
        return rows.subList(start, end);
    }

    /** Globals as the app starts with them, kept the first time the app is pointed here. */
    private static Map<Field, Object> initialGlobals;

    /**
     * Points the app at this stand-in: Globals and OrderFragment.UPLOAD_URL get back the values the
     * app starts with, and every String field built on MyAppApplication.WEB_HOST gets this
     * server's address instead. Fixed http:// hosts in the code reach it through the JVM's proxy
     * setting.
     */
    public void pointAppHere() throws Exception {
        if (initialGlobals == null) {
            initialGlobals = new HashMap<>();
            List<Field> fields = new ArrayList<>(Arrays.asList(Globals.class.getFields()));
            fields.add(OrderFragment.class.getField("UPLOAD_URL"));
            for (Field field : fields) {
                initialGlobals.put(field, field.get(null));
            }
        }
        for (Map.Entry<Field, Object> entry : initialGlobals.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof ArrayList) {
                value = new ArrayList<>((ArrayList<?>) value);
            } else if (value instanceof String && ((String) value).startsWith(MyAppApplication.WEB_HOST)) {
                value = address() + ((String) value).substring(MyAppApplication.WEB_HOST.length());
            }
            entry.getKey().set(null, value);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private void loadSeed() throws Exception {
        InputStream in = Backend.class.getResourceAsStream("seed.json");
        JSONObject seed = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        for (java.util.Iterator<String> it = seed.keys(); it.hasNext(); ) {
            String name = it.next();
            JSONObject source = seed.getJSONObject(name);
            Table table = new Table();
            JSONArray columns = source.getJSONArray("columns");
            for (int i = 0; i < columns.length(); i++) {
                table.columns.add(columns.getString(i));
            }
            JSONArray rows = source.getJSONArray("rows");
            for (int i = 0; i < rows.length(); i++) {
                List<String> row = new ArrayList<>();
                JSONArray values = rows.getJSONArray(i);
                for (int j = 0; j < values.length(); j++) {
                    row.add(values.getString(j));
                }
                table.rows.add(row);
            }
            tables.put(name, table);
        }
    }

    private void serve(HttpExchange exchange) throws java.io.IOException {
        Object reply;
        int status = 200;
        try {
            Request request = new Request(exchange.getRequestURI().getPath());
            parse(exchange.getRequestURI().getRawQuery(), request.params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0], request);
            } else {
                parse(new String(body, StandardCharsets.UTF_8), request.params);
            }
            String name = request.path.endsWith("/api.php") ? request.get("fun") : request.path;
            calls.add(name);
            Handler handler = handlers.get(name);
            if (handler == null) {
                status = 404;
                reply = "no such function";
            } else {
                synchronized (this) {
                    reply = handler.handle(request);
                }
                // As the server does, an empty list is sent as the string "false" in dataArray;
                // but not an item's photos, which GlobalDetailActivity reads for every item it
                // opens and takes only as an array.
                Object json = reply instanceof Escaped ? ((Escaped) reply).json : reply;
                JSONArray list = json instanceof JSONObject ? ((JSONObject) json).optJSONArray("dataArray") : null;
                if (list != null && list.length() == 0 && !name.equals("getnewsphoto")) {
                    ((JSONObject) json).put("dataArray", "false");
                }
            }
        } catch (Exception e) {
            status = 500;
            reply = e.toString();
        }
        String text;
        if (reply instanceof Escaped) {
            text = escape(((Escaped) reply).json.toString());
        } else {
            text = reply.toString();
        }
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                reply instanceof String ? "text/plain" : "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String escape(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c < 128) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    private static void parse(String text, Map<String, String> params) throws Exception {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** A multipart/form-data body: text parts into params, file parts into files. */
    private static void parseMultipart(byte[] body, String boundary, Request request) {
        // ISO-8859-1 keeps every byte as one char, so file bytes come back unchanged.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (end < 0 || name < 0 || name > end) {
                continue;
            }
            String headers = part.substring(0, end);
            String partName = headers.substring(name + 6, headers.indexOf('"', name + 6));
            byte[] value = part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            int file = headers.indexOf("filename=\"");
            if (file >= 0) {
                request.params.put(partName, headers.substring(file + 10, headers.indexOf('"', file + 10)));
                request.files.put(partName, value);
            } else {
                request.params.put(partName, new String(value, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
