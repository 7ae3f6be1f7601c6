// Stand-in for the map drawing toolkit's property change notifier (filenet.vw.toolkit.utils.event):
// hands each event to every listener added, in order.
package filenet.vw.toolkit.utils.event;

import java.util.Vector;

public class VWPropertyChangeNotifier
{
	private Vector m_listeners = new Vector();

	public void addPropertyChangeListener(IVWPropertyChangeListener listener)
	{
		m_listeners.addElement(listener);
	}

	public void notifyPropertyChange(VWPropertyChangeEvent evt)
	{
		for (int i = 0; i < m_listeners.size(); i++)
			((IVWPropertyChangeListener)m_listeners.elementAt(i)).propertyChange(evt);
	}
}
