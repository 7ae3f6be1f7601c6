/*
 * Counts and costs for one queue, named by getQueueName; QueueStats implements it.
 */
package filenet.sim.animationdp;

/**
 * Statistics of one queue.
 */
public interface IVWSIMQueueStats extends java.io.Serializable
{
   public String getQueueName();
   public int    getActiveWorkItemCount();
   public int    getCompletedWorkItemCount();
   public int    getOverdueWorkItemCount();
   public double getTotalCost();
   public double getAverageCost();
}
