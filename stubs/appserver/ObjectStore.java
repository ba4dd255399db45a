/*
 * Stand-in for the Alibaba Cloud OSS bucket that the app's server hands out STS credentials for: a small object store
 * inside the server stand-in, at its own host. The served OSS SDK puts objects here (PUT stores the body), and the app
 * and the server's renderers read them back at the URLs the app builds (GET gives the body back, HEAD its headers,
 * DELETE removes it). Requests address an object by its path, /bucket/key. The SDK's signature is read, not checked.
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ObjectStore implements HttpHandler {
    public static final String BUCKET = "labels";
    public static final String FOLDER = "app/";

    static final class StoredObject {
        final byte[] data;
        final String contentType;

        StoredObject(byte[] data, String contentType) {
            this.data = data;
            this.contentType = contentType;
        }
    }

    private final Map<String, StoredObject> objects = new ConcurrentHashMap<>();
    final String host;

    /** host: the server's base URL, such as http://127.0.0.1:8080. */
    public ObjectStore(String host) {
        this.host = host;
    }

    /** The URL the app builds for a key: the STS answer's domain, a slash, the key. */
    public String domain() {
        return host + "/" + BUCKET;
    }

    /** Stores data under a new key in the app's folder, as an upload would, and gives its URL. */
    public String put(String name, byte[] data, String contentType) {
        String key = FOLDER + UUID.randomUUID().toString().replace("-", "") + "/" + name;
        objects.put("/" + BUCKET + "/" + key, new StoredObject(data, contentType));
        return domain() + "/" + key;
    }

    /** The object behind a URL the store gave out (or any URL at its host), or null. */
    public byte[] get(String url) {
        StoredObject object = objects.get(URI.create(url).getPath());
        return object == null ? null : object.data;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8.name());
        String method = exchange.getRequestMethod();
        AppServer.log("store " + method + " " + path);
        exchange.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
        if ("PUT".equals(method)) {
            byte[] data = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            objects.put(path, new StoredObject(data, type == null ? "application/octet-stream" : type));
            exchange.getResponseHeaders().set("ETag", "\"" + md5(data) + "\"");
            exchange.sendResponseHeaders(200, -1);
        } else if ("DELETE".equals(method)) {
            objects.remove(path);
            exchange.sendResponseHeaders(204, -1);
        } else {
            StoredObject object = objects.get(path);
            if (object == null) {
                byte[] error = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code>"
                        + "<Message>The specified key does not exist.</Message></Error>").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/xml");
                exchange.sendResponseHeaders(404, "HEAD".equals(method) ? -1 : error.length);
                if (!"HEAD".equals(method)) {
                    exchange.getResponseBody().write(error);
                }
            } else {
                exchange.getResponseHeaders().set("Content-Type", object.contentType);
                exchange.getResponseHeaders().set("ETag", "\"" + md5(object.data) + "\"");
                if ("HEAD".equals(method)) {
                    exchange.getResponseHeaders().set("Content-Length", String.valueOf(object.data.length));
                    exchange.sendResponseHeaders(200, -1);
                } else {
                    exchange.sendResponseHeaders(200, object.data.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(object.data);
                    }
                }
            }
        }
        exchange.close();
    }

    static String md5(byte[] data) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
