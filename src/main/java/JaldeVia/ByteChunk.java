package JaldeVia;

/**
 * Small class to wrap a data chunk with an int value
 */
class ByteChunk
{
    /**
     * The no-argument form keeps kind -1 and an empty array.
     */
    public int kind = -1;
    public byte[] data = Constants.EMPTY_BYTES;

    public ByteChunk()
    {
    }

    public ByteChunk(int kind, byte[] data)
    {
        this.kind = kind;
        this.data = data;
    }
}
