/*
 * Shows the launch step on the animator map by pairing the toolkit's launch step drawing with a
 * VWSIMAnimatorStepUI helper that draws the simulation status. It has a single constructor with no
 * start-step flag, builds the base step from the plain step definition, and passes true as the
 * helper's launch flag. Each interface method forwards to the helper and falls back to null, -1 or
 * an empty rectangle after removeReferences.
 */
package filenet.sim.toolkit.viewer.mapui;

import filenet.sim.toolkit.viewer.VWSIMAnimatorStep;
import filenet.vw.toolkit.utils.mapui.VWLaunchStepUI;
import filenet.vw.toolkit.utils.mapui.VWMapNodeUIToolkit;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Vector;

public class VWSIMAnimatorLaunchStepUI extends VWLaunchStepUI implements IVWSIMAnimatorStepUI
{
	/**
	 * Helper that does the animator drawing; cleared only by removeReferences.
	 */
	private VWSIMAnimatorStepUI m_animatorStepUI = null;
 
	/**
	 * Constructor
	 * @param step Animator step
	 * @param mapNodeUIToolkit User interface toolkit object
	 */
	public VWSIMAnimatorLaunchStepUI(Frame parentFrame, VWSIMAnimatorStep step, VWMapNodeUIToolkit mapNodeUIToolkit)
	{
		// The base launch step takes no start-step flag.
		super(step.getStepDefinition(), mapNodeUIToolkit);
		// Launch flag is true here, unlike the other step UIs; the cast requires
		// VWSIMAnimatorMapAttribs, else ClassCastException.
		m_animatorStepUI = new VWSIMAnimatorStepUI(parentFrame, this, step, true,
				(VWSIMAnimatorMapAttribs)mapNodeUIToolkit.getMapAttribs());
	}

	/*--------------------------------------------------------------------------
		Methods
	  --------------------------------------------------------------------------*/
	/* (non-Javadoc)
	 * @see IVWSIMAnimatorStepUI#getStepData()
	 */
	public VWSIMAnimatorStep getStepData()
	{
		if (m_animatorStepUI != null)
			return m_animatorStepUI.getStepData();
		else
			return null;
	}

	/* (non-Javadoc)
	 * @see IVWSIMAnimatorStepUI#getId()
	 */
	public int getId()
	{
		if (m_animatorStepUI != null)
			return m_animatorStepUI.getId();
		else
			return -1;
	}

	/* (non-Javadoc)
	 * @see IVWSIMAnimatorStepUI#getName()
	 */
	public String getName()
	{
		if (m_animatorStepUI != null)
			return m_animatorStepUI.getName();
		else
			return null;
	}

	public synchronized void paintComponent(Graphics g)
	{
		// The base step is painted first so the status drawing lands on top.
		super.paintComponent(g);

		if (m_animatorStepUI != null)
			m_animatorStepUI.paintComponent(g);
	}

	public Rectangle getBounds()
	{
		// Widens the base bounds to take in the status text above the image.
		if (m_animatorStepUI != null)
			return m_animatorStepUI.getBounds(super.getBounds());
		else
			return new Rectangle();
	}
	
	public void createPopup(Container container, MouseEvent evt)
	{
		if (m_animatorStepUI != null)
			m_animatorStepUI.createPopup(container, evt);
	}

	public void notifyPropertyChange()
	{
		if (m_animatorStepUI != null)
			m_animatorStepUI.notifyPropertyChange();
	}

	public Vector getItemsChanged()
	{
		if (m_animatorStepUI != null)
			return m_animatorStepUI.getItemsChanged();
		else
			return null;
	}	

	public VWSIMAnimatorStepUI getAnimatorStepUI()
	{
		return m_animatorStepUI;
	}

	public void removeReferences()
	{
		// Base references go first, then the helper is cleared so later calls take the null
		// fallbacks.
		super.removeReferences();

		if(null != m_animatorStepUI)
		{
			m_animatorStepUI.removeReferences();
			m_animatorStepUI = null;
		}
	}
}
