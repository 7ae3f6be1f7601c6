package filenet.sim.appserver;

import filenet.vw.api.VWException;

/**
 * The commands of the simulation server, handed in by the caller.
 */
public interface IVWSIMCommand
{
	public String getUrl() throws VWException;

	/**
	 * Starts a simulation of the scenario with the options; returns its GUID.
	 */
	public String startSimulation(String scenarioXML, String optionsXML) throws VWException;

	public void stopSimulation(String guid) throws VWException;

	public int getStatus(String guid) throws VWException;

	public void startPublish(String guid) throws VWException;

	public void stopPublish(String guid) throws VWException;

	/**
	 * The serialized animation events from index first on; null when there are none yet.
	 */
	public byte[][] getAnimationData(String guid, int first) throws VWException;
}
