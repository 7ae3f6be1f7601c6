package filenet.sim.animationdp.impl2;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;

class VWSIMMemEventReader implements IVWSIMEventReader
{
   private VWSIMMemEventBuffer m_buffer  = null;

   public VWSIMMemEventReader(VWSIMMemEventBuffer buf)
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
   private long         m_nCurrentElement  = 0;
   protected static Logger    logger      = Logger.getLogger("filenet.sim.animationdp.retrieval");
   private String       m_className      = "VWSIMMemEventReader";
   private String       m_scenarioId     = null;

   /**
    * Return the previous data item.
    * @return           AnimationManager - data item
    * @exception        VWException
    */
   @Override
   public AnimationManager getPrevious() throws VWException
   {
      // At element 0 null is returned without moving. Otherwise get() advances again, so the net
      // position is unchanged.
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
      final String m_method = "get";
      if (m_nCurrentElement == 0)
         logger.info(m_className, m_method, "Starting..");

      try
      {
         // if there is no data at this location in the buffer, check if we are finished
         // otherwise wait for some data to be supplied.
         if (!hasNext())
         {
            // report an error status; if the producer has finished, then there will be no more data.
            if (m_buffer.getStatus() == 65535)
               throw new VWException("filenet.sim.animationdp.eventbuf.retrievalError..",
                  "Retrieval error, {0}", m_buffer.getStatusMessage());

            if (m_buffer.finished())
               return null;

            // block until more data is available.
            synchronized(m_buffer)
            {
               long time = 0;
               // Waits in 15-second slices up to 15 minutes in total: 60 × 15 000 ms = 900 000 ms.
               // Each slice counts a full 15 s even when woken early, so the real wait can be
               // shorter.
               while (!hasNext() && time < (15 * 60 * 1000))
               {
                  m_buffer.wait(15 * 1000);
                  time += (15 * 1000);
               }

               if (!hasNext())
                  throw new VWException("filenet.sim.animationdp.eventbuf.retrievalError.",
                              "Retrieval error, {0}", m_buffer.getStatusMessage());
            }
         }

         // hasNext is also true when the position equals the size and the buffer is unfinished, so
         // res can be null here.
         AnimationManager res = (m_nCurrentElement < m_buffer.getSize()) ? (AnimationManager)m_buffer.getList().get((int)m_nCurrentElement) : null;
         if (res == null)
         {
            // block until more data is available.
            synchronized(m_buffer)
            {
               // This wait has no timeout. It lasts only while, under the lock, no element is at
               // this position and the buffer is unfinished; then the element is taken if there.
               while (m_nCurrentElement >= m_buffer.getSize() && !m_buffer.finished())
                  m_buffer.wait();
               // check again..
               if (m_nCurrentElement < m_buffer.getSize())
                  res = (AnimationManager)m_buffer.getList().get((int)m_nCurrentElement);
            }
         }

         // check again
         if (res == null)
         {
            // A null result with the retrieval error status is an error. Otherwise null means there
            // is no more data.
            if (m_buffer.getStatus() == 65535)
               throw new VWException("filenet.sim.animationdp.eventbuf.retrievalError..",
                  "Retrieval error, {0}", m_buffer.getStatusMessage());
            return null;
         }

         m_nCurrentElement++;
         return res;
      }
      catch (Exception e)
      {
         logger.throwing(m_className, m_method, e);
         throw new VWException(e);
      }
   }

   /**
    * Are there more items to return? Returns true while buffered items remain, or while the
    * producer has not yet marked the event buffer as finished.
    * @return        boolean
    */
   @Override
   public boolean hasNext()
   {
      try
      {
         boolean finished     = m_buffer.finished();
         long size            = m_buffer.getSize();
         // With size 10 and position 10 this is true while unfinished and false once finished.
         return (m_nCurrentElement < size || (m_nCurrentElement == size && !finished));
      }
      catch (Exception e)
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
      this.reset();
      m_buffer = null;
   }

   /**
    * Reset the data supply.
    */
   @Override
   public void reset()
   {
      m_nCurrentElement = 0;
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
