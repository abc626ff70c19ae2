// Stand-in for the Firebase lazy provider: asks its source once, on the first get(), and keeps the
// value.
package com.google.firebase.components;

class v<T> implements com.google.firebase.b.a_2<T> {
    private volatile com.google.firebase.b.a_2<T> source;
    private volatile T value;

    v(com.google.firebase.b.a_2<T> source) {
        this.source = source;
    }

    @Override
    public T get() {
        if (source != null) {
            synchronized (this) {
                if (source != null) {
                    value = source.get();
                    source = null;
                }
            }
        }
        return value;
    }
}
