/*
 * The app's stand-in server (the real one can't be reached): placeholder images for the seed data.
 */
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/** Solid-colour PNG and GIF files made in memory, one distinct colour per image. */
final class Images {

    private Images() {
    }

    /** The n-th colour of a sequence whose hues are spread by the golden ratio. */
    static int colour(int n) {
        float hue = (float) ((n * 0.618033988749895) % 1.0);
        float s = 0.55f, v = 0.85f;
        int i = (int) (hue * 6);
        float f = hue * 6 - i, p = v * (1 - s), q = v * (1 - f * s), t = v * (1 - (1 - f) * s);
        float[][] rgb = {{v, t, p}, {q, v, p}, {p, v, t}, {p, q, v}, {t, p, v}, {v, p, q}};
        float[] c = rgb[i % 6];
        return ((int) (c[0] * 255) << 16) | ((int) (c[1] * 255) << 8) | (int) (c[2] * 255);
    }

    static byte[] png(int width, int height, int rgb) {
        try {
            byte[] row = new byte[1 + width * 3];
            for (int x = 0; x < width; x++) {
                row[1 + x * 3] = (byte) (rgb >> 16);
                row[2 + x * 3] = (byte) (rgb >> 8);
                row[3 + x * 3] = (byte) rgb;
            }
            Deflater deflater = new Deflater();
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < height; y++) {
                raw.write(row);
            }
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!deflater.finished()) {
                idat.write(buf, 0, deflater.deflate(buf));
            }
            deflater.end();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(out);
            data.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(ihdr);
            h.writeInt(width);
            h.writeInt(height);
            h.write(new byte[]{8, 2, 0, 0, 0});
            chunk(data, "IHDR", ihdr.toByteArray());
            chunk(data, "IDAT", idat.toByteArray());
            chunk(data, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
        out.writeInt(body.length);
        byte[] name = type.getBytes("US-ASCII");
        out.write(name);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(body);
        out.writeInt((int) crc.getValue());
    }

    /** A one-frame GIF of one colour (a two-entry palette, LZW-coded as GIF decoders expect). */
    static byte[] gif(int width, int height, int rgb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('G'); out.write('I'); out.write('F'); out.write('8'); out.write('9'); out.write('a');
        le(out, width);
        le(out, height);
        out.write(0x80); // global colour table of 2 entries
        out.write(0);
        out.write(0);
        out.write(rgb >> 16); out.write(rgb >> 8); out.write(rgb);
        out.write(0xff); out.write(0xff); out.write(0xff);
        out.write(0x2c);
        le(out, 0);
        le(out, 0);
        le(out, width);
        le(out, height);
        out.write(0);
        out.write(2); // minimum code size
        Lzw lzw = new Lzw();
        lzw.emit(4);
        java.util.Map<Integer, Integer> table = new java.util.HashMap<>();
        int prefix = 0;
        for (int i = 1; i < width * height; i++) {
            Integer code = table.get(prefix);
            if (code != null) {
                prefix = code;
            } else {
                lzw.emit(prefix);
                if (lzw.next < 4096) {
                    table.put(prefix, lzw.next++);
                }
                prefix = 0;
            }
        }
        lzw.emit(prefix);
        lzw.emit(5);
        lzw.flush();
        byte[] data = lzw.bytes.toByteArray();
        for (int off = 0; off < data.length; off += 255) {
            int n = Math.min(255, data.length - off);
            out.write(n);
            out.write(data, off, n);
        }
        out.write(0);
        out.write(0x3b);
        return out.toByteArray();
    }

    /** Packs variable-width codes LSB first; the width grows once the next free code passes it. */
    private static final class Lzw {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int next = 6, width = 3, acc, bits;

        void emit(int code) {
            acc |= code << bits;
            bits += width;
            while (bits >= 8) {
                bytes.write(acc & 0xff);
                acc >>>= 8;
                bits -= 8;
            }
            if (next > (1 << width) - 1 && width < 12) {
                width++;
            }
        }

        void flush() {
            if (bits > 0) {
                bytes.write(acc & 0xff);
            }
        }
    }

    private static void le(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
    }
}
