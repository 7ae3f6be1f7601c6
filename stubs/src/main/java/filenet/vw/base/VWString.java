// Stand-in for the outside client API's localizable string (filenet.vw.base): the formatted text.
package filenet.vw.base;

import java.text.MessageFormat;

public class VWString
{
	private String m_text = null;

	public VWString(String key, String text, Object... args)
	{
		m_text = args == null || args.length == 0 ? text : MessageFormat.format(text, args);
	}

	public String toString()
	{
		return m_text;
	}
}
