// Replacement server (stands in for the app's REST backend, SignalR hub, push service and Google web
// APIs): request parsing and answers over com.sun.net.httpserver.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class Http {
    private Http() {
    }

    static final Gson GSON = new Gson();

    /** An error answer; the body is {"Message":…} unless given. */
    static final class Fail extends RuntimeException {
        final int status;
        final JsonElement body;

        Fail(int status, String message) {
            this(status, message, message(message));
        }

        Fail(int status, String message, JsonElement body) {
            super(message);
            this.status = status;
            this.body = body;
        }
    }

    static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("Message", text);
        return o;
    }

    /** One request: method, normalised path (lower case, no outer slashes), params from query and form. */
    static final class Req {
        final HttpExchange ex;
        final String method, path, body;
        final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String p = ex.getRequestURI().getPath().replaceAll("/+", "/");
            p = p.replaceAll("^/|/$", "");
            path = p.toLowerCase(Locale.ROOT);
            body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            parse(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
                parse(body);
            }
        }

        private void parse(String s) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = decode(i < 0 ? pair : pair.substring(0, i));
                String v = i < 0 ? "" : decode(pair.substring(i + 1));
                if (!k.isEmpty()) {
                    params.put(k, v);
                }
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        String param(String name) {
            return params.get(name);
        }

        String need(String name) {
            String v = params.get(name);
            if (v == null || v.trim().isEmpty()) {
                throw new Fail(400, "The " + name + " parameter is required.");
            }
            return v.trim();
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        JsonObject json() {
            try {
                JsonElement e = new JsonParser().parse(body);
                if (e.isJsonObject()) {
                    return e.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
                // reported below
            }
            throw new Fail(400, "The request body must be a JSON object.");
        }
    }

    /** An answer to write. */
    static final class Res {
        final int status;
        final String type;
        final byte[] data;

        Res(int status, String type, byte[] data) {
            this.status = status;
            this.type = type;
            this.data = data;
        }

        static Res json(int status, Object body) {
            String text = body instanceof JsonElement ? body.toString() : GSON.toJson(body);
            return new Res(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Res ok(Object body) {
            return json(200, body);
        }

        static Res empty() {
            return new Res(200, null, new byte[0]);
        }

        void send(HttpExchange ex) throws IOException {
            if (type != null) {
                ex.getResponseHeaders().set("Content-Type", type);
            }
            ex.getResponseHeaders().set("Cache-Control", "no-cache");
            ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
            if (data.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(data);
                }
            }
            ex.close();
        }
    }
}
