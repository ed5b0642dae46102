/*
 * Extends DataWriter with callbacks for writing a named entry and its per-column text, labels,
 * counts, binary blocks and end markers.
 */
package JaldeVia;

public interface RecordWriter extends DataWriter {
    void writeEntry(String name, int columnCount, String compressedIndex);
    void writeText(int columnIndex, String fileName);
    void writeLabel(int propertyId, String value);
    void writeCount(int count);
    void writeBlock(int blockIndex, long length, int columnIndex, byte[] blockData);
    void writeEnd(int columnIndex);
}
