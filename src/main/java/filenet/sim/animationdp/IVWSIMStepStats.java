/*
 * Figures for one step within a map: work item counts, costs, and the minimum, maximum and average
 * of processing, cycle and wait times, with the minimum and maximum each paired with a date. The
 * example passes one of these to VWSIMAnimatorStep.setStepStats before painting.
 */
package filenet.sim.animationdp;

/**
 * Statistics of one step. The *Date values are epoch milliseconds, 0 when not set.
 */
public interface IVWSIMStepStats extends java.io.Serializable
{
   public int    getStepId();
   public String getStepName();
   public int    getCompletedWorkItemCount();
   public int    getActiveWorkItemCount();
   public int    getOverdueWorkItemCount();
   public double getTotalCost();
   public double getAverageCost();
   public long   getMinProcessingTime();
   public long   getMaxProcessingTime();
   public long   getAvgProcessingTime();
   public long   getMinProcessingDate();
   public long   getMaxProcessingDate();
   public long   getMinCycleTime();
   public long   getMaxCycleTime();
   public long   getAvgCycleTime();
   public long   getMinCycleDate();
   public long   getMaxCycleDate();
   public long   getMinWaitTime();
   public long   getMaxWaitTime();
   public long   getAvgWaitTime();
   public long   getMinWaitDate();
   public long   getMaxWaitDate();
}
