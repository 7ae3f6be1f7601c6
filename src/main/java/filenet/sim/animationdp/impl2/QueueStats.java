package filenet.sim.animationdp.impl2;

import filenet.sim.animationdp.IVWSIMQueueStats;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Statistics for one queue. Statistics keys it by getId(), which is the queue name.
 */
public class QueueStats extends StatObj implements IVWSIMQueueStats
{
    static final long serialVersionUID = 1L;

    public String getQueueName()                { return m_name; }
    public int    getActiveWorkItemCount()      { return nActive; }
    public int    getCompletedWorkItemCount()   { return nCompleted; }
    public int    getOverdueWorkItemCount()     { return nOverdue; }
    public double getTotalCost()                { return totalCost; }
    public double getAverageCost()              { return avgCost; }

    private String m_name;

    protected String getId()
    {
	return m_name;
    }

    /**
     * The counts and costs are overwritten from "that"; the name is kept.
     */
    protected void merge(QueueStats that)
    {
	nCompleted = that.nCompleted;
	nActive = that.nActive;
	nOverdue = that.nOverdue;
	totalCost = that.totalCost;
	avgCost = that.avgCost;
    }

    public void readFromStream(DataInput in)
	throws IOException
    {
	// Skips the "QSTATS.1.0" tag without checking it, as the other statistics do.
	in.readUTF();
	super.readFromStream(in);
	m_name = in.readUTF();
    }

    public void toString(StringBuffer buf)
    {
	buf.append("\n<Queue name=\"").append(m_name);
	buf.append("\" nActive=\"").append(nActive);
	buf.append("\" nCompleted=\"").append(nCompleted);
	buf.append("\" nOverdue=\"").append(nOverdue);
	buf.append("\" avgCost=\"").append(avgCost);
	buf.append("\" totalCost=\"").append(totalCost).append("\"/>");
    }

    protected int getToStringSize()
    {
	return 128;
    }

    public void writeToStream(DataOutput out)
	throws IOException
    {
	out.writeUTF("QSTATS.1.0");
	super.writeToStream(out);
	out.writeUTF(m_name);
    }
}
