package datastore.internal;

import java.io.FileInputStream;

import datastore.internal.c0_2;

/**
 * Continuation for the suspending read in c0_2.a; value and input keep its stream and data across
 * suspension.
 */
public final class FileReadState extends n7.c_2 {
    public Object value;
    public FileInputStream input;
    public Object result;
    public int label;
    public final c0_2 outer;

    public FileReadState(c0_2 outer, n7.c_2 completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit tells the resumed function to reuse this state object
        this.label |= 0x80000000;
        return c0_2.a(this.outer, this);
    }
}
