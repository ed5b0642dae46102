package JaldeVia;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * A mutable piece of text.
 */
public class TextBuffer {
    private final StringBuilder text = new StringBuilder();

    public String getValue() {
        return text.toString();
    }

    public void setValue(String value) {
        text.setLength(0);
        append(value);
    }

    public void clear() {
        text.setLength(0);
    }

    public int length() {
        return text.length();
    }

    public boolean isEqualTo(String value) {
        return getValue().equals(value);
    }

    public boolean contains(String part) {
        return text.indexOf(part) >= 0;
    }

    public boolean endsWith(String suffix) {
        return getValue().endsWith(suffix);
    }

    public int find(String part) {
        return text.indexOf(part);
    }

    public int indexOf(char c) {
        return text.indexOf(String.valueOf(c));
    }

    public String substringFrom(int start) {
        return text.substring(start);
    }

    /** Keeps the characters from start (inclusive) to end (exclusive). */
    public void keepRange(int start, int end) {
        setValue(text.substring(start, end));
    }

    public void removePrefix(int count) {
        text.delete(0, count);
    }

    public void trim() {
        setValue(getValue().trim());
    }

    public void toLowerCase() {
        setValue(getValue().toLowerCase());
    }

    public long toLong() {
        return Long.parseLong(getValue().trim());
    }

    public void append(String value) {
        if (value != null) {
            text.append(value);
        }
    }

    public void appendBuffer(TextBuffer other) {
        text.append(other.text);
    }

    public void appendChar(char c) {
        text.append(c);
    }

    public void appendLong(long value) {
        text.append(value);
    }

    /** Appends the value encoded for a URL's query. */
    public void appendEncoded(String value) {
        text.append(URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8).replace("+", "%20"));
    }
}
