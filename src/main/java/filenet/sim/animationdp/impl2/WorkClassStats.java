package filenet.sim.animationdp.impl2;

import filenet.sim.animationdp.IVWSIMMapStats;
import filenet.sim.animationdp.IVWSIMWorkClassStats;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Statistics for one work class, with per-map statistics keyed by MapStats.getId(). Only the
 * fields written in writeToStream survive a round trip.
 */
public class WorkClassStats extends StatObj implements IVWSIMWorkClassStats
{
   private int id;
   private String name;

   /**
    * The Work class ID.
    * @return   int 
    */
   @Override
   public int getWorkClassId()
   {
      return id;
   }

   /**
    * The workflow name.
    * @return   String 
    */
   @Override
   public String getWorkflowName()
   {
      return name;
   }

   /**
    * Launched workflow count.
    * @return   int
    */
   @Override
   public int getLaunchedWorkflowCount()
   {
      return nLaunched;
   }

   /**
    * Get the number of completed workflows.
    * @return   int
    */
   @Override
   public int getCompletedWorkflowCount()
   {
      return nCompleted;
   }

   /**
    * Get the number of active workflows
    * @return   int
    */
   @Override
   public int getActiveWorkflowCount()
   {
      return nActive;
   }

   /**
    * Get the number of overdue workflows.
    */
   @Override
   public int getOverdueWorkflowCount()
   {
      return nOverdue;
   }

   /**
    * Get the total cost of all workflows for this work class.
    * @return   double
    */
   @Override
   public double getTotalCost()
   {
      return totalCost;
   }

   /**
    * Get the average cost of all workflows for this work class.
    * @return   double
    */
   @Override
   public double getAverageCost()
   {
      return avgCost;
   }

   /**
    * Get the minimum cycle time for any completed worklfow of this work class.
    * @return   long
    */
   @Override
   public long getMinCycleTimeForCompletedWorkflow()
   {
      return minCycle;
   }

   /**
    * Get the maximum cycle time for any completed worklfow of this work class.
    * @return   long
    */
   @Override
   public long getMaxCycleTimeForCompletedWorkflow()
   {
      return maxCycle;
   }

   /**
    * Get the average cycle time for completed worklfow of this work class.
    * @return   double
    */
   @Override
   public double getAvgCycleTimeForCompletedWorkflow()
   {
      return avgCycle;
   }

   /**
    * Get maps statistics for the work class.
    * @return   IVWSIMMapStats[]
    */
   @Override
   public IVWSIMMapStats[] getMapsStats()
   {
      // The order follows the Hashtable and is not stable between calls.
      return (IVWSIMMapStats[])mapStats.values().toArray(new IVWSIMMapStats[0]);
   }

   /*
    *   The impl
    */
   private int nLaunched                      = 0;
   private long minCycle                      = 0;
   private long maxCycle                      = 0;
   private double avgCycle                    = 0;
   private Hashtable mapStats                 = new Hashtable(1);
   transient private Statistics m_stats       = null;
   transient private AnimationManager m_manager = null;
   protected String getId()
   {
      return Integer.toString(id);
   }

   /**
    * Read the item from the data stream.
    *  @param in  - data stream input
    *  @throws IOException - may be thrown for failure reasons
    */
   @Override
   public void readFromStream(DataInput in) throws IOException
   {
      // version string
      in.readUTF();

      // stats part...
      // read from stream in order
      nCompleted  = in.readInt();
      // Fields must be read in exactly the order writeToStream writes them: three ints, two
      // doubles, id, name, nLaunched, two longs, a double, then the map count.
      nActive     = in.readInt();
      nOverdue    = in.readInt();
      totalCost   = in.readDouble();
      avgCost     = in.readDouble();

      // wc stats part
      id          = in.readInt();
      name        = in.readUTF();
      nLaunched   = in.readInt();
      minCycle    = in.readLong();
      maxCycle    = in.readLong();
      avgCycle    = in.readDouble();

      int count   = in.readInt();
      while (count-- > 0)
      {
         MapStats m = new MapStats();
         m.readFromStream(in);
         // mapStats is not cleared first. Maps already held, or repeated ids in the stream, are
         // merged rather than replaced.
         MapStats curM = (MapStats)mapStats.get(m.getId());

         if (curM == null)
            curM = m;
         else
            curM.merge(m);

         mapStats.put(m.getId(), curM);
      }
   }

   /**
    * Scalar values are overwritten from wc, not summed, while maps are merged per id. id and name
    * are not copied.
    */
   protected void merge(WorkClassStats wc)
   {
      // take attrs from wc
      nCompleted  = wc.nCompleted;
      nActive     = wc.nActive;
      nOverdue    = wc.nOverdue;
      totalCost   = wc.totalCost;
      avgCost     = wc.avgCost;
      nLaunched   = wc.nLaunched;
      minCycle    = wc.minCycle;
      maxCycle    = wc.maxCycle;
      avgCycle    = wc.avgCycle;

      Iterator iter = wc.mapStats.values().iterator();
      while (iter.hasNext())
      {
         MapStats theirM = (MapStats)iter.next();
         MapStats myM = (MapStats)mapStats.get(theirM.getId());

         // A map missing here is stored as wc's own MapStats object, so both instances then share
         // it.
         if (myM == null)
            myM = theirM;
         else
            myM.merge(theirM);

         mapStats.put(theirM.getId(), myM);
      }
   }

   /**
    * Format the statistics in XML for display purposes.
    * @param buf  - buffer to append to
    */
   @Override
   public void toString(StringBuffer buf)
   {
      buf.append("\n<WC id=\"").append(id).
            append("\" name=\"").append(name).
            append("\" nActive=\"").append(nActive).
            append("\" nCompleted=\"").append(nCompleted).
            append("\" nOverdue=\"").append(nOverdue).
            append("\" avgCost=\"").append(avgCost).
            append("\" totalCost=\"").append(totalCost).
            append("\" avgCycle=\"").append(avgCycle).
            append("\" minCycle=\"").append(minCycle).
            append("\" maxCycle=\"").append(maxCycle).
            append("\">\n<Maps>");

      Iterator iter = mapStats.values().iterator();
      while (iter.hasNext())
         (((MapStats)iter.next())).toString(buf);

      buf.append("\n</Maps></WC>");
   }

   /**
    * Estimated size of the XML representation.
    * @return int
    */
   @Override
   protected int getToStringSize()
   {
      // A fixed 128 for this element's own attributes, plus each map's estimate.
      int size = 128;
      Iterator iter = mapStats.values().iterator();
      while (iter.hasNext())
         size += (((MapStats)iter.next())).getToStringSize();
      return size;
   }

   /**
    * Write the item to the data stream.
    * @param out  - data stream output
    * @throws IOException - may be thrown for failure reasons
    */
   @Override
   public void writeToStream(DataOutput out) throws IOException
   {
      // readFromStream reads this tag and ignores it, so a change in the layout is not detected on
      // read.
      out.writeUTF("WC_STATS.1.0");

      // in order of the sequence...
      // stats part...
      out.writeInt(nCompleted);
      out.writeInt(nActive);
      out.writeInt(nOverdue);
      out.writeDouble(totalCost);
      out.writeDouble(avgCost);
      // The reader expects id right after avgCost. Keep both methods in step.
      out.writeInt(id);
      out.writeUTF(name);
      out.writeInt(nLaunched);
      out.writeLong(minCycle);
      out.writeLong(maxCycle);
      out.writeDouble(avgCycle);

      // write maps
      out.writeInt(mapStats.size());
      // The map count written just above tells readFromStream how many MapStats records to expect.
      Iterator iter = mapStats.values().iterator();
      while (iter.hasNext())
      {
         MapStats m = (MapStats)iter.next();
         m.writeToStream(out);
      }
   }
}
