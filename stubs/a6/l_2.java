// Stand-in for a datatransport merged lambda (minified name); kind 21 loads the active transport contexts.
package a6;

public final class l_2 implements storage.DatabaseFunction {
    public final int kind;

    public l_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object db) {
        return new app.dispatch.ModeAdapter(kind).apply(db);
    }
}
