package com.netease.nimlib.sdk;

/** Stand-in for the IM SDK's event observer. */
public interface Observer<T> {
    void onEvent(T event);
}
