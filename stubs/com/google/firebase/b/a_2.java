// Stand-in for the Firebase provider type: hands out a value on get().
package com.google.firebase.b;

public interface a_2<T> {
    T get();
}
