package com.google.firebase.components;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * A simple {@link com.google.firebase.b.d} implementation that stores subscribers in a
 * {@link ConcurrentHashMap} and calls each subscriber on the {@link Executor}
 * associated with it.
 */
class o implements com.google.firebase.b.c, com.google.firebase.b.d {
    private final Executor c;
    private final Map<Class<?>, ConcurrentHashMap<com.google.firebase.b.b<Object>, Executor>> a;
    /**
     * Pending events. While this is non-null, published events are queued here instead of
     * delivered. a() sets it to null once, and after that it stays null and delivery is direct.
     */
    private Queue<com.google.firebase.b.a_2<?>> b;

    o(Executor defaultExecutor) {
        this.a = new HashMap<>();
        this.b = new ArrayDeque<>();
        this.c = defaultExecutor;
    }

    /**
     * Returns the live entry set for the event's key, or an empty set when nothing is registered
     * for it. Iterating a ConcurrentHashMap view tolerates registrations made during delivery, and
     * those may or may not see the event.
     */
    private synchronized Set<Map.Entry<com.google.firebase.b.b<Object>, Executor>> b(com.google.firebase.b.a_2<?> event) {
        Map<com.google.firebase.b.b<Object>, Executor> subscribers = a.get(event.a());
        if (subscribers == null) {
            return Collections.emptySet();
        }

        return subscribers.entrySet();
    }

    /**
     * Swaps the queue out under the lock and replays it outside the lock. Clearing b first makes
     * the replayed a(event) calls deliver instead of requeue. Later calls do nothing. Events
     * published during the replay go straight out and may arrive before older queued ones.
     */
    final void a() {
        Queue<com.google.firebase.b.a_2<?>> previousEvents = null;
        synchronized (this) {
            if (b != null) {
                previousEvents = b;
                b = null;
            }
        }

        if (previousEvents != null) {
            for (com.google.firebase.b.a_2<?> event : previousEvents) {
                a(event);
            }
        }
    }

    /**
     * Posts an event to all registered subscribers. This method will return immediately.
     *
     * @param event a non-null {@link com.google.firebase.b.a_2} object to broadcast to all listeners.
     */
    public void a(com.google.firebase.b.a_2<?> event) {
        com.google.android.gms.common.internal.o.a(event);

        synchronized (this) {
            if (b != null) {
                b.add(event);
                return;
            }
        }

        for (Map.Entry<com.google.firebase.b.b<Object>, Executor> entry : b(event)) {
            // Each handler runs on the executor it registered with. Only handlers stored under the
            // exact key are called.
            entry.getValue().execute(() -> ((com.google.firebase.b.b) entry.getKey()).a(event));
        }
    }

    /**
     * Registers a subscriber to listen to events of the provided type from the default executor in
     * the current environment.
     *
     * @param type the type of event to listen to
     * @param handler the subscriber to listen to the event
     * @param <T> the type of the event that the handler can handle
     */
    @Override
    public <T> void a(Class<T> type, com.google.firebase.b.b<? super T> handler) {
        a(type, c, handler);
    }

    public synchronized <T> void a(Class<T> type, Executor executor, com.google.firebase.b.b<? super T> handler) {
        com.google.android.gms.common.internal.o.a(type);

        com.google.android.gms.common.internal.o.a(handler);
        com.google.android.gms.common.internal.o.a(executor);
        // Registering the same handler again for a type replaces its executor rather than adding a
        // second entry.
        if (!a.containsKey(type)) {
            a.put(type, new ConcurrentHashMap<com.google.firebase.b.b<Object>, Executor>());
        }

        a.get(type).put((com.google.firebase.b.b<Object>) handler, executor);
    }
}
