// Stand-in for androidx.work.impl.model.WorkGenerationalId (minified name).
package q2;

public class j {
    public final String a;
    public final int generation;

    public j(String a, int generation) {
        this.a = a;
        this.generation = generation;
    }

    public j(String a) {
        this(a, 0);
    }
}
