// Stand-in for datatransport WorkInitializer (minified name under firebase.messaging).
package com.google.firebase.messaging;

public final class v_2 {
    public final j3.h_2 b;
    public final q2.v_2 c;

    public v_2(j3.h_2 store, q2.v_2 scheduler) {
        b = store;
        c = scheduler;
    }
}
