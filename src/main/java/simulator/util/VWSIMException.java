package simulator.util;

import filenet.vw.api.VWException;

/**
 * A failure reported by the simulation server: the class name and the description of its cause.
 */
public class VWSIMException extends VWException
{
	private String m_causeClassName = null;
	private String m_causeDescription = null;

	public VWSIMException(String causeClassName, String causeDescription)
	{
		super("simulator.util.VWSIMException", "{0}: {1}", causeClassName, causeDescription);
		m_causeClassName = causeClassName;
		m_causeDescription = causeDescription;
	}

	public String getCauseClassName()
	{
		return m_causeClassName;
	}

	public String getCauseDescription()
	{
		return m_causeDescription;
	}
}
