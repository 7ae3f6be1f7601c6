/*
 * Holds one arrival pattern that belongs to a scenario workflow definition: a name, a simulation
 * start time, an acquire window (start and end), an adjust factor and a data source. The
 * constructor passes every value through the setters, so the name uniqueness check and the
 * time-type checks also run at creation. setName asks the owning workflow definition whether the
 * name is taken and has it re-key the arrival. validate reads the scenario's absolute start and
 * end and appends problems to a caller-supplied vector instead of throwing. clone(String) copies
 * the pattern under a new name, and toXML writes an AcquireItem element.
 */
package filenet.sim.api;

import filenet.vw.api.VWException;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWString;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

public final class VWScenarioArrivalPattern implements IVWScenarioArrival, Serializable, Cloneable
{
   /**
    * Owning workflow definition. setName, validate and toXML all dereference it, so it must be
    * non-null before any of them runs.
    */
   private VWScenarioWorkflowDefinition m_scenarioWFDef = null;
   private String m_name = null;
   /**
    * Kept as Object because any value that VWScenarioTimeType.isValid accepts may be stored here.
    */
   private Object m_startTime = null;
   private Date m_acquireStartTime = null;
   private Object m_acquireEndTime = null;
   /**
    * Percentage-style adjustment. The setter accepts any float, and only validate flags values of
    * -100 or less.
    */
   private float m_adjustFactor = 0;
   private String m_dataSource = null;

   protected VWScenarioArrivalPattern (String name,
                                       Object startTime,
                                       Date acquireStartTime,
                                       Object acquireEndTime,
                                       float adjustFactor,
                                       String dataSource,
                                       VWScenarioWorkflowDefinition scenarioWFDef)
      throws VWException
   {
      // This must come before setName, which calls hasArrival and updateArrival on this reference;
      // with the order reversed the constructor would fail on a null reference.
      m_scenarioWFDef = scenarioWFDef;
      // During construction m_name is still null, so the early return cannot fire and the owner
      // receives updateArrival(null, name).
      setName(name);
      setStartTime(startTime);
      setAcquireStartTime(acquireStartTime);
      setAcquireEndTime(acquireEndTime);
      setAdjustFactor(adjustFactor);
      setDataSource(dataSource);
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
      {
         //
         // The name parameter can not be null.
         //
         throw new VWException("sim.api.VWScenarioArrivalPattern.NullNameParameter", "The name parameter can not be null.");
      }

      // Setting the current name again returns here. Without this, hasArrival would find this
      // arrival's own name and report a duplicate.
      if (theName.equals(m_name))
         return;

      // Rejects a name already used by another arrival of the same workflow definition, before any
      // state changes.
      if (m_scenarioWFDef.hasArrival(theName)) // this name is already used
      {
         //
         // An arrival with the name {0} has already been created.
         //
         throw new VWException("sim.api.VWScenarioArrivalPattern.ArrivalAlreadyExists",
                               "An arrival with the name {0} has already been created.",
                               theName);
      }

      // The owner keys arrivals by name, so it is told about the old-to-new change before m_name
      // is overwritten. On the first call from the constructor the old key is null.
      m_scenarioWFDef.updateArrival(m_name, theName); // special processing needs to be done since name is the key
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
      // A rejected value raises an exception whose message names its class, or null when the value
      // itself is null.
      if (VWScenarioTimeType.isValid(startTime) == false)
      {
         // The value is a {0}, which is not a supported time type.
         throw new VWException("sim.api.VWScenarioArrivalPattern.InvalidTimeValue",
            "The value is a {0}, which is not a supported time type.",
             (startTime != null ? startTime.getClass().getName() : null));
      }

      m_startTime = startTime;
   }

   public Date getAcquireStartTime()
   {
      return m_acquireStartTime;
   }

   /**
    * The value is stored with no time-type check. Its type is only examined later, by validate.
    */
   public void setAcquireStartTime(Date startTime)
   {
      m_acquireStartTime = startTime;
   }

   public Object getAcquireEndTime()
   {
      return m_acquireEndTime;
   }

   /**
    * Uses the same time-type check as setStartTime, so an unsupported value throws and the old end
    * time is kept.
    */
   public void setAcquireEndTime(Object endTime)
      throws VWException
   {
      if (VWScenarioTimeType.isValid(endTime) == false)
      {
         // The value is a {0}, which is not a supported time type.
         throw new VWException("sim.api.VWScenarioArrivalPatternInvalidTimeValue",
            "The value is a {0}, which is not a supported time type.",
            (endTime != null ? endTime.getClass().getName() : null));
      }

      m_acquireEndTime = endTime;
   }

   public float getAdjustFactor()
   {
      return (m_adjustFactor);
   }

   public void setAdjustFactor(float adjustFactor)
   {
      m_adjustFactor = adjustFactor;
   }

   public String getDataSource()
   {
      return m_dataSource;
   }

   public void setDataSource(String dataSource)
   {
      m_dataSource = dataSource;
   }

   /**
    * Collects errors rather than throwing. The checks run in order: adjust factor, start time and
    * its scenario range, each acquire time, then acquire ordering. One call can add several
    * entries.
    */
   @Override
   public void validate(Vector ScenarioValidationErrorVector)
      throws VWException
   {
      VWScenarioDefinition scenario = m_scenarioWFDef.getScenario();
      Date absScenarioStartTime = scenario.getAbsoluteStartTime();
      Date absScenarioEndTime = scenario.getAbsoluteEndTime();

      //
      // Validate adjust factor (has to be greater than -100)
      //

      if ( m_adjustFactor <= -100 )
      {
         //
         // The arrival adjust factor must be greater than or equal to -99.
         //
         VWString theMessage = new VWString(
            "sim.api.VWScenarioArrivalPattern.InvalidAdjustFactor",
            "The arrival adjust factor must be greater than or equal to -99.");

         VWScenarioValidationError theError = new VWScenarioValidationError(
            7,
            1,
            getName(),
            null,
            theMessage.toString());

         ScenarioValidationErrorVector.addElement (theError);
      }

      //
      // Validate start time
      //

      VWScenarioTimeType.validate (getStartTime(),
                                   absScenarioStartTime,
                                   7,
                                   getName(),
                                   m_scenarioWFDef.getWorkflowDefinition().getName(),
                                   null,
                                   null,
                                   null,
                                   null,
                                   ScenarioValidationErrorVector);

      // The range test below runs only when the start time resolves to an absolute date.
      Date absStartTime = VWScenarioTimeType.getAbsoluteTime (getStartTime());

      //
      // Check whether the absStartTime falls in between the start/end of the defined simulation/scenario
      //

      if (absStartTime != null)
      {
         // The range is half-open, and a missing scenario bound skips that side. For a 09:00–17:00
         // scenario, 09:00 is accepted while 17:00 is out of range.
         boolean outOfRange = false;

         if (absScenarioStartTime != null)
         {
            if (absStartTime.compareTo (absScenarioStartTime) < 0)
               outOfRange = true;
         }

         if (absScenarioEndTime != null)
         {
            if (absStartTime.compareTo (absScenarioEndTime) >= 0)
               outOfRange = true;
         }

         if (outOfRange == true)
         {
            VWString theMessage = new VWString(
               "vw.api.VWScenarioArrivalPattern.StartTimeOutOfRange",
               "Start date is out of range, arrival start date should fall between the simulation start and end date.",
               getName());

            VWScenarioValidationError theError = new VWScenarioValidationError(
               7,
               1,
               getName(),
               null,
               theMessage.toString(),
               m_scenarioWFDef.getWorkflowDefinition().getName());

            ScenarioValidationErrorVector.addElement (theError);
         }
      }

      //
      // Validate acquire start time and acquire end time
      //

      VWScenarioTimeType.validate (getAcquireStartTime(),
                                   absScenarioStartTime,
                                   7,
                                   getName(),
                                   m_scenarioWFDef.getWorkflowDefinition().getName(),
                                   null,
                                   null,
                                   null,
                                   null,
                                   ScenarioValidationErrorVector);

      // The resolved acquire start becomes the reference time for validating the acquire end
      // below.
      Date absAcquireStartTime = VWScenarioTimeType.getAbsoluteTime (getAcquireStartTime());

      // The acquire end is checked against the acquire start, not against the scenario start.
      VWScenarioTimeType.validate (getAcquireEndTime(),
                                   absAcquireStartTime,
                                   7,
                                   getName(),
                                   m_scenarioWFDef.getWorkflowDefinition().getName(),
                                   null,
                                   null,
                                   null,
                                   null,
                                   ScenarioValidationErrorVector);

      Date absAcquireEndTime = VWScenarioTimeType.getAbsoluteTime (getAcquireEndTime());

      //
      // Check the order of absAcquireStartTime and absAcquireEndTime
      //

      if ((absAcquireStartTime != null) && (absAcquireEndTime != null)) // otherwise do nothing
      {
         // The end must strictly follow the start. Equal times are reported, for example a 10:00
         // start with a 10:00 end.
         if (absAcquireEndTime.compareTo (absAcquireStartTime) <= 0)  // AcqEnd <= AcqStart
         {
            // error message: the absAcquireEndTime is not after the absAcquireStartTime
            //
            // The arrival acquire end date must be greater than the acquire start date.
            //
            VWString theMessage = new VWString(
               "sim.api.VWScenarioArrivalPatter.AcquireEndTimeOutOfRange",
               "The arrival acquire end date must be greater than the acquire start date.");

            VWScenarioValidationError theError = new VWScenarioValidationError(
               7,
               1,
               getName(),
               null,
               theMessage.toString());

            ScenarioValidationErrorVector.addElement (theError);
         }
      }
   }

   /**
    * super.clone makes a shallow copy, so the owner and the data source are shared with the
    * original. Non-null time values are copied through VWScenarioTimeType.clone. The name is
    * assigned directly, which bypasses setName, so no duplicate check or owner re-keying happens
    * here. If cloning throws, the method returns null.
    */
   protected Object clone (String arrivalName)
   {
      VWScenarioArrivalPattern clone = null;
      try
      {
         clone = (VWScenarioArrivalPattern)super.clone();
         clone.m_name = arrivalName;
         if (m_startTime != null)
            clone.m_startTime = VWScenarioTimeType.clone (m_startTime);
         if (m_acquireStartTime != null)
            clone.m_acquireStartTime = (Date)VWScenarioTimeType.clone (m_acquireStartTime);
         if (m_acquireEndTime != null)
            clone.m_acquireEndTime = VWScenarioTimeType.clone (m_acquireEndTime);
      }
      catch (CloneNotSupportedException e) {}

      return clone;
   }

   @Override
   public void toXML (StringBuffer buffer)
      throws VWException
   {
      // The public form writes at the top indent level and uses the non-runtime workflow
      // definition.
      toXML (buffer, "", false);
   }

   protected void toXML (StringBuffer buffer, String baseIndent, boolean runtime)
      throws VWException
   {
      String LEVEL_1_INDENT = baseIndent + "\t";
      String LEVEL_2_INDENT = LEVEL_1_INDENT + "\t";
      // The runtime flag selects which workflow definition is read. A null runtime id is written
      // as an empty Identifier.
      VWWorkflowDefinition workflowDef = m_scenarioWFDef.getWorkflowDefinition(runtime);
      String runtimeId = workflowDef.getRuntimeId() != null ? workflowDef.getRuntimeId().toString() : "";

      // In the output, StartTime and EndTime carry the acquire window, while SimStartTime carries
      // the arrival's start time. String attributes are escaped through toXMLString.
      buffer.append(baseIndent + "<AcquireItem ");
      buffer.append("Name=\"" + VWScenarioXMLHandler.toXMLString(getName()) + "\" ");
      buffer.append("AdjustFactor=\"" + m_adjustFactor + "\" ");
      buffer.append("DataSource=\"" + VWScenarioXMLHandler.toXMLString(m_dataSource) + "\" ");
      buffer.append(">\n");
      buffer.append(LEVEL_1_INDENT + "<Process ");
      buffer.append("Name=\"" + VWScenarioXMLHandler.toXMLString(workflowDef.getName()) + "\" ");
      buffer.append("Identifier=\"" + VWScenarioXMLHandler.toXMLString(runtimeId) + "\"/>\n");
      buffer.append(LEVEL_1_INDENT + "<StartTime>\n");
      VWScenarioTimeType.timeValueToXML(getAcquireStartTime(), buffer, LEVEL_2_INDENT);
      buffer.append(LEVEL_1_INDENT + "</StartTime>\n");
      buffer.append(LEVEL_1_INDENT + "<EndTime>\n");
      VWScenarioTimeType.timeValueToXML(getAcquireEndTime(), buffer, LEVEL_2_INDENT);
      buffer.append(LEVEL_1_INDENT + "</EndTime>\n");
      buffer.append(LEVEL_1_INDENT + "<SimStartTime>\n");
      VWScenarioTimeType.timeValueToXML(getStartTime(), buffer, LEVEL_2_INDENT);
      buffer.append(LEVEL_1_INDENT + "</SimStartTime>\n");
      buffer.append(baseIndent + "</AcquireItem>\n");
   }

   @Override
   public String toString ()
   {
      // Lists and displays show the arrival by its name alone.
      return getName();
   }
}
