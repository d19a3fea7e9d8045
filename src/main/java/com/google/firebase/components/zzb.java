/*
 * Wraps one fixed value as a ComponentFactory: create ignores the container and returns what
 * Component.access$10700 gives back for the stored value.
 */
package com.google.firebase.components;

final class zzb<T> implements ComponentFactory<T> {
    private final T zza;

    private zzb(T t) {
        this.zza = t;
    }

    public static <T> ComponentFactory<T> zza(T t) {
        return new zzb(t);
    }

    @Override // com.google.firebase.components.ComponentFactory
    public final T create(ComponentContainer componentContainer) {
        return (T) Component.access$10700(this.zza);
    }
}
