package filenet.sim.api;

import filenet.vw.base.VWString;

import java.util.Date;
import java.util.Vector;

/**
 * Helpers for time values. A time value is a Date (an absolute time) or a Long (a duration in
 * seconds).
 */
public final class VWScenarioTimeType
{
   private VWScenarioTimeType()
   {
   }

   public static boolean isValid(Object value)
   {
      return (value instanceof Date) || (value instanceof Long);
   }

   public static Date getAbsoluteTime(Object value)
   {
      return (value instanceof Date) ? (Date)value : null;
   }

   public static Object clone(Object value)
   {
      return (value instanceof Date) ? new Date(((Date)value).getTime()) : value;
   }

   /**
    * Writes a Date as Time (UTC) and a Long as Duration, one line each; nothing for anything else.
    */
   public static void timeValueToXML(Object value, StringBuffer buffer, String indent)
   {
      if (value instanceof Date)
         buffer.append(indent + "<Time Value=\"" + ((Date)value).toInstant() + "\"/>\n");
      else if (value instanceof Long)
         buffer.append(indent + "<Duration Value=\"" + value + "\"/>\n");
   }

   /**
    * Adds one error when the value is null, not a time value, a negative duration, or a Date
    * before the reference (when there is one).
    */
   public static void validate(Object value,
                               Date reference,
                               int objectType,
                               String objectName,
                               String workflowName,
                               String s1,
                               String s2,
                               String s3,
                               String s4,
                               Vector ScenarioValidationErrorVector)
   {
      VWString theMessage = null;

      if (value == null)
         theMessage = new VWString("sim.api.VWScenarioTimeType.MissingTimeValue",
            "A time value of {0} is missing.", objectName);
      else if (isValid(value) == false)
         theMessage = new VWString("sim.api.VWScenarioTimeType.InvalidTimeValue",
            "The value is a {0}, which is not a supported time type.", value.getClass().getName());
      else if ((value instanceof Long) && ((Long)value).longValue() < 0)
         theMessage = new VWString("sim.api.VWScenarioTimeType.NegativeDuration",
            "A duration of {0} is negative.", objectName);
      else if ((value instanceof Date) && (reference != null) && ((Date)value).before(reference))
         theMessage = new VWString("sim.api.VWScenarioTimeType.TimeTooEarly",
            "A time of {0} is before the time it must follow.", objectName);

      if (theMessage != null)
         ScenarioValidationErrorVector.addElement(new VWScenarioValidationError(
            objectType, 1, objectName, null, theMessage.toString(), workflowName));
   }
}
