/*
 * Shows an ordinary workflow step on the animator map by pairing the toolkit's general step
 * drawing with a VWSIMAnimatorStepUI helper that draws the simulation status. Unlike the call and
 * component variants, the base step is built from the plain step definition. The helper gets this
 * object as its parent step UI and the toolkit's map attributes, and each interface method
 * forwards to it, falling back to null, -1 or an empty rectangle after removeReferences.
 */
package filenet.sim.toolkit.viewer.mapui;

import filenet.sim.toolkit.viewer.VWSIMAnimatorStep;
import filenet.vw.toolkit.utils.mapui.VWGeneralStepUI;
import filenet.vw.toolkit.utils.mapui.VWMapNodeUIToolkit;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Vector;

public class VWSIMAnimatorGeneralStepUI extends VWGeneralStepUI implements IVWSIMAnimatorStepUI
{
	/**
	 * Helper that does the animator drawing; cleared only by removeReferences, after which the
	 * forwarding methods return their fallback values.
	 */
	private VWSIMAnimatorStepUI m_animatorStepUI = null;

	/*--------------------- 
		Constructors
	  ---------------------*/
	/*
	 * Constructor
	 */
	public VWSIMAnimatorGeneralStepUI(Frame parentFrame, VWSIMAnimatorStep step, boolean bStartStep, VWMapNodeUIToolkit mapNodeUIToolkit)
	{
		// Built from the plain step definition; the helper follows so it receives a fully built
		// step UI.
		super(step.getStepDefinition(), bStartStep, mapNodeUIToolkit);
		// The cast requires the toolkit to hold VWSIMAnimatorMapAttribs, else ClassCastException.
		// The launch flag is false.
		m_animatorStepUI = new VWSIMAnimatorStepUI(parentFrame, this, step, false,
				(VWSIMAnimatorMapAttribs)mapNodeUIToolkit.getMapAttribs());
	}

	/*
	 * Constructor
	 */
	public VWSIMAnimatorGeneralStepUI(Frame parentFrame, VWSIMAnimatorStep step, VWMapNodeUIToolkit mapNodeUIToolkit)
	{
		// Defaults to not being the start step.
		this(parentFrame, step, false, mapNodeUIToolkit);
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

	/**
	 * Widens the base bounds to take in the status text above the image.
	 */
	public Rectangle getBounds()
	{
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
		// Base references are released first, then the helper is cleared so later calls take the
		// null fallbacks.
		super.removeReferences();

		if(null != m_animatorStepUI)
		{
			m_animatorStepUI.removeReferences();
			m_animatorStepUI = null;
		}
	}
}
