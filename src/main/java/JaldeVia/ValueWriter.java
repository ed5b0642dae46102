/*
 * Declares string write operations for indexed values, text, names, values, keys and labels, plus
 * begin and end.
 */
package JaldeVia;

public interface ValueWriter {

	void writeIndexed(int dataType, String value);
	
	void writeText(String value);
	
	void writeName(String name);
	
	void writeValue(String value);
	
	void writeKey(String key);
	
	void writeLabel(String name);
	
	void begin();
	
	void end();
}
