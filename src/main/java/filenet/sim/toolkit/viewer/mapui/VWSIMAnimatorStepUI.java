/*
 * Draws the simulation status of one map step over the step's own graphic: the count of active
 * work items above the step image and, on request, a briefly flashing work-item token at the image
 * centre. The owning step UI paints its shape and then calls paintComponent here, which captures a
 * font once, refreshes the cached text size and offset through updateDimension, then draws.
 * Callers change the count through updateActiveItemCount, which marks the layout dirty; the next
 * paint or getBounds recomputes it once. flashWorkItem starts a token flash that successive paints
 * count down, and the token image is loaded once and shared through static fields.
 */
package filenet.sim.toolkit.viewer.mapui;

import filenet.sim.toolkit.viewer.VWSIMAnimatorStep;
import filenet.vw.toolkit.utils.event.VWPropertyChangeEvent;
import filenet.vw.toolkit.utils.images.VWImageLoader;
import filenet.vw.toolkit.utils.mapui.VWBaseStepUI;
import filenet.vw.toolkit.utils.mapui.VWImageAttrUI;
import filenet.vw.toolkit.utils.mapui.VWLabelUI;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

public class VWSIMAnimatorStepUI implements IVWSIMAnimatorStepUI
{
	private static int s_hGap = 2;
	/**
	 * s_vGap is added to the status height in updateDimension.
	 */
	private static int s_vGap = 2;
		
	/*--------------------- 
		Members 
	  ---------------------*/
	private Frame m_parentFrame = null;
	/**
	 * Owning step UI; supplies the image bounds, image centre and font metrics used for layout.
	 */
	private VWBaseStepUI m_stepUI = null;		// parent step UI 
	private VWSIMAnimatorStep m_step = null;		// animator step data
	private VWSIMAnimatorMapAttribs m_mapAttribs = null;
	private ImageIcon m_statusIcon = null;
	private Date m_date = null;
	private String m_dateString = null;
	private Dimension m_stepCountDim = null;
	private String m_stepCountString = null;
	/**
	 * Position of the status text relative to the image's top-left corner; starts 20 pixels above
	 * it and is replaced by updateDimension.
	 */
	private Point m_offset = new Point(0,-20);
	/**
	 * Dirty flag: true means the count text size and offset must be recomputed before use; it
	 * starts true so the first paint lays out.
	 */
	private boolean m_bUpdate = true;
	private Font m_font = null;
	private FontMetrics m_fm = null;
	private int m_fontHeight = 0;
	private int m_fontAscent = 0;
	private int m_defaultFontHeight = 20;
	/**
	 * Until the first layout the status area is zero wide and default height.
	 */
	private Dimension m_runtimeInfoDim = new Dimension(0, m_defaultFontHeight);
	private JPopupMenu m_popup = null;
	
	//The image used to display the flashing work item
	protected static Image s_workItemImage = null;
	protected static ImageIcon s_tokenIcon = null;
	protected static int s_workItemImageWidth = 0;
	protected static int s_workItemImageHeight = 0;
	
	/**
	 * With the counter starting at 0, a flash spans two paints: pass 0 draws the token, pass 1
	 * draws nothing and ends the flash.
	 */
	private static final int WORKITEM_FLASH_COUNT = 1;
	
	private VWLabelUI m_workItemIcon = new VWLabelUI();
	private boolean		m_bFlashWorkItem = false;
	private int			m_currentWorkItemFlashCount = 0;
	
    /*--------------------- 
		Constructors
      ---------------------*/
    /*
     * Constructor
     */
    public VWSIMAnimatorStepUI(Frame parentFrame, VWBaseStepUI stepUI, VWSIMAnimatorStep step, boolean bLaunchStep,
    		VWSIMAnimatorMapAttribs mapAttribs)
    { 
    	m_stepUI = stepUI;
		m_parentFrame = parentFrame;
    	m_step = step;
    	m_mapAttribs = mapAttribs;
    	
    	// Loaded once for all instances; if loading fails the statics stay null and zero and the
    	// next constructor tries again.
    	if(s_workItemImage == null)
		{
			ImageIcon imageIcon = VWImageLoader.createImageIcon("type/animate_step11.gif");
			if (imageIcon != null)
			{
				s_workItemImageWidth = imageIcon.getIconWidth();
				s_workItemImageHeight = imageIcon.getIconHeight();
				s_workItemImage = imageIcon.getImage();
				s_tokenIcon = imageIcon;
			}
		}
    }
	
	/*--------------------------------------------------------------------------
		Methods
	  --------------------------------------------------------------------------*/
	/* (non-Javadoc)
	 * @see IVWSIMAnimatorStepUI#getStepData()
	 */
	public VWSIMAnimatorStep getStepData()
	{
		return m_step;
	}

	/* (non-Javadoc)
	 * @see IVWSIMAnimatorStepUI#getId()
	 */
	public int getId()
	{
		return m_step.getStepId();
	}

	/* (non-Javadoc)
	 * @see IVWSIMAnimatorStepUI#getName()
	 */
	public String getName()
	{
		return m_step.getStepName();
	}

    /*
     * Paint the step status graphics.
     */ 
    public synchronized void paintComponent(Graphics g)
    { 
    	// With status display off nothing is drawn or laid out, so a pending recompute waits for a
    	// later paint or getBounds.
    	if(!m_mapAttribs.isStepStatusVisible())
    		return;
    	
    	// The font is copied from the first Graphics seen and its metrics kept, so getBounds can
    	// lay out later without a Graphics.
    	if(m_font == null)
    	{
    		Font font = g.getFont();
    		m_font = new Font(font.getName(), font.getStyle(), font.getSize());
    		m_fm = m_stepUI.getFontMetrics(m_font);
    	}
    	
    	updateDimension(g);

    	if(m_offset != null)
    	{
    		// The offset is relative to the image so the text follows the step; the ascent is
    		// added so the text's top, not its baseline, sits at y.
    		Rectangle imageRect = m_stepUI.getImageBounds();
    		
    		int x = m_offset.x + imageRect.x;
    		int y = m_offset.y + imageRect.y;
    		
    		if(m_stepCountString != null)
    			g.drawString(m_stepCountString, x+1, y+m_fontAscent);    			
    	}

		if(m_bFlashWorkItem && m_currentWorkItemFlashCount<=WORKITEM_FLASH_COUNT)
		{
			if((m_currentWorkItemFlashCount%2) == 0)
			{                  
                // Centres the token by subtracting half the image size, e.g. centre (100,60) and a
                // 16x16 image give top-left (92,52).
                Point pt = m_stepUI.getImageCenterLocation();
                pt.x -= s_workItemImageWidth/2;
                pt.y -= s_workItemImageHeight/2;
			
                if(pt != null)
                    s_tokenIcon.paintIcon(null, g, pt.x, pt.y);
            }
			
			m_currentWorkItemFlashCount++;
			if(m_currentWorkItemFlashCount>WORKITEM_FLASH_COUNT)
				flashWorkItem(false);
		}
    }
	
	public void flashWorkItem(boolean bFlash)
	{
		// Resetting the counter makes each call start a fresh flash; false also clears the label's
		// image.
		m_bFlashWorkItem = bFlash;
		m_currentWorkItemFlashCount = 0;
		
		m_workItemIcon.removeAllAttributes();
		if(bFlash)
			m_workItemIcon.addAttribute(new VWImageAttrUI(s_workItemImage));
	}
	
	public boolean isFlashingWorkItem()
	{
		return m_bFlashWorkItem;
	}

	public Rectangle getBounds(Rectangle rect)
	{
		// A null rectangle is treated as 10x10 at the origin.
		if(rect == null)
			rect = new Rectangle(10, 10);
		
		// A second pass runs only when a recompute is pending. It refreshes the dimensions from
		// the cached metrics and computes the expansion again from the given rectangle.
		Rectangle bounds = rect;
		for(int loop = 0; loop<2; loop++)
		{
			// is there any status to be displayed
			if((m_runtimeInfoDim != null) && (m_offset != null))
			{
				// get the bounds of the step image
				Rectangle imageRect = m_stepUI.getImageBounds();
	    		
	    		Rectangle r = new Rectangle();
	    		
	    		int x = imageRect.x + m_offset.x;
	    		int y = imageRect.y + m_offset.y;
	    		int right = x + m_runtimeInfoDim.width;
	    		
	    		r.y = y;
	    		// The result grows upward by the status height, e.g. image top 50, status height
	    		// 16 and rect (40,50,30,30) give y 34 and height 46; x and width span both the
	    		// status and the rectangle.
	    		r.height = rect.height + m_runtimeInfoDim.height;
	    		// pick the smaller of the 2 left values
	    		r.x = (x < rect.x) ? x : rect.x;
	    		// pick the larger of the 2 right values
	    		right = (right > rect.x+rect.width) ? right : rect.x+rect.width;
	    		r.width = right - r.x;
	    		bounds = r;
			}
			if(m_bUpdate == false)
				break;
			
			updateDimension(null);
		}
		
		return bounds;
	}

	public void createPopup(Container container, MouseEvent evt)
	{
	}

	public void notifyPropertyChange()
	{   
		// The event goes through the step's data model notifier with this helper as source; with
		// no step or no model nothing is sent.
		if(m_step != null && m_step.getDataModel() != null)
		    m_step.getDataModel().getPropertyChangeNotifier().notifyPropertyChange(
		    		new VWPropertyChangeEvent(this, 702));
	}

	public Vector getItemsChanged()
	{ 
		// Returns a new one-element vector holding the step, which is null after removeReferences.
		Vector steps = new Vector();
		
		steps.addElement(m_step);
		
		return steps;
	}

	private void updateDimension(Graphics g)
	{  	
		// Works only while dirty; with no Graphics and no cached metrics it returns early and
		// leaves the flag set, so a later call retries.
		if(m_bUpdate)
		{  
			int height = 0;
			int width = 0;
			int w = 0;
			
			FontMetrics fm = null;
			
			if(g == null)
				fm = m_fm;
			else
				fm = g.getFontMetrics();
			
			if(fm == null)
				return;
			
			m_fontHeight = fm.getHeight();
			m_fontAscent = fm.getAscent();
		
			if(m_step != null)
			{  
				w = 0;
				// The width is the larger of the old and new count text plus 2 pixels, so when a
				// count shrinks, e.g. from "100" to "9", this layout keeps the wider "100" width.
				if(m_stepCountString != null)
					w = fm.stringWidth(m_stepCountString) + 2;
				int count = m_step.getActiveCount();
				if(count != 0)
				{
					m_stepCountString = Integer.toString(count);
					if((fm.stringWidth(m_stepCountString)+2) > w)
						w = fm.stringWidth(m_stepCountString) + 2;
				}
				else
					m_stepCountString = null;
				
				width += w;
				height = m_fontHeight;
				
				m_stepCountDim = new Dimension(w, m_fontHeight);
				
			}

			height += s_vGap;
			
			// fall back to the default height when nothing is displayed
			if(height == 0)
				height = m_defaultFontHeight;
			
			// The offset then becomes ((image width - status width)/2, -status height), e.g. image
			// width 32 and status 12x16 give (10,-16), centring the text just above the image.
			m_runtimeInfoDim = new Dimension(width, height);
	    	
	    	// get the bounds of the step image
	    	Rectangle imageRect = m_stepUI.getImageBounds();
	    	
	    	// now find out where the runtime display information should be positioned
	    	// relative to the step image
	    	m_offset = new Point(0, 0);
	    	
	    	// x is just the difference of half the image width and half the width of this
	    	// instance
	    	m_offset.x = (imageRect.width - m_runtimeInfoDim.width) / 2;
	    	// y places this instance just above the top of the step image
	    	m_offset.y = -m_runtimeInfoDim.height;
			
			// Cleared only after a full recompute, so an early return keeps the layout pending.
			m_bUpdate = false;
		}
    }
	
	/**
	 * Caches the new count text and marks the layout dirty; the size is recomputed on the next
	 * paint or getBounds, and the caller must still trigger a repaint.
	 */
	public void updateActiveItemCount()
	{
		if(m_step != null)
		{
			int count = m_step.getActiveCount();
			if(count != 0)
				m_stepCountString = Integer.toString(count);
			else
				m_stepCountString = null;
		}
		
		m_bUpdate = true;
	}

	public VWBaseStepUI getBaseStepUI()
	{
		return m_stepUI;
	}

	/**
	 * Returns itself so this helper and the wrappers answer getAnimatorStepUI alike.
	 */
	public VWSIMAnimatorStepUI getAnimatorStepUI()
	{
		return this;
	}

	/**
	 * Wrappers call this from their own removeReferences and then drop the helper.
	 */
	public void removeReferences()
	{
		m_parentFrame = null;
		m_stepUI = null;
		m_step = null;
		m_statusIcon = null;
		m_date = null;
		m_dateString = null;
		m_runtimeInfoDim = null;
		m_stepCountDim = null;
		m_stepCountString = null;
		m_offset = null;
		m_font = null;
		m_fm = null;
		m_popup = null;
		
		m_workItemIcon = null;
	}

	/**
	 * Exposes the flash pass limit that paintComponent counts against.
	 */
	public static int getFlashCount()
	{
		return WORKITEM_FLASH_COUNT;
	}
}
