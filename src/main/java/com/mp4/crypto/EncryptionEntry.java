/*
 * Holds an encryption record made of an initialization vector and an optional array of key/value
 * pairs, each stored at its own width. getSize reports the serialized byte count of the iv and
 * pairs. createPair builds each pair in the narrowest of twelve private inner classes, and equals,
 * hashCode and toString work through the shared AbstractPair logic. The pair classes are inner
 * rather than static, so createPair must be called on an entry instance.
 */
package com.mp4.crypto;

import java.util.Arrays;

public class EncryptionEntry {

    /**
     * Starts as an empty array, not null, so getSize and toString work on a fresh entry; its full
     * length always counts toward getSize.
     */
    public byte iv[] = {};
    /**
     * Null and an empty array both add nothing to getSize, but equals treats them as different.
     */
    public Pair[] pairs = null;

    public EncryptionEntry() {
    }

    /**
     * The byte count is the iv length plus, only when at least one pair exists, a 2-byte count and
     * 6 bytes per pair whatever the pair's storage class. For example, an 8-byte iv with 3 pairs
     * gives 8 + 2 + 18 = 28, and with no pairs just 8.
     */
    public int getSize() {
        int l = iv.length;
        if (pairs != null && pairs.length > 0) {
            l += 2;
            l += pairs.length * 6;
        }
        return l;
    }


    /**
     * Keys are read back as int and values as long whatever width the implementing class stores,
     * so callers see one shape for every pair.
     */
    public interface Pair {
        public int getKey();

        public long getValue();
    }


    private abstract class AbstractPair implements Pair {

        public AbstractPair() {
        }

        /**
         * Equality needs the same concrete class as well as equal key and value, so
         * PairByteByte(1, 2) and PairShortShort(1, 2) are unequal even though both report key 1
         * and value 2.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Pair pair = (Pair) o;

            if (getKey() != pair.getKey()) return false;
            if (getValue() != pair.getValue()) return false;

            return true;
        }

        /**
         * Folds the 64-bit value into 32 bits by XOR of its high and low halves, the same scheme
         * Long.hashCode uses, then mixes it with the key.
         */
        @Override
        public int hashCode() {
            int result = getKey();
            result = 31 * result + (int) (getValue() ^ (getValue() >>> 32));
            return result;
        }

        @Override
        public String toString() {
            return "P(" + getKey() + "|" + getValue() + ")";
        }
    }

    private class PairIntInt extends AbstractPair {
        private int key;
        private int value;

        /**
         * Every pair constructor takes an int and a long and narrows them to its own field types
         * with a plain cast that keeps only the low bits, e.g. (byte) 200 becomes -56; createPair
         * is what matches the class to the sizes of the values.
         */
        public PairIntInt(int key, long value) {
            super();
            this.key = key;
            this.value = (int) value;
        }

        @Override
        public int getKey() {
            return key;
        }

        @Override
        public long getValue() {
            return value;
        }
    }

    private class PairShortInt extends AbstractPair {
        private short key;
        private int value;

        public PairShortInt(int key, long value) {
            super();
            this.key = (short) key;
            this.value = (int) value;
        }

        @Override
        public int getKey() {
            return key;
        }

        @Override
        public long getValue() {
            return value;
        }
    }

    private class PairShortShort extends AbstractPair {
        private short key;
        private short value;

        public PairShortShort(int key, long value) {
            super();
            this.key = (short) key;
            this.value = (short) value;
        }

        @Override
        public int getKey() {
            return key;
        }

        @Override
        public long getValue() {
            return value;
        }
    }

    private class PairShortLong extends AbstractPair {
        private short key;
        private long value;

        public PairShortLong(int key, long value) {
            super();
            this.key = (short) key;
            this.value = value;
        }

        @Override
        public int getKey() {
            return key;
        }

        @Override
        public long getValue() {
            return value;
        }
    }

    private class PairShortByte extends AbstractPair {
        private short key;
        private byte value;

        public PairShortByte(int key, long value) {
            super();
            this.key = (short) key;
            this.value = (byte) value;
        }

        @Override
        public int getKey() {
            return key;
        }

        @Override
        public long getValue() {
            return value;
        }
    }

    private class PairIntLong extends AbstractPair {
        private int key;
        private long value;

        public PairIntLong(int key, long value) {
            super();
            this.key = key;
            this.value = value;
        }

        @Override
        public int getKey() {
            return key;
        }

        @Override
        public long getValue() {
            return value;
        }
    }

    private class PairIntShort extends AbstractPair {
        private int key;
        private short value;

        public PairIntShort(int key, long value) {
            super();
            this.key = key;
            this.value = (short) value;
        }

        @Override
        public int getKey() {
            return key;
        }

        @Override
        public long getValue() {
            return value;
        }
    }

    private class PairIntByte extends AbstractPair {
        private int key;
        private byte value;

        public PairIntByte(int key, long value) {
            super();
            this.key = key;
            this.value = (byte) value;
        }

        @Override
        public int getKey() {
            return key;
        }

        @Override
        public long getValue() {
            return value;
        }
    }


    private class PairByteInt extends AbstractPair {
        private byte key;
        private int value;

        public PairByteInt(int key, long value) {
            super();
            this.key = (byte) key;
            this.value = (int) value;
        }

        @Override
        public int getKey() {
            return key;
        }

        @Override
        public long getValue() {
            return value;
        }
    }

    private class PairByteShort extends AbstractPair {
        private byte key;
        private short value;

        public PairByteShort(int key, long value) {
            super();
            this.key = (byte) key;
            this.value = (short) value;
        }

        @Override
        public int getKey() {
            return key;
        }

        @Override
        public long getValue() {
            return value;
        }
    }

    private class PairByteByte extends AbstractPair {
        private byte key;
        private byte value;

        public PairByteByte(int key, long value) {
            super();
            this.key = (byte) key;
            this.value = (byte) value;
        }

        @Override
        public int getKey() {
            return key;
        }

        @Override
        public long getValue() {
            return value;
        }
    }

    private class PairByteLong extends AbstractPair {
        private byte key;
        private long value;

        public PairByteLong(int key, long value) {
            super();
            this.key = (byte) key;
            this.value = value;
        }

        @Override
        public int getKey() {
            return key;
        }

        @Override
        public long getValue() {
            return value;
        }
    }

    // Picks the smallest storage types that hold both values
    public Pair createPair(int clear, long encrypted) {
        // Thresholds are tested from narrowest up, first on the key and then on the value. For
        // example, clear 100 and encrypted 40000: 100 <= 127 picks the byte-key branch, and 40000
        // exceeds 32767 but not Integer.MAX_VALUE, so a PairByteInt is returned.
        if (clear <= Byte.MAX_VALUE) {
            if (encrypted <= Byte.MAX_VALUE) {
                return new PairByteByte(clear, encrypted);
            } else if (encrypted <= Short.MAX_VALUE) {
                return new PairByteShort(clear, encrypted);
            } else if (encrypted <= Integer.MAX_VALUE) {
                return new PairByteInt(clear, encrypted);
            } else {
                return new PairByteLong(clear, encrypted);
            }
        } else if (clear <= Short.MAX_VALUE) {
            if (encrypted <= Byte.MAX_VALUE) {
                return new PairShortByte(clear, encrypted);
            } else if (encrypted <= Short.MAX_VALUE) {
                return new PairShortShort(clear, encrypted);
            } else if (encrypted <= Integer.MAX_VALUE) {
                return new PairShortInt(clear, encrypted);
            } else {
                return new PairShortLong(clear, encrypted);
            }
        } else {
            // Keys above Short.MAX_VALUE keep an int key, which the int parameter never exceeds.
            if (encrypted <= Byte.MAX_VALUE) {
                return new PairIntByte(clear, encrypted);
            } else if (encrypted <= Short.MAX_VALUE) {
                return new PairIntShort(clear, encrypted);
            } else if (encrypted <= Integer.MAX_VALUE) {
                return new PairIntInt(clear, encrypted);
            } else {
                // Only values beyond Integer.MAX_VALUE reach the long-valued classes.
                return new PairIntLong(clear, encrypted);
            }
        }

    }

    /**
     * Compares iv bytes, then pairs element by element through AbstractPair.equals, so entries
     * whose pairs hold the same numbers in different storage classes are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EncryptionEntry entry = (EncryptionEntry) o;

        if (!Arrays.equals(iv, entry.iv)) return false;
        if (pairs != null ? !Arrays.equals(pairs, entry.pairs) : entry.pairs != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal entries hash alike; a null iv
        // hashes as 0.
        int result = iv != null ? Arrays.hashCode(iv) : 0;
        result = 31 * result + (pairs != null ? Arrays.hashCode(pairs) : 0);
        return result;
    }

    @Override
    public String toString() {

        // Prints the iv as hex and each pair in its P(key|value) form.
        return "Entry{iv=" + com.coremedia.iso.Hex.encodeHex(iv) + ", pairs=" + Arrays.toString(pairs) + '}';
    }
}
