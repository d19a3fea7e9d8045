// Stand-in for the Mobile Vision MultiProcessor (play-services-vision not served): only its tracker factory type is used.
package com.google.android.gms.vision;

public class MultiProcessor<T> {
    public interface Factory<T> {
        Tracker<T> create(T item);
    }
}
