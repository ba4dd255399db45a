package appserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/**
 * The stand-in server's fonts (data/fonts.json; the font files under data/fonts/ are copies of fonts this machine
 * has): categories, lists by category, by name, and the download, which the app signs (RequestSigner.downloadSign)
 * and gets as the gzip of the font, whose MD5 the list gives as code.
 */
final class FontArea {

    private FontArea() {
    }

    static void register() {
        AppServer.route("GET", "/api/fontVip/getCategoryList", call -> AppServer.data("fonts").getAsJsonObject().get("categories"));
        AppServer.route("POST", "/api/fontVip/getFontList", call -> {
            List<JsonElement> rows = fonts();
            String typeId = call.param("typeId");
            return MaterialArea.withPageCount(AppServer.page("0".equals(typeId) ? rows : AppServer.where(rows, "typeId", typeId), call));
        });
        AppServer.route("GET", "/api/fontVip/getFontInfoByName", call -> AppServer.find(fonts(), "name", call.param("name")));
        AppServer.route("GET", "/api/fontVip/download", call -> {
            call.checkSignedQuery();
            return gzip(AppServer.find(fonts(), "attachment", call.param("fileName")).get("file").getAsString());
        });
    }

    /** The fonts, each with its download's name (attachment) and MD5 (code). */
    static List<JsonElement> fonts() throws Exception {
        List<JsonElement> fonts = new ArrayList<>();
        for (JsonElement row : AppServer.data("fonts").getAsJsonObject().getAsJsonArray("fonts")) {
            JsonObject font = row.getAsJsonObject();
            String file = font.get("file").getAsString();
            font.addProperty("attachment", file.replace(".ttf", ".gz"));
            font.addProperty("attachmentUrl", "");
            font.addProperty("code", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(gzip(file)))));
            fonts.add(font);
        }
        return fonts;
    }

    static byte[] gzip(String file) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            zip.write(Files.readAllBytes(AppServer.dataFile("fonts/" + new java.io.File(file).getName()).toPath()));
        }
        return out.toByteArray();
    }
}
