package appserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own server (the API host of settings.AppBuildConfig, app.api.host), which can't be had
 * here: a small working replacement on the JDK's HttpServer. It answers in the envelope the app reads
 * ({"code":200,"msg":..,"data":..}), opens the bodies that RequestSigner signs with the settings' key pair, serves
 * the data files under stubs/appserver/data/ (setting app.server.data), keeps what the app sends (accounts,
 * favourites, templates, ...) in memory for the run, and writes its log (and the e-mails it would send) to the
 * standard output and to target/app-server.log (setting app.server.log).
 * Each area of the API is a class of this package whose register() adds its routes with route(); start() lists them.
 */
public final class AppServer {

    /** What a route does: the data of the answer (or bytes, sent as a file), or a Fail. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A business error: the envelope's code and msg. */
    public static final class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final List<Object[]> ROUTES = new ArrayList<>();

    private AppServer() {
    }

    /** Starts the server at the API host once in this process (the first caller's classes serve); its URL. */
    public static synchronized String start() throws IOException {
        String host = new settings.AppBuildConfig().getApiHost();
        if (System.getProperty("app.server.started") != null) {
            return host;
        }
        StartArea.register();
        AccountArea.register();
        PictureArea.register();
        PaperArea.register();
        TemplateArea.register();
        MaterialArea.register();
        BorderArea.register();
        AiArea.register();
        AigcArea.register();
        FontArea.register();
        ReportArea.register();
        BookmarkArea.register();
        FirmwareArea.register();
        CloudArea.register();
        URI uri = URI.create(host);
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", AppServer::serve);
        server.createContext("/" + ObjectStore.BUCKET + "/", CloudArea.STORE);
        server.setExecutor(Executors.newCachedThreadPool(run -> {
            Thread thread = new Thread(run, "app-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        System.setProperty("app.server.started", host);
        new File(System.getProperty("app.server.log", "target/app-server.log")).delete();
        log("started at " + host);
        return host;
    }

    /** Adds a route: method (GET, POST, PUT, DELETE) and path, whose {name} segments are read with Call.var. */
    public static void route(String method, String path, Handler handler) {
        ROUTES.add(new Object[]{method, path.split("/"), handler});
    }

    static void serve(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        byte[] out;
        int status = 200;
        String type = "application/json;charset=utf-8";
        try {
            String method = exchange.getRequestMethod();
            String[] path = exchange.getRequestURI().getRawPath().split("/");
            Object[] found = null;
            Call call = null;
            for (Object[] route : ROUTES) {
                call = Call.match(method, path, (String) route[0], (String[]) route[1]);
                if (call != null) {
                    found = route;
                    break;
                }
            }
            if (found == null) {
                throw new Fail(404, "no such path");
            }
            call.read(exchange);
            Object data = ((Handler) found[2]).handle(call);
            log(method + " " + exchange.getRequestURI() + " " + call.body);
            if (data instanceof byte[]) {
                out = (byte[]) data;
                exchange.getResponseHeaders().set("Content-MD5", String.format("%032x",
                        new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(out))));
                String name = exchange.getRequestURI().getPath();
                type = name.endsWith(".png") ? "image/png" : out.length > 0 && out[0] == '<' ? "text/html;charset=utf-8" : "application/octet-stream";
            } else {
                answer.addProperty("code", 200);
                answer.addProperty("msg", "success");
                answer.add("data", GSON.toJsonTree(data));
                out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail fail) {
            log(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + fail.code + " " + fail.getMessage());
            status = fail.code == 404 ? 404 : 200;
            answer.addProperty("code", fail.code);
            answer.addProperty("msg", fail.getMessage());
            out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            log(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> 500 " + e);
            answer.addProperty("code", 500);
            answer.addProperty("msg", String.valueOf(e));
            out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    /** A data file under the data folder (app.server.data, stubs/appserver/data): name.json, parsed; {host} is this server. */
    public static JsonElement data(String name) throws IOException {
        String text = new String(Files.readAllBytes(dataFile(name + ".json").toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text.replace("{host}", new settings.AppBuildConfig().getApiHost()));
    }

    /** A file under the data folder. */
    public static File dataFile(String name) {
        return new File(System.getProperty("app.server.data", "stubs/appserver/data"), name);
    }

    /** The page of rows that the call asks for (pageNo from 1, pageSize): {total, pageNo, pageSize, rows}. */
    public static JsonObject page(List<JsonElement> rows, Call call) {
        int size = Math.max(1, call.intParam("pageSize", 10));
        int from = (Math.max(1, call.intParam("pageNo", 1)) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            page.add(rows.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", rows.size());
        answer.addProperty("pageNo", call.intParam("pageNo", 1));
        answer.addProperty("pageSize", size);
        answer.add("rows", page);
        return answer;
    }

    /** The rows of a list whose field equals the value (all rows when the value is null or empty). */
    public static List<JsonElement> where(Iterable<? extends JsonElement> rows, String field, String value) {
        List<JsonElement> kept = new ArrayList<>();
        for (JsonElement row : rows) {
            JsonElement own = row.getAsJsonObject().get(field);
            if (value == null || value.isEmpty() || (own != null && !own.isJsonNull() && value.equals(own.getAsString()))) {
                kept.add(row);
            }
        }
        return kept;
    }

    /** The rows whose field holds the word, ignoring case (all rows when the word is null or empty). */
    public static List<JsonElement> containing(Iterable<? extends JsonElement> rows, String field, String word) {
        List<JsonElement> kept = new ArrayList<>();
        for (JsonElement row : rows) {
            JsonElement own = row.getAsJsonObject().get(field);
            if (word == null || word.isEmpty()
                    || (own != null && !own.isJsonNull() && own.getAsString().toLowerCase().contains(word.toLowerCase()))) {
                kept.add(row);
            }
        }
        return kept;
    }

    /** The row of a list whose field equals the value, or a Fail 4004. */
    public static JsonObject find(Iterable<? extends JsonElement> rows, String field, String value) {
        List<JsonElement> found = where(rows, field, value == null ? "\u0000" : value);
        if (found.isEmpty()) {
            throw new Fail(4004, "no " + field + " " + value);
        }
        return found.get(0).getAsJsonObject();
    }

    /** Writes a line to the standard output and the server's log file. */
    public static synchronized void log(String line) {
        System.out.println("SERVER " + line);
        File file = new File(System.getProperty("app.server.log", "target/app-server.log"));
        file.getParentFile().mkdirs();
        try (Writer writer = new FileWriter(file, StandardCharsets.UTF_8, true)) {
            writer.write(line + "\n");
        } catch (IOException e) {
            System.out.println("SERVER log: " + e);
        }
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new java.util.LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
