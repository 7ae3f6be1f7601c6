/*
 * VWSIMAnimationDP turns either source into one IVWSIMEventReader held in m_reader, so getNext,
 * getPrevious, reset and hasNext work the same way for a completed run, a replayed file or a live
 * run. Both getNext and getPrevious pass through statistics(), which records the event's time
 * stamp for getTimeStamp. In live mode, hasNext also asks the buffer, so it stays true while the
 * retrieval thread may still add events. Only live mode has a buffer, so writeToFile works only
 * there.
 */
package filenet.sim.animationdp.impl2;

import filenet.sim.animationdp.IVWSIMAnimationDP;
import filenet.sim.animationdp.IVWSIMStatistics;
import filenet.sim.api.VWSIMSimulation;
import filenet.sim.appserver.IVWSIMCommand;
import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;

import java.util.Date;

/**
 * The animation data provider of a simulation. A completed simulation is read from its content
 * elements; a live one from an event buffer that a retrieval thread fills from the server.
 */
public class VWSIMAnimationDP implements IVWSIMAnimationDP
{
   protected static Logger    logger         = Logger.getLogger("filenet.sim.animationdp.retrieval");
   private String             m_className    = "VWSIMAnimationDP";
   private IVWSIMEventBuffer  m_buffer       = null;
   private IVWSIMEventReader  m_reader       = null;
   private Date               m_timeStamp    = null;

   public VWSIMAnimationDP(final IVWSIMCommand command, VWSIMSimulation simulation) throws VWException
   {
      if (simulation.isCompleted())
      {
         // The content element files are read as files[0], files[1] and files[2], so the array
         // must hold at least three names.
         String[] files = simulation.getContentElementsToFile();
         m_reader = new VWSimLocalFileReader(files[0], files[1], files[2]);
         return;
      }

      final String guid = simulation.getSimulationGuid();
      // The file-backed buffer is chosen only when the property is exactly "file"; a missing or
      // any other value gives the memory buffer.
      if ("file".equals(VWIDMBaseFactory.instance().getProperties().getProperty("sim.animation.eventBuffer")))
         m_buffer = new VWSIMFileEventBuffer(guid);
      else
         m_buffer = new VWSIMMemEventBuffer(guid);
      m_reader = m_buffer.getReader();

      // The anonymous thread can only capture final locals, so the field is copied into one here.
      final IVWSIMEventBuffer buffer = m_buffer;
      Thread retrieval = new Thread("VWSIMAnimationDP:" + guid)
      {
         public void run()
         {
            try
            {
               // received grows by the number of byte arrays returned and is passed with each
               // request.
               int received = 0;
               while (!buffer.finished())
               {
                  byte[][] data = command.getAnimationData(guid, received);
                  // A null reply means nothing new, so the thread sleeps 100 ms before polling
                  // again; an empty array adds nothing and loops without sleeping.
                  if (data == null)
                     Thread.sleep(100);
                  else
                  {
                     received += data.length;
                     buffer.log(data);
                  }
               }
            }
            catch (Exception e)
            {
               // Any failure, an interrupted sleep included, ends retrieval by marking the buffer
               // finished with status 65535 and the exception's message, so hasNext stops
               // reporting pending events.
               logger.throwing(m_className, "run", e);
               buffer.markFinished(65535, e.getMessage());
            }
         }
      };
      // As a daemon, the poller does not keep the JVM alive after main returns.
      retrieval.setDaemon(true);
      retrieval.start();
   }

   /**
    * Replays a file written by writeToFile.
    */
   public VWSIMAnimationDP(String fileName) throws VWException
   {
      m_reader = new VWSimLocalFileReader(fileName);
   }

   public IVWSIMStatistics getNext() throws VWException
   {
      return statistics(m_reader.get());
   }

   public IVWSIMStatistics getPrevious() throws VWException
   {
      return statistics(m_reader.getPrevious());
   }

   private IVWSIMStatistics statistics(AnimationManager mgr)
   {
      // A null event gives null and leaves the previous time stamp in place.
      if (mgr == null)
         return null;
      m_timeStamp = mgr.getTimeStamp();
      return mgr.getStatistics();
   }

   public Date getTimeStamp()
   {
      return m_timeStamp;
   }

   public boolean hasNext()
   {
      return m_reader.hasNext() || (m_buffer != null && !m_buffer.finished());
   }

   public void reset()
   {
      m_reader.reset();
   }

   public void writeToFile(String fileName) throws VWException
   {
      // Providers built from a completed simulation or a replay file have no buffer, so they
      // reject writeToFile.
      if (m_buffer == null)
         throw new VWException("filenet.sim.animationdp.impl2.VWSIMAnimationDP.noBuffer",
            "There is no event buffer to write.");
      m_buffer.writeToFile(fileName);
   }

   public void releaseResources()
   {
      m_reader.releaseResources();
      if (m_buffer != null)
         m_buffer.releaseResources();
   }
}
