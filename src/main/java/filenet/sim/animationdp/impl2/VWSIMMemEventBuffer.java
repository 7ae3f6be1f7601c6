package filenet.sim.animationdp.impl2;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;

// In-memory implementation of IVWSIMEventBuffer. Each event is taken as a byte[] and added to the list of AnimationManager. If the array of bytes holds valid data the size of the buffer is incremented.
class VWSIMMemEventBuffer implements IVWSIMEventBuffer
{
   /*
    * The impl
    */
   // ArrayList of AnimationManager
   protected ArrayList   m_list           = new ArrayList();
   private String        m_scenarioId     = null;
   /**
    * Incremented together with each m_list.add. Readers compare their position against this value.
    */
   protected long        m_size           = 0;
   // Logger assigned to "filenet.sim.animationdp.retrieval".
   protected static Logger     logger           = Logger.getLogger("filenet.sim.animationdp.retrieval");
   protected String            m_className      = "VWSIMMemEventBuffer";
   // Returns the scenario id.
   protected String getScenarioId()
   {
      return m_scenarioId;
   }

   public VWSIMMemEventBuffer(String scenarioId)
   {
      m_scenarioId   = scenarioId;
      m_className   += ":";
      m_className   += this.m_scenarioId;
   }

   /**
    * Log some data.
    * @param b          - serialized object from class AnimationManager
    * @return           - the number of objects logged
    * @exception VWException
    */    
   @Override
   public synchronized int log(byte[][] b) throws VWException
   {
      int nItems = 0;
      // The serialized AnimationManager data is stored to the class member list.
      if (!m_finished && b != null)
      {

         boolean    hasSomething = false;
         try
         {
            int nCount = b.length;
            for (int i = 0; i < nCount; i++)
            {
               if (b[i] != null)
               { 
                  // each array of bytes is converted back to an animation event.
                  AnimationManager[] mgr = AnimationManager.fromBytes(b[i]);
                  // Null entries and entries that decode to nothing are skipped and not counted.
                  // Only the first decoded manager of each entry is kept.
                  if (mgr.length > 0 && mgr[0] != null)
                  {
                     // Finished and status come from the last valid entry in the batch. Once
                     // finished, later log calls add nothing because of the outer check.
                     // refresh our status information
                     m_status = mgr[0].getStatus();
                     m_statusMessage = mgr[0].getStatusMessage();
                     hasSomething = true;
                     // The AnimationManager mgr[0] is stored to the arraylist m_list
                     m_list.add(mgr[0]);
                     m_size++;
                     // set after m_size, so a reader that sees the buffer finished sees this event
                     m_finished   = mgr[0].finished();
                     nItems++;
                  }
               }
            }

            // Readers wait on this buffer's monitor, which this synchronized method holds. They
            // are woken only when at least one item was added.
            if (hasSomething)
               this.notifyAll();

            return nItems;
         }
         catch (Throwable e)
         {
            // Items added before the failure stay in the list and in m_size, but no notifyAll is
            // sent for them.
            throw new VWException(e);
         }
      }
      // Returns 0 when already finished or when the batch is null.
      return nItems;
   }

   /**
    * Return an event reader for this buffer.
    * @return        IVWSIMEventReader 
    */    
   @Override
   public IVWSIMEventReader getReader() throws VWException
   {
      return new VWSIMMemEventReader(this);
   }

   /**
    * Mark this event buffer as finished.
    */    
   @Override
   public synchronized void markFinished(int status, String statusMessage)
   {
      m_finished = true;
      // refresh our status with the data provided...
      m_status = status;
      m_statusMessage = statusMessage;
      // Wakes waiting readers so they see the finished state and stop waiting.
      this.notifyAll();
   }

   /**
    * Release resources back to the system.
    */    
   @Override
   public void releaseResources()
   {
      // Clears the items only. The finished flag and the status are left as they were.
      m_size = 0;
      m_list.clear();
   }

   /**
    * Write the data buffer to a file.
    * WARNING: if the buffer contains a lot of data, this operation might take a very long time.
    * @param fileName     - name of file to write data to.
    */    
   @Override
   public void writeToFile(String fileName) throws VWException
   {
      if (!m_finished)
         throw new VWException("filenet.sim.animationdp.impl.FileEventBuffer.writeToFile.notFinished",
            "Incomplete data transfer.");

      // A status of 4 is refused with the invalid-data error.
      if (m_status == 4)
         throw new VWException("filenet.sim.animation.impl.FileEventBuffer.writeTofFile.invalidData",
               "Event Buffer contains errors.");

      File destFile = new File(fileName);
      if (destFile.exists())
         destFile.delete();

      RandomAccessFile f = null;
      try
      {
         // write all buffered data to this file.
         f = new RandomAccessFile(destFile, "rwd");
         Iterator       iter = m_list.listIterator();
         // Items are written back to back in list order, with no separate index.
         while (iter.hasNext())
            ((AnimationManager)iter.next()).writeToStream(f);
      }
      catch (Throwable e)
      {
         throw new VWException(e);
      }
      finally
      {
         if (f != null)
         {
            try { f.close(); } catch (Exception e) { };
         }
      }
   }

   /**
    * Return the code for the status of the event buffer.
    */    
   @Override
   public int getStatus()
   {
      return m_status;
   }

   /**
    * Return the message for the status of the event buffer.
    */    
   @Override
   public String getStatusMessage()
   {
      return m_statusMessage;
   }

   /**
    * Is the producer finished with this data?
    */
   @Override
   public boolean finished()
   {
      return m_finished;
   }

   /**
    * The error status associated with this event buffer
    */    
   private int    m_status          = 0;

   /**
    * The message describing the status of this event buffer.
    */    
   private String m_statusMessage   = null;

   /**
    * Whether the producer is finished with this event buffer
    */    
   private volatile boolean m_finished = false;


   /**
    * Return the size.
    * @return     long
    */    
   protected long getSize()
   {
      return m_size;
   }

   /**
    * Return the list
    * @return     ArrayList
    */    
   protected ArrayList getList() 
   {
      // This is the live list, not a copy, and it is read by VWSIMMemEventReader by index.
      return m_list;
   }
}
