package JaldeVia;

/**
 * A binary message: type (1 byte), payload length (4 bytes, big-endian), payload.
 */
class MessageBase {
    private int type = 0;
    private byte[] payload = Constants.EMPTY_BYTES;

    protected void setType(int type) {
        this.type = type;
    }

    protected byte[] getPayload() {
        return payload;
    }

    protected void setPayload(byte[] payload) {
        this.payload = payload == null ? Constants.EMPTY_BYTES : payload;
    }

    public byte[] encode() {
        DataBuffer out = new DataBuffer();
        out.writeByte((byte) type);
        out.writeInt(payload.length);
        out.writeBytes(payload);
        return out.toByteArray();
    }

    public void decode(byte[] buffer) {
        DataBuffer in = new DataBuffer(buffer);
        type = in.readByte() & 0xff;
        payload = in.readBytes(in.readInt());
    }
}
