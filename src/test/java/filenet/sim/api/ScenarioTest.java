/*
 * Tests the scenario model in five ways: reading the scenario resource through a local document or
 * straight from XML, writing it back unchanged, validating arrivals against the simulation's start
 * and end, renaming arrivals, and turning bad content into VWException. Each test reads its own
 * definition from the same resource, so edits made in one test never reach another. The resource
 * holds two workflows, the second with two arrivals, and the tests reach them by array index.
 */
package filenet.sim.api;

import static org.junit.Assert.*;

import filenet.vw.api.VWException;
import filenet.vw.idm.toolkit.VWIDMLocalDocument;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Instant;
import java.util.Date;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ScenarioTest
{
   /**
    * JUnit gives each test its own folder under this rule and deletes it afterwards.
    */
   @Rule
   public TemporaryFolder m_tmp = new TemporaryFolder();

   // Orders: Once; Claims: Last month (acquired), Hourly (recurring), in that document order
   static byte[] xml() throws Exception
   {
      // The resource is looked up next to this class. The method is static and package-visible so
      // SimulationTest can write the same content into its documents.
      return ScenarioTest.class.getResourceAsStream("scenario.xml").readAllBytes();
   }

   private static VWScenarioDefinition read(String xml) throws VWException
   {
      // Parses from the string's bytes in the platform default charset, with no document involved.
      return VWScenarioDefinition.read(new ByteArrayInputStream(xml.getBytes()));
   }

   private static int errors(IVWScenarioArrival arrival) throws VWException
   {
      // validate appends one entry per fault to the vector, so the count lets a test check that a
      // single change causes exactly one fault.
      Vector errors = new Vector();
      arrival.validate(errors);
      return errors.size();
   }

   @Test
   public void readsScenarioDocument() throws Exception
   {
      // The document's content file is named "content". Its DocumentTitle property comes back as
      // the scenario name, as the assertion below checks.
      File folder = m_tmp.newFolder("scenario");
      Files.write(new File(folder, "content").toPath(), xml());
      VWIDMLocalDocument doc = new VWIDMLocalDocument(folder);
      doc.setProp("DocumentTitle", "Week");
      doc.save();
      VWSIMScenario scenario = new VWSIMScenario(doc);
      assertEquals("Week", scenario.getName());

      VWScenarioDefinition def = scenario.getScenarioDefinition();
      assertEquals("PEService", def.getConfiguration().getServiceName());
      assertEquals(2, def.getConfiguration().getIsolatedRegion());
      assertEquals(Date.from(Instant.parse("2026-03-02T08:00:00Z")), def.getAbsoluteStartTime());
      assertEquals(Date.from(Instant.parse("2026-03-03T08:00:00Z")), def.getAbsoluteEndTime());
      VWScenarioWorkflowDefinition[] wfs = def.getWorkflowDefinitions();
      assertEquals(2, wfs.length);
      assertEquals("Orders", wfs[0].getWorkflowDefinition().getName());
      // Orders has no runtime id, while Claims has "7".
      assertNull(wfs[0].getWorkflowDefinition().getRuntimeId());
      assertEquals(Long.valueOf(60), wfs[0].getArrivals()[0].getStartTime());
      assertEquals("7", wfs[1].getWorkflowDefinition().getRuntimeId());
      // Index 0 is the recurring definition and index 1 the pattern, although the resource lists
      // "Last month" first. renamesOnlyToFreeNames shows the array following the arrivals' names.
      IVWScenarioArrival[] claims = wfs[1].getArrivals();
      assertEquals("5", ((VWScenarioArrivalDefinition)claims[0]).getRecurrence().getMaxCount());
      assertEquals("History", ((VWScenarioArrivalPattern)claims[1]).getDataSource());
   }

   @Test
   public void writesBackWhatItRead() throws Exception
   {
      // Exact string equality requires toXML to reproduce the resource character for character.
      StringBuffer buffer = new StringBuffer();
      read(new String(xml())).toXML(buffer);
      assertEquals(new String(xml()), buffer.toString());

      VWScenarioDefinition def = read(buffer.toString());
      VWScenarioWorkflowDefinition claims = def.getWorkflowDefinitions()[1];
      // The edits put quotes and an ampersand into names and a max count, so writing must escape
      // them. Writing, reading back and writing again must give the same text, which means the
      // escaping and the unescaping undo each other.
      claims.getWorkflowDefinition().setName("A \"B\"");
      ((VWScenarioArrivalDefinition)claims.getArrivals()[0]).getRecurrence().setMaxCount("\"abc\"");
      claims.getArrivals()[1].setName("Hist&ory");
      buffer.setLength(0);
      def.toXML(buffer);
      StringBuffer again = new StringBuffer();
      read(buffer.toString()).toXML(again);
      assertEquals(buffer.toString(), again.toString());
      // Both escaped forms must appear somewhere after the first character of the output.
      assertTrue(again.indexOf("Hist&amp;ory") > 0 && again.indexOf("A &quot;B&quot;") > 0);
   }

   @Test
   public void validatesArrivals() throws Exception
   {
      VWScenarioDefinition def = read(new String(xml()));
      VWScenarioWorkflowDefinition[] wfs = def.getWorkflowDefinitions();
      VWScenarioArrivalDefinition hourly = (VWScenarioArrivalDefinition)wfs[1].getArrivals()[0];
      VWScenarioArrivalPattern pattern = (VWScenarioArrivalPattern)wfs[1].getArrivals()[1];
      VWScenarioArrivalRecurrence recurrence = hourly.getRecurrence();
      // Unchanged, all three arrivals are valid.
      assertEquals(0, errors(wfs[0].getArrivals()[0]) + errors(hourly) + errors(pattern));

      // -100 is rejected but -99 is accepted: with -99 set, the single error expected next comes
      // from the start time alone.
      pattern.setAdjustFactor(-100);
      assertEquals(1, errors(pattern));
      pattern.setAdjustFactor(-99);
      pattern.setStartTime(def.getAbsoluteEndTime());
      assertEquals(1, errors(pattern));
      // The start is restored first so that only the acquire window counts. An acquire end equal
      // to its start is an error.
      pattern.setStartTime(def.getAbsoluteStartTime());
      pattern.setAcquireEndTime(pattern.getAcquireStartTime());
      assertEquals(1, errors(pattern));

      // One second before the simulation start is out of range.
      hourly.setStartTime(new Date(def.getAbsoluteStartTime().getTime() - 1000));
      assertEquals(1, errors(hourly));
      IVWScenarioArrival once = wfs[0].getArrivals()[0];
      // A start at the simulation end fails with this message, while one second earlier passes, so
      // the end itself is excluded.
      once.setStartTime(def.getAbsoluteEndTime());
      Vector outOfRange = new Vector();
      once.validate(outOfRange);
      assertEquals("[Start date is out of range, arrival start date should fall between the simulation start and end date.]",
         outOfRange.toString());
      once.setStartTime(new Date(def.getAbsoluteEndTime().getTime() - 1000));
      assertEquals(0, errors(once));
      hourly.setStartTime(def.getAbsoluteStartTime());
      // A negative interval is an error. Zero is accepted: the next single error comes from the
      // max count alone, and "2.5" then gives none.
      recurrence.setTimeInterval(Long.valueOf(-1));
      assertEquals(1, errors(hourly));
      recurrence.setTimeInterval(Long.valueOf(0));
      // The max count is kept as text. "five" is rejected and "2.5" is accepted, while a quoted
      // "\"5\"" is reported as a String where an Integer is expected.
      recurrence.setMaxCount("five");
      assertEquals(1, errors(hourly));
      recurrence.setMaxCount("2.5");
      assertEquals(0, errors(hourly));
      recurrence.setMaxCount("\"5\"");
      Vector errors = new Vector();
      hourly.validate(errors);
      assertEquals("[Incompatible type for max count, expected Integer, found String.]", errors.toString());
   }

   @Test
   public void renamesOnlyToFreeNames() throws Exception
   {
      VWScenarioWorkflowDefinition claims = read(new String(xml())).getWorkflowDefinitions()[1];
      IVWScenarioArrival hourly = claims.getArrivals()[0];
      IVWScenarioArrival pattern = claims.getArrivals()[1];
      // Taking a name another arrival of the same workflow already holds fails with VWException
      // and leaves both names and the array order as they were.
      try { pattern.setName("Hourly"); fail(); } catch (VWException e) {}
      try { hourly.setName("Last month"); fail(); } catch (VWException e) {}
      assertArrayEquals(new Object[] { hourly, pattern }, claims.getArrivals());
      assertEquals("Last month", pattern.getName());

      // "Daily" is free. After the rename the order becomes pattern then hourly, and the old name
      // is gone.
      pattern.setName("Daily");
      assertArrayEquals(new Object[] { pattern, hourly }, claims.getArrivals());
      assertFalse(claims.hasArrival("Last month"));
   }

   @Test
   public void badContentIsVWException() throws Exception
   {
      // The folder is empty, so the document has no content to read.
      VWSIMScenario empty = new VWSIMScenario(new VWIDMLocalDocument(m_tmp.newFolder("empty")));
      try { empty.getScenarioDefinition(); fail(); } catch (VWException e) {}
      // An unclosed root and an empty root element are both rejected.
      try { read("<ScenarioDefinition>"); fail(); } catch (VWException e) {}
      try { read("<ScenarioDefinition/>"); fail(); } catch (VWException e) {}
      IVWScenarioArrival pattern = read(new String(xml())).getWorkflowDefinitions()[1].getArrivals()[1];
      // The pattern's setter refuses a null acquire end time.
      try { ((VWScenarioArrivalPattern)pattern).setAcquireEndTime(null); fail(); } catch (VWException e) {}
   }
}
