package filenet.sim.animationdp;

import filenet.vw.api.VWException;

import java.util.Date;

/**
 * Supplies the statistics of a simulation's animation events, one event at a time.
 */
public interface IVWSIMAnimationDP
{
	/**
	 * The statistics of the next event; hasNext() tells whether there is one.
	 */
	public IVWSIMStatistics getNext() throws VWException;

	public IVWSIMStatistics getPrevious() throws VWException;

	/**
	 * The time stamp of the event last returned.
	 */
	public Date getTimeStamp();

	public boolean hasNext();

	public void reset();

	public void writeToFile(String fileName) throws VWException;

	public void releaseResources();
}
