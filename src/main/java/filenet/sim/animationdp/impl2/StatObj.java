package filenet.sim.animationdp.impl2;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The counts and costs shared by the statistics classes. The stream part is nCompleted, nActive,
 * nOverdue (ints), then totalCost and avgCost (doubles); WorkClassStats reads it inline in that
 * order.
 */
public abstract class StatObj implements java.io.Serializable
{
    static final long serialVersionUID = 1L;

    protected int nCompleted = 0;
    protected int nActive = 0;
    protected int nOverdue = 0;
    protected double totalCost = 0;
    protected double avgCost = 0;

    public void readFromStream(DataInput in)
	throws IOException
    {
	nCompleted = in.readInt();
	nActive = in.readInt();
	nOverdue = in.readInt();
	totalCost = in.readDouble();
	avgCost = in.readDouble();
    }

    public void writeToStream(DataOutput out)
	throws IOException
    {
	out.writeInt(nCompleted);
	out.writeInt(nActive);
	out.writeInt(nOverdue);
	out.writeDouble(totalCost);
	out.writeDouble(avgCost);
    }

    public abstract void toString(StringBuffer buf);

    protected abstract int getToStringSize();
}
