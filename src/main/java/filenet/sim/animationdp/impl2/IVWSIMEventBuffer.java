package filenet.sim.animationdp.impl2;

import filenet.vw.api.VWException;

/**
 * A buffer of animation events, logged by the producer as serialized AnimationManager bytes and
 * read in order through its readers.
 */
interface IVWSIMEventBuffer
{
   public int log(byte[][] b) throws VWException;
   public IVWSIMEventReader getReader() throws VWException;
   public void markFinished(int status, String statusMessage);
   public void releaseResources();
   public void writeToFile(String fileName) throws VWException;
   public int getStatus();
   public String getStatusMessage();
   public boolean finished();
}
