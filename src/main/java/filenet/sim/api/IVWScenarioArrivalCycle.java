package filenet.sim.api;

/**
 * The repetition of an arrival: a maximum count expression, an interval and an end time.
 */
public interface IVWScenarioArrivalCycle
{
   public String getMaxCount();

   public void setMaxCount(String maxCount);

   public Object getTimeInterval();

   public void setTimeInterval(Object timeInterval);

   public Object getEndTime();

   public void setEndTime(Object endTime);
}
