// Stand-in for the simulation server, which can't be had here. It keeps its simulations in memory
// and "simulates" plainly: one animation event per arrival of the scenario (AcquireItem or
// ArrivalItem, in order), event k at the scenario's start plus k hours, its statistics counting the
// arrivals so far, per process a work class with a map "Workflow" whose step 0 "LaunchStep" holds
// that process's active count. The events are written in the stream layouts of the animation
// statistics. It writes the simulation document's status, its publishing flag and, on completion,
// its three content files (events, index, times) into the document folder's "elements".
package filenet.sim.appserver;

import filenet.sim.api.VWSIMNoProcessSimulatorException;
import filenet.vw.api.VWException;
import filenet.vw.base.XMLHelper;
import filenet.vw.idm.toolkit.VWIDMLocalDocument;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.time.Instant;
import java.util.Hashtable;
import java.util.UUID;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class VWSIMServerStandIn implements IVWSIMCommand
{
	private String m_url = null;
	private Hashtable m_simulations = new Hashtable();

	private static class Simulation
	{
		VWIDMLocalDocument m_doc;
		Vector m_events = new Vector();		// byte[] per event
		Vector m_times = new Vector();		// Long per event
		int m_next = 0;
		int m_status = 1;
	}

	public VWSIMServerStandIn(String url)
	{
		m_url = url;
	}

	public String getUrl()
	{
		return m_url;
	}

	public synchronized String startSimulation(String scenarioXML, String optionsXML) throws VWException
	{
		Simulation sim = new Simulation();
		try
		{
			Element options = parse(optionsXML);
			Element docInfo = (Element) options.getElementsByTagName("docInfo").item(0);
			sim.m_doc = new VWIDMLocalDocument(new File(docInfo.getAttribute("docId")));

			Element scenario = parse(scenarioXML);
			long start = System.currentTimeMillis();
			for (Node n = scenario.getFirstChild(); n != null; n = n.getNextSibling())
				if (n.getNodeName().equals("StartTime"))
				{
					Element time = (Element) ((Element) n).getElementsByTagName("Time").item(0);
					if (time != null)
						start = Instant.parse(time.getAttribute("Value")).toEpochMilli();
				}

			Vector processes = new Vector();
			Vector counts = new Vector();
			for (Node n = scenario.getFirstChild(); n != null; n = n.getNextSibling())
			{
				if (!n.getNodeName().equals("AcquireItem") && !n.getNodeName().equals("ArrivalItem"))
					continue;
				String process = ((Element) ((Element) n).getElementsByTagName("Process").item(0)).getAttribute("Name");
				int i = processes.indexOf(process);
				if (i < 0)
				{
					processes.addElement(process);
					counts.addElement(Integer.valueOf(0));
					i = processes.size() - 1;
				}
				counts.setElementAt(Integer.valueOf(((Integer) counts.elementAt(i)).intValue() + 1), i);
				int k = sim.m_events.size() + 1;
				addEvent(sim, start + k * 3600000L, false, processes, counts, k);
			}
			if (sim.m_events.isEmpty())
				addEvent(sim, start, true, processes, counts, 0);
			else
				markLastFinished(sim);
		}
		catch (VWException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new VWException(e);
		}

		String guid = UUID.randomUUID().toString();
		m_simulations.put(guid, sim);
		setStatus(sim, "1");
		return guid;
	}

	public synchronized void stopSimulation(String guid) throws VWException
	{
		Simulation sim = find(guid);
		sim.m_events.setSize(sim.m_next);
		sim.m_times.setSize(sim.m_next);
		try
		{
			addEvent(sim, System.currentTimeMillis(), true, new Vector(), new Vector(), 0);
		}
		catch (IOException e)
		{
			throw new VWException(e);
		}
		sim.m_status = 3;
		setStatus(sim, "3");
	}

	public synchronized int getStatus(String guid) throws VWException
	{
		return find(guid).m_status;
	}

	public synchronized void startPublish(String guid) throws VWException
	{
		setProp(find(guid), "PublishingEnabled", Boolean.TRUE);
	}

	public synchronized void stopPublish(String guid) throws VWException
	{
		setProp(find(guid), "PublishingEnabled", Boolean.FALSE);
	}

	/**
	 * The events from index first on, as far as the simulation has got; it gets one event further
	 * when asked past that.
	 */
	public synchronized byte[][] getAnimationData(String guid, int first) throws VWException
	{
		Simulation sim = find(guid);
		if (first >= sim.m_next && sim.m_next < sim.m_events.size())
		{
			if (sim.m_next == sim.m_events.size() - 1 && sim.m_status == 1)
			{
				writeContents(sim);
				sim.m_status = 4;
				setStatus(sim, "4");
			}
			sim.m_next++;
		}
		if (first >= sim.m_next)
			return null;
		byte[][] data = new byte[sim.m_next - first][];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte[]) sim.m_events.elementAt(first + i);
		return data;
	}

	private Simulation find(String guid) throws VWException
	{
		Simulation sim = guid == null ? null : (Simulation) m_simulations.get(guid);
		if (sim == null)
			throw new VWSIMNoProcessSimulatorException();
		return sim;
	}

	private static Element parse(String xml) throws Exception
	{
		return XMLHelper.parseDocumentViaDOM(new InputSource(new StringReader(xml)), null, null, false)
			.getDocumentElement();
	}

	private static void setStatus(Simulation sim, String status) throws VWException
	{
		setProp(sim, "SimulationStatus", status);
	}

	private static void setProp(Simulation sim, String name, Object value) throws VWException
	{
		sim.m_doc.setProp(name, value);
		sim.m_doc.save();
	}

	/**
	 * Writes the events back to back (1.dat), one 8-byte offset per event (2.inx) and one 8-byte
	 * time stamp per event (3.time).
	 */
	private static void writeContents(Simulation sim) throws VWException
	{
		try
		{
			File elements = new File(sim.m_doc.getCanonicalName(), "elements");
			elements.mkdirs();
			ByteArrayOutputStream events = new ByteArrayOutputStream();
			ByteArrayOutputStream index = new ByteArrayOutputStream();
			ByteArrayOutputStream times = new ByteArrayOutputStream();
			DataOutputStream indexOut = new DataOutputStream(index);
			DataOutputStream timesOut = new DataOutputStream(times);
			for (int i = 0; i < sim.m_events.size(); i++)
			{
				indexOut.writeLong(events.size());
				timesOut.writeLong(((Long) sim.m_times.elementAt(i)).longValue());
				events.write((byte[]) sim.m_events.elementAt(i));
			}
			Files.write(new File(elements, "1.dat").toPath(), events.toByteArray());
			Files.write(new File(elements, "2.inx").toPath(), index.toByteArray());
			Files.write(new File(elements, "3.time").toPath(), times.toByteArray());
		}
		catch (IOException e)
		{
			throw new VWException(e);
		}
	}

	/**
	 * Adds an event: "ANIM.1.0", time stamp, finished, status 0, message "", then the statistics.
	 */
	private static void addEvent(Simulation sim, long time, boolean finished, Vector processes, Vector counts,
		int arrivals) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeUTF("ANIM.1.0");
		out.writeLong(time);
		out.writeBoolean(finished);
		out.writeInt(0);
		out.writeUTF("");
		// Statistics: launched, completed, active, overdue, two costs, two cycle times, average
		// cycle, no queues, no users, then the work classes.
		out.writeUTF("STATS.1.0");
		writeCounts(out, arrivals, 0, arrivals);
		out.writeLong(0);
		out.writeLong(0);
		out.writeDouble(0);
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(processes.size());
		for (int i = 0; i < processes.size(); i++)
		{
			int count = ((Integer) counts.elementAt(i)).intValue();
			out.writeUTF("WC_STATS.1.0");
			writeCounts(out, -1, 0, count);
			out.writeInt(i + 1);
			out.writeUTF((String) processes.elementAt(i));
			out.writeInt(count);
			out.writeLong(0);
			out.writeLong(0);
			out.writeDouble(0);
			out.writeInt(1);
			out.writeUTF("MSTATS.1.0");
			writeCounts(out, -1, 0, count);
			out.writeUTF("Workflow");
			out.writeInt(1);
			out.writeUTF("SSTATS.1.0");
			writeCounts(out, -1, 0, count);
			out.writeInt(0);
			out.writeUTF("LaunchStep");
			for (int j = 0; j < 15; j++)
				out.writeLong(0);
		}
		sim.m_events.addElement(bytes.toByteArray());
		sim.m_times.addElement(Long.valueOf(time));
	}

	/**
	 * Writes the launched count (when not negative), then completed, active and overdue counts and
	 * the total and average costs.
	 */
	private static void writeCounts(DataOutputStream out, int launched, int completed, int active)
		throws IOException
	{
		if (launched >= 0)
			out.writeInt(launched);
		out.writeInt(completed);
		out.writeInt(active);
		out.writeInt(0);
		out.writeDouble(0);
		out.writeDouble(0);
	}

	private static void markLastFinished(Simulation sim)
	{
		byte[] last = (byte[]) sim.m_events.lastElement();
		// the finished flag follows the tag (2 + 8 bytes) and the time stamp (8 bytes)
		last[2 + 8 + 8] = 1;
	}
}
