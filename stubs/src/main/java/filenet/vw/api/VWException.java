// Stand-in for the outside client API's VWException (filenet.vw.api), which can't be had here.
package filenet.vw.api;

import java.text.MessageFormat;

public class VWException extends Exception
{
	private String m_key = null;

	public VWException(String key, String text, Object... args)
	{
		super(args == null || args.length == 0 ? text : MessageFormat.format(text, args));
		m_key = key;
	}

	public VWException(Throwable cause)
	{
		super(cause == null ? null : cause.toString(), cause);
	}

	public String getKey()
	{
		return m_key;
	}
}
