/*
 * Assigned, active, completed and overdue work item counts and costs for the user named by
 * getName.
 */
package filenet.sim.animationdp;

/**
 * Statistics of one user.
 */
public interface IVWSIMUserStats extends java.io.Serializable
{
   public int    getAssignedWorkItemCount();
   public int    getActiveWorkItemCount();
   public int    getCompletedWorkItemCount();
   public int    getOverdueWorkItemCount();
   public double getTotalCost();
   public double getAverageCost();
   public String getName();
}
