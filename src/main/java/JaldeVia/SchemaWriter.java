/*
 * Extends SchemaOutput with callbacks that write schema names, tables, columns, aliases and types,
 * and that pass byte content as plain, base64-flagged, raw or blob data; separate end and flush
 * callbacks take a file name.
 */
package JaldeVia;

public interface SchemaWriter extends SchemaOutput {
    void writeName(int schemaId, String fileName);

    void writeColumn(String tableName, int directoryPos2, String schemaName);

    void writeAlias(int directoryPos2, String schemaName);

    void writeType(int columnLen, String columnName);

    void writeTable(String fileName);

    void writeBytes(String printerName, byte[] fileData, boolean isBase64);

    void writeBlob(String printerName, String fileName, byte[] fileData, boolean[] isNullHere);

    void endTable(String fileName);

    void writeBlobEnd(String printerName, String fileName, byte[] fileData, boolean[] isNullHere);

    void writeRaw(String printerName, String fileName, byte[] fileData);

    void endColumn(String fileName);

    void flush(String fileName);
}
