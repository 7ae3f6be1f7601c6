package filenet.sim.toolkit.viewer.mapui;

import filenet.sim.toolkit.viewer.VWSIMAnimatorStep;
import filenet.vw.toolkit.utils.event.IVWPropertyChangeSource;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * Common view of an animator step. VWSIMAnimatorStepUI implements it directly, and the map step
 * UIs implement it by delegating to a VWSIMAnimatorStepUI.
 */
public interface IVWSIMAnimatorStepUI extends IVWPropertyChangeSource
{
	/**
	 *  Returns the animator step associated with this node.
	 *  @return VWSIMAnimatorStep object associated with this node
	 */
	public VWSIMAnimatorStep getStepData();
	/**
	 * Returns the object that holds the animator state. VWSIMAnimatorStepUI returns itself; the
	 * wrappers return their delegate, which is null after removeReferences.
	 */
	public VWSIMAnimatorStepUI getAnimatorStepUI();
	
	/**
	 *  Returns the the step id from the step definition object.
	 *  @return Step Id
	 */
	public int getId();

	/**
	 *  Returns the the step name from the step definition object.
	 *  @return Step name
	 */
	public String getName();
	
	/**
	 * Paint the step graphics.
	 */ 
	public void paintComponent(Graphics g);

	/**
	 * Get the bounding rectangle of this step UI object.  The
	 * passed in rectangle parameter contains the bounding rectangle
	 * of the step and the function will return an expanded version
	 * of this rectangle that takes into account the size of this
	 * class's runtime field display.  If this field is null, then the
	 * passed in parameter should be returned.
	 * @param rect Bounding rectangle of this step
	 * @return Expanded bounding rectangle
	 */
	public Rectangle getBounds(Rectangle rect);
	
	/**
	 *  Create popup menu to be passed to the graph pad canvas.
	 *  @param container The container in which to create the popup
	 *  @param evt This mouse event
	 */
	public void createPopup(Container container, MouseEvent evt);
	
	/**
	 * @see filenet.vw.toolkit.utils.event.IVWPropertyChangeSource#notifyPropertyChange()
	 */
	public void notifyPropertyChange();
	
	/**
	 * @see filenet.vw.toolkit.utils.event.IVWPropertyChangeSource#getItemsChanged()
	 */
	public Vector getItemsChanged();
}
