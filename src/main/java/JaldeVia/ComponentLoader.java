/*
 * Turns a component name and a numeric kind into a new instance by looking up types in the
 * context's type registry and creating them reflectively. The typed load methods pass kind codes 1
 * to 4 to loadComponent and turn a null result into an OperationException. Compiled scripts look
 * up kind 5 directly. loadFunction instead resolves a Method on an operation type and keeps it in
 * a static cache shared by every loader. Instantiation failures are logged when a logger is
 * present and rethrown as OperationException.
 */
package JaldeVia;

import java.lang.reflect.Method;
import java.util.Hashtable;

/**
 * Loads operations, formatters, functions and compiled scripts, creating their instances via reflection.
 */
public class ComponentLoader {
    /**
     * Guards the static cache, which all instances share, so cached methods outlive any single
     * loader or context.
     */
    private static final Object lock = new Object();
    private static final Hashtable cache = new Hashtable();

    private AirtableLogger logger;

    /**
     * Class.newInstance needs an accessible no-argument constructor and passes on any exception
     * that constructor throws.
     */
    public static Object createInstance(Class clazz) throws InstantiationException, IllegalAccessException {
        return clazz.newInstance();
    }

    public FeedFormatter loadFormatter(String name, ScriptContext context) throws OperationException {
        Object formatter = loadComponent(name, 4/*feedformatter*/, context);
        if (formatter == null)
            throw new OperationException("rsb:load_formatter", "The formatter '" + name + "' could not be found.");

        return (FeedFormatter) formatter;
    }

    public ScalarFunction loadScalarFunction(String name, ScriptContext context) throws OperationException {
        Object formatter = loadComponent(name, 2/*scalarfunction*/, context);
        if (formatter == null)
            throw new OperationException("rsb:load_formatter", "The formatter '" + name + "' could not be found.");

        return (ScalarFunction) formatter;
    }

    public ItemFormatter loadItemFormatter(String name, ScriptContext context) throws OperationException {
        Object formatter = loadComponent(name, 3/*itemformatter*/, context);
        if (formatter == null)
            throw new OperationException("rsb:load_formatter", "The formatter '" + name + "' could not be found.");

        return (ItemFormatter) formatter;
    }

    public Operation loadOperation(String name, ScriptContext context) throws OperationException {
        Object operation = loadComponent(name, 1/*operation*/, context);
        if (operation == null)
            throw new OperationException("rsb:load_operation", "The operation '" + name + "' could not be found.");

        return (Operation) operation;
    }

    public CompiledScript loadCompiledScript(String scriptType, ScriptContext context) throws OperationException {
        // Kind 5 is looked up under the exact script type name, with no prefix or alias step.
        TypeEntry type = context.getTypeRegistry().findType(scriptType, 5);
        if (type == null || type.implClass == null)
            throw new OperationException("rsb:load_compiled_script", "The compiled script type '" + scriptType + "' could not be found.");

        try {
            return (CompiledScript) createInstance(type.implClass);
        } catch (Exception ex) {
            if (logger != null) {
                logger.logError("Error while instantiating compiled script object", ex);
            }
            throw new OperationException("rsb:load_compiled_script", "Unable to instantiate class " + scriptType + ". " + ex.getMessage());
        }
    }

    public Method loadFunction(String operationName, String name, String[] parameters, ScriptContext context) throws OperationException {
        // The key combines operation, function name and arity. For example, "db", "query" and two
        // parameters give "db.query:2". A null parameter array counts as 0, so methods that share
        // a name and an argument count share one entry.
        String mapKey = operationName + "." + name + ":";
        mapKey += (parameters == null) ? 0 : parameters.length;

        synchronized (lock) {
            if (cache.containsKey(mapKey)) {
                return (Method) cache.get(mapKey);
            }
        }

        // The registry lookup runs outside the lock, so two threads that miss at the same time may
        // both resolve and store the method; the later put wins.
        TypeEntry type = context.getTypeRegistry().findType(operationName, 1);
        if (type == null || type.implClass == null)
            throw new OperationException("rsb:load_function", "The function type '" + operationName + "' could not be found.");

        Method func = type.findMethod(name, parameters);
        if (func == null)
            throw new OperationException("rsb:load_function", "The function '" + name + "' could not be found.");

        // Failed lookups throw before this point, so only methods that were found are cached.
        synchronized (lock) {
            cache.put(mapKey, func);
        }

        return func;
    }

    Object loadComponent(String name, int implementedInterface, ScriptContext context) throws OperationException {
        TypeRegistry specs = context.getTypeRegistry();

        // The resolved alias is used only in the non-formatter branch below; the prefixed lookups
        // use the raw name.
        String specName = ComponentNames.resolveAlias(name);
        if (specName == null)
            specName = name;

        TypeEntry type = null;

        // Kinds 2 to 4 try the kind prefix with the lowercased name, then with the name as given,
        // then the bare name. For example, "Json" of kind 4 tries "rssbus.feedformatters.json",
        // then "rssbus.feedformatters.Json", then "Json".
        if (type == null && (implementedInterface == 2 /*scalarfunction*/ || implementedInterface == 3 /*itemformatter*/
                || implementedInterface == 4 /*feedformatter*/)) {
            String prefix = "";
            if (implementedInterface == 2 /*scalarfunction*/)
                prefix = "rssbus.formatters.";
            else if (implementedInterface == 3 /*itemformatter*/)
                prefix = "rssbus.itemformatters.";
            else if (implementedInterface == 4 /*feedformatter*/)
                prefix = "rssbus.feedformatters.";

            if (type == null) {
                type = specs.findType(prefix + (name.toLowerCase()), implementedInterface);
            }

            if (type == null)
                type = specs.findType(prefix + name, implementedInterface);

            if (type == null)
                type = specs.findType(name, implementedInterface);
        } else {
            // Other kinds try the "rssbus."-prefixed alias or name first, then the unprefixed one.
            if (type == null)
                type = specs.findType("rssbus." + specName, implementedInterface);
            if (type == null)
                type = specs.findType(specName, implementedInterface);
        }

        try {
            // A missing type, or one without an implementation class, yields null, and the callers
            // turn that into their own not-found error.
            if (type != null && type.implClass != null)
                return createInstance(type.implClass);
            return null;
        } catch (Exception ex) {
            if (logger != null) {
                logger.logError("Error while instantiating operation/formatter object", ex);
            }
            throw new OperationException("rsb:load_operation", "Unable to instantiate class " + name + ". " + ex.getMessage());
        }
    }
}
