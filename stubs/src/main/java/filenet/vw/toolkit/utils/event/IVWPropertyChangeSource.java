// Stand-in for the map drawing toolkit's property change source (filenet.vw.toolkit.utils.event).
package filenet.vw.toolkit.utils.event;

import java.util.Vector;

public interface IVWPropertyChangeSource
{
	public void notifyPropertyChange();

	public Vector getItemsChanged();
}
