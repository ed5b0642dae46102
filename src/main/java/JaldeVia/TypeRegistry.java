package JaldeVia;

import java.util.Hashtable;

/**
 * The classes that scripts load by name, found for the interface that the caller asks for:
 * 1 operation, 2 scalar function, 3 item formatter, 4 feed formatter, 5 compiled script.
 * It starts with the project's own scalar functions.
 */
public class TypeRegistry {
    private static final Class[] KINDS = { null, Operation.class, ScalarFunction.class, ItemFormatter.class,
            FeedFormatter.class, CompiledScript.class };
    private final Hashtable<String, TypeEntry> types = new Hashtable<String, TypeEntry>();

    public TypeRegistry() {
        register("rssbus.formatters.asin", AsinFunction.class);
        register("rssbus.formatters.square", SquareFunction.class);
        register("rssbus.formatters.ascii", FirstCharCodeFunction.class);
    }

    public void register(String name, Class implClass) {
        types.put(name, new TypeEntry(implClass));
    }

    /** The type registered under the name (as written) if it implements the kind's interface, else null. */
    public TypeEntry findType(String name, int kind) {
        TypeEntry type = types.get(name);
        if (type == null || kind < 1 || kind >= KINDS.length || !KINDS[kind].isAssignableFrom(type.implClass))
            return null;
        return type;
    }
}
