/*
 * Describes how an arrival repeats: a max-count expression held as text, a time interval, an
 * optional end time, and a back-reference to the owning arrival definition. The constructor and
 * setters store values without checking them, so all checking happens in validate. validate
 * dereferences the owning definition, so setArrivalDefinition must be called before it. toXML
 * writes a Recurrence/Cycle element whose children are omitted when null, and clone copies the
 * time values.
 */
package filenet.sim.api;

import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldType;
import filenet.vw.base.VWString;
import filenet.vw.base.exprcomp.VWCompiledExpr;
import filenet.vw.base.exprcomp.VWExpr;

import java.io.Serializable;
import java.util.Vector;

public final class VWScenarioArrivalRecurrence implements IVWScenarioArrivalCycle, Serializable, Cloneable
{
   /**
    * Null until setArrivalDefinition is called. validate reads the arrival's name, start time and
    * workflow through it.
    */
   private VWScenarioArrivalDefinition m_arrivalDef = null;
   /**
    * An expression string, not a number. It is only compiled and type-checked in validate.
    */
   private String m_maxCount;
   private Object m_interval = null;
   private Object m_endTime = null;

   public VWScenarioArrivalRecurrence (String maxCount, Object timeInterval, Object endTime)
      throws VWException
   {
      // Unlike the arrival pattern's setters, none of these checks the time types, so invalid
      // values surface only in validate.
      setMaxCount(maxCount);
      setTimeInterval(timeInterval);
      setEndTime(endTime);
   }

   /**
    * Leaves every field null. Callers fill it through the setters and setArrivalDefinition.
    */
   protected VWScenarioArrivalRecurrence ()
   {
   }

   @Override
   public String getMaxCount()
   {
      return (m_maxCount);
   }

   @Override
   public void setMaxCount(String maxCount)
   {
      m_maxCount = maxCount;
   }

   @Override
   public Object getTimeInterval()
   {
      return (m_interval);
   }

   @Override
   public void setTimeInterval(Object timeInterval)
   {
      m_interval = timeInterval;
   }

   @Override
   public Object getEndTime()
   {
      return (m_endTime);
   }

   @Override
   public void setEndTime(Object endTime)
   {
      m_endTime = endTime;
   }

   /**
    * The shallow copy shares the owning definition and the max-count string. Both time values go
    * through VWScenarioTimeType.clone without a null guard.
    */
   @Override
   protected Object clone ()
   {
      VWScenarioArrivalRecurrence clone = null;
      try
      {
         clone = (VWScenarioArrivalRecurrence)super.clone();
         clone.m_interval = VWScenarioTimeType.clone (m_interval);
         clone.m_endTime = VWScenarioTimeType.clone (m_endTime);
      }
      catch (CloneNotSupportedException e) {}

      return clone;
   }

   public void toXML(StringBuffer buffer)
      throws VWException
   {
      toXML (buffer, "" );
   }

   /**
    * A null interval, end time or max count leaves that child out, so a recurrence with all three
    * null writes an empty Cycle. The interval is written straight inside Cycle, while the end time
    * gets its own EndTime wrapper.
    */
   protected void toXML(StringBuffer buffer, String baseIndent)
      throws VWException
   {
      String LEVEL_1_INDENT = baseIndent + "\t";
      String LEVEL_2_INDENT = LEVEL_1_INDENT + "\t";
      String LEVEL_3_INDENT = LEVEL_2_INDENT + "\t";

      buffer.append(baseIndent + "<Recurrence>\n");
      buffer.append(LEVEL_1_INDENT + "<Cycle>\n");
      Object occInterval = getTimeInterval();
      if (occInterval != null)
      {
         VWScenarioTimeType.timeValueToXML(occInterval, buffer, LEVEL_2_INDENT);
      }

      Object occEndTime = getEndTime();
      if (occEndTime != null)
      {
         buffer.append(LEVEL_2_INDENT + "<EndTime>\n");
         VWScenarioTimeType.timeValueToXML(occEndTime, buffer, LEVEL_3_INDENT);
         buffer.append(LEVEL_2_INDENT + "</EndTime>\n");
      }

      if (getMaxCount() != null)
         buffer.append(LEVEL_2_INDENT + "<MaxCount Value=\"" + VWScenarioXMLHandler.toXMLString(getMaxCount()) + "\"/>\n");

      buffer.append(LEVEL_1_INDENT + "</Cycle>\n");
      buffer.append(baseIndent + "</Recurrence>\n");
   }

   /**
    * The end time, when present, is validated against the absolute start of the owning arrival.
    * The interval is always validated, with no reference time. A max count that is not null is
    * compiled and checked for type.
    */
   public void validate(Vector ScenarioValidationErrorVector)
      throws VWException
   {
      //
      // Validate End time
      //
      if (getEndTime() != null)
         VWScenarioTimeType.validate (getEndTime(),
                                      VWScenarioTimeType.getAbsoluteTime (m_arrivalDef.getStartTime()),
                                      7,
                                      m_arrivalDef.getName(),
                                      getArrivalDefinition().getScenarioWorkflow().getWorkflowDefinition().getName(),
                                      null,
                                      null,
                                      null,
                                      null,
                                      ScenarioValidationErrorVector);

      //
      // Validate interval
      //

      VWScenarioTimeType.validate (getTimeInterval(),
                                   null,
                                   7,
                                   m_arrivalDef.getName(),
                                   getArrivalDefinition().getScenarioWorkflow().getWorkflowDefinition().getName(),
                                   null,
                                   null,
                                   null,
                                   null,
                                   ScenarioValidationErrorVector);

      //
      // Check Max count
      //

      if (this.getMaxCount() != null)
      {
         // The expression is compiled with no field or workflow context. compRes receives the
         // result type and array flag used in the else branch.
         VWCompiledExpr compRes = new VWCompiledExpr();
         String[] theErrorStrings =
            VWExpr.compileVWExpr(this.getMaxCount(), // the expression
                                 null,
                                 null,
                                 null,
                                 null,
                                 false,
                                 compRes);           // the compiled results

         // Each compiler message becomes its own validation error, so two syntax errors add two
         // entries. The type check is skipped in this case.
         if (theErrorStrings != null)
         {
            int errorCount = theErrorStrings.length;
            for (int j = 0; j < errorCount; j++)
            {
               //
               // Max count syntax error: {0}
               //
               VWString theMessage = new VWString(
                  "vw.api.VWScenarioArrivalReOccurrence.MaxCountSyntaxError", 
                  "Max count syntax error: {0}",
                  theErrorStrings[j]);

               VWScenarioValidationError theError = new VWScenarioValidationError(
                  7,
                  1,
                  getArrivalDefinition().getName(),
                  this.getMaxCount(),
                  theMessage.toString());

               ScenarioValidationErrorVector.addElement (theError);
            }
         }
         else
         {
            // A compiled expression must give a scalar whose type is compatible with field type
            // code 1. An array result is reported, and its found type gets a "[ ]" suffix.
            if (!(VWScenarioDefinition.isCompatibleType(1, compRes.getResultType()) &&
                  (compRes.getResultIsArray() == false)))
            {
               //
               // Incompatible type for max count, expected {0}, found {1}.
               //
               VWString theMessage = new VWString(
                  "VWScenarioArrivalReOccurrence.MaxCountTypeMismatch",
                  "Incompatible type for max count, expected {0}, found {1}.",
                  VWFieldType.getLocalizedString(1),
                  VWFieldType.getLocalizedString(compRes.getResultType()) + 
                     (compRes.getResultIsArray() ? "[ ]" : ""));

               VWScenarioValidationError theError = new VWScenarioValidationError(
                  7,
                  1,
                  getArrivalDefinition().getName(),
                  this.getMaxCount(),
                  theMessage.toString());
                                  
               ScenarioValidationErrorVector.addElement (theError);
            }
         }
      }
   }

   protected VWScenarioArrivalDefinition getArrivalDefinition()
   {
      return m_arrivalDef;
   }

   /**
    * This must be called before validate.
    */
   protected void setArrivalDefinition(VWScenarioArrivalDefinition arrivalDef)
   {
      m_arrivalDef = arrivalDef;
   }
}
