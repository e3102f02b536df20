/*
 * A process-wide singleton map from name to service object, which any module can fill or query.
 * All three methods are synchronized on the one instance, so threads registering and looking up
 * see a consistent map. Callers cast the returned Object to the interface they expect.
 */
package com.pelrodex.router.component;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the services the modules offer one another, keyed by name (callers use the simple
 * name of the service interface).
 */
public class RouterRegister {

    private static final RouterRegister INSTANCE = new RouterRegister();

    private final Map<String, Object> services = new HashMap<>();

    public static RouterRegister getInstance() {
        return INSTANCE;
    }

    public synchronized void addService(String name, Object service) {
        // A second registration under the same name replaces the first.
        services.put(name, service);
    }

    public synchronized void removeService(String name) {
        services.remove(name);
    }

    /** The registered service, or null when none is registered under the name. */
    public synchronized Object getService(String name) {
        return services.get(name);
    }
}
