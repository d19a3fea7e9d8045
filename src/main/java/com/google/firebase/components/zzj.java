/*
 * Creates its value lazily on the first get() and caches it, using a sentinel object and
 * double-checked locking on volatile fields so that creation runs at most once.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

final class zzj<T> implements Provider<T> {
    private static final Object zza = new Object();
    private volatile Object zzb = zza;
    private volatile Provider<T> zzc;

    zzj(ComponentFactory<T> componentFactory, ComponentContainer componentContainer) {
        this.zzc = zzk.zza(componentFactory, componentContainer);
    }

    static Object access$10500(ComponentFactory factory, ComponentContainer container) {
        return factory.create(container);
    }

    @Override // com.google.firebase.inject.Provider
    public final T get() {
        T t = (T) this.zzb;
        Object obj = zza;
        if (t == obj) {
            synchronized (this) {
                t = (T) this.zzb;
                if (t == obj) {
                    t = this.zzc.get();
                    this.zzb = t;
                    // Dropping the source provider releases it and means it is never called again;
                    // a null result is cached too, because null differs from the sentinel.
                    this.zzc = null;
                }
            }
        }
        return t;
    }
}
