/*
 * Snapshot of the statistics at one animation event: run-wide workflow counts, costs and cycle
 * times, plus arrays per work class, queue and user. VWSIMAnimationDP.getNext returns one for each
 * event; the example keeps the last and follows getWorkClassesStats down to a map's step
 * statistics.
 */
package filenet.sim.animationdp;

/**
 * Whole-run statistics of a simulation: overall workflow counts and the per work class, queue and
 * user statistics.
 */
public interface IVWSIMStatistics extends java.io.Serializable
{
   public IVWSIMWorkClassStats[] getWorkClassesStats();
   public IVWSIMQueueStats[]     getQueuesStats();
   public IVWSIMUserStats[]      getUsersStats();
   public int                    getAllLaunchedWorkflowCount();
   public int                    getAllCompletedWorkflowCount();
   public int                    getAllActiveWorkflowCount();
   public int                    getAllOverdueWorkflowCount();
   public double                 getAllTotalCost();
   public double                 getAllAverageCost();
   public long                   getAllMinCycleTimeForCompletedWorkflow();
   public long                   getAllMaxCycleTimeForCompletedWorkflow();
   public double                 getAllAvgCycleTimeForCompletedWorkflow();
}
