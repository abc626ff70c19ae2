// Stand-in for the Firebase component: the classes it provides, its dependencies, its factory,
// when it is built (lazily, always eagerly, or eagerly in the default app) and whether it is one
// value or a member of a set.
package com.google.firebase.components;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class e<T> {
    private static final int LAZY = 0;
    private static final int ALWAYS_EAGER = 1;
    private static final int EAGER_IN_DEFAULT_APP = 2;

    private final Set<Class<? super T>> provided;
    private final Set<q> dependencies;
    private final int instantiation;
    private final boolean value;
    private final h<T> factory;

    private e(Set<Class<? super T>> provided, Set<q> dependencies, int instantiation, boolean value, h<T> factory) {
        this.provided = Collections.unmodifiableSet(provided);
        this.dependencies = Collections.unmodifiableSet(dependencies);
        this.instantiation = instantiation;
        this.value = value;
        this.factory = factory;
    }

    /** A builder of a value component providing the given classes. */
    @SafeVarargs
    public static <T> a_2<T> a(Class<T> anInterface, Class<? super T>... additionalInterfaces) {
        return new a_2<>(anInterface, additionalInterfaces);
    }

    /** A lazy value component that is the given instance. */
    @SafeVarargs
    public static <T> e<T> a(T instance, Class<T> anInterface, Class<? super T>... additionalInterfaces) {
        return a(anInterface, additionalInterfaces).a(container -> instance).b();
    }

    /** A component that is one member of the set for its class. */
    public static <T> e<T> b(T instance, Class<T> anInterface) {
        a_2<T> builder = a(anInterface).a(container -> instance);
        builder.value = false;
        return builder.b();
    }

    public Set<q> a() {
        return dependencies;
    }

    public h<T> b() {
        return factory;
    }

    public Set<Class<? super T>> c() {
        return provided;
    }

    /** Built by every a(boolean) call of the container. */
    public boolean e() {
        return instantiation == ALWAYS_EAGER;
    }

    /** Built by a(true) of the container. */
    public boolean f() {
        return instantiation == EAGER_IN_DEFAULT_APP;
    }

    /** A value rather than a set member. */
    public boolean g() {
        return value;
    }

    @Override
    public String toString() {
        return "Component" + provided;
    }

    public static class a_2<T> {
        private final Set<Class<? super T>> provided = new HashSet<>();
        private final Set<q> dependencies = new HashSet<>();
        private int instantiation = LAZY;
        private boolean value = true;
        private h<T> factory;

        @SafeVarargs
        private a_2(Class<T> anInterface, Class<? super T>... additionalInterfaces) {
            provided.add(anInterface);
            provided.addAll(Arrays.asList(additionalInterfaces));
        }

        public a_2<T> a(q dependency) {
            dependencies.add(dependency);
            return this;
        }

        public a_2<T> a(h<T> factory) {
            this.factory = factory;
            return this;
        }

        /** Built by every a(boolean) call of the container. */
        public a_2<T> c() {
            instantiation = ALWAYS_EAGER;
            return this;
        }

        /** Built by a(true) of the container. */
        public a_2<T> d() {
            instantiation = EAGER_IN_DEFAULT_APP;
            return this;
        }

        public e<T> b() {
            return new e<>(new HashSet<>(provided), new HashSet<>(dependencies), instantiation, value, factory);
        }
    }
}
