package filenet.sim.animationdp.impl2;

import filenet.vw.api.VWException;

/**
 * Reads the animation events of a buffer or a file in order.
 */
interface IVWSIMEventReader
{
   public AnimationManager get() throws VWException;
   public AnimationManager getPrevious() throws VWException;
   public boolean hasNext();
   public void reset();
   public void releaseResources();
}
