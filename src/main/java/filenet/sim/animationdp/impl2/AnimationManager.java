package filenet.sim.animationdp.impl2;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

/**
 * One animation event: its time stamp, whether the producer is finished, a status with its
 * message, and the statistics at that time. The stream layout is the tag "ANIM.1.0", the time
 * stamp (long ms), finished (boolean), status (int), the message (UTF, "" for null), then the
 * Statistics.
 */
public class AnimationManager
{
   private Date         m_timeStamp      = new Date();
   private boolean      m_finished       = false;
   private int          m_status         = 0;
   private String       m_statusMessage  = null;
   private Statistics   m_statistics     = new Statistics();

   public AnimationManager()
   {
   }

   /**
    * A status-only event, stamped now, with empty statistics.
    */
   public AnimationManager(boolean finished, int status, String statusMessage)
   {
      m_finished = finished;
      m_status = status;
      m_statusMessage = statusMessage;
   }

   /**
    * Every event in the bytes, in order. Decoding stops at the first entry that does not decode,
    * so bytes that hold no whole event give an empty array.
    */
   public static AnimationManager[] fromBytes(byte[] b)
   {
      Vector res = new Vector();
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
      try
      {
         while (in.available() > 0)
         {
            AnimationManager mgr = new AnimationManager();
            mgr.readFromStream(in);
            res.addElement(mgr);
         }
      }
      catch (IOException e)
      {
      }
      return (AnimationManager[])res.toArray(new AnimationManager[0]);
   }

   public boolean finished()
   {
      return m_finished;
   }

   public int getStatus()
   {
      return m_status;
   }

   public String getStatusMessage()
   {
      return m_statusMessage;
   }

   public Date getTimeStamp()
   {
      return m_timeStamp;
   }

   public Statistics getStatistics()
   {
      return m_statistics;
   }

   /**
    * Reads one event. A tag other than "ANIM.1.0" is an IOException, so that bytes which are not
    * an event do not decode.
    */
   public void readFromStream(DataInput in) throws IOException
   {
      String version = in.readUTF();
      if (!"ANIM.1.0".equals(version))
         throw new IOException("Not an animation event: " + version);
      m_timeStamp = new Date(in.readLong());
      m_finished = in.readBoolean();
      m_status = in.readInt();
      m_statusMessage = in.readUTF();
      m_statistics = new Statistics();
      m_statistics.readFromStream(in);
   }

   public void writeToStream(DataOutput out) throws IOException
   {
      out.writeUTF("ANIM.1.0");
      out.writeLong(m_timeStamp.getTime());
      out.writeBoolean(m_finished);
      out.writeInt(m_status);
      out.writeUTF(m_statusMessage == null ? "" : m_statusMessage);
      m_statistics.writeToStream(out);
   }
}
