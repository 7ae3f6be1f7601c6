// Stand-in for the map drawing toolkit's step node (filenet.vw.toolkit.utils.mapui): a plain
// 32x32 box at the step's location with the step's name under it.
package filenet.vw.toolkit.utils.mapui;

import filenet.vw.api.VWStepDefinition;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * Paints an outline box of IMAGE_SIZE pixels at the step's location with the step's name below it;
 * the bounds and the centre come from that same location, and the start-step flag is ignored.
 */
public class VWBaseStepUI extends JComponent
{
	private static final int IMAGE_SIZE = 32;

	private VWStepDefinition m_stepDef;
	private VWMapNodeUIToolkit m_mapNodeUIToolkit;

	public VWBaseStepUI(VWStepDefinition stepDef, boolean bStartStep, VWMapNodeUIToolkit mapNodeUIToolkit)
	{
		m_stepDef = stepDef;
		m_mapNodeUIToolkit = mapNodeUIToolkit;
	}

	public void paintComponent(Graphics g)
	{
		Rectangle r = getImageBounds();
		g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
		g.drawString(m_stepDef.getName(), r.x, r.y + r.height + g.getFontMetrics().getAscent());
	}

	public Rectangle getImageBounds()
	{
		Point pt = m_stepDef.getLocation();
		return new Rectangle(pt.x, pt.y, IMAGE_SIZE, IMAGE_SIZE);
	}

	public Point getImageCenterLocation()
	{
		Point pt = m_stepDef.getLocation();
		return new Point(pt.x + IMAGE_SIZE / 2, pt.y + IMAGE_SIZE / 2);
	}

	public Rectangle getBounds()
	{
		return getImageBounds();
	}

	public void removeReferences()
	{
		m_stepDef = null;
		m_mapNodeUIToolkit = null;
	}
}
