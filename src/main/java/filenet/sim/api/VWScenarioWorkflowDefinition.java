package filenet.sim.api;

import filenet.vw.api.VWWorkflowDefinition;

import java.util.Arrays;
import java.util.Hashtable;

/**
 * One process of a scenario and its arrivals, kept by name.
 */
public class VWScenarioWorkflowDefinition
{
   private VWScenarioDefinition m_scenario = null;
   private VWWorkflowDefinition m_workflowDef = null;
   private Hashtable m_arrivals = new Hashtable();

   protected VWScenarioWorkflowDefinition(VWScenarioDefinition scenario, VWWorkflowDefinition workflowDef)
   {
      m_scenario = scenario;
      m_workflowDef = workflowDef;
   }

   public VWScenarioDefinition getScenario()
   {
      return m_scenario;
   }

   public VWWorkflowDefinition getWorkflowDefinition()
   {
      return m_workflowDef;
   }

   /**
    * The definition read from the Process element serves both design time and run time.
    */
   public VWWorkflowDefinition getWorkflowDefinition(boolean runtime)
   {
      return m_workflowDef;
   }

   public boolean hasArrival(String name)
   {
      return m_arrivals.containsKey(name);
   }

   /**
    * Re-keys an arrival. A null old name (an arrival being built) changes nothing: the arrival is
    * added once built.
    */
   public void updateArrival(String oldName, String newName)
   {
      if (oldName == null)
         return;

      Object arrival = m_arrivals.remove(oldName);
      if (arrival != null)
         m_arrivals.put(newName, arrival);
   }

   protected void addArrival(IVWScenarioArrival arrival)
   {
      m_arrivals.put(arrival.getName(), arrival);
   }

   /**
    * @return the arrivals, sorted by name
    */
   public IVWScenarioArrival[] getArrivals()
   {
      String[] names = (String[])m_arrivals.keySet().toArray(new String[0]);
      Arrays.sort(names);
      IVWScenarioArrival[] arrivals = new IVWScenarioArrival[names.length];
      for (int i = 0; i < names.length; i++)
         arrivals[i] = (IVWScenarioArrival)m_arrivals.get(names[i]);
      return arrivals;
   }
}
