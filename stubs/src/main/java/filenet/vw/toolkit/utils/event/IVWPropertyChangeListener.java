// Stand-in for the map drawing toolkit's property change listener (filenet.vw.toolkit.utils.event).
package filenet.vw.toolkit.utils.event;

public interface IVWPropertyChangeListener
{
	public void propertyChange(VWPropertyChangeEvent evt);
}
