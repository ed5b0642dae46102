package JaldeVia;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import org.junit.jupiter.api.Test;

class BinaryRecordsTest {

    @Test
    void limitedStreamStopsAtTheLimit() {
        LimitedInputStream in = new LimitedInputStream(new ByteArrayInputStream(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }), 6);
        assertEquals(6, in.available());
        assertEquals(1, in.read());
        byte[] b = new byte[3];
        assertEquals(3, in.read(b, 0, 3));
        assertArrayEquals(new byte[] { 2, 3, 4 }, b);
        assertEquals(2, in.skip(5));
        assertEquals(0, in.available());
        assertEquals(-1, in.read());
        assertEquals(-1, in.read(b, 0, 3));
    }

    @Test
    void limitedStreamStopsAtTheSource() {
        LimitedInputStream in = new LimitedInputStream(new ByteArrayInputStream(new byte[] { 1, 2, 3 }), 10);
        assertEquals(3, in.available());
        assertEquals(3, in.read(new byte[8], 0, 8));
        assertEquals(-1, in.read());
        assertEquals(0, in.skip(4));
        LimitedInputStream all = new LimitedInputStream(new ByteArrayInputStream(new byte[] { 1, 2, 3, 4 }), 3);
        all.mark(0);
        assertEquals(1, all.read());
        all.reset();
        assertArrayEquals(new byte[] { 1, 2, 3 }, all.readAllBytes());
    }

    @Test
    void randomGeneratorGivesTheIsaacVector() {
        int[] expected = { 0xf650e4c8, 0xe448e96d, 0x98db2fb4, 0xf5fad54f, 0x433f1afb, 0xedec154a, 0xd8370487, 0x46ca4f9a };
        RandomGenerator r = new RandomGenerator();
        r.setSeed(new int[256]);
        int[] v = new int[512];
        for (int i = 0; i < 512; i++)
            v[i] = r.next();
        for (int k = 0; k < 8; k++)
            assertEquals(expected[k], v[511 - k]);
        r.setSeed(new int[256]);
        for (int i = 0; i < 512; i++)
            assertEquals(v[i], r.next());
    }

    @Test
    void recordsSerializeAndDecode() {
        PackedRecord p = new PackedRecord();
        p.version = 3;
        p.payload = new byte[] { 1, 2 };
        p.length = 9;
        p.signature = new byte[] { 7 };
        byte[] expected = ByteBuffer.allocate(23).putInt(3).putInt(2).put(new byte[] { 1, 2 }).putInt(9).putInt(0)
                .putInt(1).put((byte) 7).array();
        assertArrayEquals(expected, p.serialize());

        assertArrayEquals(new byte[] { 2, 0, 0, 0, 5, 0, 0, 0, 0, 0 }, new StateMessage().encode());
        byte[] msg = { 2, 0, 0, 0, 5, 0, 0, 1, 2, 9 };
        StateMessage m = new StateMessage();
        m.decode(msg);
        assertArrayEquals(msg, m.encode());

        DataBuffer in = new DataBuffer(new byte[] { 9, 2, 1, 1, 5, 3, 7, 8, 9, 7, 4, 1 });
        TypedValue v = TypedValue.read(in);
        assertTrue(v instanceof Type5Value);
        DataBuffer out = new DataBuffer();
        v.write(out);
        assertArrayEquals(new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 7, 8, 9 }, out.toByteArray());
        assertArrayEquals(new byte[] { 7, 4, 1 }, in.toByteArray());
        assertNull(TypedValue.read(in));
        assertArrayEquals(new byte[] { 7, 4, 1 }, in.toByteArray());
        assertEquals(0, in.position());
    }

    @Test
    void typedValueReadsMultiByteVarintsAndWaitsForThem() {
        DataBuffer in = new DataBuffer(new byte[] { 13, (byte) 0x82 });
        assertNull(TypedValue.read(in));
        assertEquals(0, in.position());
        in.writeByte((byte) 1);
        in.writeBytes(new byte[130]);
        assertTrue(TypedValue.read(in) instanceof Type13Value);
        assertEquals(0, in.size());
    }

    @Test
    void intStackKeepsItsCapacity() {
        IntQueue s = new IntQueue();
        assertEquals(-1, s.peek());
        s.setCapacity(2);
        assertEquals(0, s.push(4));
        assertEquals(0, s.push(6));
        assertTrue(s.isFull());
        assertEquals(1, s.push(8));
        assertEquals(1, s.removeFirst(6));
        assertEquals(0, s.removeFirst(4));
        assertEquals(6, s.peek());
        assertEquals(1, s.getSize());
    }

    @Test
    void intStackGrowsPastItsFirstArray() {
        IntQueue s = new IntQueue();
        s.setCapacity(200);
        for (int i = 0; i < 200; i++)
            assertEquals(0, s.push(i));
        assertEquals(1, s.push(200));
    }
}
