/*
 * A test continuation whose invokeSuspend hands back its argument unchanged.
 */
package datastore.internal;

public class Rec extends n7.h_2 {
    public Rec(kotlin.coroutines.Continuation k) {
        super(0, k);
    }

    @Override
    public Object invokeSuspend(Object r) {
        return r;
    }
}
