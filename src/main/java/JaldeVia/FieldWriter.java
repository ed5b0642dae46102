/*
 * Extends WriterBase with calls that set indexed or named text and that write strings, bytes,
 * names, labels, flag sets, binary data and a tail value. The interface fixes only the signatures,
 * so the call order and the meaning of each index are left to the implementations.
 */
package JaldeVia;

public interface FieldWriter extends WriterBase {
	public void setText(int index, String text);

	public void setNumberAndText(String name, int number,
			String text);

	public void setTextAt(int index, String text);

	public void setTextFor(int index, String text);

	public void writeString(String value);

	public void writeBytes(String name, byte[] data,
			boolean flag);

	public void writeName(String name);

	public void writeDetails(String name, String type,
			String value, int size, String format,
			int scale, boolean[] flags);

	public void writeBinary(String name, String type,
			byte[] data, boolean[] flags);

	public void writeBinaryValue(String name, String type,
			byte[] data);

	public void writeLabel(String label);

	/**
	 * Takes seven separate int values plus a flags array, rather than one array of values.
	 */
	public void writeFlags(String name, int value1, int value2,
			int value3, int value4, int value5, int value6,
			int value7, boolean[] flags);

	public void writeTail(String value);
}
