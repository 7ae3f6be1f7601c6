/*
 * Models one named arrival of work into a scenario process: a start time, which must be a Date or
 * a Long duration, and an optional recurrence. Each arrival belongs to a
 * VWScenarioWorkflowDefinition that keys arrivals by name, and setName consults it to reject
 * duplicates and to re-key the arrival on rename. validate appends to a caller-supplied vector:
 * first the generic time checks, then a range check against the scenario end, then the
 * recurrence's own checks. toXML writes an ArrivalItem with the process name and identifier, the
 * start time and any recurrence.
 */
package filenet.sim.api;

import filenet.vw.api.VWException;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWString;

import java.util.Date;
import java.util.Vector;

/**
 * An arrival at a start time, repeated when it has a recurrence.
 */
public class VWScenarioArrivalDefinition implements IVWScenarioArrival
{
   /**
    * Never reassigned after construction; also the route to the scenario and its times during
    * validation.
    */
   private VWScenarioWorkflowDefinition m_scenarioWFDef = null;
   /**
    * Null only until the constructor's setName call completes.
    */
   private String m_name = null;
   private Object m_startTime = null;
   private VWScenarioArrivalRecurrence m_recurrence = null;

   protected VWScenarioArrivalDefinition(String name,
                                         Object startTime,
                                         VWScenarioArrivalRecurrence recurrence,
                                         VWScenarioWorkflowDefinition scenarioWFDef)
      throws VWException
   {
      // The owner comes first: setName asks it about duplicate names.
      m_scenarioWFDef = scenarioWFDef;
      // On this first call m_name is null, so updateArrival changes nothing; the arrival enters
      // its owner's name table only when VWScenarioDefinition.addArrival adds it afterwards.
      setName(name);
      // Throws for anything but a Date or a Long, null included, so a bad start time aborts
      // construction.
      setStartTime(startTime);
      m_recurrence = recurrence;
      // Hands this arrival to the recurrence so that the two are linked both ways.
      if (recurrence != null)
         recurrence.setArrivalDefinition(this);
   }

   public VWScenarioWorkflowDefinition getScenarioWorkflow()
   {
      return m_scenarioWFDef;
   }

   public VWScenarioArrivalRecurrence getRecurrence()
   {
      return m_recurrence;
   }

   @Override
   public String getName()
   {
      return m_name;
   }

   @Override
   public void setName(String theName)
      throws VWException
   {
      if (theName == null)
         throw new VWException("sim.api.VWScenarioArrivalDefinition.NullNameParameter", "The name parameter can not be null.");

      // Renaming to the current name returns early; otherwise, once the arrival has been added,
      // the duplicate check below would find its own key and reject it.
      if (theName.equals(m_name))
         return;

      // Names are matched exactly, as Hashtable keys, so names that differ only in case count as
      // distinct.
      if (m_scenarioWFDef.hasArrival(theName))
         throw new VWException("sim.api.VWScenarioArrivalDefinition.ArrivalAlreadyExists",
                               "An arrival with the name {0} has already been created.",
                               theName);

      // The owner is re-keyed before m_name changes, so the owner can still find the entry under
      // the old name.
      m_scenarioWFDef.updateArrival(m_name, theName);
      m_name = theName;
   }

   @Override
   public Object getStartTime()
   {
      return m_startTime;
   }

   @Override
   public void setStartTime(Object startTime)
      throws VWException
   {
      // A null start time also fails here; null is then passed as the type name.
      if (VWScenarioTimeType.isValid(startTime) == false)
         throw new VWException("sim.api.VWScenarioArrivalDefinition.InvalidTimeValue",
            "The value is a {0}, which is not a supported time type.",
            (startTime != null ? startTime.getClass().getName() : null));

      m_startTime = startTime;
   }

   @Override
   public void validate(Vector ScenarioValidationErrorVector)
      throws VWException
   {
      // The scenario's absolute start is the reference for the too-early check; when the scenario
      // start is a Long duration or absent, that reference is null and no such check happens.
      VWScenarioTimeType.validate (getStartTime(),
                                   m_scenarioWFDef.getScenario().getAbsoluteStartTime(),
                                   7,
                                   getName(),
                                   m_scenarioWFDef.getWorkflowDefinition().getName(),
                                   null,
                                   null,
                                   null,
                                   null,
                                   ScenarioValidationErrorVector);

      // As for the acquire item, a start at or after the scenario end is out of range.
      Date absStartTime = VWScenarioTimeType.getAbsoluteTime (getStartTime());
      Date absScenarioEndTime = m_scenarioWFDef.getScenario().getAbsoluteEndTime();
      // Only two Dates are compared, so a duration on either side skips this check. For example, a
      // start equal to the scenario end gives compareTo 0 and therefore an error, while one
      // millisecond earlier passes.
      if (absStartTime != null && absScenarioEndTime != null && absStartTime.compareTo (absScenarioEndTime) >= 0)
      {
         VWString theMessage = new VWString(
            "sim.api.VWScenarioArrivalDefinition.StartTimeOutOfRange",
            "Start date is out of range, arrival start date should fall between the simulation start and end date.",
            getName());

         // Uses the same object type and severity 1 as the errors VWScenarioTimeType.validate adds
         // for this arrival.
         ScenarioValidationErrorVector.addElement (new VWScenarioValidationError(
            7,
            1,
            getName(),
            null,
            theMessage.toString(),
            m_scenarioWFDef.getWorkflowDefinition().getName()));
      }

      // Recurrence errors are appended after this arrival's own errors.
      if (m_recurrence != null)
         m_recurrence.validate(ScenarioValidationErrorVector);
   }

   @Override
   public void toXML(StringBuffer buffer)
      throws VWException
   {
      // The public form writes with no base indent and asks for the design-time workflow
      // definition.
      toXML (buffer, "", false);
   }

   protected void toXML(StringBuffer buffer, String baseIndent, boolean runtime)
      throws VWException
   {
      String LEVEL_1_INDENT = baseIndent + "\t";
      String LEVEL_2_INDENT = LEVEL_1_INDENT + "\t";
      VWWorkflowDefinition workflowDef = m_scenarioWFDef.getWorkflowDefinition(runtime);
      // A missing runtime id is written as an empty Identifier, which the reader turns back into a
      // null runtime id.
      String runtimeId = workflowDef.getRuntimeId() != null ? workflowDef.getRuntimeId() : "";

      buffer.append(baseIndent + "<ArrivalItem Name=\"" + VWScenarioXMLHandler.toXMLString(getName()) + "\">\n");
      buffer.append(LEVEL_1_INDENT + "<Process ");
      buffer.append("Name=\"" + VWScenarioXMLHandler.toXMLString(workflowDef.getName()) + "\" ");
      buffer.append("Identifier=\"" + VWScenarioXMLHandler.toXMLString(runtimeId) + "\"/>\n");
      buffer.append(LEVEL_1_INDENT + "<StartTime>\n");
      // Nested two tabs below the base indent; a start time that is neither a Date nor a Long
      // leaves StartTime empty.
      VWScenarioTimeType.timeValueToXML(getStartTime(), buffer, LEVEL_2_INDENT);
      buffer.append(LEVEL_1_INDENT + "</StartTime>\n");
      if (m_recurrence != null)
         m_recurrence.toXML(buffer, LEVEL_1_INDENT);
      buffer.append(baseIndent + "</ArrivalItem>\n");
   }
}
