package filenet.sim.animationdp.impl2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Test helper: writes statistics and animation events in the stream layouts of the statistics
 * classes. A header is followed by its entries: event() by a stats(); stats() by count(n) and n
 * queue(), count(n) and n user(), count(n) and n workClass(); workClass() by its maps, map() by its
 * steps. Example, a StepStats with 7 active work items:
 * StepStats s = new StepStats(); s.readFromStream(new StatsBytes().step(0, "LaunchStep", 7).in());
 */
public class StatsBytes extends DataOutputStream
{
   public StatsBytes() { super(new ByteArrayOutputStream()); }

   public byte[] bytes() { return ((ByteArrayOutputStream)out).toByteArray(); }

   public DataInputStream in() { return new DataInputStream(new ByteArrayInputStream(bytes())); }

   public StatsBytes count(int n) throws IOException { writeInt(n); return this; }

   /** A tag, then the StatObj part: nCompleted n, nActive, nOverdue 1, totalCost n * 2.5, avgCost 2.5. */
   public StatsBytes obj(String tag, int n, int nActive) throws IOException
   {
      writeUTF(tag); writeInt(n); writeInt(nActive); writeInt(1); writeDouble(n * 2.5); writeDouble(2.5);
      return this;
   }

   /** A StepStats; its fifteen times and dates are id * 1000 + 1 to id * 1000 + 15. */
   public StatsBytes step(int id, String name, int nActive) throws IOException
   {
      obj("SSTATS.1.0", id, nActive).writeInt(id); writeUTF(name);
      for (int k = 1; k <= 15; k++) writeLong(id * 1000L + k);
      return this;
   }

   public StatsBytes map(String name, int nActive, int nSteps) throws IOException
   {
      obj("MSTATS.1.0", 2, nActive).writeUTF(name);
      return count(nSteps);
   }

   public StatsBytes workClass(int id, String name, int nLaunched, int nActive, int nMaps) throws IOException
   {
      obj("WC_STATS.1.0", id, nActive).writeInt(id); writeUTF(name); writeInt(nLaunched);
      writeLong(10); writeLong(20); writeDouble(15);
      return count(nMaps);
   }

   public StatsBytes queue(String name, int nActive) throws IOException
   {
      obj("QSTATS.1.0", 3, nActive).writeUTF(name);
      return this;
   }

   public StatsBytes user(String name, int nAssigned) throws IOException
   {
      obj("USTATS.1.0", 4, nAssigned).writeInt(nAssigned); writeUTF(name);
      return this;
   }

   /** The Statistics totals: nLaunched, nCompleted 1, nActive, nOverdue 0, costs and cycles. */
   public StatsBytes stats(int nLaunched, int nActive) throws IOException
   {
      writeUTF("STATS.1.0"); writeInt(nLaunched); writeInt(1); writeInt(nActive); writeInt(0);
      writeDouble(4.5); writeDouble(1.5); writeLong(30); writeLong(40); writeDouble(35);
      return this;
   }

   public StatsBytes event(long timeStamp, boolean finished, int status, String message) throws IOException
   {
      writeUTF("ANIM.1.0"); writeLong(timeStamp); writeBoolean(finished); writeInt(status); writeUTF(message);
      return this;
   }
}
