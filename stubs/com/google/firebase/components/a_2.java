// Stand-in for the Firebase component container base: value and set lookups by class.
package com.google.firebase.components;

import java.util.Set;

public abstract class a_2 {

    /** The provider of the value component for the class, or null. */
    public abstract <T> com.google.firebase.b.a_2<T> b(Class<T> anInterface);

    /** The provider of the set of every set member for the class. */
    public abstract <T> com.google.firebase.b.a_2<Set<T>> c(Class<T> anInterface);

    /** The set of every set member for the class. */
    public <T> Set<T> d(Class<T> anInterface) {
        return c(anInterface).get();
    }
}
