// Stand-in for the Firebase event: a payload and the type it is published under.
package com.google.firebase.a;

public class a_2<T> {
    private final Class<T> type;
    private final T payload;

    public a_2(Class<T> type, T payload) {
        this.type = type;
        this.payload = payload;
    }

    /** The payload. */
    public T a() {
        return payload;
    }

    /** The type that handlers subscribe to. */
    public Class<T> b() {
        return type;
    }
}
