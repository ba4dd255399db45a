package appserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

/**
 * The stand-in server's fonts (data/fonts.json; the font files under data/fonts/ are copies of fonts this machine
 * has): categories, lists by category, by name, and the download, which the app signs (RequestSigner.downloadSign)
 * and gets as the gzip of the font, whose MD5 the list gives as code, and each font's preview (image): a picture of
 * its name drawn in the font, made from the font file that the download serves.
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
        AppServer.route("GET", "/fontPreview/{file}", call -> preview(call.var("file").replace(".png", ".ttf")));
    }

    /** The fonts, each with its download's name (attachment) and MD5 (code). */
    static List<JsonElement> fonts() throws Exception {
        List<JsonElement> fonts = new ArrayList<>();
        for (JsonElement row : AppServer.data("fonts").getAsJsonObject().getAsJsonArray("fonts")) {
            JsonObject font = row.getAsJsonObject();
            String file = font.get("file").getAsString();
            font.addProperty("attachment", file.replace(".ttf", ".gz"));
            font.addProperty("attachmentUrl", "");
            font.addProperty("image", new settings.AppBuildConfig().getApiHost() + "/fontPreview/" + file.replace(".ttf", ".png"));
            font.addProperty("code", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(gzip(file)))));
            fonts.add(font);
        }
        return fonts;
    }

    /** The font's name, drawn in black in the font itself on a white picture of 300 by 60, as a PNG. */
    static byte[] preview(String file) throws Exception {
        String name = AppServer.find(AppServer.data("fonts").getAsJsonObject().getAsJsonArray("fonts"), "file", file).get("name").getAsString();
        Font font = Font.createFont(Font.TRUETYPE_FONT, fontFile(file));
        BufferedImage image = new BufferedImage(300, 60, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // The largest size up to 36 at which the name fits the picture's width, less a margin of 10 each side.
        float size = 36;
        while (size > 8 && graphics.getFontMetrics(font.deriveFont(size)).stringWidth(name) > image.getWidth() - 20) {
            size--;
        }
        graphics.setFont(font.deriveFont(size));
        FontMetrics metrics = graphics.getFontMetrics();
        graphics.setColor(Color.BLACK);
        graphics.drawString(name, 10, (image.getHeight() - metrics.getHeight()) / 2 + metrics.getAscent());
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The font file that the download serves and the preview is drawn from. */
    static java.io.File fontFile(String file) {
        return AppServer.dataFile("fonts/" + new java.io.File(file).getName());
    }

    static byte[] gzip(String file) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            zip.write(Files.readAllBytes(fontFile(file).toPath()));
        }
        return out.toByteArray();
    }
}
