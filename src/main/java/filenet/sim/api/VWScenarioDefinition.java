/*
 * Holds a parsed scenario: where it runs, an optional start and end time, the per-process workflow
 * groups and a flat list of all arrivals. read hands the stream to VWScenarioXMLHandler, which
 * calls getWorkflow to find or create each process's group. It then calls addArrival to register
 * each arrival both in its group and in the flat list. toXML writes the configuration, whichever
 * times are present and then every arrival in reading order, so reading and then writing keeps the
 * arrival order.
 */
package filenet.sim.api;

import filenet.vw.api.VWException;
import filenet.vw.api.VWWorkflowDefinition;

import java.io.InputStream;
import java.util.Date;
import java.util.Vector;

/**
 * A scenario: its configuration, its optional start and end, and one workflow definition per
 * process holding that process's arrivals.
 */
public class VWScenarioDefinition
{
   private VWScenarioConfiguration m_configuration = null;
   private Object m_startTime = null;
   private Object m_endTime = null;
   // VWScenarioWorkflowDefinition, in reading order
   private Vector m_workflows = new Vector();
   // every arrival in reading order, the order toXML writes them in
   private Vector m_arrivals = new Vector();

   protected VWScenarioDefinition(VWScenarioConfiguration configuration, Object startTime, Object endTime)
   {
      m_configuration = configuration;
      // Times are kept as given, either a Date or a Long; only a Date counts as absolute.
      m_startTime = startTime;
      m_endTime = endTime;
   }

   public static VWScenarioDefinition read(InputStream is)
      throws VWException
   {
      if (is == null)
         throw new VWException("sim.api.VWScenarioDefinition.NoContent", "The scenario has no content to read.");

      return VWScenarioXMLHandler.read(is);
   }

   public VWScenarioConfiguration getConfiguration()
   {
      return m_configuration;
   }

   public Date getAbsoluteStartTime()
   {
      // Returns null when the start is a duration or absent, which turns off the reference checks
      // that use it.
      return VWScenarioTimeType.getAbsoluteTime(m_startTime);
   }

   public Date getAbsoluteEndTime()
   {
      return VWScenarioTimeType.getAbsoluteTime(m_endTime);
   }

   public VWScenarioWorkflowDefinition[] getWorkflowDefinitions()
   {
      // Builds a new array on each call, ordered by when each process was first seen.
      return (VWScenarioWorkflowDefinition[])m_workflows.toArray(new VWScenarioWorkflowDefinition[0]);
   }

   /**
    * Integer (1) and Float (8) are compatible with each other; other types only with themselves.
    */
   public static boolean isCompatibleType(int expected, int actual)
   {
      // Example: expected 8 and actual 1 gives true; expected 1 and actual 2 gives false.
      return (expected == actual) || ((expected == 1 || expected == 8) && (actual == 1 || actual == 8));
   }

   /**
    * The workflow definition of a process, made on its first use.
    */
   protected VWScenarioWorkflowDefinition getWorkflow(String processName, String identifier)
      throws VWException
   {
      // Linear search by exact process name; on a match the identifier passed for the later item
      // is ignored.
      for (int i = 0; i < m_workflows.size(); i++)
      {
         VWScenarioWorkflowDefinition scenarioWFDef = (VWScenarioWorkflowDefinition)m_workflows.elementAt(i);
         if (scenarioWFDef.getWorkflowDefinition().getName().equals(processName))
            return scenarioWFDef;
      }

      VWWorkflowDefinition workflowDef = new VWWorkflowDefinition();
      workflowDef.setName(processName);
      // An empty identifier, which DOM getAttribute returns for a missing attribute, becomes a
      // null runtime id.
      workflowDef.setRuntimeId(identifier.length() > 0 ? identifier : null);
      VWScenarioWorkflowDefinition scenarioWFDef = new VWScenarioWorkflowDefinition(this, workflowDef);
      m_workflows.addElement(scenarioWFDef);
      return scenarioWFDef;
   }

   protected void addArrival(VWScenarioWorkflowDefinition scenarioWFDef, IVWScenarioArrival arrival)
   {
      // Both collections are updated together: the group serves lookups by name, while the vector
      // keeps the order toXML writes in.
      scenarioWFDef.addArrival(arrival);
      m_arrivals.addElement(arrival);
   }

   public void toXML(StringBuffer buffer)
      throws VWException
   {
      buffer.append("<ScenarioDefinition>\n");
      buffer.append("\t<Configuration ServiceName=\"" + VWScenarioXMLHandler.toXMLString(m_configuration.getServiceName()) + "\" ");
      buffer.append("IsolatedRegion=\"" + m_configuration.getIsolatedRegion() + "\"/>\n");
      // An absent time is simply omitted, matching the reader, which yields null when the element
      // is missing.
      if (m_startTime != null)
      {
         buffer.append("\t<StartTime>\n");
         VWScenarioTimeType.timeValueToXML(m_startTime, buffer, "\t\t");
         buffer.append("\t</StartTime>\n");
      }
      if (m_endTime != null)
      {
         buffer.append("\t<EndTime>\n");
         VWScenarioTimeType.timeValueToXML(m_endTime, buffer, "\t\t");
         buffer.append("\t</EndTime>\n");
      }
      for (int i = 0; i < m_arrivals.size(); i++)
      {
         Object arrival = m_arrivals.elementAt(i);
         // Patterns write through their own three-argument toXML; every other arrival is cast to
         // VWScenarioArrivalDefinition.
         if (arrival instanceof VWScenarioArrivalPattern)
            ((VWScenarioArrivalPattern)arrival).toXML(buffer, "\t", false);
         else
            ((VWScenarioArrivalDefinition)arrival).toXML(buffer, "\t", false);
      }
      buffer.append("</ScenarioDefinition>\n");
   }
}
