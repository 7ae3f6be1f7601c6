/*
 * Drives VWSIMSimulation against the in-memory VWSIMServerStandIn, whose events are built from the
 * scenario in ScenarioTest. The server makes one event per arrival and moves one event further
 * each time it is asked past what it has handed out. On its last event it writes the content files
 * and sets status 4, so a drained simulation reads as completed and can be replayed from the
 * document or from a file. Other objects opened on the same folder act as separate programs: they
 * stop, publish or follow the simulation through the document's properties.
 */
package filenet.sim.api;

import static org.junit.Assert.*;

import filenet.sim.animationdp.IVWSIMAnimationDP;
import filenet.sim.animationdp.IVWSIMStatistics;
import filenet.sim.animationdp.impl2.VWSIMAnimationDP;
import filenet.sim.appserver.VWSIMServerStandIn;
import filenet.vw.api.VWException;
import filenet.vw.idm.toolkit.VWIDMLocalDocument;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SimulationTest
{
	/**
	 * Each test gets a fresh folder, deleted afterwards.
	 */
	@Rule
	public TemporaryFolder m_folder = new TemporaryFolder();
	/**
	 * JUnit builds a new instance for each test, so every test has its own server and no
	 * simulations are left over from another test.
	 */
	private VWSIMServerStandIn m_server = new VWSIMServerStandIn("http://localhost/sim");

	private VWIDMLocalDocument document() throws Exception
	{
		// Each call makes a new folder holding the three-arrival scenario, titled "sim".
		File folder = m_folder.newFolder();
		Files.write(new File(folder, "content").toPath(), ScenarioTest.xml());
		VWIDMLocalDocument doc = new VWIDMLocalDocument(folder);
		doc.setProp("DocumentTitle", "sim");
		doc.save();
		return doc;
	}

	/** Another object on its own copy of the document, as another program opens it. */
	private VWSIMSimulation elsewhere(VWIDMLocalDocument doc) throws Exception
	{
		// The canonical name serves as the folder path, as the server also uses it for its
		// "elements" folder.
		return new VWSIMSimulation(new VWIDMLocalDocument(new File(doc.getCanonicalName())), m_server);
	}

	private static Vector readAll(IVWSIMAnimationDP dp) throws VWException
	{
		Vector texts = new Vector();
		// Statistics objects differ per provider, so their strings are compared instead.
		while (dp.hasNext())
			texts.addElement(dp.getNext().toString());
		return texts;
	}

	private Vector run(VWIDMLocalDocument doc) throws Exception
	{
		VWSIMSimulation sim = new VWSIMSimulation(doc, m_server);
		// start stores the GUID in the document's SimulationGUID property.
		sim.start();
		assertEquals(sim.getSimulationGuid(), doc.getProp("SimulationGUID"));
		assertEquals(VWSIMSimulation.Status.RUNNING.getOrdinal(), sim.getStatus());
		assertFalse(sim.canStart());
		try
		{
			sim.start();
			fail();
		}
		catch (VWException e)
		{
			assertTrue(e.getMessage().contains("Can not start"));
		}
		IVWSIMAnimationDP dp = sim.getAnimationDataProvider();
		// A second provider built from the same server and simulation reads the events on its own
		// and must give identical texts.
		IVWSIMAnimationDP second = new VWSIMAnimationDP(m_server, sim);
		Vector texts = new Vector();
		// The server's k-th event counts k launched arrivals, counting both processes together.
		for (int k = 1; dp.hasNext(); k++)
		{
			IVWSIMStatistics stats = dp.getNext();
			assertEquals(k, stats.getAllLaunchedWorkflowCount());
			texts.addElement(stats.toString());
		}
		// Three arrivals give three events. In the last one, LaunchStep shows 2 active, the count
		// of the process that has two arrivals.
		assertEquals(3, texts.size());
		assertTrue(((String) texts.lastElement()).contains("name=\"LaunchStep\" id=\"0\" nActive=\"2\""));
		assertEquals(texts, readAll(second));
		// Draining asked the server past its last event, which wrote the content files and status
		// 4, so refresh now sees COMPLETED.
		sim.refresh();
		assertEquals(VWSIMSimulation.Status.COMPLETED.getOrdinal(), sim.getStatus());
		// A new simulation object on the completed document must replay the same texts.
		assertEquals(texts, readAll(new VWSIMSimulation(doc, m_server).getAnimationDataProvider()));

		File file = new File(m_folder.getRoot(), "animation.dat");
		dp.writeToFile(file.getPath());
		assertEquals(texts, readAll(new VWSIMAnimationDP(file.getPath())));
		return texts;
	}

	@Test(timeout = 20000)
	public void startFollowAndReplay() throws Exception
	{
		Vector texts = run(document());
		// The second run repeats everything with this property set. It is cleared in finally so it
		// does not carry over into other tests in the same JVM.
		System.setProperty("sim.animation.eventBuffer", "file");
		try
		{
			assertEquals(texts.size(), run(document()).size());
		}
		finally
		{
			System.clearProperty("sim.animation.eventBuffer");
		}
	}

	@Test(timeout = 10000)
	public void stop() throws Exception
	{
		VWIDMLocalDocument doc = document();
		// built before the start, so their GUID fields are null
		VWSIMSimulation stopper = elsewhere(doc), follower = elsewhere(doc);
		VWSIMSimulation sim = new VWSIMSimulation(doc, m_server);
		sim.start();
		// the server has got two events far
		assertEquals(2, m_server.getAnimationData(sim.getSimulationGuid(), 0).length
			+ m_server.getAnimationData(sim.getSimulationGuid(), 1).length);
		// The two requests above each moved the server one event on, so stopping cuts its list to
		// those two events and appends a finished event with no launches and no work classes. The
		// server's status becomes 3.
		stopper.stop();
		sim.refresh();
		assertEquals(VWSIMSimulation.Status.STOPPED.getOrdinal(), sim.getStatus());
		// The follower, built before the start, still has events to read.
		assertTrue(follower.getAnimationDataProvider().hasNext());

		// The replay gives launch counts 1 and 2, then 0 from the stop event, and then ends.
		IVWSIMAnimationDP reopened = new VWSIMSimulation(doc, m_server).getAnimationDataProvider();
		for (int k = 1; k <= 2; k++)
			assertEquals(k, reopened.getNext().getAllLaunchedWorkflowCount());
		assertEquals(0, reopened.getNext().getAllLaunchedWorkflowCount());
		assertFalse(reopened.hasNext());

		// "4" is the status the server writes on completion. stop must then refuse with a message
		// about the simulation being already completed.
		doc.setProp("SimulationStatus", "4");
		doc.save();
		try
		{
			sim.stop();
			fail();
		}
		catch (VWException e)
		{
			assertTrue(e.getMessage().contains("already completed"));
		}
	}

	@Test
	public void publishAndStatus() throws Exception
	{
		VWIDMLocalDocument doc = document();
		VWSIMSimulation sim = new VWSIMSimulation(doc, m_server);
		// Both objects are built before the start and refresh before acting, so they pick up the
		// GUID the start stored.
		VWSIMSimulation starter = elsewhere(doc), stopper = elsewhere(doc);
		sim.start();
		starter.refresh();
		// The server sets PublishingEnabled on the document, and sim reads the flag back after
		// refresh.
		starter.startPublish();
		sim.refresh();
		assertTrue(sim.getCollectAnalysisData());
		stopper.refresh();
		stopper.stopPublish();
		sim.refresh();
		assertFalse(sim.getCollectAnalysisData());

		// The status value packs the code -1 followed by the failure message.
		doc.setProp("SimulationStatus", "-1disk full");
		assertEquals(VWSIMSimulation.Status.ERROR.getOrdinal(), sim.getStatus());
		assertEquals("disk full", sim.getSimulationFailureMessage());
	}

	@Test(expected = VWSIMNoProcessSimulatorException.class)
	public void unknownGuidFailsVerify() throws Exception
	{
		VWIDMLocalDocument doc = document();
		// Status "1" is the running value the server writes. The server's lookup of an unknown
		// GUID throws VWSIMNoProcessSimulatorException, and verify must let it through.
		doc.setProp("SimulationGUID", "unknown");
		doc.setProp("SimulationStatus", "1");
		new VWSIMSimulation(doc, m_server).verify();
	}

	@Test
	public void optionsRoundTrip() throws Exception
	{
		// "doc<1>" and the quotes in "sim \"a\"" force escaping. Parsing the output and writing it
		// again must give identical text.
		VWSIMXMLOptions op = new VWSIMXMLOptions("lib", "doc<1>", "PEService", 2, "sim \"a\"", 3, "app", "url",
			"server", "up", "down", "user", "ps", "pe");
		StringBuffer xml = new StringBuffer();
		op.toXML(xml);
		StringBuffer again = new StringBuffer();
		VWSIMXML_CUR_parser.parseXMLSimulationOptions(xml.toString()).toXML(again);
		assertEquals(xml.toString(), again.toString());

		// Each element lacks one of system, region and name, and the keys list the expected
		// message prefixes in the same order.
		String[] missing = { "<simulation region=\"1\" name=\"n\"/>", "<simulation system=\"s\" name=\"n\"/>",
			"<simulation system=\"s\" region=\"1\"/>" };
		String[] keys = { "No system", "No region", "No name" };
		for (int i = 0; i < missing.length; i++)
			try
			{
				VWSIMXML_CUR_parser.parseXMLSimulationOptions("<options>" + missing[i] + "</options>");
				fail();
			}
			catch (VWException e)
			{
				assertTrue(e.getMessage().startsWith(keys[i]));
			}
	}
}
