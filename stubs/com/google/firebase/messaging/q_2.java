// Stand-in for an FCM callable lambda run through Tasks.call (minified name).
package com.google.firebase.messaging;

import java.util.concurrent.Callable;

public final class q_2 {
    private final Callable<?> body;

    public q_2(Callable<?> body) {
        this.body = body;
    }

    public Object b() throws Exception {
        return body.call();
    }
}
