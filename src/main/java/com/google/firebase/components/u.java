/*
 * Routes events to handlers. Handlers are registered per class together with an executor, and each
 * published event goes to every handler registered under event.b(), running on that handler's
 * executor. Until a() is first called, published events are held in queue b instead. a() then
 * takes the queue, sets b to null and delivers the held events, after which a(event) dispatches
 * directly.
 */
package com.google.firebase.components;

import com.google.firebase.a.a_2;
import com.google.firebase.a.b_2;
import com.google.firebase.a.c_2;
import com.google.firebase.a.d;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class u implements d, c_2 {
  /**
   * Maps each registered class to its handlers and their executors. Registering the same handler
   * again for a class replaces its executor.
   */
  private final Map<Class<?>, ConcurrentHashMap<b_2<Object>, Executor>> a;
  private Queue<a_2<?>> b;
  private final Executor c;

  u(Executor defaultExecutor) {
    this.a = new HashMap<>();
    this.b = new ArrayDeque<>();
    this.c = defaultExecutor;
  }

  private synchronized Set<Map.Entry<b_2<Object>, Executor>> b(
      a_2<?> event) {
    ConcurrentHashMap<b_2<Object>, Executor> value = a.get(event.b());
    // Returns the ConcurrentHashMap's own entry set, so iterating it after the lock is released
    // tolerates registrations made at the same time.
    return value == null ? Collections.<Map.Entry<b_2<Object>, Executor>>emptySet() : value.entrySet();
  }

  // Delivers the events queued before the first call; afterwards events are delivered directly.
  void a() {
    Queue<a_2<?>> events = null;

    synchronized (this) {
      // The queue is taken under the lock and delivered outside it, so any event published during
      // delivery sees b as null and is dispatched directly.
      if (b != null) {
        events = b;
        b = null;
      }
    }
    if (events != null) {
      for (a_2<?> event : events) {
        a(event);
      }
    }
  }

  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  public void a(a_2<?> event) {
    com.google.android.gms.common.internal.q.a(event);
    synchronized (this) {
      // This check-and-add shares the lock with a(), so each event is either queued before a()
      // takes the queue or dispatched directly.
      if (b != null) {
        b.add(event);
        return;
      }
    }

    for (Map.Entry<b_2<Object>, Executor> entry : b(event)) {
      entry.getValue().execute(() -> ((b_2) entry.getKey()).a(event));
    }
  }

  @Override
  public <B> void a(Class<B> type, b_2<? super B> handler) {
    // Uses the executor given to the constructor.
    this.a(type, this.c, handler);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  @Override
  public synchronized <B> void a(Class<B> type, Executor executor, b_2<? super B> handler) {
    com.google.android.gms.common.internal.q.a(type);
    com.google.android.gms.common.internal.q.a(handler);
    com.google.android.gms.common.internal.q.a(executor);

    if (!a.containsKey(type)) {
      a.put(type, new ConcurrentHashMap<b_2<Object>, Executor>());
    }

    a.get(type).put((b_2) handler, executor);
  }
}
