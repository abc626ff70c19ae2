/*
 * Builds a component container. The constructor collects one entry for its own u instance, every
 * registrar's components and the explicit ones, passes the list to p.a, and stores a v around a
 * factory lambda for each component. Components whose g() is true are indexed by each of their c()
 * classes in map c. The remaining components are grouped by class into map d, whose values combine
 * their results into one set. b(Class) and c(Class) read these two maps, and a(boolean) calls
 * get() on selected entries before e_3.a() releases events queued in u.
 */
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

public class n extends a_2 {
  /**
   * Returned by c(Class) for a class with no entry in d, so callers receive an empty-set value
   * rather than null.
   */
  private static final com.google.firebase.b.a_2<Set<Object>> a = () -> Collections.emptySet();
  private final Map<e<?>, v<?>> b = new HashMap<>();

  /**
   * Filled by a() only from components whose g() is true. If two components list the same class,
   * the later put wins, and that order follows HashMap iteration.
   */
  private final Map<Class<?>, v<?>> c = new HashMap<>();
  private final Map<Class<?>, v<Set<?>>> d = new HashMap<>();

  private final u e_3;

  public n(Executor executor, Iterable<j> registrars, e<?>... components) {
    e_3 = new u(executor);

    List<e<?>> componentsToAdd = new ArrayList<>();
    // The u instance is put into the list with u.class and the two interfaces u implements.
    componentsToAdd.add(
        e.a(e_3, u.class, com.google.firebase.a.d.class, com.google.firebase.a.c_2.class));
    for (j registrar : registrars) {
      componentsToAdd.addAll(registrar.getComponents());
    }

    Collections.addAll(componentsToAdd, components);
    p.a(componentsToAdd);
    for (e<?> component : componentsToAdd) {
      // The lambda captures the component and this container. The factory call inside it runs only
      // when the lambda runs, not during construction.
      b.put(component, new v<>(() -> component.b().a(new x(component, this))));
    }

    // a() ends by checking dependencies through c(), which can throw w before b() has filled d.
    a();
    b();
  }

  private void a() {
    for (Map.Entry<e<?>, v<?>> entry : b.entrySet()) {
      e<?> component = entry.getKey();
      if (!component.g()) {
        continue;
      }
      v<?> lazy = entry.getValue();
      for (Class<?> clz : component.c()) {
        c.put(clz, lazy);
      }
    }
    c();
  }

  private void b() {
    Map<Class<?>, Set<v<?>>> setLazyProviders = new HashMap<>();
    for (Map.Entry<e<?>, v<?>> entry : b.entrySet()) {
      e<?> component = entry.getKey();
      if (component.g()) {
          continue;
      }
      v<?> lazy = entry.getValue();
      for (Class<?> clz : component.c()) {
        if (!setLazyProviders.containsKey(clz)) {
          setLazyProviders.put(clz, new HashSet<v<?>>());
        }
        Set<v<?>> providerSet = setLazyProviders.get(clz);
        providerSet.add(lazy);
      }
    }

    for (Map.Entry<Class<?>, Set<v<?>>> entry : setLazyProviders.entrySet()) {
      Set<v<?>> lazies = entry.getValue();
      // Each class gets one v whose lambda calls get() on every collected value and returns the
      // results as an unmodifiable set; equal results collapse into a single element.
      d.put(entry.getKey(), new v<>(() -> {
        Set<Object> values = new HashSet<>();
        for (v<?> provider : lazies) {
          values.add(provider.get());
        }
        return Collections.unmodifiableSet(values);
      }));
    }
  }

  private void c() {
    for (e<?> component : b.keySet()) {
      for (q dependency : component.a()) {
        // Only dependencies whose c() is true are checked, and only against c, so a class that is
        // present only in d does not satisfy them.
        if (dependency.c() && !c.containsKey(dependency.a())) {
          throw new w(
              String.format(
                  "Unsatisfied dependency for component %s: %s", component, dependency.a()));
        }
      }
    }
  }

  public void a(boolean includeDelayedInitialization) {
    for (Map.Entry<e<?>, v<?>> componentEntry : b.entrySet()) {
      e<?> component = componentEntry.getKey();
      v<?> provider = componentEntry.getValue();
      // Components with e() true are always fetched here. Components with f() true are fetched
      // only when includeDelayedInitialization is set.
      if (component.e()
          || (component.f() && includeDelayedInitialization)) {
        provider.get();
      }
    }
    e_3.a();
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> com.google.firebase.b.a_2<T> b(Class<T> anInterface) {
    com.google.android.gms.common.internal.q.a(anInterface, "Null interface requested.");
    // Returns null for a class with no entry in c, unlike c(Class), which falls back to a.
    return (com.google.firebase.b.a_2<T>) c.get(anInterface);
  }

  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  public <T> com.google.firebase.b.a_2<Set<T>> c(Class<T> anInterface) {
    v<Set<?>> provider = d.get(anInterface);
    return provider != null
        ? (com.google.firebase.b.a_2<Set<T>>) (com.google.firebase.b.a_2) provider
        : (com.google.firebase.b.a_2<Set<T>>) (com.google.firebase.b.a_2) a;
  }
}
