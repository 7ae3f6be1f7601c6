/*
 * Collects simulation-wide workflow totals together with per-queue, per-user and per-work-class
 * statistic objects, which are held in three Hashtables. readFromStream and writeToStream share
 * one binary layout: a version tag, the nine scalar totals, then three counted sections for
 * queues, users and work classes, in that order. Any change to one of these methods must be
 * mirrored in the other. merge folds a second Statistics into this one. toString renders
 * everything as XML-like text into a StringBuffer whose size is first estimated by
 * getToStringSize.
 */
package filenet.sim.animationdp.impl2;

import filenet.sim.animationdp.IVWSIMQueueStats;
import filenet.sim.animationdp.IVWSIMStatistics;
import filenet.sim.animationdp.IVWSIMUserStats;
import filenet.sim.animationdp.IVWSIMWorkClassStats;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;

public class Statistics implements IVWSIMStatistics
{
    static final long serialVersionUID = 1L;

    /**
     * Each call builds a new array from the table's values, so the element order is whatever the
     * Hashtable's iteration yields.
     */
    public IVWSIMWorkClassStats[] getWorkClassesStats()             { return (IVWSIMWorkClassStats[])wcStats.values().toArray(new IVWSIMWorkClassStats[0]); }
    public IVWSIMQueueStats[]     getQueuesStats()                  { return (IVWSIMQueueStats[])qStats.values().toArray(new IVWSIMQueueStats[0]); }
    public IVWSIMUserStats[]      getUsersStats()                   { return (IVWSIMUserStats[])uStats.values().toArray(new IVWSIMUserStats[0]); }
    public int                    getAllLaunchedWorkflowCount()     { return nLaunched; }
    public int                    getAllCompletedWorkflowCount()    { return nCompleted; }
    public int                    getAllActiveWorkflowCount()       { return nActive; }
    public int                    getAllOverdueWorkflowCount()      { return nOverdue; }
    public double                 getAllTotalCost()                 { return totalCost; }
    public double                 getAllAverageCost()               { return avgCost; }
    public long                   getAllMinCycleTimeForCompletedWorkflow() { return minCycle; }
    public long                   getAllMaxCycleTimeForCompletedWorkflow() { return maxCycle; }
    public double                 getAllAvgCycleTimeForCompletedWorkflow() { return avgCycle; }

    private Hashtable wcStats = new Hashtable();
    private Hashtable qStats = new Hashtable();
    private Hashtable uStats = new Hashtable();

    private int nLaunched = 0;
    private int nCompleted = 0;
    private int nActive = 0;
    private int nOverdue = 0;
    private double totalCost = 0;
    private double avgCost = 0;
    private long minCycle = 0;
    private long maxCycle = 0;
    private double avgCycle = 0;

    public void readFromStream(DataInput in)
	throws IOException
    {
	// The leading version tag is read and not checked, so only the field order below ties this
	// method to writeToStream.
	in.readUTF();
	nLaunched = in.readInt();
	nCompleted = in.readInt();
	nActive = in.readInt();
	nOverdue = in.readInt();
	totalCost = in.readDouble();
	avgCost = in.readDouble();
	minCycle = in.readLong();
	maxCycle = in.readLong();
	avgCycle = in.readDouble();
	// Each section is a count followed by that many entries; a count of zero or less reads
	// nothing, because the test count-- > 0 fails at once.
	int count = in.readInt();
	while (count-- > 0)
	{
	    QueueStats q = new QueueStats();
	    q.readFromStream(in);
	    // A queue id already present, from earlier data or repeated within this stream, is merged
	    // into the existing object so its values are kept; otherwise the freshly read object is
	    // stored.
	    QueueStats curQ = (QueueStats)qStats.get(q.getId());
	    if (curQ == null)
		curQ = q;
	    else
		curQ.merge(q);
	    qStats.put(q.getId(), curQ);
	}
	count = in.readInt();
	while (count-- > 0)
	{
	    UserStats u = new UserStats();
	    u.readFromStream(in);
	    // Users are keyed by name and never merged, so a second entry with the same name replaces
	    // the first.
	    uStats.put(u.getName(), u);
	}
	count = in.readInt();
	while (count-- > 0)
	{
	    WorkClassStats wc = new WorkClassStats();
	    wc.readFromStream(in);
	    WorkClassStats curWc = (WorkClassStats)wcStats.get(wc.getId());
	    if (curWc == null)
		curWc = wc;
	    else
		curWc.merge(wc);
	    wcStats.put(wc.getId(), curWc);
	}
    }

    /**
     * Scalar totals are copied from that and not added: nLaunched 5 here and 8 in that leaves 8.
     * The three tables are combined entry by entry.
     */
    public void merge(Statistics that)
    {
	//-- merge these statistics with those in "that"
	//-- running stats are simply overwritten
	nLaunched           = that.nLaunched;
	nCompleted          = that.nCompleted;
	nActive	    = that.nActive;
	nOverdue	    = that.nOverdue;
	totalCost           = that.totalCost;
	avgCost             = that.avgCost;
	minCycle            = that.minCycle;
	maxCycle            = that.maxCycle;
	avgCycle            = that.avgCycle;
	// When this table is empty, the Hashtable object of that is adopted itself, so both Statistics
	// then share one table and later changes to it show in both.
	if (qStats.size() == 0)
	    qStats = that.qStats;
	else
	{
	    for (Iterator iter=that.qStats.values().iterator(); iter.hasNext(); )
	    {
		QueueStats q = (QueueStats)iter.next();
		QueueStats curQ = (QueueStats)qStats.get(q.getId());
		if (curQ == null)
		    curQ = q;
		else
		    curQ.merge(q);
		qStats.put(q.getId(), curQ);
	    }
	}
	if (uStats.size() == 0)
	    uStats = that.uStats;
	else
	{
	    for (Iterator iter=that.uStats.values().iterator(); iter.hasNext(); )
	    {
		UserStats u = (UserStats)iter.next();
		// Same replace-by-name rule as in readFromStream: a user from that overwrites any user
		// here with the same name.
		uStats.put(u.getName(), u);
	    }
	}
	if (wcStats.size() == 0)
	    wcStats = that.wcStats;
	else
	{
	    for (Iterator iter=that.wcStats.values().iterator(); iter.hasNext(); )
	    {
		WorkClassStats wc = (WorkClassStats)iter.next();
		WorkClassStats curwc = (WorkClassStats)wcStats.get(wc.getId());
		if (curwc == null)
		    curwc = wc;
		else
		    curwc.merge(wc);
		wcStats.put(wc.getId(), curwc);
	    }
	}
    }

    /**
     * Appends to the caller's buffer instead of returning a string, and each child writes its own
     * element into that same buffer in table iteration order.
     */
    public void toString(StringBuffer buf)
    {
	buf.append("<STATS nLaunched=\"").append(nLaunched);
	buf.append("\" nCompleted=\"").append(nCompleted);
	buf.append("\" nActive=\"").append(nActive);
	buf.append("\" nOverdue=\"").append(nOverdue);
	buf.append("\" totalCost=\"").append(totalCost).append("\" avgCost=\"").append(avgCost);
	buf.append("\" avgCycle=\"").append(avgCycle);
	buf.append("\" minCycle=\"").append(minCycle);
	buf.append("\" maxCycle=\"").append(maxCycle);
	buf.append("\">\n<QUEUES>");
	Iterator iter = qStats.values().iterator();
	while (iter.hasNext())
	    ((QueueStats)iter.next()).toString(buf);
	buf.append("\n</QUEUES>\n<USERS>");
	iter = uStats.values().iterator();
	while (iter.hasNext())
	    ((UserStats)iter.next()).toString(buf);
	buf.append("\n</USERS>\n<WCS>");
	iter = wcStats.values().iterator();
	while (iter.hasNext())
	    ((WorkClassStats)iter.next()).toString(buf);
	buf.append("\n</WCS>\n</STATS>");
    }

    /**
     * The sum is only the initial StringBuffer capacity, which grows if exceeded: 256 for the
     * header plus each child's estimate, so three users at 128 each and no queues or work classes
     * give 640.
     */
    protected int getToStringSize()
    {
	int size = 256;
	for (Iterator iter = wcStats.values().iterator(); iter.hasNext(); )
	    size += ((WorkClassStats)iter.next()).getToStringSize();
	for (Iterator iter = qStats.values().iterator(); iter.hasNext(); )
	    size += ((QueueStats)iter.next()).getToStringSize();
	for (Iterator iter = uStats.values().iterator(); iter.hasNext(); )
	    size += ((UserStats)iter.next()).getToStringSize();
	return size;
    }

    public String toString()
    {
	int size = getToStringSize();
	StringBuffer buf = new StringBuffer(size);
	toString(buf);
	return buf.toString();
    }

    public void writeToStream(DataOutput out)
	throws IOException
    {
	// Sections follow the tag in queue, user, work-class order, each preceded by its table size,
	// which is exactly the sequence readFromStream consumes.
	out.writeUTF("STATS.1.0");
	out.writeInt(nLaunched);
	out.writeInt(nCompleted);
	out.writeInt(nActive);
	out.writeInt(nOverdue);
	out.writeDouble(totalCost);
	out.writeDouble(avgCost);
	out.writeLong(minCycle);
	out.writeLong(maxCycle);
	out.writeDouble(avgCycle);
	out.writeInt(qStats.size());
	Iterator iter = qStats.values().iterator();
	while (iter.hasNext())
	{
	    QueueStats q = (QueueStats)iter.next();
	    q.writeToStream(out);
	}
	out.writeInt(uStats.size());
	iter = uStats.values().iterator();
	while (iter.hasNext())
	{
	    UserStats u = (UserStats)iter.next();
	    u.writeToStream(out);
	}
	out.writeInt(wcStats.size());
	iter = wcStats.values().iterator();
	while (iter.hasNext())
	{
	    WorkClassStats wc = (WorkClassStats)iter.next();
	    wc.writeToStream(out);
	}
    }
}
