/*
 * Declares a sink for named output, written as binary blobs, as single name and value pairs, or as
 * records described by parallel arrays.
 */
package JaldeVia;

public interface DataWriter {
	public abstract void writeBlob(String name,
			byte[] data, String type, String format,
			String value, boolean[] flags);

	public abstract void writeValue(String name, String value);

	public abstract void writeRecord(String name,
			String type, String value,
			int[] sizes, String[] names,
			String[] types, String[] values);
}
