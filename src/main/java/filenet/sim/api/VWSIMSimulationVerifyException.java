/*
 * Reports that a simulation failed verification, carrying the caller's reason in the message.
 */
package filenet.sim.api;

import filenet.vw.api.VWException;

/**
 * The simulation could not be verified.
 */
public class VWSIMSimulationVerifyException extends VWException
{
	public VWSIMSimulationVerifyException(String message)
	{
		super("sim.api.VWSIMSimulation.VerifyError", "The simulation could not be verified: {0}", message);
	}
}
