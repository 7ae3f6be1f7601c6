// Stand-in for the map drawing toolkit's image loader (filenet.vw.toolkit.utils.images): loads an
// image resource kept beside this class.
package filenet.vw.toolkit.utils.images;

import java.net.URL;

import javax.swing.ImageIcon;

public class VWImageLoader
{
	public static ImageIcon createImageIcon(String path)
	{
		URL url = VWImageLoader.class.getResource(path);
		if (url == null)
			return null;
		return new ImageIcon(url);
	}
}
