/*
 * Reads serialized AnimationManager events one at a time from a local data file, seeking to a
 * recorded start offset for the current element. The offsets come either from an index file of
 * 8-byte longs, loaded with a matching time file, or, when only the data file is given, they are
 * learned as get walks the file, each read adding the next element's offset. hasNext turns false
 * once an event reports finished. reset rewinds to element zero and closes the file but keeps the
 * learned offsets.
 */
package filenet.sim.animationdp.impl2;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

// Implementation of IVWSIMEventReader that reads events from a local file.
class VWSimLocalFileReader implements IVWSIMEventReader
{
   /*
    * The impl
    */
   private String                m_localFileName = null;
   private File                  m_localFile    = null;
   private RandomAccessFile      m_file         = null;
   /**
    * Appends the file name to the class name used in log calls and fails when the data file does
    * not exist.
    */
   private void checkDATFile(String fileName) throws VWException
   {
      m_className += ";";
      m_className += fileName;

      // open the file indicated
      m_localFileName      = fileName;
      m_localFile          = new File(m_localFileName);
      if (!m_localFile.exists())
         throw new VWException("filenet.sim.animationdp.impl.VWSimLocalFileReader.FileNotFound",
               "File {0} not found!", m_localFileName);
   }

   public VWSimLocalFileReader(String fileName) throws VWException
   {
      checkDATFile(fileName);
      // The first element always starts at offset zero; get adds the later offsets as it reads.
      posList.add(new Long(m_pos)); // insert first data block pos.
   }

   /**
    * Loads a file as a list of longs, one per 8 bytes, and ignores any trailing bytes. It returns
    * null when the file is absent, and after a read failure it returns whatever it read before the
    * failure.
    */
   private ArrayList getList(String fileName)
   {
      ArrayList res = null;
      RandomAccessFile f = null;

      try
      {
         File file = new File(fileName);
         if (!file.exists())
            return res;

         int nItems = (int)file.length() / 8;
         res = new ArrayList(nItems);
         f = new RandomAccessFile(fileName, "r");
         for (int i = 0; i < nItems; i++)
            res.add(new Long(f.readLong()));
      }
      catch (Exception e)
      {
      }
      finally
      {
         if (f != null)
         {
            try { f.close(); } catch (Exception e) { };
         }
      }

      return res;
   }
   public VWSimLocalFileReader(String datFileName, String inxFileName, String timeFileName) throws VWException
   {
      checkDATFile(datFileName);
      posList  = getList(inxFileName);
      timeList = getList(timeFileName);
   }

   private long                  m_nCurrentElement  = 0;
   protected static Logger logger                   = Logger.getLogger("filenet.sim.animationdp");
   private String                m_className        = "VWSimLocalFileReader";
   private boolean               m_finished         = false;
   private ArrayList             posList            = new ArrayList(1);
   private long                  m_pos              = 0;
   private ArrayList             timeList           = new ArrayList();
   /**
    * Return the previous data item.
    * @return           AnimationManager - data item
    * @exception        VWException
    */
   @Override
   public AnimationManager getPrevious() throws VWException
   {
      if (m_nCurrentElement <= 0)
         return null;

      // Steps back one and rereads, but get then moves forward again. For example, after reading
      // elements 0 to 2 the position is 3; this returns element 2 and leaves the position at 3.
      m_nCurrentElement--;
      return get();
   }

   /**
    * Return the next data item in the supply.
    * @return        AnimationManager  - data item
    * @exception     VWException - may be thrown for failure reasons
    */
   @Override
   public AnimationManager get() throws VWException
   {
      final String m_method = "getNext";
      if (m_nCurrentElement == 0)
         logger.fine(m_className, m_method, "Starting..");

      try
      {
         // position the file at the start of the current element.
         m_pos = ((Long)posList.get((int)m_nCurrentElement)).longValue();
         // The file is opened lazily, so reset can close it and a later get reopens it.
         if (m_file == null)
            m_file = new RandomAccessFile(m_localFile, "r");
         m_file.seek(m_pos);

         AnimationManager res = new AnimationManager();
         res.readFromStream(m_file);
         m_finished = res.finished();

         m_pos = m_file.getFilePointer();
         // The position advances only when data remains past this element. At the end of the file
         // it stays put, so get keeps returning the last element. Example: element 0 at offset 0,
         // 120 bytes long, gives m_pos 120, position 1, and 120 added as element 1's start.
         if (m_pos < m_localFile.length())
         {
            m_nCurrentElement++;
            // timeList entry i holds element i's timestamp. Adding only when the position exceeds
            // the list's size avoids duplicates when elements are revisited.
            if (m_nCurrentElement > timeList.size())
               timeList.add(new Long(res.getTimeStamp().getTime()));
            if (m_nCurrentElement >= posList.size())
               posList.add(new Long(m_pos));
         }

         return res;
      }
      catch (Throwable e)
      {
         logger.throwing(m_className, m_method, e);
         throw new VWException(e);
      }
   }

   /**
    * Are there more items to return in the data supply?
    * @return        boolean item
    */
   @Override
   public boolean hasNext()
   {
      // Stays true until an event carrying the finished flag has been read, whatever the end of
      // the file.
      return !m_finished;
   }

   /**
    * Release resources associated with this reader.
    */
   @Override
   public void releaseResources()
   {
      reset();
   }

   /**
    * Reset the data supply.
    */
   @Override
   public void reset()
   {
      // The offset and time lists are kept, so rereading reuses the offsets already learned.
      m_nCurrentElement = 0;
      m_pos = 0;
      m_finished = false;
      if (m_file != null)
      {
         try { m_file.close(); m_file = null; } catch (Exception e) { };
      }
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
