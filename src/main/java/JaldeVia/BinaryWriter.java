package JaldeVia;

/**
 * A DataBuffer used only to write a binary record.
 */
class BinaryWriter extends DataBuffer
{
}
