/*
 * Formats a set of e values as entries of a() + '/' + b() joined by single spaces, once at
 * construction. Each a() call then appends entries in the same format for whatever set the
 * provider's b() returns. b() declares a component for g whose factory asks the container for the
 * set of e values.
 */
package com.google.firebase.d;

import com.google.firebase.components.q;

import java.util.Iterator;
import java.util.Set;

public class c_2 implements g {

    /** Entries of the form name/version, separated by spaces. */
    private final String a;

    private final d b;

    c_2(Set<e> heartbeatInfos, d heartbeatProvider) {
        this.a = a(heartbeatInfos);
        this.b = heartbeatProvider;
    }

    private static String a(Set<e> heartbeatInfos) {
        StringBuilder result = new StringBuilder();
        Iterator<e> iterator = heartbeatInfos.iterator();
        while (iterator.hasNext()) {
            e info = iterator.next();
            result.append(info.a()).append('/').append(info.b());
            // A space is added only between entries, so an empty set gives "" and a single entry
            // gives no trailing space.
            if (iterator.hasNext()) {
                result.append(' ');
            }
        }
        return result.toString();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static com.google.firebase.components.e<g> b() {
        com.google.firebase.components.e.a_2 builder = com.google.firebase.components.e.a(g.class);
        builder.a(q.b(e.class));
        // d.a() is called when the factory runs, and its result is kept as b for later a() calls.
        builder.a(container -> new c_2(container.d(e.class), d.a()));
        return builder.b();
    }

    /** Returns the recorded versions, followed by those currently held by the provider, if any. */
    @Override
    public String a() {
        if (b.b().isEmpty()) {
            return a;
        }
        // For example, a stored "x/1" and a provider set holding one entry y/2 give "x/1 y/2".
        return a + " " + a(b.b());
    }
}
