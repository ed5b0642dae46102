package JaldeVia;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A growable byte buffer: written at its end (big-endian numbers), read from its position.
 */
public class DataBuffer {
    protected byte[] data = new byte[32];
    protected int count = 0;
    protected int pos = 0;

    public DataBuffer() {
    }

    public DataBuffer(byte[] bytes) {
        setBytes(bytes);
    }

    public void clear() {
        count = 0;
        pos = 0;
    }

    public void setBytes(byte[] bytes) {
        clear();
        if (bytes != null) {
            writeBytes(bytes, 0, bytes.length);
        }
    }

    public void setText(String text) {
        setBytes(text == null ? null : text.getBytes(StandardCharsets.UTF_8));
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(data, count);
    }

    public int size() {
        return count;
    }

    public int position() {
        return pos;
    }

    public void setPosition(int position) {
        pos = position;
    }

    public int available() {
        return count - pos;
    }

    /** Moves the read position back to the start. */
    public void reset() {
        pos = 0;
    }

    /** Removes length bytes from start, keeping the read position on the same byte where it can. */
    public void remove(int start, int length) {
        System.arraycopy(data, start + length, data, start, count - start - length);
        count -= length;
        if (pos > start) {
            pos = Math.max(start, pos - length);
        }
    }

    public void writeBytes(byte[] b) {
        writeBytes(b, 0, b.length);
    }

    public void writeBytes(byte[] b, int off, int len) {
        if (count + len > data.length) {
            data = Arrays.copyOf(data, Math.max(data.length * 2, count + len));
        }
        System.arraycopy(b, off, data, count, len);
        count += len;
    }

    public void writeByte(byte b) {
        writeBytes(new byte[] { b }, 0, 1);
    }

    public void writeInt(int v) {
        writeBytes(new byte[] { (byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v }, 0, 4);
    }

    public void writeLong(long v) {
        writeInt((int) (v >>> 32));
        writeInt((int) v);
    }

    public byte readByte() {
        if (pos >= count) {
            throw new IndexOutOfBoundsException("End of buffer.");
        }
        return data[pos++];
    }

    public int readInt() {
        int v = 0;
        for (int i = 0; i < 4; i++) {
            v = (v << 8) | (readByte() & 0xff);
        }
        return v;
    }

    /** Reads an unsigned LEB128 varint (7 bits a byte, low group first). */
    public long readVarLong() {
        long v = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = readByte();
            v |= (long) (b & 0x7f) << shift;
            if (b >= 0) {
                return v;
            }
        }
        throw new IllegalStateException("Malformed varint.");
    }

    public byte[] readBytes(int n) {
        if (n > available()) {
            throw new IndexOutOfBoundsException("End of buffer.");
        }
        byte[] b = Arrays.copyOfRange(data, pos, pos + n);
        pos += n;
        return b;
    }
}
