// Stand-in for the boom menu library's button listener: a(index) gets the tapped button's index.
package com.nightonke.boommenu.b;

public interface p {
    void a(int index);
}
