/*
 * Dispatches events to handlers registered per event type, each run on the executor chosen when it
 * subscribed or on the default one. Events published before the one-time flush are held in a
 * queue. The flush swaps the queue out and republishes its contents, and from then on publish
 * dispatches directly. The handler map and the queue are guarded by the instance lock, but
 * handlers are always invoked outside it, through their executors.
 */
package com.google.firebase.components;

import androidx.annotation.GuardedBy;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * A base implementation of an {@link Publisher}.
 */
class zzh implements Publisher, Subscriber {

  /** Handlers and the executors they run on, per event type. */
  @GuardedBy("this")
  private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> zza =
      new HashMap<>();

  /** Events queued until {@link #zza()} is called; null afterwards. */
  @GuardedBy("this")
  private Queue<Event<?>> zzb = new ArrayDeque<>();

  /**
   * Executor used by the two-argument subscribe.
   */
  private final Executor zzc;

  zzh(Executor defaultExecutor) {
    this.zzc = defaultExecutor;
  }

  @Override
  public void publish(Event<?> event) {
    Preconditions.checkNotNull(event);

    synchronized (this) {
      // If there are pending events, we note this event as pending for later handling.
      if (zzb != null) {
        zzb.add(event);
        return;
      }
    }

    // Lookup uses the exact type the event reports, so a handler subscribed to a supertype is not
    // found here. Dispatch starts only after the lock is released, so handlers can subscribe or
    // publish without blocking on it.
    for (Map.Entry<EventHandler<Object>, Executor> entry : zza(event)) {
      entry.getValue().execute(() -> ((EventHandler) entry.getKey()).handle(event));
    }
  }

  /**
   * Returns the live entry set of the concurrent map rather than a copy, so iteration in publish
   * tolerates concurrent subscribe and unsubscribe calls.
   */
  private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> zza(
      Event<?> event) {
    ConcurrentHashMap<EventHandler<Object>, Executor> subscribers =
        zza.get(event.getType());
    if (subscribers == null) {
      return Collections.emptySet();
    }

    return subscribers.entrySet();
  }

  @Override
  @SuppressWarnings("unchecked")
  public synchronized <T> void subscribe(
      Class<T> type, Executor executor, EventHandler<? super T> handler) {
    Preconditions.checkNotNull(type);
    Preconditions.checkNotNull(handler);
    Preconditions.checkNotNull(executor);

    if (!zza.containsKey(type)) {
      zza.put(type, new ConcurrentHashMap<>());
    }

    // Subscribing the same handler again for a type keeps one entry and replaces its executor.
    zza.get(type).put((EventHandler<Object>) handler, executor);
  }

  @Override
  public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
    subscribe(type, zzc, handler);
  }

  @Override
  public synchronized <T> void unsubscribe(Class<T> type, EventHandler<? super T> handler) {
    Preconditions.checkNotNull(type);
    Preconditions.checkNotNull(handler);

    if (!zza.containsKey(type)) {
      return;
    }

    ConcurrentHashMap<EventHandler<Object>, Executor> handlers = zza.get(type);
    handlers.remove(handler);
    // Dropping empty per-type maps sends later lookups for that type down the empty-set path.
    if (handlers.isEmpty()) {
      zza.remove(type);
    }
  }

  /** Publishes all queued events and stops queuing further ones. */
  final void zza() {
    Queue<Event<?>> oldEvents = null;
    synchronized (this) {
      if (this.zzb != null) {
        // Nulling the queue under the lock means every later publish, including the replays below,
        // goes straight to dispatch.
        oldEvents = zzb;
        this.zzb = null;
      }
    }

    if (oldEvents != null) {
      for (Event<?> event : oldEvents) {
        publish(event);
      }
    }
  }
}
