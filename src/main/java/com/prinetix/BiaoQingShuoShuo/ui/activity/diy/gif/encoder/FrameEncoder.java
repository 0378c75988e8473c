package com.prinetix.BiaoQingShuoShuo.ui.activity.diy.gif.encoder;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Encodes one frame of a GIF89a animation, so that the frames of one animation can be encoded
 * apart (and in parallel) and joined in order afterwards, as GifEncoder does.
 * <p>
 * addFrame turns a bitmap into the frame's own blocks: a graphic control extension with the
 * delay, an image descriptor with a local colour table of at most 256 colours (median cut over a
 * 15-bit colour histogram sampled every {@code quality} pixels, nearest-colour mapping) and the
 * LZW-compressed pixel indices. Pixels less than half opaque get a transparent index. finishFrame
 * writes them to the stream given to start, preceded on the first frame by the header, the
 * logical screen descriptor and the NETSCAPE2.0 loop extension, and followed on the last frame by
 * the trailer.
 */
public class FrameEncoder {
    private static final int HISTOGRAM_SIZE = 1 << 15;
    private static final int MAX_CODE = 4096;
    private static final int HASH_SIZE = 8191;

    /**
     * Frame delay in hundredths of a second.
     */
    private int delay = 10;
    /**
     * Sampling step of the palette histogram: 1 reads every pixel, 10 every tenth.
     */
    private int quality = 10;
    /**
     * Loop count of the NETSCAPE2.0 extension, 0 for ever; below 0 no extension (played once).
     */
    private int repeat = -1;
    private boolean firstFrame;
    private OutputStream out;
    private int width;
    private int height;

    public void setDelay(int ms) {
        delay = Math.max(0, Math.round(ms / 10f));
    }

    public void setQuality(int quality) {
        this.quality = Math.max(1, quality);
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setFirstFrame(boolean firstFrame) {
        this.firstFrame = firstFrame;
    }

    public void start(OutputStream out, int index) {
        this.out = out;
    }

    public EncodedFrame addFrame(Bitmap image, int index) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] argb = new int[w * h];
        image.getPixels(argb, 0, w, 0, 0, w, h);
        return encode(argb, w, h, index);
    }

    /**
     * Writes the frame to the stream of start: the file's opening blocks first when this is the
     * first frame, the trailer after it when it is the last.
     */
    public void finishFrame(boolean last, byte[] frameData) throws IOException {
        if (firstFrame) {
            writeHeader();
        }
        out.write(frameData);
        if (last) {
            out.write(0x3B);
        }
        out.flush();
    }

    /**
     * Encodes non-premultiplied ARGB pixels, row by row, into the frame's blocks.
     */
    EncodedFrame encode(int[] argb, int w, int h, int index) {
        width = w;
        height = h;
        boolean transparent = false;
        for (int p : argb) {
            if ((p >>> 24) < 0x80) {
                transparent = true;
                break;
            }
        }
        int[] palette = buildPalette(argb, transparent ? 255 : 256);
        int colors = palette.length + (transparent ? 1 : 0);
        int transparentIndex = transparent ? palette.length : 0;
        int sizeBits = 1;
        while ((1 << sizeBits) < colors) {
            sizeBits++;
        }

        byte[] indices = mapPixels(argb, palette, transparent, transparentIndex);

        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // graphic control extension: disposal 2 (back to transparent) when the frame has holes,
        // otherwise 1 (keep)
        buf.write(0x21);
        buf.write(0xF9);
        buf.write(4);
        buf.write(((transparent ? 2 : 1) << 2) | (transparent ? 1 : 0));
        writeShort(buf, delay);
        buf.write(transparentIndex);
        buf.write(0);
        // image descriptor with a local colour table
        buf.write(0x2C);
        writeShort(buf, 0);
        writeShort(buf, 0);
        writeShort(buf, w);
        writeShort(buf, h);
        buf.write(0x80 | (sizeBits - 1));
        for (int i = 0; i < (1 << sizeBits); i++) {
            int c = i < palette.length ? palette[i] : 0;
            buf.write((c >> 16) & 0xFF);
            buf.write((c >> 8) & 0xFF);
            buf.write(c & 0xFF);
        }
        writeLzw(indices, Math.max(2, sizeBits), buf);
        return new EncodedFrame(index, buf.toByteArray());
    }

    private void writeHeader() throws IOException {
        out.write(new byte[]{'G', 'I', 'F', '8', '9', 'a'});
        // logical screen descriptor: no global colour table, 8 bits of colour resolution
        writeShort(out, width);
        writeShort(out, height);
        out.write(0x70);
        out.write(0);
        out.write(0);
        if (repeat >= 0) {
            out.write(0x21);
            out.write(0xFF);
            out.write(11);
            out.write(new byte[]{'N', 'E', 'T', 'S', 'C', 'A', 'P', 'E', '2', '.', '0'});
            out.write(3);
            out.write(1);
            writeShort(out, repeat);
            out.write(0);
        }
    }

    private static void writeShort(OutputStream out, int value) {
        try {
            out.write(value & 0xFF);
            out.write((value >> 8) & 0xFF);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int gcd(int a, int b) {
        return b == 0 ? a : gcd(b, a % b);
    }

    private static int key15(int p) {
        return ((p >> 9) & 0x7C00) | ((p >> 6) & 0x03E0) | ((p >> 3) & 0x001F);
    }

    /**
     * Median cut: the colour cube of the sampled opaque pixels is split, box by box, at the
     * weighted median of its longest side until maxColors boxes exist or no box can be split; each
     * box gives the mean colour of its pixels. Returns RGB entries (at least one).
     */
    private int[] buildPalette(int[] argb, int maxColors) {
        int[] count = new int[HISTOGRAM_SIZE];
        long[] sumR = new long[HISTOGRAM_SIZE];
        long[] sumG = new long[HISTOGRAM_SIZE];
        long[] sumB = new long[HISTOGRAM_SIZE];
        int sampled = 0;
        // a step sharing no factor with the width samples other columns on each row; a sparse
        // frame whose opaque pixels the sampling misses is read again in full
        int firstStep = quality;
        while (firstStep > 1 && gcd(firstStep, width) != 1) {
            firstStep++;
        }
        for (int step = firstStep; ; step = 1) {
            for (int i = 0; i < argb.length; i += step) {
                int p = argb[i];
                if ((p >>> 24) < 0x80) {
                    continue;
                }
                int k = key15(p);
                count[k]++;
                sumR[k] += (p >> 16) & 0xFF;
                sumG[k] += (p >> 8) & 0xFF;
                sumB[k] += p & 0xFF;
                sampled++;
            }
            if (sampled > 0 || step == 1) {
                break;
            }
        }
        if (sampled == 0) {
            return new int[]{0};
        }
        int distinct = 0;
        for (int c : count) {
            if (c > 0) {
                distinct++;
            }
        }
        int[] keys = new int[distinct];
        for (int k = 0, n = 0; k < HISTOGRAM_SIZE; k++) {
            if (count[k] > 0) {
                keys[n++] = k;
            }
        }

        List<long[]> boxes = new ArrayList<>(); // {from, to (exclusive), score, shift}
        boxes.add(box(keys, count, 0, distinct));
        int[] sorted = new int[distinct];
        while (boxes.size() < maxColors) {
            int best = -1;
            for (int b = 0; b < boxes.size(); b++) {
                if (boxes.get(b)[2] > 0 && (best < 0 || boxes.get(b)[2] > boxes.get(best)[2])) {
                    best = b;
                }
            }
            if (best < 0) {
                break;
            }
            int from = (int) boxes.get(best)[0];
            int to = (int) boxes.get(best)[1];
            int shift = (int) boxes.get(best)[3];
            // counting sort of the box's keys along its longest side
            int[] start = new int[33];
            long total = 0;
            for (int i = from; i < to; i++) {
                start[((keys[i] >> shift) & 31) + 1]++;
                total += count[keys[i]];
            }
            for (int v = 0; v < 32; v++) {
                start[v + 1] += start[v];
            }
            for (int i = from; i < to; i++) {
                sorted[from + start[(keys[i] >> shift) & 31]++] = keys[i];
            }
            System.arraycopy(sorted, from, keys, from, to - from);
            long half = 0;
            int split = from + 1;
            for (int i = from; i < to - 1; i++) {
                half += count[keys[i]];
                split = i + 1;
                if (half * 2 >= total) {
                    break;
                }
            }
            boxes.set(best, box(keys, count, from, split));
            boxes.add(box(keys, count, split, to));
        }

        int[] palette = new int[boxes.size()];
        for (int b = 0; b < boxes.size(); b++) {
            long[] box = boxes.get(b);
            long n = 0;
            long r = 0;
            long g = 0;
            long bl = 0;
            for (int i = (int) box[0]; i < (int) box[1]; i++) {
                int k = keys[i];
                n += count[k];
                r += sumR[k];
                g += sumG[k];
                bl += sumB[k];
            }
            palette[b] = (int) ((r + n / 2) / n) << 16 | (int) ((g + n / 2) / n) << 8 | (int) ((bl + n / 2) / n);
        }
        return palette;
    }

    /**
     * A box of keys[from, to): {from, to, score, shift of its longest side}. The score, pixels
     * times the longest side, is 0 for a box of one colour, which cannot be split.
     */
    private static long[] box(int[] keys, int[] count, int from, int to) {
        int longest = -1;
        int shift = 0;
        for (int s = 0; s <= 10; s += 5) {
            int min = 31;
            int max = 0;
            for (int i = from; i < to; i++) {
                int v = (keys[i] >> s) & 31;
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
            if (max - min > longest) {
                longest = max - min;
                shift = s;
            }
        }
        long pixels = 0;
        for (int i = from; i < to; i++) {
            pixels += count[keys[i]];
        }
        return new long[]{from, to, to - from < 2 ? 0 : pixels * longest, shift};
    }

    /**
     * Maps each pixel to the nearest palette colour, looked up once per 15-bit colour.
     */
    private static byte[] mapPixels(int[] argb, int[] palette, boolean transparent, int transparentIndex) {
        int[] cache = new int[HISTOGRAM_SIZE];
        Arrays.fill(cache, -1);
        byte[] indices = new byte[argb.length];
        for (int i = 0; i < argb.length; i++) {
            int p = argb[i];
            if (transparent && (p >>> 24) < 0x80) {
                indices[i] = (byte) transparentIndex;
                continue;
            }
            int k = key15(p);
            int index = cache[k];
            if (index < 0) {
                int r = ((k >> 10) & 31) << 3 | ((k >> 12) & 7);
                int g = ((k >> 5) & 31) << 3 | ((k >> 7) & 7);
                int b = (k & 31) << 3 | ((k >> 2) & 7);
                int bestDistance = Integer.MAX_VALUE;
                for (int c = 0; c < palette.length; c++) {
                    int dr = ((palette[c] >> 16) & 0xFF) - r;
                    int dg = ((palette[c] >> 8) & 0xFF) - g;
                    int db = (palette[c] & 0xFF) - b;
                    int d = dr * dr * 2 + dg * dg * 4 + db * db * 3;
                    if (d < bestDistance) {
                        bestDistance = d;
                        index = c;
                    }
                }
                cache[k] = index;
            }
            indices[i] = (byte) index;
        }
        return indices;
    }

    /**
     * GIF LZW: variable-width codes from minCodeSize + 1 up to 12 bits, packed LSB first into
     * sub-blocks of at most 255 bytes. The table restarts with a clear code once it is full.
     */
    private static void writeLzw(byte[] pixels, int minCodeSize, ByteArrayOutputStream out) {
        out.write(minCodeSize);
        BlockWriter writer = new BlockWriter(out);
        int clear = 1 << minCodeSize;
        int end = clear + 1;
        int codeSize = minCodeSize + 1;
        int next = end + 1;
        int[] tableKeys = new int[HASH_SIZE];
        int[] tableCodes = new int[HASH_SIZE];
        Arrays.fill(tableKeys, -1);

        writer.write(clear, codeSize);
        int prefix = pixels.length > 0 ? pixels[0] & 0xFF : 0;
        for (int i = 1; i < pixels.length; i++) {
            int k = pixels[i] & 0xFF;
            int key = (prefix << 8) | k;
            int slot = (key * 31 + (key >>> 11)) % HASH_SIZE;
            while (tableKeys[slot] != -1 && tableKeys[slot] != key) {
                slot = slot + 1 == HASH_SIZE ? 0 : slot + 1;
            }
            if (tableKeys[slot] == key) {
                prefix = tableCodes[slot];
                continue;
            }
            writer.write(prefix, codeSize);
            // the decoder, one entry behind, widens its codes when its table reaches 2^codeSize
            if (next >= (1 << codeSize) && codeSize < 12) {
                codeSize++;
            }
            if (next < MAX_CODE) {
                tableKeys[slot] = key;
                tableCodes[slot] = next++;
            } else {
                writer.write(clear, codeSize);
                Arrays.fill(tableKeys, -1);
                codeSize = minCodeSize + 1;
                next = end + 1;
            }
            prefix = k;
        }
        writer.write(prefix, codeSize);
        if (next >= (1 << codeSize) && codeSize < 12) {
            codeSize++;
        }
        writer.write(end, codeSize);
        writer.finish();
        out.write(0);
    }

    private static class BlockWriter {
        private final ByteArrayOutputStream out;
        private final byte[] block = new byte[255];
        private int length;
        private int bits;
        private int bitCount;

        BlockWriter(ByteArrayOutputStream out) {
            this.out = out;
        }

        void write(int code, int size) {
            bits |= code << bitCount;
            bitCount += size;
            while (bitCount >= 8) {
                put(bits & 0xFF);
                bits >>>= 8;
                bitCount -= 8;
            }
        }

        private void put(int b) {
            block[length++] = (byte) b;
            if (length == block.length) {
                flush();
            }
        }

        private void flush() {
            if (length > 0) {
                out.write(length);
                out.write(block, 0, length);
                length = 0;
            }
        }

        void finish() {
            if (bitCount > 0) {
                put(bits & 0xFF);
                bits = 0;
                bitCount = 0;
            }
            flush();
        }
    }
}
