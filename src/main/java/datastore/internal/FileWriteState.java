/*
 * Saved state for the suspending j0_2.b call. The two output stream fields, the resume value and
 * the label persist across suspensions. invokeSuspend re-enters b with this object, so the call
 * continues from the stored label.
 */
package datastore.internal;

import java.io.FileOutputStream;

import datastore.internal.j0_2;

public final class FileWriteState extends n7.c_2 {
    public FileOutputStream output;
    public FileOutputStream stream;
    public Object result;
    public int label;
    public final j0_2 outer;

    public FileWriteState(j0_2 outer, n7.c_2 completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit tells the resumed function to reuse this state object
        this.label |= 0x80000000;
        return this.outer.b(null, this);
    }
}
