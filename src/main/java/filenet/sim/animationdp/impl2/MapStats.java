package filenet.sim.animationdp.impl2;

import filenet.sim.animationdp.IVWSIMMapStats;
import filenet.sim.animationdp.IVWSIMStepStats;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Statistics for one map of a work class, with its steps keyed by StepStats.getId(). WorkClassStats
 * keys it by getId(), which is the map name.
 */
public class MapStats extends StatObj implements IVWSIMMapStats
{
    static final long serialVersionUID = 1L;

    public String            getMapName()       { return m_name; }
    public IVWSIMStepStats[] getStepsStats()    { return (IVWSIMStepStats[])m_steps.values().toArray(new IVWSIMStepStats[0]); }

    private String m_name;
    private Hashtable m_steps = new Hashtable();

    protected String getId()
    {
	return m_name;
    }

    /**
     * The counts and costs are overwritten from "that", and each of its steps is put in place of
     * the step with the same id here; steps only this map has are kept. The name is kept.
     */
    protected void merge(MapStats that)
    {
	nCompleted = that.nCompleted;
	nActive = that.nActive;
	nOverdue = that.nOverdue;
	totalCost = that.totalCost;
	avgCost = that.avgCost;
	m_steps.putAll(that.m_steps);
    }

    public void readFromStream(DataInput in)
	throws IOException
    {
	// Skips the "MSTATS.1.0" tag without checking it. A step whose id is already held replaces
	// it.
	in.readUTF();
	super.readFromStream(in);
	m_name = in.readUTF();
	int count = in.readInt();
	while (count-- > 0)
	{
	    StepStats s = new StepStats();
	    s.readFromStream(in);
	    m_steps.put(s.getId(), s);
	}
    }

    public void toString(StringBuffer buf)
    {
	buf.append("\n<Map name=\"").append(m_name);
	buf.append("\" nActive=\"").append(nActive);
	buf.append("\" nCompleted=\"").append(nCompleted);
	buf.append("\" nOverdue=\"").append(nOverdue);
	buf.append("\" avgCost=\"").append(avgCost);
	buf.append("\" totalCost=\"").append(totalCost).append("\">");
	Iterator iter = m_steps.values().iterator();
	while (iter.hasNext())
	    ((StepStats)iter.next()).toString(buf);
	buf.append("\n</Map>");
    }

    protected int getToStringSize()
    {
	int size = 128;
	for (Iterator iter = m_steps.values().iterator(); iter.hasNext(); )
	    size += ((StepStats)iter.next()).getToStringSize();
	return size;
    }

    public void writeToStream(DataOutput out)
	throws IOException
    {
	// The tag, the StatObj part, the name, the step count, then the steps.
	out.writeUTF("MSTATS.1.0");
	super.writeToStream(out);
	out.writeUTF(m_name);
	out.writeInt(m_steps.size());
	Iterator iter = m_steps.values().iterator();
	while (iter.hasNext())
	    ((StepStats)iter.next()).writeToStream(out);
    }
}
