package JaldeVia;

import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Vector;

/**
 * HPACK dynamic table and header encoder (RFC 7541). A field already in the table is sent as an
 * index (6.1), any other as a literal with incremental indexing and a new name (6.2.1), no Huffman.
 */
class HeaderTable {
  private static final int STATIC_COUNT = 61;

  private final LinkedList<String[]> m_Entries = new LinkedList<String[]>(); // newest first
  private int m_Size = 0;
  private int m_MaxSize = 4096;

  public void clear() {
    m_Entries.clear();
    m_Size = 0;
  }

  /** Encodes {name, value} pairs into a header block. */
  public byte[] encode(Vector headers) {
    DataBuffer out = new DataBuffer();
    for (Object o : headers) {
      String[] h = (String[]) o;
      String name = h[0].toLowerCase(Locale.ROOT);
      int i = indexOf(name, h[1]);
      if (i > 0) {
        writeInt(out, 0x80, 7, i);
      } else {
        out.writeByte((byte) 0x40);
        writeString(out, name);
        writeString(out, h[1]);
        add(name, h[1]);
      }
    }
    return out.toByteArray();
  }

  private int indexOf(String name, String value) {
    int i = STATIC_COUNT;
    for (String[] e : m_Entries) {
      i++;
      if (e[0].equals(name) && e[1].equals(value))
        return i;
    }
    return 0;
  }

  private void add(String name, String value) {
    int size = 32 + utf8(name).length + utf8(value).length;
    while (!m_Entries.isEmpty() && m_Size + size > m_MaxSize) {
      String[] e = m_Entries.removeLast();
      m_Size -= 32 + utf8(e[0]).length + utf8(e[1]).length;
    }
    if (size <= m_MaxSize) {
      m_Entries.addFirst(new String[] { name, value });
      m_Size += size;
    }
  }

  private static byte[] utf8(String s) {
    return s.getBytes(StandardCharsets.UTF_8);
  }

  private static void writeString(DataBuffer out, String s) {
    byte[] b = utf8(s);
    writeInt(out, 0, 7, b.length);
    out.writeBytes(b);
  }

  /** An integer with an n-bit prefix (5.1). */
  private static void writeInt(DataBuffer out, int first, int n, int v) {
    int max = (1 << n) - 1;
    if (v < max) {
      out.writeByte((byte) (first | v));
      return;
    }
    out.writeByte((byte) (first | max));
    for (v -= max; v >= 128; v >>>= 7)
      out.writeByte((byte) (v & 0x7f | 0x80));
    out.writeByte((byte) v);
  }
}
