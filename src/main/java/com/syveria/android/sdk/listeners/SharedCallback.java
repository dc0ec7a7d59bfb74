package com.syveria.android.sdk.listeners;

/**
 * One-value callback. Java, so Kotlin callers may pass null and also read the value as non-null.
 */
public interface SharedCallback<T> {
    void onCallback(T value);
}
