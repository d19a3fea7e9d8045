/*
 * Keeps event handlers per exact event class, each paired with the executor that runs it. Until
 * zza() is called, published events are only queued. zza() then switches to live delivery and
 * republishes the queued events in arrival order. From then on, publish looks up the handlers for
 * the event's type and hands each one to its executor.
 */
package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class zzh implements Publisher, Subscriber {
    private final Executor zzc;
    // Events published before zza() is called are held here; null afterwards
    private Queue<Event<?>> zzb = new ArrayDeque();
    /**
     * The outer map is guarded by this object's lock; the inner maps are concurrent, so publish
     * can iterate their entry sets after the lock is released.
     */
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> zza = new HashMap();

    zzh(Executor executor) {
        this.zzc = executor;
    }

    @Override // com.google.firebase.events.Publisher
    public void publish(Event<?> event) {
        Preconditions.checkNotNull(event);
        synchronized (this) {
            Queue<Event<?>> queue = this.zzb;
            if (queue != null) {
                queue.add(event);
                return;
            }
        }
        // Runs outside the lock, so handlers added or removed meanwhile may or may not receive
        // this event. Only handlers registered for exactly event.getType() are found, not handlers
        // registered for its supertypes.
        for (Map.Entry<EventHandler<Object>, Executor> entry : zza(event)) {
            entry.getValue().execute(zzi.zza(entry, event));
        }
    }

    static void access$10500(Map.Entry entry, Event event) {
        ((EventHandler) entry.getKey()).handle(event);
    }

    private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> zza(Event<?> event) {
        Map<EventHandler<Object>, Executor> map = this.zza.get(event.getType());
        if (map == null) {
            return Collections.emptySet();
        }
        return map.entrySet();
    }

    @Override // com.google.firebase.events.Subscriber
    public synchronized <T> void subscribe(Class<T> cls, Executor executor, EventHandler<? super T> eventHandler) {
        Preconditions.checkNotNull(cls);
        Preconditions.checkNotNull(eventHandler);
        Preconditions.checkNotNull(executor);
        if (!this.zza.containsKey(cls)) {
            this.zza.put(cls, new ConcurrentHashMap<>());
        }
        // Subscribing the same handler again replaces its executor instead of adding a second
        // entry.
        this.zza.get(cls).put((EventHandler<Object>) eventHandler, executor);
    }

    @Override // com.google.firebase.events.Subscriber
    public <T> void subscribe(Class<T> cls, EventHandler<? super T> eventHandler) {
        subscribe(cls, this.zzc, eventHandler);
    }

    @Override // com.google.firebase.events.Subscriber
    public synchronized <T> void unsubscribe(Class<T> cls, EventHandler<? super T> eventHandler) {
        Preconditions.checkNotNull(cls);
        Preconditions.checkNotNull(eventHandler);
        if (this.zza.containsKey(cls)) {
            ConcurrentHashMap<EventHandler<Object>, Executor> concurrentHashMap = this.zza.get(cls);
            concurrentHashMap.remove(eventHandler);
            if (concurrentHashMap.isEmpty()) {
                this.zza.remove(cls);
            }
        }
    }

    final void zza() {
        Queue<Event<?>> queue;
        synchronized (this) {
            queue = this.zzb;
            if (queue != null) {
                // Nulling the queue under the lock makes every later publish deliver directly, and
                // a second call to zza() finds null and does nothing.
                this.zzb = null;
            } else {
                queue = null;
            }
        }
        if (queue != null) {
            Iterator<Event<?>> it = queue.iterator();
            while (it.hasNext()) {
                // Each queued event goes back through publish, which now finds zzb null and
                // dispatches it; events published meanwhile by other threads can be delivered
                // before the remaining queued ones.
                publish(it.next());
            }
        }
    }
}
