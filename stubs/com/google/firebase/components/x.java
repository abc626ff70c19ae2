// Stand-in for the Firebase container handed to a factory: it reaches only the dependencies that
// the component declares.
package com.google.firebase.components;

import java.util.HashSet;
import java.util.Set;

final class x extends a_2 {
    private final Set<Class<?>> values = new HashSet<>();
    private final Set<Class<?>> sets = new HashSet<>();
    private final e<?> component;
    private final a_2 container;

    x(e<?> component, a_2 container) {
        this.component = component;
        this.container = container;
        for (q dependency : component.a()) {
            (dependency.set ? sets : values).add(dependency.a());
        }
    }

    @Override
    public <T> com.google.firebase.b.a_2<T> b(Class<T> anInterface) {
        if (!values.contains(anInterface)) {
            throw new IllegalArgumentException(component + " does not declare a dependency on " + anInterface);
        }
        return container.b(anInterface);
    }

    @Override
    public <T> com.google.firebase.b.a_2<Set<T>> c(Class<T> anInterface) {
        if (!sets.contains(anInterface)) {
            throw new IllegalArgumentException(component + " does not declare a set dependency on " + anInterface);
        }
        return container.c(anInterface);
    }
}
