package appserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * The stand-in server's pictures: GET /picture/{width}/{height}/{color}.png gives a plain picture of that size in
 * one colour (RGB hex) with a darker frame. The papers', materials' and gallery's images point here, and the AI
 * generation, matting and enhancing (a renderer, not rebuilt) answer with such a picture of the size asked.
 */
final class PictureArea {

    private PictureArea() {
    }

    static void register() {
        AppServer.route("GET", "/picture/{width}/{height}/{color}", call -> png(
                Integer.parseInt(call.var("width")), Integer.parseInt(call.var("height")), call.var("color").replace(".png", "")));
    }

    /** The URL of a plain picture of that size and colour on this server. */
    static String url(int width, int height, String color) {
        return new settings.AppBuildConfig().getApiHost() + "/picture/" + width + "/" + height + "/" + color + ".png";
    }

    static byte[] png(int width, int height, String color) throws IOException {
        BufferedImage image = new BufferedImage(Math.max(1, Math.min(width, 4096)), Math.max(1, Math.min(height, 4096)),
                BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        Color fill = new Color(Integer.parseInt(color, 16));
        graphics.setColor(fill.darker());
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        graphics.setColor(fill);
        int frame = Math.max(1, Math.min(image.getWidth(), image.getHeight()) / 20);
        graphics.fillRect(frame, frame, image.getWidth() - 2 * frame, image.getHeight() - 2 * frame);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
