/*
 * Serialises a version int and a one-byte flags value as the payload of a type-2 message, and
 * decodes them back in the same order.
 */
package JaldeVia;

class StateMessage extends MessageBase {
    private int version = 0;
    private int flags   = 0;

    @Override
    public byte[] encode() {
        DataBuffer data = new DataBuffer();

        data.writeInt(this.version);
        data.writeByte((byte)this.flags);

        setType(2);

        setPayload(data.toByteArray());

        return super.encode();
    }

    @Override
    public void decode(byte [] buffer) {
        super.decode(buffer);

        DataBuffer data = new DataBuffer(getPayload());

        version = data.readInt();
        // The mask undoes sign extension, so a stored (byte)200 reads back as 200 rather than -56.
        flags = (data.readByte() & 0xff);
    }
}
