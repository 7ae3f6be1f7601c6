/*
 * Records one validation finding: the kind of object, the severity, the object's name, an optional
 * expression, the message text and, when known, the workflow it belongs to. Validators build these
 * and append them to a shared vector; nothing changes after construction.
 */
package filenet.sim.api;

/**
 * One problem found by validating a scenario object.
 */
public class VWScenarioValidationError
{
   private int m_objectType = 0;
   private int m_severity = 0;
   private String m_objectName = null;
   private String m_expression = null;
   private String m_message = null;
   private String m_workflowName = null;

   public VWScenarioValidationError(int objectType, int severity, String objectName, String expression, String message)
   {
      // The short form leaves the workflow name null.
      this(objectType, severity, objectName, expression, message, null);
   }

   public VWScenarioValidationError(int objectType, int severity, String objectName, String expression, String message,
                                    String workflowName)
   {
      m_objectType = objectType;
      m_severity = severity;
      m_objectName = objectName;
      m_expression = expression;
      m_message = message;
      m_workflowName = workflowName;
   }

   public int getObjectType()
   {
      return m_objectType;
   }

   public int getSeverity()
   {
      return m_severity;
   }

   public String getObjectName()
   {
      return m_objectName;
   }

   public String getExpression()
   {
      return m_expression;
   }

   public String getMessage()
   {
      return m_message;
   }

   public String getWorkflowName()
   {
      return m_workflowName;
   }

   @Override
   public String toString()
   {
      // Only the message is shown, so the type, name and workflow are lost in string form; a null
      // message returns null.
      return m_message;
   }
}
