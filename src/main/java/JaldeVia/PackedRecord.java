/*
 * Simple record whose serialize writes the fields in a fixed order: version, payload length and
 * bytes, length, digest length and bytes, then signature length and bytes. A null array is written
 * as length 0 with no bytes, so null and empty arrays give the same output.
 */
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
        BinaryWriter out = new BinaryWriter();

        out.writeInt(version);

        int payloadLength = payload == null ? 0 : payload.length;

        out.writeInt(payloadLength);

        if (payloadLength > 0)
        {
            out.writeBytes(payload);
        }

        out.writeInt(length);

        int digestLength = digest == null ? 0 : digest.length;

        out.writeInt(digestLength);

        if (digestLength > 0)
        {
            out.writeBytes(digest);
        }

        int signatureLength = signature == null ? 0 : signature.length;

        out.writeInt(signatureLength);

        if (signatureLength > 0)
        {
            out.writeBytes(signature);
        }

        return out.toByteArray();
    }
}
