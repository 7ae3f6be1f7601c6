package filenet.sim.animationdp;

/**
 * Statistics of one map of a work class, with the statistics of its steps.
 */
public interface IVWSIMMapStats extends java.io.Serializable
{
   public String            getMapName();
   public IVWSIMStepStats[] getStepsStats();
}
