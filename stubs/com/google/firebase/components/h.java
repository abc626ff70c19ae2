// Stand-in for the Firebase component factory: builds a component's value from its container.
package com.google.firebase.components;

public interface h<T> {
    T a(a_2 container);
}
