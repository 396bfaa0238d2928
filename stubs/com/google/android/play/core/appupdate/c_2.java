// Stand-in for the default methods of kotlin.coroutines CoroutineContext.Element (minified name).
package com.google.android.play.core.appupdate;

import l7.CombinedContext;
import l7.EmptyContext;

public final class c_2 {
    public static l7.j E(l7.h_2 element, l7.j context) {
        return CombinedContext.plus(element, context);
    }

    public static l7.h_2 q(l7.h_2 element, l7.i_2 key) {
        return element.getKey().equals(key) ? element : null;
    }

    public static l7.j w(l7.h_2 element, l7.i_2 key) {
        return element.getKey().equals(key) ? EmptyContext.INSTANCE : element;
    }
}
