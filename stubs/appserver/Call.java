package appserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** One request to the stand-in server: its path's {names}, its query, its JSON body (opened when signed), its headers. */
public final class Call {

    public final String method;
    public JsonObject body = new JsonObject();
    /** The request's body as sent (a multipart upload's bytes). */
    public byte[] raw = new byte[0];
    final Map<String, String> vars = new HashMap<>();
    final Map<String, String> query = new HashMap<>();
    HttpExchange exchange;

    private Call(String method) {
        this.method = method;
    }

    static Call match(String method, String[] path, String routeMethod, String[] route) {
        if (!method.equals(routeMethod) || path.length != route.length) {
            return null;
        }
        Call call = new Call(method);
        for (int i = 0; i < path.length; i++) {
            if (route[i].startsWith("{")) {
                call.vars.put(route[i].substring(1, route[i].length() - 1), decode(path[i]));
            } else if (!route[i].equals(path[i])) {
                return null;
            }
        }
        return call;
    }

    void read(HttpExchange exchange) throws Exception {
        this.exchange = exchange;
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        this.raw = exchange.getRequestBody().readAllBytes();
        String text = new String(this.raw, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            body = JsonParser.parseString(text).getAsJsonObject();
            if (body.has("sign") && body.has("aesKey") && body.has("body")) {
                body = open(body);
            }
        }
    }

    /**
     * The server's side of RequestSigner.sign: the sign (SHA256withRSA of appId, timestamp and aesKey) is checked
     * with the app's public key, the aesKey opened with the server's private key, and the body (AES/CBC, the IV
     * the appId's last 16 characters) decrypted with it.
     */
    static JsonObject open(JsonObject signed) {
        settings.AppBuildConfig config = new settings.AppBuildConfig();
        String appId = signed.get("appId").getAsString();
        String aesKey = signed.get("aesKey").getAsString();
        checkSign(signed);
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getDecoder().decode(config.getSignAppSecret()))));
            byte[] key = rsa.doFinal(Base64.getDecoder().decode(aesKey));
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec(appId.substring(16).getBytes(StandardCharsets.UTF_8)));
            byte[] plain = aes.doFinal(Base64.getDecoder().decode(signed.get("body").getAsString()));
            return JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (AppServer.Fail fail) {
            throw fail;
        } catch (Exception e) {
            throw new AppServer.Fail(2011, "sign encrypt error: " + e);
        }
    }

    /** The server's side of RequestSigner.downloadSign: the query's sign (its aesKey and sign URL-encoded twice) is checked. */
    void checkSignedQuery() {
        JsonObject signed = new JsonObject();
        signed.addProperty("appId", query.get("appId"));
        signed.addProperty("timestamp", query.get("timestamp"));
        signed.addProperty("aesKey", decode(String.valueOf(query.get("aesKey"))));
        signed.addProperty("sign", decode(String.valueOf(query.get("sign"))));
        checkSign(signed);
    }

    /** Checks the sign (SHA256withRSA of appId, timestamp and aesKey, by the app's key) and the appId: else a Fail 2010. */
    static void checkSign(JsonObject signed) {
        settings.AppBuildConfig config = new settings.AppBuildConfig();
        try {
            Signature check = Signature.getInstance("SHA256withRSA");
            check.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.getDecoder().decode(config.getSignServerPublic()))));
            check.update(("appId" + signed.get("appId").getAsString() + "timestamp" + signed.get("timestamp").getAsString()
                    + "aesKey" + signed.get("aesKey").getAsString()).getBytes(StandardCharsets.UTF_8));
            if (!signed.get("appId").getAsString().equals(config.getSignAppId())
                    || !check.verify(Base64.getDecoder().decode(signed.get("sign").getAsString()))) {
                throw new AppServer.Fail(2010, "sign error");
            }
        } catch (AppServer.Fail fail) {
            throw fail;
        } catch (Exception e) {
            throw new AppServer.Fail(2010, "sign error: " + e);
        }
    }

    static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    /** A {name} of the route's path. */
    public String var(String name) {
        return vars.get(name);
    }

    /** A value of the body or else the query, as text; null when neither has it. */
    public String param(String name) {
        JsonElement value = body.get(name);
        if (value != null && !value.isJsonNull()) {
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }
        return query.get(name);
    }

    public int intParam(String name, int fallback) {
        String value = param(name);
        return value == null || value.isEmpty() ? fallback : (int) Double.parseDouble(value);
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }
}
