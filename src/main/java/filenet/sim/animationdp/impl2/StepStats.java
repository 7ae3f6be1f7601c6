/*
 * Holds one workflow step's counters together with minimum, maximum and average processing, cycle
 * and wait times. For each of the three measures it also keeps the instants at which the minimum
 * and the maximum occurred. The object is read from and written to a binary stream in a fixed
 * field order, and rendered as a single XML-like Step element.
 */
package filenet.sim.animationdp.impl2;

import filenet.sim.animationdp.IVWSIMStepStats;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Date;

public class StepStats extends StatObj implements IVWSIMStepStats
{
    static final long serialVersionUID = 1L;

    public int    getStepId()                   { return id; }
    public String getStepName()                 { return name; }
    /**
     * The count and cost fields returned here are not declared in this class, so they come from
     * the superclass StatObj.
     */
    public int    getCompletedWorkItemCount()   { return nCompleted; }
    public int    getActiveWorkItemCount()      { return nActive; }
    public int    getOverdueWorkItemCount()     { return nOverdue; }
    public double getTotalCost()                { return totalCost; }
    public double getAverageCost()              { return avgCost; }
    public long   getMinProcessingTime()        { return minProcTime; }
    public long   getMaxProcessingTime()        { return maxProcTime; }
    public long   getAvgProcessingTime()        { return avgProcTime; }
    public long   getMinProcessingDate()        { return dMinProcTime; }
    public long   getMaxProcessingDate()        { return dMaxProcTime; }
    public long   getMinCycleTime()             { return minCycleTime; }
    public long   getMaxCycleTime()             { return maxCycleTime; }
    public long   getAvgCycleTime()             { return avgCycleTime; }
    public long   getMinCycleDate()             { return dMinCycleTime; }
    public long   getMaxCycleDate()             { return dMaxCycleTime; }
    public long   getMinWaitTime()              { return minWaitTime; }
    public long   getMaxWaitTime()              { return maxWaitTime; }
    public long   getAvgWaitTime()              { return avgWaitTime; }
    public long   getMinWaitDate()              { return dMinWaitTime; }
    public long   getMaxWaitDate()              { return dMaxWaitTime; }

    private String name;
    private int id;
    private long minProcTime = 0;
    private long maxProcTime = 0;
    private long avgProcTime = 0;
    /**
     * The d-prefixed fields are epoch-millisecond instants, since toString passes them to new
     * Date(long); 0 means the instant is not set.
     */
    private long dMinProcTime = 0;
    private long dMaxProcTime = 0;
    private long minCycleTime = 0;
    private long maxCycleTime = 0;
    private long avgCycleTime = 0;
    private long dMinCycleTime = 0;
    private long dMaxCycleTime = 0;
    private long minWaitTime = 0;
    private long maxWaitTime = 0;
    private long avgWaitTime = 0;
    private long dMinWaitTime = 0;
    private long dMaxWaitTime = 0;

    protected String getId()
    {
	// Returns the numeric id as a decimal string, so id 42 gives "42".
	return Integer.toString(id);
    }

    public void readFromStream(DataInput in)
	throws IOException
    {
	// The "SSTATS.1.0" tag is read and discarded, then the superclass reads its own part before
	// the step's id; this order must match writeToStream exactly.
	in.readUTF();
	super.readFromStream(in);
	id = in.readInt();
	name = in.readUTF();
	// Each measure is read as min, max and average, then its two instants, for processing, cycle
	// and wait times in turn.
	minProcTime = in.readLong();
	maxProcTime = in.readLong();
	avgProcTime = in.readLong();
	dMinProcTime = in.readLong();
	dMaxProcTime = in.readLong();
	minCycleTime = in.readLong();
	maxCycleTime = in.readLong();
	avgCycleTime = in.readLong();
	dMinCycleTime = in.readLong();
	dMaxCycleTime = in.readLong();
	minWaitTime = in.readLong();
	maxWaitTime = in.readLong();
	avgWaitTime = in.readLong();
	dMinWaitTime = in.readLong();
	dMaxWaitTime = in.readLong();
    }

    public void toString(StringBuffer buf)
    {
	buf.append("\n<Step name=\"").append(name);
	buf.append("\" id=\"").append(id);
	buf.append("\" nActive=\"").append(nActive);
	buf.append("\" nCompleted=\"").append(nCompleted);
	buf.append("\" nOverdue=\"").append(nOverdue);
	buf.append("\" avgCost=\"").append(avgCost);
	buf.append("\" totalCost=\"").append(totalCost);
	buf.append("\" avgProcTime=\"").append(avgProcTime);
	buf.append("\" minProcTime=\"").append(minProcTime);
	buf.append("\" maxProcTime=\"").append(maxProcTime);
	// Instants equal to 0 are left out, so an unset date never prints as the epoch; set ones
	// appear in Date.toString form in the JVM's default time zone.
	if (dMinProcTime != 0)
	    buf.append("\" dMinProcTime=\"").append(new Date(dMinProcTime));
	if (dMaxProcTime != 0)
	    buf.append("\" dMaxProcTime=\"").append(new Date(dMaxProcTime));
	buf.append("\" avgCycleTime=\"").append(avgCycleTime);
	buf.append("\" minCycleTime=\"").append(minCycleTime);
	buf.append("\" maxCycleTime=\"").append(maxCycleTime);
	if (dMinCycleTime != 0)
	    buf.append("\" dMinCycleTime=\"").append(new Date(dMinCycleTime));
	if (dMaxCycleTime != 0)
	    buf.append("\" dMaxCycleTime=\"").append(new Date(dMaxCycleTime));
	buf.append("\" avgWaitTime=\"").append(avgWaitTime);
	buf.append("\" minWaitTime=\"").append(minWaitTime);
	buf.append("\" maxWaitTime=\"").append(maxWaitTime);
	if (dMinWaitTime != 0)
	    buf.append("\" dMinWaitTime=\"").append(new Date(dMinWaitTime));
	if (dMaxWaitTime != 0)
	    buf.append("\" dMaxWaitTime=\"").append(new Date(dMaxWaitTime));
	buf.append("\"/>");
    }

    protected int getToStringSize()
    {
	// A fixed capacity estimate; a long name or all six dates can exceed it, which only makes the
	// StringBuffer grow.
	return 128;
    }

    public void writeToStream(DataOutput out)
	throws IOException
    {
	// Writes the tag, the superclass part, then id, name and the fifteen longs, in the order
	// readFromStream reads them back.
	out.writeUTF("SSTATS.1.0");
	super.writeToStream(out);
	out.writeInt(id);
	out.writeUTF(name);
	out.writeLong(minProcTime);
	out.writeLong(maxProcTime);
	out.writeLong(avgProcTime);
	out.writeLong(dMinProcTime);
	out.writeLong(dMaxProcTime);
	out.writeLong(minCycleTime);
	out.writeLong(maxCycleTime);
	out.writeLong(avgCycleTime);
	out.writeLong(dMinCycleTime);
	out.writeLong(dMaxCycleTime);
	out.writeLong(minWaitTime);
	out.writeLong(maxWaitTime);
	out.writeLong(avgWaitTime);
	out.writeLong(dMinWaitTime);
	out.writeLong(dMaxWaitTime);
    }
}
