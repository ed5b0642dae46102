package JaldeVia;

/**
 * A config setting read or written by name: "Name" or "Name[index]" reads it, "Name=value" writes it.
 */
public class PropertyRequest {
    private final String name;
    private final String value;
    private int index = -1;

    public PropertyRequest(String setting) {
        int eq = setting.indexOf('=');
        String key = (eq < 0 ? setting : setting.substring(0, eq)).trim();
        this.value = eq < 0 ? null : setting.substring(eq + 1);
        int open = key.indexOf('[');
        if (open > 0 && key.endsWith("]")) {
            this.index = Integer.parseInt(key.substring(open + 1, key.length() - 1).trim());
            key = key.substring(0, open);
        }
        this.name = key;
    }

    public String getName() {
        return name;
    }

    public boolean is(String settingName) {
        return name.equalsIgnoreCase(settingName);
    }

    public boolean isGet() {
        return value == null;
    }

    public int getIndex() {
        return index;
    }

    public String getString() {
        return value;
    }

    public boolean getBoolean() {
        return Boolean.parseBoolean(value.trim());
    }

    public int getInt() {
        return Integer.parseInt(value.trim());
    }
}
