package filenet.sim.toolkit.viewer;

import filenet.vw.toolkit.utils.event.VWPropertyChangeNotifier;

/**
 * Data model of the animator. Its notifier tells the listeners when an animator step changes.
 */
public class VWSIMAnimatorDataModel
{
	private VWPropertyChangeNotifier m_propertyChangeNotifier = new VWPropertyChangeNotifier();

	public VWPropertyChangeNotifier getPropertyChangeNotifier()
	{
		return m_propertyChangeNotifier;
	}
}
