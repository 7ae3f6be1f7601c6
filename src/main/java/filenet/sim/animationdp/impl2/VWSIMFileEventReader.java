package filenet.sim.animationdp.impl2;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads events in order from a file-backed buffer. The index file holds one 8-byte offset per
 * event into the contents file. m_nCurrentElement is the index of the event the next get()
 * returns.
 */
class VWSIMFileEventReader implements IVWSIMEventReader
{
   private VWSIMFileEventBuffer m_buffer  = null;

   public VWSIMFileEventReader(VWSIMFileEventBuffer buf)
   {
      m_buffer = buf;
      if (buf != null)
      {
         m_scenarioId = m_buffer.getScenarioId();
         m_className += ";";
         m_className += m_scenarioId;
      }
   }

   /*
    *    The impl
    */
   private long                  m_nCurrentElement  = 0;
   private RandomAccessFile      m_fContents        = null;
   private RandomAccessFile      m_fIndex           = null;
   private RandomAccessFile      m_fTime            = null;
   protected static Logger logger                   = Logger.getLogger("filenet.sim.animationdp.retrieval");
   private String                m_className        = "VWSIMFileEventReader";
   private String                m_scenarioId       = null;

   /**
    * Return the previous data item.
    * @return           AnimationManager - data item
    * @exception        VWException
    */    
   @Override
   public AnimationManager getPrevious() throws VWException
   {
      // At element 0 there is nothing earlier, so null is returned and the position stays put.
      // Otherwise the step back is undone by get(), so the position ends where it started and
      // repeated calls return the same item.
      if (m_nCurrentElement == 0)
         return null;
      else if (m_nCurrentElement > 0)
         m_nCurrentElement--;
      return get();
   }

   /**
    * Return the current data item.
    * @return           AnimationManager - data item
    * @exception        VWException
    */    
   @Override
   public AnimationManager get() throws VWException
   {
      String m_method = "getNext";
      if (m_nCurrentElement == 0)
         logger.info(m_className, m_method, "Starting..");

      try
      {
         // if there is no data at this location in the buffer, check if we are finished
         // otherwise wait for some data to be supplied.
         if (!hasNext())
         {
            // if the producer has finished, then there will be no more data.
            if (m_buffer.finished())
            {
               // When the producer is finished, a status-only manager built from the buffer's
               // state is returned instead of null.
               return new AnimationManager(m_buffer.finished(), 
                     m_buffer.getStatus(), 
                     m_buffer.getStatusMessage());
            }

            // block until more data is available.
            synchronized (m_buffer)
            {
               if (logger.isFinest())
                  logger.finest(m_className, m_method, "WAITING for DATA...");

               // close the file.. and also reset file pointer...
               // our data is on disk, so we can freely do so...
               // we'll use the current element # to accurately use the data...
               this.closeFiles();
               // The lock is released while waiting. The single wait, with no timeout, happens only
               // if there is still no data and the buffer is unfinished; hasNext below decides.
               if (!hasNext() && !m_buffer.finished())
                  m_buffer.wait();
            }

            // check again; a producer that finished without more data gives its status, unless it
            // ended on a retrieval error (status 65535), which is raised below
            if (!hasNext())
            {
               if (m_buffer.finished() && m_buffer.getStatus() != 65535)
                  return new AnimationManager(true, m_buffer.getStatus(), m_buffer.getStatusMessage());
               if (logger.isFinest())
                  logger.finest(m_className, m_method, "GOT NO DATA, throwing EX..");

               throw new VWException("filenet.sim.animationdp.eventbuf.retrievalError.", 
                           "Retrieval error, {0}",
                           m_buffer.getStatusMessage());
            }
         }

         // if we're here, that means we are supposed to have some data.
         byte[] b = null;
         long pos=0, pos2=0;
         try
         {
            openFiles();

            // determine position and length of serialized event data.
            m_fIndex.seek(m_nCurrentElement * 8);
            // This is the start offset of the event. The index is read from the file each call, so
            // offsets written since the last call are seen.
            pos = m_fIndex.readLong();

            // The last index entry has no following offset, so that event runs to the end of the
            // contents file. With offsets 0, 120 and 300 and a contents length of 450, element 2
            // spans 300..450, which is 150 bytes.
            if (m_fIndex.getFilePointer() == m_fIndex.length())
               pos2 = m_fContents.length();
            else
               pos2 = m_fIndex.readLong();
         }
         catch (EOFException ex)
         {
            // On EOF the files are closed and there is a 500 ms pause. pos2 is still 0, so len is
            // 0 or negative and the method returns null below without advancing.
            closeFiles();
            Thread.sleep(500);
         }

         // read the data
         int len = (int)(pos2 - pos);
         // Returning null leaves m_nCurrentElement unchanged, so the next call retries the same
         // element.
         if (len <= 0)
         {
            logger.info(m_className, m_method, "nCurrentElement=" + 
                  Long.toString(m_nCurrentElement) + 
                  ", POS= " + Long.toString(pos) +
                  ", POS2= " + Long.toString(pos2));
            closeFiles();
            logger.warning(m_className, m_method, "NO REAL DATA!");
            return null;
         }

         b = new byte[len];
         m_fContents.seek(pos);
         m_fContents.read(b);

         // increment the element counter, so that the next read will start at the correct position.
         m_nCurrentElement++;

         // de-serialize this item and return it.
         AnimationManager[] mgr = AnimationManager.fromBytes(b);
         // The counter has already moved past this element, so after this exception the next get()
         // reads the following one.
         if (mgr.length <= 0 || mgr[0] == null)
         {
            if (logger.isFinest())
               logger.finest(m_className, m_method, "Invalid data.");

            throw new VWException("filenet.sim.animationdp.eventbuf.InvalidData",
                  "Invalid data retrieved.");
         }

         // If we've finished, then close the files.
         boolean finished = mgr[0].finished();
         // The fields are nulled so that a later get() reopens the files through openFiles.
         if (finished)
         {
            m_fContents.close();
            m_fContents = null;
            m_fIndex.close();
            m_fIndex = null;
            m_fTime.close();
            m_fTime = null;
         }

         // display progress, so we know that it is not hung...
         if (finished || m_nCurrentElement % 1000 == 0)
            logger.info(m_className, m_method, "[" + Long.toString(m_nCurrentElement) + "]:" +
                  mgr[0].getTimeStamp().toString() + (finished ? " DONE." : " NOT DONE."));

         return mgr[0];
      }
      catch (VWException ex)
      {
         ex.printStackTrace();
         logger.throwing(m_className, m_method, ex);
         throw ex;
      }
      catch (Throwable e)
      {
         e.printStackTrace();
         logger.throwing(m_className, m_method, e);
         throw new VWException(e);
      }
   }

   /**
    * Open necessary files for read.
    */    
   private void openFiles() throws IOException, FileNotFoundException
   {
      final String m_method = "openFiles";
      // Only files that are currently closed are opened, so this can be called on every get().
      if (m_fTime == null)
      {
         logger.info(m_className, m_method, "open for reading: " + m_buffer.getTimeFile().getCanonicalPath());
         m_fTime = new RandomAccessFile(m_buffer.getTimeFile(), "r");
      }
      if (m_fIndex == null)
      {
         logger.info(m_className, m_method, "open for reading: " + m_buffer.getIndexFile().getCanonicalPath());
         m_fIndex = new RandomAccessFile(m_buffer.getIndexFile(), "r");
      }
      if (m_fContents == null)
      {
         logger.info(m_className, m_method, "open for reading: " + m_buffer.getFile().getCanonicalPath());
         m_fContents = new RandomAccessFile(m_buffer.getFile(), "r");
      }
   }

   /**
    * Are there more items to return? Returns true while the current element is below the
    * number of items in the event buffer.
    * @return        boolean
    */    
   @Override
   public boolean hasNext()
   {
      try
      {
         // This compares only against items recorded so far and ignores the finished flag. Any
         // failure, such as a null buffer after releaseResources, gives false.
         return (m_nCurrentElement < m_buffer.getSize());
      }
      catch (Throwable t)
      {
         return false;
      }
   }

   /**
    * Release resources.
    */    
   @Override
   public void releaseResources()
   {
      reset();
      // With the buffer gone, hasNext returns false and get() ends in a VWException.
      m_buffer = null;
   }

   /**
    * Close the files.
    */    
   private void closeFiles()
   {
      String m_method = "closeFiles";
      // Each file closes in its own try so one failure does not keep the others open. A field
      // stays non-null if its close throws.
      if (m_fContents != null)
         try
         {
            if (logger.isFinest())
               logger.finest(m_className, m_method, "Closing content file.");
            m_fContents.close();
            m_fContents = null;
         }
         catch (Exception e)
         {
         };

      if (m_fIndex != null)
         try
         {
            if (logger.isFinest())
               logger.finest(m_className, m_method, "closing index file.");
            m_fIndex.close();
            m_fIndex = null;
         }
         catch (Exception e)
         {
         };

      if (m_fTime != null)
         try
         {
            if (logger.isFinest())
               logger.finest(m_className, m_method, "closing time file.");
            m_fTime.close();
            m_fTime = null;
         }
         catch (Exception e)
         {
         };

   }

   /**
    * Reset the data supply.
    */    
   @Override
   public void reset()
   {
      m_nCurrentElement = 0;
      closeFiles();
   }

   /**
    * Finalize the object.
    */    
   @Override
   protected void finalize()
   {
      releaseResources();
   }
}
