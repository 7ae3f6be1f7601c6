// Stand-in for the map drawing toolkit's label (filenet.vw.toolkit.utils.mapui): a list of
// attributes.
package filenet.vw.toolkit.utils.mapui;

import java.util.Vector;

public class VWLabelUI
{
	private Vector m_attributes = new Vector();

	public void addAttribute(VWImageAttrUI attr)
	{
		m_attributes.addElement(attr);
	}

	public void removeAllAttributes()
	{
		m_attributes.removeAllElements();
	}
}
