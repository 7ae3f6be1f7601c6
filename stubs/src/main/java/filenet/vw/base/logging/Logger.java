// Stand-in for the outside client API's logger (filenet.vw.base.logging), on java.util.logging.
package filenet.vw.base.logging;

import java.util.logging.Level;

/**
 * Each getLogger call wraps the java.util.logging logger of that name, and every level method logs
 * through logp with the caller's class and method names.
 */
public class Logger
{
	private java.util.logging.Logger m_logger = null;

	private Logger(String name)
	{
		m_logger = java.util.logging.Logger.getLogger(name);
	}

	public static Logger getLogger(String name)
	{
		return new Logger(name);
	}

	public boolean isFinest()
	{
		return m_logger.isLoggable(Level.FINEST);
	}

	public void finest(String cls, String method, String msg)
	{
		m_logger.logp(Level.FINEST, cls, method, msg);
	}

	public void fine(String cls, String method, String msg)
	{
		m_logger.logp(Level.FINE, cls, method, msg);
	}

	public void info(String cls, String method, String msg)
	{
		m_logger.logp(Level.INFO, cls, method, msg);
	}

	public void warning(String cls, String method, String msg)
	{
		m_logger.logp(Level.WARNING, cls, method, msg);
	}

	public void severe(String cls, String method, String msg)
	{
		m_logger.logp(Level.SEVERE, cls, method, msg);
	}

	public void throwing(String cls, String method, Throwable t)
	{
		m_logger.throwing(cls, method, t);
	}
}
