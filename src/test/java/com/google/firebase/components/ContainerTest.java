/*
 * Builds components with the e builder, hands them to n and checks when values and sets are built,
 * how missing, cyclic, undeclared and null dependencies are refused, how events published early
 * are held, and how the user agent string is made.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.firebase.a.a_2;
import com.google.firebase.a.c_2;
import com.google.firebase.a.d;
import com.google.firebase.d.g;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

public class ContainerTest {

    @Test
    public void valuesAndSetsAreBuiltLazilyOrEagerlyAsDeclared() {
        AtomicInteger built = new AtomicInteger();
        e<Integer> eager = e.a(Integer.class).a(container -> built.incrementAndGet()).c().b();
        e<Long> inDefaultApp = e.a(Long.class).a(container -> (long) built.incrementAndGet()).d().b();
        e<String> greeting = e.a(String.class).a(q.a(Integer.class))
                .a(container -> "hello " + container.b(Integer.class).get()).b();
        j registrar = () -> List.<e<?>>of(greeting);
        n container = new n(Runnable::run, List.of(registrar), eager, inDefaultApp,
                e.b(1.5, Double.class), e.b(2.5, Double.class));

        // The test requires a(false) to build only eager, marked by c(), which takes built to 1;
        // a(true) then builds the d() component, which gets 2. The greeting stays lazy, and its
        // result hello 1 shows it read the Integer from that first build.
        container.a(false);
        assertEquals(1, built.get());
        container.a(true);
        assertEquals(2, built.get());
        assertEquals("hello 1", container.b(String.class).get());
        // The Double components come from e.b as set members, so they show only in the set for
        // Double and not as a value; a class with no members gives an empty set.
        assertEquals(Set.of(1.5, 2.5), container.c(Double.class).get());
        assertNull(container.b(Double.class));
        assertTrue(container.c(Float.class).get().isEmpty());
    }

    @Test
    public void missingCyclicUndeclaredAndNullDependenciesAreRefused() {
        e<String> needsInteger = e.a(String.class).a(q.a(Integer.class)).a(container -> "").b();
        // needsInteger requires an Integer that no component provides.
        assertThrows(w.class, () -> new n(Runnable::run, List.of(), needsInteger));

        e<Integer> needsString = e.a(Integer.class).a(q.a(String.class)).a(container -> 1).b();
        // Each of the two requires the other's class, a cycle; p.a throws IllegalStateException
        // for a cycle among required dependencies.
        assertThrows(IllegalStateException.class, () -> new n(Runnable::run, List.of(), needsInteger, needsString));

        e<Long> undeclared = e.a(Long.class).a(container -> container.b(Integer.class).get().longValue()).b();
        n container = new n(Runnable::run, List.of(), undeclared, e.a(7, Integer.class));
        // The test expects the IllegalArgumentException that x.b throws for an undeclared class,
        // even though an Integer of 7 is provided.
        assertThrows(IllegalArgumentException.class, () -> container.b(Long.class).get());
        assertThrows(NullPointerException.class, () -> container.b(null));
        assertThrows(NullPointerException.class, () -> container.b(c_2.class).get().a(null));
    }

    @Test
    public void eventsPublishedBeforeReleaseWaitThenReachTheirHandlersOnTheirExecutor() {
        n container = new n(Runnable::run, List.of());
        List<Runnable> queued = new ArrayList<>();
        // This executor only queues, so the test sees what was dispatched and runs it later.
        Executor executor = queued::add;
        List<String> received = new ArrayList<>();
        container.b(d.class).get().a(String.class, executor, event -> received.add(event.a()));
        c_2 publisher = container.b(c_2.class).get();

        publisher.a(new a_2<>(String.class, "early"));
        publisher.a(new a_2<>(Integer.class, 1));
        assertTrue(queued.isEmpty());

        container.a(false);
        publisher.a(new a_2<>(String.class, "late"));
        // After a(false), the held early event and the new late one make two queued runs; the
        // Integer event adds none because it has no handler, and running the queue delivers the
        // two in publish order.
        assertEquals(2, queued.size());
        queued.forEach(Runnable::run);
        assertEquals(List.of("early", "late"), received);
    }

    @Test
    public void userAgentJoinsLibraryVersionsThenTheSharedOnes() {
        com.google.firebase.d.e shared = new com.google.firebase.d.e("shared", "2.0");
        n container = new n(Runnable::run, List.of(), com.google.firebase.d.c_2.b(),
                e.b(new com.google.firebase.d.e("spelling", "1.0"), com.google.firebase.d.e.class));
        g agent = container.b(g.class).get();
        assertEquals("spelling/1.0", agent.a());

        // The version set is one live set for the whole process, so adding to it changes the next
        // agent.a() result; the finally block removes the entry so later tests don't see it.
        com.google.firebase.d.d.a().b().add(shared);
        try {
            assertEquals("spelling/1.0 shared/2.0", agent.a());
        } finally {
            com.google.firebase.d.d.a().b().remove(shared);
        }
    }
}
