package filenet.sim.animationdp.impl2;

import filenet.vw.api.VWException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

// File-backed implementation of IVWSIMEventBuffer, read by VWSIMFileEventReader. Three temporary files: the events back to back, one 8-byte offset per event into the events file, one 8-byte time stamp per event.
class VWSIMFileEventBuffer implements IVWSIMEventBuffer
{
   private File          m_file           = null;
   private File          m_indexFile      = null;
   private File          m_timeFile       = null;
   private String        m_scenarioId     = null;
   /**
    * The number of events in the files. Raised only after their bytes are written, so a reader
    * below this count finds whole events.
    */
   private volatile long m_size           = 0;
   private int           m_status         = 0;
   private String        m_statusMessage  = null;
   private volatile boolean m_finished    = false;

   public VWSIMFileEventBuffer(String scenarioId) throws VWException
   {
      m_scenarioId = scenarioId;
      try
      {
         m_file = File.createTempFile("simanim", ".dat");
         m_indexFile = File.createTempFile("simanim", ".inx");
         m_timeFile = File.createTempFile("simanim", ".time");
      }
      catch (IOException e)
      {
         throw new VWException(e);
      }
   }

   protected String getScenarioId()
   {
      return m_scenarioId;
   }

   protected long getSize()
   {
      return m_size;
   }

   protected File getFile()
   {
      return m_file;
   }

   protected File getIndexFile()
   {
      return m_indexFile;
   }

   protected File getTimeFile()
   {
      return m_timeFile;
   }

   /**
    * Log some data, as the memory buffer does: each entry that decodes adds its first event, and
    * the last of them gives the finished flag and the status. Waiting readers are woken when
    * something was added.
    * @param b          - serialized objects from class AnimationManager
    * @return           - the number of objects logged
    * @exception VWException
    */
   @Override
   public synchronized int log(byte[][] b) throws VWException
   {
      int nItems = 0;
      if (m_finished || b == null)
         return nItems;

      try
      {
         ByteArrayOutputStream events = new ByteArrayOutputStream();
         ByteArrayOutputStream index = new ByteArrayOutputStream();
         ByteArrayOutputStream times = new ByteArrayOutputStream();
         DataOutputStream eventsOut = new DataOutputStream(events);
         DataOutputStream indexOut = new DataOutputStream(index);
         DataOutputStream timesOut = new DataOutputStream(times);
         long length = m_file.length();
         AnimationManager last = null;
         for (int i = 0; i < b.length; i++)
         {
            AnimationManager[] mgr = (b[i] == null) ? new AnimationManager[0] : AnimationManager.fromBytes(b[i]);
            if (mgr.length > 0 && mgr[0] != null)
            {
               last = mgr[0];
               indexOut.writeLong(length + events.size());
               timesOut.writeLong(mgr[0].getTimeStamp().getTime());
               mgr[0].writeToStream(eventsOut);
               nItems++;
            }
         }

         // The events go first, so an offset in the index always points at written bytes.
         append(m_file, events);
         append(m_indexFile, index);
         append(m_timeFile, times);
         // The size, then the state: a reader that sees the buffer finished sees all its events.
         m_size += nItems;
         if (last != null)
         {
            m_status = last.getStatus();
            m_statusMessage = last.getStatusMessage();
            m_finished = last.finished();
            this.notifyAll();
         }
         return nItems;
      }
      catch (Throwable e)
      {
         throw new VWException(e);
      }
   }

   private static void append(File file, ByteArrayOutputStream bytes) throws IOException
   {
      FileOutputStream f = new FileOutputStream(file, true);
      try
      {
         bytes.writeTo(f);
      }
      finally
      {
         f.close();
      }
   }

   @Override
   public IVWSIMEventReader getReader() throws VWException
   {
      return new VWSIMFileEventReader(this);
   }

   @Override
   public synchronized void markFinished(int status, String statusMessage)
   {
      m_finished = true;
      m_status = status;
      m_statusMessage = statusMessage;
      this.notifyAll();
   }

   /**
    * Deletes the three files.
    */
   @Override
   public void releaseResources()
   {
      m_size = 0;
      m_file.delete();
      m_indexFile.delete();
      m_timeFile.delete();
   }

   /**
    * Copy the events file to a file, under the memory buffer's rules: the buffer must be finished
    * and its status must not be 4.
    * @param fileName     - name of file to write data to.
    */
   @Override
   public void writeToFile(String fileName) throws VWException
   {
      if (!m_finished)
         throw new VWException("filenet.sim.animationdp.impl.FileEventBuffer.writeToFile.notFinished",
            "Incomplete data transfer.");

      if (m_status == 4)
         throw new VWException("filenet.sim.animation.impl.FileEventBuffer.writeTofFile.invalidData",
               "Event Buffer contains errors.");

      try
      {
         Files.copy(m_file.toPath(), new File(fileName).toPath(), StandardCopyOption.REPLACE_EXISTING);
      }
      catch (Throwable e)
      {
         throw new VWException(e);
      }
   }

   @Override
   public int getStatus()
   {
      return m_status;
   }

   @Override
   public String getStatusMessage()
   {
      return m_statusMessage;
   }

   @Override
   public boolean finished()
   {
      return m_finished;
   }
}
