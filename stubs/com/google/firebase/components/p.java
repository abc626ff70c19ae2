// Stand-in for the Firebase component sorter's check: refuses a cycle among required dependencies.
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class p {

    static void a(List<e<?>> components) {
        Map<Class<?>, List<e<?>>> providers = new HashMap<>();
        for (e<?> component : components) {
            for (Class<?> provided : component.c()) {
                providers.computeIfAbsent(provided, k -> new ArrayList<>()).add(component);
            }
        }
        Set<e<?>> done = new HashSet<>();
        for (e<?> component : components) {
            visit(component, providers, new HashSet<>(), done);
        }
    }

    private static void visit(e<?> component, Map<Class<?>, List<e<?>>> providers, Set<e<?>> path, Set<e<?>> done) {
        if (done.contains(component)) {
            return;
        }
        if (!path.add(component)) {
            throw new IllegalStateException("Dependency cycle detected: " + path);
        }
        for (q dependency : component.a()) {
            if (dependency.c()) {
                for (e<?> provider : providers.getOrDefault(dependency.a(), List.of())) {
                    visit(provider, providers, path, done);
                }
            }
        }
        path.remove(component);
        done.add(component);
    }
}
