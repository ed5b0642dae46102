package JaldeVia;

import java.util.Hashtable;

/**
 * Other names (in any case) under which operations are loaded.
 */
public final class ComponentNames {
    private static final Hashtable<String, String> aliases = new Hashtable<String, String>();

    private ComponentNames() {
    }

    public static void addAlias(String alias, String name) {
        aliases.put(alias.toLowerCase(), name);
    }

    /** The name that the alias stands for, or null. */
    public static String resolveAlias(String name) {
        return aliases.get(name.toLowerCase());
    }
}
