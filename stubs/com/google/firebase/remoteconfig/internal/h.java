// Stand-in for firebase-config's com.google.firebase.remoteconfig.internal.h, a two-field holder that a caller reuses
// as a close callback: it keeps the two objects it is made with.
package com.google.firebase.remoteconfig.internal;

public class h {

    public final Object a;
    public final Object b;

    public h(Object a, Object b) {
        this.a = a;
        this.b = b;
    }
}
