/*
 * Backs Fresco's NativeMemoryChunk with heap byte arrays kept in one static map. nativeAllocate
 * hands out a pointer whose high 32 bits are a fresh key and whose low bits are zero. The copy and
 * read methods take that pointer plus an offset: they strip the low 32 bits to find the array and
 * use those bits as the index.
 */
package com.prinetix.BiaoQingShuoShuo.jobs.diy;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Fresco keeps fetched bytes in native memory, and this host has no native library: the chunks
 * live on the Java heap here (a pointer is a key, plus an offset below 2^32).
 */
@Implements(value = NativeMemoryChunk.class, isInAndroidSdk = false)
public class ShadowNativeMemoryChunk {
    private static final Map<Long, byte[]> chunks = new HashMap<>();
    private static long next = 1;

    /**
     * Replaces the class's static initializer with an empty one, so it does not run.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static synchronized long nativeAllocate(int size) {
        // On the second allocation next is 2, so ptr is 2 << 32; ptr + 5 then reaches byte 5 of
        // that array.
        long ptr = next++ << 32;
        chunks.put(ptr, new byte[size]);
        return ptr;
    }

    @Implementation
    protected static synchronized void nativeFree(long ptr) {
        chunks.remove(ptr);
    }

    private static synchronized byte[] chunk(long ptr) {
        return chunks.get(ptr & ~0xffffffffL);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long ptr, byte[] target, int offset, int count) {
        System.arraycopy(chunk(ptr), (int) ptr, target, offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long ptr, byte[] source, int offset, int count) {
        System.arraycopy(source, offset, chunk(ptr), (int) ptr, count);
    }

    @Implementation
    protected static void nativeMemcpy(long to, long from, int count) {
        System.arraycopy(chunk(from), (int) from, chunk(to), (int) to, count);
    }

    @Implementation
    protected static byte nativeReadByte(long ptr) {
        return chunk(ptr)[(int) ptr];
    }
}
