package filenet.sim.api;

import simulator.util.VWSIMException;

/**
 * The simulation does not exist on the simulation server.
 */
public class VWSIMNoProcessSimulatorException extends VWSIMException
{
	public VWSIMNoProcessSimulatorException()
	{
		super("VWSIMNoProcessSimulatorException", "The simulation does not exist on the simulation server.");
	}
}
