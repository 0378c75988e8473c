/*
 * Unit tests for three MP4 box types. A one-byte sync entry is parsed and written back, and a tenc
 * box is written to a stream and parsed from those bytes. An encryption entry is checked for its
 * size, its pair values and its equality.
 */
package com.mp4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.googlecode.mp4parser.MemoryDataSourceImpl;
import com.mp4.crypto.EncryptionEntry;
import com.mp4.crypto.TencBox;
import com.mp4.sample.SyncSampleEntry;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.util.Arrays;
import java.util.UUID;
import org.junit.Test;

public class Mp4BoxesTest {

  @Test
  public void syncEntrySplitsOneByteAndWritesItBack() {
    SyncSampleEntry entry = new SyncSampleEntry();
    // 0xC5 is binary 11000101: the top two bits give reserved 3 and the low six give nalUnitType
    // 5, as the toString check expects.
    entry.parse(ByteBuffer.wrap(new byte[] {(byte) 0xC5}));
    assertEquals("SyncSampleEntry{reserved=3, nalUnitType=5}", entry.toString());
    ByteBuffer out = entry.get();
    // get must return a buffer rewound to position 0 that holds the single byte.
    assertEquals(0, out.position());
    assertEquals(1, out.remaining());
    assertEquals((byte) 0xC5, out.get());
    assertEquals("sync", entry.getType());
  }

  @Test
  public void tencBoxRoundTripsItsFields() throws Exception {
    TencBox box = new TencBox();
    UUID kid = UUID.fromString("00112233-4455-6677-8899-aabbccddeeff");
    box.setDefaultAlgorithmId(1);
    box.setDefaultIvSize(8);
    box.setDefault_KID(kid);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    box.getBox(Channels.newChannel(bytes));
    byte[] all = bytes.toByteArray();
    assertEquals(box.getSize(), all.length);
    assertEquals("tenc", new String(all, 4, 4, "US-ASCII"));

    TencBox read = new TencBox();
    // The first 8 bytes, size then the "tenc" type, go in as the header and the rest as content,
    // so the content size is the total minus 8.
    read.parse(new MemoryDataSourceImpl(Arrays.copyOfRange(all, 8, all.length)),
        ByteBuffer.wrap(all, 0, 8), all.length - 8, null);
    assertEquals(1, read.getDefaultAlgorithmId());
    assertEquals(8, read.getDefaultIvSize());
    assertEquals(kid, read.getDefault_KID());
    assertEquals(box, read);
  }

  @Test
  public void encryptionEntrySizeAndPairs() {
    EncryptionEntry entry = new EncryptionEntry();
    entry.iv = new byte[8];
    assertEquals(8, entry.getSize());
    entry.pairs = new EncryptionEntry.Pair[0];
    assertEquals(8, entry.getSize());
    entry.pairs = new EncryptionEntry.Pair[] {
        entry.createPair(1, 2), entry.createPair(300, 70000), entry.createPair(70000, 5000000000L)};
    // 28 is the 8-byte iv plus 20 bytes for the three pairs, while the empty array above added
    // nothing.
    assertEquals(28, entry.getSize());
    assertEquals(300, entry.pairs[1].getKey());
    // 5000000000 lies above the int range, so the value must read back through a long without
    // loss.
    assertEquals(5000000000L, entry.pairs[2].getValue());
    // the same values stored in other types are other pairs
    assertNotEquals(entry.createPair(1, 2), entry.createPair(1, 200));
    assertEquals(entry.createPair(1, 2), entry.createPair(1, 2));

    EncryptionEntry same = new EncryptionEntry();
    same.iv = new byte[8];
    // A shallow clone holds the same pair objects in a new array, so equality and hash must follow
    // the contents, not the array reference.
    same.pairs = entry.pairs.clone();
    assertEquals(entry, same);
    assertEquals(entry.hashCode(), same.hashCode());
    same.pairs = null;
    assertNotEquals(entry, same);
  }
}
