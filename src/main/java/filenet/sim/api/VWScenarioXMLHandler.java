/*
 * Parses scenario XML into a VWScenarioDefinition and escapes text for the XML writers. read
 * builds a DOM and takes the Configuration and the optional StartTime and EndTime under the root.
 * It then walks the root's direct children in document order, turning each AcquireItem into a
 * VWScenarioArrivalPattern and each ArrivalItem into a VWScenarioArrivalDefinition with an
 * optional recurrence. Every item is registered through getWorkflow and addArrival, so arrival
 * order follows the document. Element lookups see only direct children and take the first match.
 */
package filenet.sim.api;

import filenet.vw.api.VWException;
import filenet.vw.base.XMLHelper;

import java.io.IOException;
import java.io.InputStream;
import java.time.Instant;
import java.util.Date;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads the scenario XML that VWScenarioDefinition.toXML writes.
 */
public class VWScenarioXMLHandler
{
   public static String toXMLString(String value)
   {
      if (value == null)
         return "";

      // & is replaced first so that the entities added afterwards are not escaped again; for
      // example, a<b&c becomes a&lt;b&amp;c.
      return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                  .replace("\"", "&quot;").replace("'", "&apos;");
   }

   protected static VWScenarioDefinition read(InputStream is)
      throws VWException
   {
      Element root = null;
      try
      {
         root = XMLHelper.parseDocumentViaDOM(new InputSource(is), new VWResolver(), null, false).getDocumentElement();
      }
      catch (SAXException | IOException e)
      {
         // Parse and I/O failures are rethrown as VWException carrying the cause's message.
         throw new VWException("sim.api.VWScenarioXMLHandler.ParseError", "The scenario could not be read: {0}", e.getMessage());
      }

      Element configuration = child(root, "Configuration");
      if (configuration == null)
         throw new VWException("sim.api.VWScenarioXMLHandler.NoConfiguration", "The scenario has no Configuration.");

      // A missing or non-numeric IsolatedRegion makes Integer.parseInt throw
      // NumberFormatException, which is not wrapped.
      VWScenarioDefinition scenario = new VWScenarioDefinition(
         new VWScenarioConfiguration(configuration.getAttribute("ServiceName"),
                                     Integer.parseInt(configuration.getAttribute("IsolatedRegion"))),
         timeValue(child(root, "StartTime")),
         timeValue(child(root, "EndTime")));

      // Only direct children of the root are examined; anything but the two item kinds,
      // Configuration included, is skipped.
      for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling())
      {
         if (!(node instanceof Element))
            continue;

         Element item = (Element)node;
         boolean acquire = item.getTagName().equals("AcquireItem");
         if (!acquire && !item.getTagName().equals("ArrivalItem"))
            continue;

         // Items with the same process name share one workflow group.
         Element process = child(item, "Process");
         VWScenarioWorkflowDefinition scenarioWFDef =
            scenario.getWorkflow(process.getAttribute("Name"), process.getAttribute("Identifier"));
         IVWScenarioArrival arrival = null;
         if (acquire)
         {
            // The acquire StartTime is kept only when it is a Date; a Duration there becomes null.
            Object acquireStart = timeValue(child(item, "StartTime"));
            // An absent AdjustFactor gives an empty string, and Float.parseFloat then throws
            // NumberFormatException.
            arrival = new VWScenarioArrivalPattern(item.getAttribute("Name"),
                                                   timeValue(child(item, "SimStartTime")),
                                                   (acquireStart instanceof Date ? (Date)acquireStart : null),
                                                   timeValue(child(item, "EndTime")),
                                                   Float.parseFloat(item.getAttribute("AdjustFactor")),
                                                   item.getAttribute("DataSource"),
                                                   scenarioWFDef);
         }
         else
         {
            // child accepts a null parent, so an ArrivalItem without Recurrence gets no cycle and
            // so no recurrence.
            Element cycle = child(child(item, "Recurrence"), "Cycle");
            VWScenarioArrivalRecurrence recurrence = null;
            if (cycle != null)
            {
               Element maxCount = child(cycle, "MaxCount");
               // The cycle's own direct Time or Duration is its interval; MaxCount stays a string
               // expression, or null when the element is absent.
               recurrence = new VWScenarioArrivalRecurrence((maxCount != null ? maxCount.getAttribute("Value") : null),
                                                            timeValue(cycle),
                                                            timeValue(child(cycle, "EndTime")));
            }
            // Construction throws for a name already used in the same process or for a start time
            // that is neither a Date nor a Long.
            arrival = new VWScenarioArrivalDefinition(item.getAttribute("Name"),
                                                      timeValue(child(item, "StartTime")),
                                                      recurrence,
                                                      scenarioWFDef);
         }
         // Adding after construction is what puts the arrival into its group's name table and into
         // the write order.
         scenario.addArrival(scenarioWFDef, arrival);
      }
      return scenario;
   }

   /**
    * The first child element of the parent with the name, null when there is none or no parent.
    */
   private static Element child(Element parent, String name)
   {
      if (parent == null)
         return null;

      // Depth one only: an element nested further down, even with the right name, is not found.
      for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
      {
         if ((node instanceof Element) && ((Element)node).getTagName().equals(name))
            return (Element)node;
      }
      return null;
   }

   /**
    * The Time (a Date) or Duration (a Long, in seconds) directly under the parent, else null.
    */
   private static Object timeValue(Element parent)
   {
      // When both Time and Duration exist, Time wins; for example, only <Duration Value="3600"/>
      // gives Long 3600.
      Element time = child(parent, "Time");
      Element duration = child(parent, "Duration");
      if (time != null)
         return Date.from(Instant.parse(time.getAttribute("Value")));
      if (duration != null)
         return Long.valueOf(duration.getAttribute("Value"));
      return null;
   }
}
