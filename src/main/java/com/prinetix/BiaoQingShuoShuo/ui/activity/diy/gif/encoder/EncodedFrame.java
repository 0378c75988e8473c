package com.prinetix.BiaoQingShuoShuo.ui.activity.diy.gif.encoder;

import java.io.ByteArrayOutputStream;

/**
 * One frame of a GIF encoded by {@link FrameEncoder}: its position in the animation, its encoded
 * blocks (graphic control extension, image descriptor, colour table, image data) and, once
 * finished, the stream holding everything this frame contributes to the file. Frames sort by
 * index, so frames encoded out of order can be joined in order.
 */
public class EncodedFrame implements Comparable<EncodedFrame> {
    private final int index;
    private final byte[] frameData;
    private ByteArrayOutputStream stream;

    public EncodedFrame(int index, byte[] frameData) {
        this.index = index;
        this.frameData = frameData;
    }

    public int getIndex() {
        return index;
    }

    public byte[] getFrameData() {
        return frameData;
    }

    public ByteArrayOutputStream getStream() {
        return stream;
    }

    public void setStream(ByteArrayOutputStream stream) {
        this.stream = stream;
    }

    @Override
    public int compareTo(EncodedFrame other) {
        return Integer.compare(index, other.index);
    }
}
