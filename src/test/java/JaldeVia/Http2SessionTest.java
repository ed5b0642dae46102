package JaldeVia;

import static org.junit.jupiter.api.Assertions.*;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.*;
import org.junit.jupiter.api.Test;

class Http2SessionTest {

  record Frame(int type, int flags, int stream, byte[] data) {}

  static Frame read(DataInputStream in) throws IOException {
    int lenType = in.readInt();
    int flags = in.readUnsignedByte();
    int stream = in.readInt();
    byte[] data = new byte[lenType >>> 8];
    in.readFully(data);
    return new Frame(lenType & 0xff, flags, stream, data);
  }

  /** The peer's HPACK decoder for what the session sends: indexed fields and literals with indexing. */
  static List<String> decode(byte[] b, LinkedList<String[]> table) {
    List<String> out = new ArrayList<>();
    for (int i = 0; i < b.length;) {
      int c = b[i++] & 0xff;
      String[] e = c >= 0x80 ? table.get(c - 0x80 - 62) : new String[2];
      if (c < 0x80) {
        assertEquals(0x40, c);
        for (int k = 0; k < 2; k++) {
          int n = b[i++];
          e[k] = new String(b, i, n, StandardCharsets.UTF_8);
          i += n;
        }
        table.addFirst(e);
      }
      out.addAll(List.of(e));
    }
    return out;
  }

  static Vector<String[]> headers() {
    Vector<String[]> h = new Vector<>();
    h.add(new String[] { ":method", "POST" });
    h.add(new String[] { "Content-Type", "text/plain" });
    return h;
  }

  interface Peer {
    void run(Http2Session s, DataInputStream in, List<Integer> events) throws Exception;
  }

  static void withPeer(Peer peer) throws Exception {
    try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Socket client = new Socket(ss.getInetAddress(), ss.getLocalPort());
        Socket server = ss.accept()) {
      server.setSoTimeout(5000);
      List<Integer> events = new ArrayList<>();
      Http2Handler handler = (event, obj) -> events.add(event);
      peer.run(new Http2Session(new HttpConnection(client, handler)), new DataInputStream(server.getInputStream()), events);
    }
  }

  @Test
  void sessionWritesRealFrames() throws Exception {
    withPeer((s, in, events) -> {
      s.handshake();
      byte[] preface = new byte[24];
      in.readFully(preface);
      assertEquals("PRI * HTTP/2.0\r\n\r\nSM\r\n\r\n", new String(preface, StandardCharsets.US_ASCII));
      Frame f = read(in);
      assertEquals(4, f.type());
      assertArrayEquals(new byte[] { 0, 3, 0, 0, 0, 100, 0, 4, 0, 0x20, 0, 0 }, f.data());
      f = read(in);
      assertEquals(8, f.type());
      assertArrayEquals(new byte[] { 0, 0x20, 0, 0 }, f.data());
      assertTrue(s.isConnected());
      assertEquals(65535 + 2097152, s.m_ConnWindow);

      LinkedList<String[]> table = new LinkedList<>();
      s.sendHeaders(headers(), true);
      f = read(in);
      assertEquals(List.of(1, 0x5, 1), List.of(f.type(), f.flags(), f.stream()));
      assertEquals(List.of(":method", "POST", "content-type", "text/plain"), decode(f.data(), table));

      s.sendHeaders(headers(), false);
      f = read(in);
      assertEquals(List.of(1, 0x4, 3), List.of(f.type(), f.flags(), f.stream()));
      assertEquals(List.of(":method", "POST", "content-type", "text/plain"), decode(f.data(), table));
      s.writeData(new byte[40000], 0, 40000, true);
      for (int len : new int[] { 16384, 16384, 7232 }) {
        f = read(in);
        assertEquals(List.of(0, len == 7232 ? 1 : 0, 3, len), List.of(f.type(), f.flags(), f.stream(), f.data().length));
      }

      s.setTimeout(1);
      s.sendHeaders(headers(), false);
      assertEquals(5, read(in).stream());
      s.checkTimeout();
      assertEquals(3, s.getCurrStreamCount());
      Thread.sleep(1100);
      s.checkTimeout();
      f = read(in);
      assertEquals(List.of(3, 5), List.of(f.type(), f.stream()));
      assertArrayEquals(new byte[] { 0, 0, 0, 8 }, f.data());
      assertEquals(List.of(1, 1, 1, 2), events);
      assertEquals(2, s.getCurrStreamCount());

      s.reset();
      assertFalse(s.isConnected());
      assertEquals(65535, s.m_ConnWindow);
    });
  }

  @Test
  void tableRepeatsAsIndexesUntilReset() throws Exception {
    withPeer((s, in, events) -> {
      s.sendHeaders(headers(), true);
      read(in);
      s.sendHeaders(headers(), true);
      assertArrayEquals(new byte[] { (byte) 0xbf, (byte) 0xbe }, read(in).data());
      s.reset();
      s.sendHeaders(headers(), true);
      Frame f = read(in);
      assertEquals(1, f.stream());
      assertEquals(0x40, f.data()[0]);
    });
    Locale locale = Locale.getDefault();
    Locale.setDefault(Locale.forLanguageTag("tr"));
    try {
      Vector<String[]> h = new Vector<>();
      h.add(new String[] { "X-ID", "1" });
      assertEquals(List.of("x-id", "1"), decode(new HeaderTable().encode(h), new LinkedList<>()));
    } finally {
      Locale.setDefault(locale);
    }
  }

  @Test
  void dataWaitsForFullFramesUntilFlushOrEnd() throws Exception {
    withPeer((s, in, events) -> {
      s.sendHeaders(headers(), false);
      read(in);
      s.setMaxFrameSize(4);
      s.writeData("abcdef".getBytes(), 0, 6, false);
      s.flush();
      assertEquals("abcd", new String(read(in).data()));
      assertEquals("ef", new String(read(in).data()));
      s.writeData("ghij".getBytes(), 0, 4, true);
      Frame f = read(in);
      assertEquals(List.of(1, 4), List.of(f.flags(), f.data().length));
      s.writeData("k".getBytes(), 0, 1, true);
      s.finishRequest();
      assertEquals(0, in.available());
    });
  }
}
