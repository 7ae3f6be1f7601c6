// Stand-in for the map drawing toolkit's node UI toolkit (filenet.vw.toolkit.utils.mapui): holds
// the map attributes.
package filenet.vw.toolkit.utils.mapui;

public class VWMapNodeUIToolkit
{
	private Object m_mapAttribs;

	public VWMapNodeUIToolkit(Object mapAttribs)
	{
		m_mapAttribs = mapAttribs;
	}

	public Object getMapAttribs()
	{
		return m_mapAttribs;
	}
}
