// Stand-in for the outside client API's step definition (filenet.vw.api): id, name and map location.
package filenet.vw.api;

import java.awt.Point;

public class VWStepDefinition
{
	private int m_stepId;
	private String m_name;
	private Point m_location;

	public VWStepDefinition(int stepId, String name, Point location)
	{
		m_stepId = stepId;
		m_name = name;
		m_location = location;
	}

	public int getStepId()
	{
		return m_stepId;
	}

	public String getName()
	{
		return m_name;
	}

	public Point getLocation()
	{
		return m_location;
	}
}
