// Stand-in for WorkManager's WorkGenerationalId as seen by the processor.
package model;

public class WorkId extends q2.j {
    public WorkId(String workSpecId, int generation) {
        super(workSpecId, generation);
    }
}
