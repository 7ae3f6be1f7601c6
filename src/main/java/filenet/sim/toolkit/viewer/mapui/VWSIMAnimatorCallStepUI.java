/*
 * Shows a submap call step on the animator map by pairing the map toolkit's submap step drawing
 * with a VWSIMAnimatorStepUI helper that draws the simulation status. The constructor builds the
 * base step from the animator step's compound step definition, then creates the helper with this
 * object as its parent step UI and the toolkit's map attributes. Each interface method forwards to
 * the helper and falls back to null, -1 or an empty rectangle once removeReferences has cleared
 * it.
 */
package filenet.sim.toolkit.viewer.mapui;

import filenet.sim.toolkit.viewer.VWSIMAnimatorStep;
import filenet.vw.toolkit.utils.mapui.VWMapNodeUIToolkit;
import filenet.vw.toolkit.utils.mapui.VWSubmapStepUI;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Vector;

public class VWSIMAnimatorCallStepUI extends VWSubmapStepUI implements IVWSIMAnimatorStepUI
{
	/**
	 * Helper that does the animator drawing and bookkeeping; set in the constructor and cleared
	 * only by removeReferences, after which the forwarding methods return their fallback values.
	 */
	private VWSIMAnimatorStepUI m_animatorStepUI = null;
	
	/**
	 * Constructor
	 * @param step Animator step
	 * @param bStartStep Indicates whether this is the mini-workflow start step
	 * @param mapNodeUIToolkit User interface toolkit object
	 */
	public VWSIMAnimatorCallStepUI(Frame parentFrame, VWSIMAnimatorStep step, boolean bStartStep, VWMapNodeUIToolkit mapNodeUIToolkit)
	{
		// Call steps are built from the compound step definition, not the plain one; the helper
		// must be created after this so it receives a fully built step UI.
		super(step.getCompoundStepDefinition(), bStartStep, mapNodeUIToolkit);
		// The cast requires the toolkit to hold VWSIMAnimatorMapAttribs; any other map attributes
		// throw ClassCastException here. The launch flag is false.
		m_animatorStepUI = new VWSIMAnimatorStepUI(parentFrame, this, step, false,
				(VWSIMAnimatorMapAttribs)mapNodeUIToolkit.getMapAttribs());
	}

	/**
	 * Constructor
	 * @param step Animator step
	 * @param mapNodeUIToolkit User interface toolkit object
	 */
	public VWSIMAnimatorCallStepUI(Frame parentFrame, VWSIMAnimatorStep step, VWMapNodeUIToolkit mapNodeUIToolkit)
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

    /*
     * Paint the call step graphics.
     */ 
    public synchronized void paintComponent(Graphics g)
    {
    	// The base step is painted first so the count text and flashing token land on top of it.
    	super.paintComponent(g);

    	if (m_animatorStepUI != null)
    		m_animatorStepUI.paintComponent(g);
    }

	/**
	 * Widens the base bounds to take in the status text drawn above the image, so callers using
	 * these bounds cover it too.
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
		// Base references are released first; the helper is then cleared so later calls take the
		// null fallbacks.
		super.removeReferences();
		if(null != m_animatorStepUI)
		{
			m_animatorStepUI.removeReferences();
			m_animatorStepUI = null;
		}
	}
}
