// Stand-in for the Firebase component dependency: a class, needed as one required value or as
// the set of its members.
package com.google.firebase.components;

public final class q {
    private final Class<?> anInterface;
    private final boolean required;
    final boolean set;

    private q(Class<?> anInterface, boolean required, boolean set) {
        this.anInterface = anInterface;
        this.required = required;
        this.set = set;
    }

    /** A required dependency on the value component for the class. */
    public static q a(Class<?> anInterface) {
        return new q(anInterface, true, false);
    }

    /** A dependency on the set of members for the class; an empty set satisfies it. */
    public static q b(Class<?> anInterface) {
        return new q(anInterface, false, true);
    }

    public Class<?> a() {
        return anInterface;
    }

    public boolean c() {
        return required;
    }

    @Override
    public String toString() {
        return anInterface.getName();
    }
}
