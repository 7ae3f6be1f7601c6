// Stand-in for the map drawing toolkit's image attribute (filenet.vw.toolkit.utils.mapui).
package filenet.vw.toolkit.utils.mapui;

import java.awt.Image;

public class VWImageAttrUI
{
	private Image m_image;

	public VWImageAttrUI(Image image)
	{
		m_image = image;
	}
}
