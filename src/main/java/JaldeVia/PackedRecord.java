package JaldeVia;

class PackedRecord
{
    public int version = 0;
    public byte[] payload;
    public int length = 0;
    public byte[] digest;
    public byte[] signature;

    public byte[] serialize()
    {
        BinaryWriter hrc = new BinaryWriter();

        hrc.writeInt(version);

        int payloadLength = payload == null ? 0 : payload.length;

        hrc.writeInt(payloadLength);

        if (payloadLength > 0)
        {
            hrc.writeBytes(payload);
        }

        hrc.writeInt(length);

        int digestLength = digest == null ? 0 : digest.length;

        hrc.writeInt(digestLength);

        if (digestLength > 0)
        {
            hrc.writeBytes(digest);
        }

        int signatureLength = signature == null ? 0 : signature.length;

        hrc.writeInt(signatureLength);

        if (signatureLength > 0)
        {
            hrc.writeBytes(signature);
        }

        return hrc.toByteArray();
    }
}
