/*
 * Holds per-user workflow statistics, adding an assigned-item count and a name to the superclass's
 * counters. Each object is serialized after a version tag and the superclass part, and rendered as
 * a single XML-like User element.
 */
package filenet.sim.animationdp.impl2;

import filenet.sim.animationdp.IVWSIMUserStats;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class UserStats extends StatObj implements IVWSIMUserStats
{
    static final long serialVersionUID = 1L;

    public int    getAssignedWorkItemCount()    { return nAssigned; }
    public int    getActiveWorkItemCount()      { return nActive; }
    public int    getCompletedWorkItemCount()   { return nCompleted; }
    public int    getOverdueWorkItemCount()     { return nOverdue; }
    public double getTotalCost()                { return totalCost; }
    public double getAverageCost()              { return avgCost; }
    public String getName()                     { return name; }

    private int nAssigned = 0;
    private String name;

    public void readFromStream(DataInput in)
	throws IOException
    {
	// The tag is read and not checked; the superclass part comes next, then nAssigned and name,
	// matching writeToStream's order.
	in.readUTF();
	super.readFromStream(in);
	nAssigned = in.readInt();
	name = in.readUTF();
    }

    public void toString(StringBuffer buf)
    {
	buf.append("\n<User name=\"").append(name);
	buf.append("\" nAssigned=\"").append(nAssigned);
	buf.append("\" nActive=\"").append(nActive);
	buf.append("\" nCompleted=\"").append(nCompleted);
	buf.append("\" nOverdue=\"").append(nOverdue);
	buf.append("\" avgCost=\"").append(avgCost);
	buf.append("\" totalCost=\"").append(totalCost).append("\"/>");
    }

    protected int getToStringSize()
    {
	// A fixed estimate that Statistics adds up in getToStringSize; longer output only makes the
	// buffer grow.
	return 128;
    }

    public void writeToStream(DataOutput out)
	throws IOException
    {
	out.writeUTF("USTATS.1.0");
	super.writeToStream(out);
	out.writeInt(nAssigned);
	out.writeUTF(name);
    }
}
