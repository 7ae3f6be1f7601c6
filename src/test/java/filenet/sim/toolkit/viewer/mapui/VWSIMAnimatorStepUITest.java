/*
 * Checks the four animator step UI kinds by painting them into a fresh transparent image and
 * testing single pixels. All tests share one animator step whose statistics are read from a
 * StatsBytes stream for step 3 "Review". Rows above the box show the active count, and the box
 * centre shows a flashed token. The tests also cover the count following updates, the overlay
 * switch, bounds, change notification and releasing references.
 */
package filenet.sim.toolkit.viewer.mapui;

import static org.junit.Assert.*;

import filenet.sim.animationdp.IVWSIMStepStats;
import filenet.sim.animationdp.impl2.StatsBytes;
import filenet.sim.animationdp.impl2.StepStats;
import filenet.sim.toolkit.viewer.VWSIMAnimatorDataModel;
import filenet.sim.toolkit.viewer.VWSIMAnimatorStep;
import filenet.vw.api.VWCompoundStepDefinition;
import filenet.vw.toolkit.utils.event.VWPropertyChangeEvent;
import filenet.vw.toolkit.utils.mapui.VWMapNodeUIToolkit;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Vector;

import org.junit.Test;

/**
 * Step UIs painted into an image: the step box is 32x32 at (40,40), its name under it, so rows
 * 0-39 hold only the count and the box's inside only the token.
 */
public class VWSIMAnimatorStepUITest
{
	/**
	 * The toolkits built in ui() use these attributes, so setStepStatusVisible called after a UI
	 * exists still changes its painting.
	 */
	private VWSIMAnimatorMapAttribs m_attribs = new VWSIMAnimatorMapAttribs();
	private VWSIMAnimatorDataModel m_model = new VWSIMAnimatorDataModel();
	/**
	 * Step id 3 and the name match the statistics stream built in stats().
	 */
	private VWSIMAnimatorStep m_step = new VWSIMAnimatorStep(m_model,
			new VWCompoundStepDefinition(3, "Review", new Point(40, 40)));
	/**
	 * Replaced on every paint.
	 */
	private BufferedImage m_image;

	// Step statistics with n active work items, read from their stream
	private static IVWSIMStepStats stats(int n)
	{
		StepStats stats = new StepStats();
		try
		{
			// The stream holds a StepStats for id 3, "Review", with n active items.
			stats.readFromStream(new StatsBytes().step(3, "Review", n).in());
		}
		catch (IOException e)
		{
			// Wrapping the exception spares each test a throws clause.
			throw new RuntimeException(e);
		}
		return stats;
	}

	private IVWSIMAnimatorStepUI ui(int kind)
	{
		VWMapNodeUIToolkit tk = new VWMapNodeUIToolkit(m_attribs);
		// Kind 0 is general, 1 call, 2 component, and any other value gives a launch step UI.
		if (kind == 0)
			return new VWSIMAnimatorGeneralStepUI(null, m_step, tk);
		if (kind == 1)
			return new VWSIMAnimatorCallStepUI(null, m_step, tk);
		if (kind == 2)
			return new VWSIMAnimatorComponentStepUI(null, m_step, tk);
		return new VWSIMAnimatorLaunchStepUI(null, m_step, tk);
	}

	private void paint(IVWSIMAnimatorStepUI ui)
	{
		// A new ARGB image starts with every pixel zero, fully transparent, so any nonzero pixel
		// was drawn by this paint.
		m_image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_ARGB);
		ui.paintComponent(m_image.getGraphics());
	}

	private boolean set(int x, int y)
	{
		return m_image.getRGB(x, y) != 0;
	}

	private boolean countDrawn()
	{
		// Rows 0 to 39 lie wholly above the box, which starts at y 40.
		for (int y = 0; y < 40; y++)
			for (int x = 0; x < 120; x++)
				if (set(x, y))
					return true;
		return false;
	}

	@Test
	public void testActiveCountAboveEachStepKind()
	{
		// The same step, with 7 active items, is painted by all four kinds.
		m_step.setStepStats(stats(7));
		for (int kind = 0; kind < 4; kind++)
		{
			paint(ui(kind));
			assertTrue("kind " + kind, countDrawn());
		}
	}

	@Test
	public void testNoCountForZeroAndCountFollowsUpdate()
	{
		IVWSIMAnimatorStepUI ui = ui(0);
		paint(ui);
		// With no statistics set, nothing is drawn above the box.
		assertFalse(countDrawn());
		m_step.setStepStats(stats(7));
		// After each new set of statistics the UI is told to update its count. The painted count
		// appears for 7 and is gone again for 0.
		ui.getAnimatorStepUI().updateActiveItemCount();
		paint(ui);
		assertTrue(countDrawn());
		m_step.setStepStats(stats(0));
		ui.getAnimatorStepUI().updateActiveItemCount();
		paint(ui);
		assertFalse(countDrawn());
	}

	@Test
	public void testFlashDrawsTokenAtCentreOnNextPaintOnly()
	{
		IVWSIMAnimatorStepUI ui = ui(1);
		// The token is a 16-pixel square from 48 to 63, centred on the box centre 56, which is 40
		// plus half of 32. The next paint leaves the centre empty and the flag cleared.
		ui.getAnimatorStepUI().flashWorkItem(true);
		paint(ui);
		assertTrue(set(48, 48) && set(63, 63) && !set(47, 47) && !set(64, 64));
		paint(ui);
		assertFalse(set(56, 56));
		assertFalse(ui.getAnimatorStepUI().isFlashingWorkItem());
	}

	@Test
	public void testStepStatusOffDrawsNoOverlay()
	{
		m_step.setStepStats(stats(7));
		IVWSIMAnimatorStepUI ui = ui(2);
		ui.getAnimatorStepUI().flashWorkItem(true);
		// With the status overlay off, neither the count nor the token is drawn, though both were
		// set up.
		m_attribs.setStepStatusVisible(false);
		paint(ui);
		assertFalse(countDrawn() || set(56, 56));
	}

	@Test
	public void testBoundsReachAboveBoxByCountHeight()
	{
		m_step.setStepStats(stats(7));
		IVWSIMAnimatorStepUI ui = ui(3);
		paint(ui);
		// The bounds grow upward by the font height plus 2. For a font height of 15, h is 17 and
		// the rectangle is (40, 23, 32, 49).
		int h = m_image.getGraphics().getFontMetrics().getHeight() + 2;
		assertEquals(new Rectangle(40, 40 - h, 32, 32 + h), ((VWSIMAnimatorLaunchStepUI)ui).getBounds());
	}

	@Test
	public void testNotifyReachesDataModelListeners()
	{
		IVWSIMAnimatorStepUI ui = ui(1);
		Vector events = new Vector();
		// The method reference adds every event to the vector.
		m_model.getPropertyChangeNotifier().addPropertyChangeListener(events::add);
		ui.notifyPropertyChange();
		VWPropertyChangeEvent evt = (VWPropertyChangeEvent)events.elementAt(0);
		// The first event has id 702, and its source is the UI's animator step part.
		assertEquals(702, evt.getID());
		assertSame(ui.getAnimatorStepUI(), evt.getSource());
	}

	@Test
	public void testRemoveReferencesLetsGo()
	{
		VWSIMAnimatorComponentStepUI ui = (VWSIMAnimatorComponentStepUI)ui(2);
		// The id comes from the step definition. After removeReferences it becomes -1 and the name
		// null.
		assertEquals(3, ui.getId());
		ui.removeReferences();
		assertEquals(-1, ui.getId());
		assertNull(ui.getName());
	}
}
