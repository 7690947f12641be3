/*
 * Stand-in for the app's own config and theme server (a part of the content stand-in,
 * ContentServer): /config/<name> answers the remote config, one "key value" line per entry of the
 * small table below, encoded as the app reads it (CipherUtil.encodeWithKey); /theme.json lists the
 * themes of the table, and /theme.json/<name>.png is a theme's background, a plain image of its
 * colour. The config never turns premium on: "lpw 2" sets only "initialized".
 */
package standin.content;

import app.constants.CipherUtil;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.imageio.ImageIO;

public final class AppServer {

    /** The config's entries: key, value (Preferences.applyConfig reads them). */
    public static final String[][] CONFIG = {
            {"izf", "standin-client"},
            {"o", "0"},
            {"l", "0"},
            {"p", "1"},
            {"lpw", "2"},
            {"bui", "blocked-podcast-1"},
            {"byi", "blocked-video-1"},
            {"bkw", "blockedword"}};

    /** One served theme: name, type (dark or light), transparency and background colour. */
    static final class Theme {
        final String name;
        final String type;
        final int transparency;
        final int rgb;

        Theme(String name, String type, int transparency, int rgb) {
            this.name = name;
            this.type = type;
            this.transparency = transparency;
            this.rgb = rgb;
        }
    }

    static final List<Theme> THEMES = List.of(
            new Theme("Deep Ocean", "dark", 40, 0x0B3D5C),
            new Theme("Sand Dune", "light", 20, 0xE8D3A2));

    private AppServer() {
    }

    /** /config/<name>: the table's lines, encoded. */
    public static ContentServer.Reply config(ContentServer.Request request) {
        StringBuilder lines = new StringBuilder();
        for (String[] entry : CONFIG) lines.append(entry[0]).append(' ').append(entry[1]).append('\n');
        return ContentServer.Reply.text(CipherUtil.encodeWithKey(lines.toString().getBytes(StandardCharsets.UTF_8)));
    }

    /** /theme.json: the themes as a JSON array; /theme.json/<name>.png: a theme's background. */
    public static ContentServer.Reply themes(ContentServer.Request request) throws Exception {
        if (request.path.startsWith("/theme.json/")) {
            String file = request.lastSegment();
            for (Theme theme : THEMES) {
                if (file.equals(theme.name + ".png")) return png(theme.rgb);
            }
            return ContentServer.Reply.notFound();
        }
        StringBuilder json = new StringBuilder("[");
        for (Theme theme : THEMES) {
            if (json.length() > 1) json.append(',');
            json.append("{\"name\":\"").append(theme.name)
                    .append("\",\"type\":\"").append(theme.type)
                    .append("\",\"transparency\":").append(theme.transparency)
                    .append(",\"background\":\"").append(request.base).append("/theme.json/")
                    .append(URLEncoder.encode(theme.name, StandardCharsets.UTF_8).replace("+", "%20"))
                    .append(".png\"}");
        }
        return ContentServer.Reply.json(json.append(']').toString());
    }

    private static ContentServer.Reply png(int rgb) throws Exception {
        BufferedImage image = new BufferedImage(64, 96, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(rgb));
        graphics.fillRect(0, 0, 64, 96);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new ContentServer.Reply(200, "image/png", out.toByteArray());
    }
}
