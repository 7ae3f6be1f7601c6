package filenet.sim.api;

/**
 * Where a scenario is simulated: the service name and the isolated region.
 */
public class VWScenarioConfiguration
{
   private String m_serviceName = null;
   private int m_isolatedRegion = 0;

   protected VWScenarioConfiguration(String serviceName, int isolatedRegion)
   {
      m_serviceName = serviceName;
      m_isolatedRegion = isolatedRegion;
   }

   public String getServiceName()
   {
      return m_serviceName;
   }

   public int getIsolatedRegion()
   {
      return m_isolatedRegion;
   }
}
