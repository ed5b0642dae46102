package JaldeVia;

/**
 * A DataBuffer that holds a block of binary input.
 */
public class BlockBuffer extends DataBuffer
{
}
