/*
 * Stands in for android.graphics.Movie's native GIF decoding in tests. decodeByteArray reads every
 * frame with the JDK GIF reader, draws each onto one shared ARGB screen at its offset, and keeps a
 * full-screen pixel snapshot per frame along with its running end time in milliseconds. Each
 * frame's disposal is applied before the next is drawn. setTime only records a time; draw then
 * picks the snapshot whose end time lies past it and paints it as a bitmap.
 */
package com.prinetix.BiaoQingShuoShuo.jobs.diy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * android.graphics.Movie decodes GIFs natively, which this host lacks: here the JDK's GIF reader
 * decodes them and the frames are composed as a GIF player does (offsets, disposal, delays).
 */
@Implements(Movie.class)
public class ShadowGifMovie {
    private final List<int[]> frames = new ArrayList<>();
    private final List<Integer> ends = new ArrayList<>();
    private int width, height, time;

    @Implementation
    protected static Movie decodeByteArray(byte[] data, int offset, int length) {
        try {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(ImageIO.createImageInputStream(new ByteArrayInputStream(data, offset, length)));
            // The Movie is built through its handle-taking constructor with handle 1, and its
            // shadow receives the decoded frames.
            Movie movie = ReflectionHelpers.callConstructor(Movie.class, ReflectionHelpers.ClassParameter.from(long.class, 1L));
            ShadowGifMovie shadow = Shadow.extract(movie);
            int count = reader.getNumImages(true);
            BufferedImage screen = null;
            int end = 0;
            for (int i = 0; i < count; i++) {
                BufferedImage image = reader.read(i);
                IIOMetadataNode root = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
                IIOMetadataNode place = (IIOMetadataNode) root.getElementsByTagName("ImageDescriptor").item(0);
                IIOMetadataNode control = (IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0);
                int x = Integer.parseInt(place.getAttribute("imageLeftPosition"));
                int y = Integer.parseInt(place.getAttribute("imageTopPosition"));
                if (screen == null) {
                    // The screen takes its size from the first frame's offset plus size, at least
                    // 1 by 1; later frames are drawn onto it and clipped to it.
                    screen = new BufferedImage(Math.max(1, x + image.getWidth()), Math.max(1, y + image.getHeight()), BufferedImage.TYPE_INT_ARGB);
                }
                // The copy is taken before drawing so that restoreToPrevious can return the screen
                // to how it was before this frame.
                BufferedImage before = copy(screen);
                Graphics2D g = screen.createGraphics();
                g.drawImage(image, x, y, null);
                g.dispose();
                shadow.frames.add(screen.getRGB(0, 0, screen.getWidth(), screen.getHeight(), null, 0, screen.getWidth()));
                // Delays count hundredths of a second, so ends are cumulative milliseconds: three
                // frames of delay 10 give 100, 200, 300; a frame without a control block counts
                // 100 ms.
                end += control == null ? 100 : 10 * Integer.parseInt(control.getAttribute("delayTime"));
                shadow.ends.add(end);
                String disposal = control == null ? "" : control.getAttribute("disposalMethod");
                // Disposal runs after the snapshot, so it only changes what the next frame is
                // drawn over; restoreToBackgroundColor clears this frame's rectangle to
                // transparent.
                if ("restoreToBackgroundColor".equals(disposal)) {
                    Graphics2D clear = screen.createGraphics();
                    clear.setComposite(java.awt.AlphaComposite.Clear);
                    clear.fillRect(x, y, image.getWidth(), image.getHeight());
                    clear.dispose();
                } else if ("restoreToPrevious".equals(disposal)) {
                    screen = before;
                }
            }
            shadow.width = screen == null ? 0 : screen.getWidth();
            shadow.height = screen == null ? 0 : screen.getHeight();
            // A GIF with no frames, or any exception while decoding, gives null.
            return count == 0 ? null : movie;
        } catch (Exception e) {
            return null;
        }
    }

    private static BufferedImage copy(BufferedImage image) {
        BufferedImage copy = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        copy.setData(image.getData());
        return copy;
    }

    @Implementation
    protected int width() {
        return width;
    }

    @Implementation
    protected int height() {
        return height;
    }

    @Implementation
    protected boolean isOpaque() {
        return false;
    }

    /** The length of one play; 0 for a still image, as the native player reports it. */
    @Implementation
    protected int duration() {
        return frames.size() > 1 ? ends.get(ends.size() - 1) : 0;
    }

    @Implementation
    protected boolean setTime(int relativeMilliseconds) {
        time = relativeMilliseconds;
        return true;
    }

    @Implementation
    protected void draw(Canvas canvas, float x, float y) {
        draw(canvas, x, y, null);
    }

    @Implementation
    protected void draw(Canvas canvas, float x, float y, Paint paint) {
        int frame = 0;
        // Stops at the first frame whose end lies past the time, or at the last frame: with ends
        // 100, 200, 300, time 150 shows frame 1, and time 300 or more shows frame 2.
        while (frame < ends.size() - 1 && time >= ends.get(frame)) {
            frame++;
        }
        canvas.drawBitmap(Bitmap.createBitmap(frames.get(frame), width, height, Bitmap.Config.ARGB_8888), x, y, paint);
    }

    /**
     * No native memory is held, so there is nothing to free.
     */
    @Implementation
    protected static void nativeDestructor(long movie) {
    }
}
