/*
 * Reads and writes a one-byte sample group entry of grouping type "sync", split into a 2-bit
 * reserved field and a 6-bit NAL unit type. parse fills both fields, and get packs them back into
 * a fresh buffer.
 */
package com.mp4.sample;

import com.coremedia.iso.IsoTypeReader;
import com.coremedia.iso.IsoTypeWriter;

import java.nio.ByteBuffer;

public class SyncSampleEntry extends com.googlecode.mp4parser.boxes.mp4.samplegrouping.GroupEntry {

    int reserved;
    int nalUnitType;

    // One byte: upper 2 bits reserved, lower 6 bits NAL unit type
    @Override
    public void parse(ByteBuffer content) {
        // For example, 0x45 gives reserved (0x45 & 0xc0) >> 6 = 1 and nalUnitType 0x45 & 0x3f = 5.
        int i = IsoTypeReader.readUInt8(content);
        reserved = (i & 0xc0) >> 6;
        nalUnitType = i & 0x3f;
    }

    @Override
    public ByteBuffer get() {
        ByteBuffer header = ByteBuffer.allocate(1);
        IsoTypeWriter.writeUInt8(header, nalUnitType + (reserved << 6));
        // Rewinds so the caller reads the byte from position 0.
        header.rewind();
        return header;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SyncSampleEntry that = (SyncSampleEntry) o;

        if (nalUnitType != that.nalUnitType) return false;
        if (reserved != that.reserved) return false;

        return true;
    }


    @Override
    public int hashCode() {
        int result = reserved;
        result = 31 * result + nalUnitType;
        return result;
    }

    @Override
    public String getType() {
        return "sync";
    }

    @Override
    public String toString() {
        return "SyncSampleEntry{" +
                "reserved=" + reserved +
                ", nalUnitType=" + nalUnitType +
                '}';
    }
}
