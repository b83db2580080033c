// Stand-in for the app's backend (a plain stand-in, not the real service): the image host. Every
// /<n>/<id>.jpg (or .png) is a plain placeholder drawn at request time: a colour made from the id
// with a frame and stripes, in the size the id's use calls for. /qrcode.aspx draws a real QR code
// (ZXing) of the text it is given.
package com.jalronor.stubs.backend;

import static com.jalronor.stubs.backend.BackendData.integer;
import static com.jalronor.stubs.backend.BackendData.ints;
import static com.jalronor.stubs.backend.BackendData.maps;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class Images {
    /** Image ids from here on are backgrounds (a star's or a topic's), drawn 1280x720. */
    static final int BACKGROUND_BASE = 100000;
    /** Image ids CHANNEL_BASE + num are live channel logos. */
    static final int CHANNEL_BASE = 8000;

    static {
        if (System.getProperty("java.awt.headless") == null)
            System.setProperty("java.awt.headless", "true");
    }

    private final BackendData data;

    Images(BackendData data) {
        this.data = data;
    }

    /** Width and height of image id: as listed in imageSizes, a home tile's cells, a poster, a star's photo, a background, a logo, else 320x180. */
    int[] sizeOf(int id) {
        List<Integer> listed = ints(data.section("imageSizes").get(String.valueOf(id)));
        if (listed.size() >= 2)
            return new int[] { listed.get(0), listed.get(1) };
        Map<String, Object> home = data.section("home");
        int unit = integer(home, "unit", 120);
        for (Map<String, Object> tile : maps(home.get("tiles"))) {
            if (integer(tile, "id", 0) == id)
                return new int[] { Math.max(1, integer(tile, "width", 1)) * unit, Math.max(1, integer(tile, "height", 1)) * unit };
        }
        if (data.videoById.containsKey(id))
            return new int[] { 270, 380 };
        if (data.starById.containsKey(id))
            return new int[] { 200, 260 };
        if (id >= BACKGROUND_BASE)
            return new int[] { 1280, 720 };
        if (id >= CHANNEL_BASE && id < CHANNEL_BASE + 1000)
            return new int[] { 160, 90 };
        return new int[] { 320, 180 };
    }

    /** The placeholder of image id in the format its extension names ("jpg"/"jpeg" or "png"). */
    byte[] placeholder(int id, String format) throws IOException {
        int[] size = sizeOf(id);
        int w = size[0];
        int h = size[1];
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        float hue = ((id * 47) % 360) / 360f;
        g.setColor(Color.getHSBColor(hue, 0.45f, 0.75f));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.getHSBColor(hue, 0.35f, 0.9f));
        int stripe = Math.max(8, Math.min(w, h) / 10);
        for (int x = -h; x < w; x += stripe * 3) {
            int[] xs = { x, x + stripe, x + stripe + h, x + h };
            int[] ys = { 0, 0, h, h };
            g.fillPolygon(xs, ys, 4);
        }
        g.setColor(Color.getHSBColor(hue, 0.6f, 0.45f));
        int frame = Math.max(2, Math.min(w, h) / 40);
        for (int i = 0; i < frame; i++)
            g.drawRect(i, i, w - 1 - 2 * i, h - 1 - 2 * i);
        g.dispose();
        return encode(image, format.startsWith("png") ? "png" : "jpg");
    }

    /** A QR code (PNG, size x size) of the text. */
    static byte[] qrCode(String text, int size) throws IOException {
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 2);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            throw new IOException(e);
        }
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++)
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
        }
        return encode(image, "png");
    }

    private static byte[] encode(BufferedImage image, String format) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!ImageIO.write(image, format, out))
            throw new IOException("no image writer for " + format);
        return out.toByteArray();
    }
}
