/*
 * Figures for one work class: launched, completed, active and overdue workflow counts, costs, and
 * cycle times of completed workflows; getMapsStats leads on to step statistics. The example
 * matches getWorkflowName against "Claims" to choose the step it paints.
 */
package filenet.sim.animationdp;

/**
 * Statistics of one work class, with its per-map statistics.
 */
public interface IVWSIMWorkClassStats extends java.io.Serializable
{
   public int              getWorkClassId();
   public String           getWorkflowName();
   public int              getLaunchedWorkflowCount();
   public int              getCompletedWorkflowCount();
   public int              getActiveWorkflowCount();
   public int              getOverdueWorkflowCount();
   public double           getTotalCost();
   public double           getAverageCost();
   public long             getMinCycleTimeForCompletedWorkflow();
   public long             getMaxCycleTimeForCompletedWorkflow();
   public double           getAvgCycleTimeForCompletedWorkflow();
   public IVWSIMMapStats[] getMapsStats();
}
