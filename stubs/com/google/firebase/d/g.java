// Stand-in for the Firebase user-agent type: a() gives the "name/version" string.
package com.google.firebase.d;

public interface g {
    String a();
}
