package filenet.sim.toolkit.viewer.mapui;

/**
 * Map attributes of the animator. The step UIs draw their status only while step status is
 * visible, which it is at first.
 */
public class VWSIMAnimatorMapAttribs
{
	private boolean m_bStepStatusVisible = true;

	public boolean isStepStatusVisible()
	{
		return m_bStepStatusVisible;
	}

	public void setStepStatusVisible(boolean bVisible)
	{
		m_bStepStatusVisible = bVisible;
	}
}
