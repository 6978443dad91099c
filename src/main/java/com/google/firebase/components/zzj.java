/*
 * Wraps a component factory so the component is created on the first get and the same instance is
 * returned afterwards, using double-checked locking on a volatile field.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

/**
 * A {@link Provider} implementation that performs lazy creation of the return type.
 */
final class zzj<T> implements Provider<T> {

  /**
   * Sentinel distinct from every created value, including null, so a null result is also cached.
   */
  private static final Object zza = new Object();

  /**
   * This implements lock-free lazy initialization. A synchronized block is employed only when
   * the value is not created yet.
   *
   * <p>Here the field points either to an object instance of type T, or {@link #zza} to
   * indicate that the value has not yet been initialized.
   */
  private volatile Object zzb = zza;

  /** Creates the value; cleared once the value exists. */
  private volatile Provider<T> zzc;

  zzj(ComponentFactory<T> factory, ComponentContainer container) {
    this.zzc = () -> factory.create(container);
  }

  /**
   * Read the JavaDoc of the {@link #zzb} field.
   */
  @Override
  @SuppressWarnings("unchecked")
  public final T get() {
    T result = (T) zzb;
    if (result == zza) {
      synchronized (this) {
        result = (T) zzb;
        if (result == zza) {
          result = zzc.get();
          // The value is stored before the delegate is cleared, so a thread that saw the sentinel
          // and then takes the lock finds the value on the second check and never calls the
          // cleared delegate.
          zzb = result;

          // Clear our reference to the delegate once we have the value.
          zzc = null;
        }
      }
    }
    return result;
  }
}
