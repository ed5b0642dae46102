package JaldeVia;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;

/**
 * String helpers shared by the whole package.
 */
public final class StringUtil
{
    private StringUtil()
    {
    }

    public static boolean isNullOrEmpty(String value)
    {
        return value == null || value.length() == 0;
    }

    public static boolean equalsIgnoreCase(String a, String b)
    {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean containsIgnoreCase(String value, String part)
    {
        return value != null && part != null && value.toLowerCase().contains(part.toLowerCase());
    }

    public static boolean startsWithIgnoreCase(String value, String prefix)
    {
        return value != null && prefix != null && value.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    public static String defaultIfEmpty(String value, String defaultValue)
    {
        return isNullOrEmpty(value) ? defaultValue : value;
    }

    public static String defaultIfNull(String value, String defaultValue)
    {
        return value == null ? defaultValue : value;
    }

    /**
     * Formats a pattern with {0}, {1}.. placeholders.
     */
    public static String format(String pattern, Object... args)
    {
        Object[] values = args == null ? new Object[0] : args.clone();
        for (int i = 0; i < values.length; i++)
        {
            if (values[i] == null)
                values[i] = "";
        }
        return MessageFormat.format(pattern.replace("'", "''"), values);
    }

    public static String formatSingle(String pattern, Object arg)
    {
        return format(pattern, new Object[] { arg });
    }

    public static String[] split(String value, char separator)
    {
        return split(value, String.valueOf(separator));
    }

    /** The leading integer of a text ("21abc" gives 21); 0 when there is none. */
    public static int parseInt(String value)
    {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^\\s*([+-]?\\d+)").matcher(value == null ? "" : value);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    public static String getMessage(Throwable ex)
    {
        if (ex == null)
            return "";
        return ex.getMessage() == null ? ex.toString() : ex.getMessage();
    }

    public static String getErrorMessage(Throwable ex)
    {
        return getMessage(ex);
    }

    public static String stackTrace(Throwable ex)
    {
        StringWriter out = new StringWriter();
        ex.printStackTrace(new PrintWriter(out));
        return out.toString();
    }

    public static String describe(Throwable ex)
    {
        return getMessage(ex);
    }

    public static String booleanToString(boolean value)
    {
        return value ? "true" : "false";
    }

    /** Escapes backslashes, quotes and line breaks so that the text stays on one line. */
    public static String escape(String value)
    {
        return value == null ? null : value.replace("\\", "\\\\").replace("\"", "\\\"")
            .replace("\r", "\\r").replace("\n", "\\n").replace("\t", "\\t");
    }

    public static String encodeBase64(byte[] data)
    {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /** The bytes of base64 text (the FileData inputs). */
    public static byte[] toBytes(String base64)
    {
        return java.util.Base64.getMimeDecoder().decode(base64);
    }

    public static byte[] readFile(RequestContext context, String path) throws OperationException
    {
        try
        {
            return java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(path));
        }
        catch (java.io.IOException e)
        {
            throw Exceptions.wrap(e, ErrorMessages.format("Could not open file [{0}]: {1}", path, describe(e)));
        }
    }

    public static byte[] readAll(java.io.InputStream in) throws OperationException
    {
        try
        {
            return in.readAllBytes();
        }
        catch (java.io.IOException e)
        {
            throw Exceptions.convert(e);
        }
    }

    /** The extension of a file name, without the dot ("" when none). */
    public static String getExtension(String fileName)
    {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    public static String getMimeType(String extension)
    {
        String type = java.net.URLConnection.getFileNameMap().getContentTypeFor("file." + extension.toLowerCase());
        return type == null ? "application/octet-stream" : type;
    }

    /** The text in Unicode normal form C. */
    public static String normalize(String value)
    {
        return java.text.Normalizer.normalize(value, java.text.Normalizer.Form.NFC);
    }

    public static String getClassName(Object value)
    {
        return value.getClass().getSimpleName();
    }

    public static boolean parseBoolean(String value, boolean defaultValue)
    {
        return isNullOrEmpty(value) ? defaultValue : value.trim().equalsIgnoreCase("true") || value.trim().equals("1") || value.trim().equalsIgnoreCase("yes");
    }

    public static boolean toBoolean(String value, boolean defaultValue)
    {
        return parseBoolean(value, defaultValue);
    }

    public static boolean getBoolean(String value, boolean defaultValue)
    {
        return parseBoolean(value, defaultValue);
    }

    public static String valueOf(boolean value)
    {
        return String.valueOf(value);
    }

    /** Splits at each delimiter (no delimiter: one part); null gives no parts. */
    public static String[] split(String value, String delimiter)
    {
        if (value == null)
            return new String[0];
        return isNullOrEmpty(delimiter) ? new String[] { value } : value.split(java.util.regex.Pattern.quote(delimiter), -1);
    }

    /** Splits at the delimiter, keeping or dropping empty parts, trimming or not. */
    public static String[] split(String value, boolean keepEmpty, String delimiter, boolean trim)
    {
        java.util.List<String> parts = new java.util.ArrayList<String>();
        for (String p : split(value, delimiter))
        {
            p = trim ? p.trim() : p;
            if (keepEmpty || p.length() > 0)
                parts.add(p);
        }
        return parts.toArray(new String[0]);
    }

    /** A name of letters, digits and underscores only. */
    public static String toSimpleName(String name)
    {
        return name == null ? null : name.replaceAll("[^A-Za-z0-9_]", "_");
    }

    /** The id in a display name such as "Tasks | tbl123", or null. */
    public static String extractId(String displayName)
    {
        int i = displayName == null ? -1 : displayName.lastIndexOf(" | ");
        return i < 0 ? null : displayName.substring(i + 3).trim();
    }

    public static String firstNonEmpty(String a, String b)
    {
        return isNullOrEmpty(a) ? b : a;
    }

    public static String coalesce(String a, String b)
    {
        return a == null ? b : a;
    }

    public static boolean isOneOf(String[] values, String value)
    {
        return matchesAny(values, value, false);
    }

    public static boolean matchesAny(String[] values, String value, boolean caseSensitive)
    {
        for (String v : values)
        {
            if (caseSensitive ? v.equals(value) : v.equalsIgnoreCase(value))
                return true;
        }
        return false;
    }

    public static boolean contains(String[] values, String value, boolean caseSensitive)
    {
        return matchesAny(values, value, caseSensitive);
    }

    public static boolean contains(String value, String part, boolean ignoreCase)
    {
        return value != null && part != null && (ignoreCase ? containsIgnoreCase(value, part) : value.contains(part));
    }

    public static boolean startsWith(String value, String prefix, boolean ignoreCase)
    {
        return value != null && prefix != null && value.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    public static boolean endsWith(String value, String suffix, boolean ignoreCase)
    {
        return value != null && suffix != null && value.length() >= suffix.length()
            && value.regionMatches(ignoreCase, value.length() - suffix.length(), suffix, 0, suffix.length());
    }

    public static boolean areEqual(String a, String b)
    {
        return a == null ? b == null : a.equals(b);
    }

    public static String[] keysOf(java.util.Map<String, ?> map)
    {
        return map.keySet().toArray(new String[0]);
    }

    public static String formatNumber(int value)
    {
        return Integer.toString(value);
    }

    public static String formatInt(int value)
    {
        return Integer.toString(value);
    }

    public static String replace(String value, String part, String replacement)
    {
        return value == null ? null : value.replace(part, replacement);
    }

    public static String quote(String value)
    {
        return "\"" + value + "\"";
    }

    public static String capitalize(String value)
    {
        return isNullOrEmpty(value) ? value : Character.toUpperCase(value.charAt(0)) + value.substring(1);
    }

    /** The head, then each non-empty part, separated by spaces. */
    public static String join(String head, String[] parts)
    {
        StringBuilder sb = new StringBuilder(head);
        for (String part : parts)
        {
            if (!isNullOrEmpty(part))
                sb.append(' ').append(part);
        }
        return sb.toString();
    }

    public static boolean isEqual(String a, String b, boolean ignoreCase)
    {
        return ignoreCase ? equalsIgnoreCase(a, b) : java.util.Objects.equals(a, b);
    }

    public static String join(String delimiter, java.util.List<String> values)
    {
        return String.join(delimiter, values);
    }

    /** The name, or the name with the first free number after it, that the known (normalized) names don't hold. */
    public static String makeUnique(java.util.Set<String> known, String name, boolean caseSensitive, String separator)
    {
        String candidate = name;
        for (int i = 1; holds(known, normalize(candidate), caseSensitive); i++)
        {
            candidate = name + separator + i;
        }
        return candidate;
    }

    private static boolean holds(java.util.Set<String> known, String name, boolean caseSensitive)
    {
        for (String k : known)
        {
            if (caseSensitive ? k.equals(name) : k.equalsIgnoreCase(name))
                return true;
        }
        return false;
    }
}
