// Stand-in for the map drawing toolkit's property change event (filenet.vw.toolkit.utils.event):
// a source and an id.
package filenet.vw.toolkit.utils.event;

import java.util.EventObject;

public class VWPropertyChangeEvent extends EventObject
{
	private int m_id;

	public VWPropertyChangeEvent(Object source, int id)
	{
		super(source);
		m_id = id;
	}

	public int getID()
	{
		return m_id;
	}
}
