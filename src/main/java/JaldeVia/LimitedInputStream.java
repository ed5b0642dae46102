/*
 * Exposes at most limit bytes of a shared ByteArrayInputStream. consumed counts the bytes taken
 * through this wrapper, and reads, skips and available are all capped at limit minus consumed. The
 * parent is built on an empty array, so every operation delegates to source. Reading advances the
 * source itself, so after this wrapper the source continues where the wrapper stopped.
 */
package JaldeVia;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Wrapper for a ByteArrayInputStream - to allow us to read specific length of the input stream
 */
public class LimitedInputStream extends ByteArrayInputStream
{
    private int limit;
    private int consumed;
    private int markedConsumed;
    private ByteArrayInputStream source;

    public LimitedInputStream(ByteArrayInputStream source, int limit)
    {
        super(new byte[] {});
        this.limit = limit;
        this.consumed = 0;
        this.source = source;
    }

    @Override
    public synchronized int read()
    {
        int c = -1;
        if (consumed < limit)
        {
            c = source.read();
            if (c != -1)
                consumed++;
        }
        return c;
    }

    @Override
    public int read(byte[] b) throws IOException
    {
        return read(b, 0, b.length);
    }

    @Override
    public synchronized int read(byte b[], int off, int len)
    {
        int c = -1;
        // If a request would pass the limit, it is cut down. For example, with limit 10, consumed
        // 8 and len 4, the else branch reads at most 2 bytes and sets consumed to 10, and the next
        // call returns -1.
        if (consumed + len <= limit)
        {
            c = source.read(b, off, len);
            if (c != 0 && c != -1)
                consumed += len;
        }
        else
        {
            // the limit is reached: report the end of the stream
            if (consumed >= limit)
                return -1;
            c = source.read(b, off, limit - consumed);
            if (c != 0 && c != -1)
                consumed = limit;
        }
        return c;
    }

    @Override
    public long skip(long s)
    {
        if (consumed + s <= limit)
        {
            long skipped = source.skip(s);
            consumed += (int) skipped;
            return skipped;
        }
        else
        {
            // A skip past the limit is cut to the bytes still allowed, and consumed grows only by
            // what the source actually skipped.
            long skipped = source.skip(limit - consumed);
            consumed += (int) skipped;
            return skipped;
        }
    }

    @Override
    public synchronized int available()
    {
        // For example, limit 10, consumed 3 and 50 bytes left in the source give 7.
        return Math.min(limit - consumed, source.available());
    }

    // the parent's own buffer is empty: these work on the source, as read() above does

    @Override
    public synchronized byte[] readAllBytes()
    {
        // The buffer is sized from available(), so it never holds more than the bytes still
        // allowed under the limit.
        byte[] b = new byte[available()];
        read(b, 0, b.length);
        return b;
    }

    @Override
    public synchronized long transferTo(OutputStream out) throws IOException
    {
        byte[] b = readAllBytes();
        out.write(b);
        return b.length;
    }

    @Override
    public synchronized void mark(int readAheadLimit)
    {
        // Both the source position and consumed are saved, so reset() restores the limit
        // accounting together with the stream position.
        source.mark(readAheadLimit);
        markedConsumed = consumed;
    }

    @Override
    public synchronized void reset()
    {
        source.reset();
        consumed = markedConsumed;
    }
}
