/*
 * Reports a failed refresh of the simulation document, with an optional detail added to the fixed
 * message.
 */
package filenet.sim.api;

import filenet.vw.api.VWException;

/**
 * The simulation document could not be refreshed.
 */
public class VWSIMDocumentRefreshException extends VWException
{
	public VWSIMDocumentRefreshException()
	{
		this(null);
	}

	public VWSIMDocumentRefreshException(String message)
	{
		// A null detail is replaced by an empty string before it fills the {0} slot.
		super("sim.api.VWSIMSimulation.DocumentRefreshError", "The simulation document could not be refreshed. {0}",
			message == null ? "" : message);
	}
}
