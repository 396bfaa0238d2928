package datastore.internal;

public class Rec extends n7.h_2 {
    public Rec(l7.e_2 k) {
        super(0, k);
    }

    @Override
    public Object invokeSuspend(Object r) {
        return r;
    }
}
