// Stand-in for the Firebase shared version registry: one process-wide live set of version records.
package com.google.firebase.d;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class d {
    private static final d INSTANCE = new d();
    private final Set<e> versions = ConcurrentHashMap.newKeySet();

    public static d a() {
        return INSTANCE;
    }

    /** The live set: what is added to it shows in later reads. */
    public Set<e> b() {
        return versions;
    }
}
