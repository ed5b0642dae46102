package JaldeVia;

import java.lang.reflect.Method;

/**
 * A class registered in a TypeRegistry.
 */
public class TypeEntry {
    public final Class implClass;

    public TypeEntry(Class implClass) {
        this.implClass = implClass;
    }

    /** The public method with that name (in any case) and as many parameters, or null. */
    public Method findMethod(String name, String[] parameters) {
        int count = parameters == null ? 0 : parameters.length;
        for (Method m : implClass.getMethods()) {
            if (m.getName().equalsIgnoreCase(name) && m.getParameterCount() == count)
                return m;
        }
        return null;
    }
}
